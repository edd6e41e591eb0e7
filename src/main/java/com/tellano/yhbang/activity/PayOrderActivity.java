/*
 * Shows an order's number and total from intent extras, lets the user pick one of three payment
 * ways, and for the first way asks the server for a payment string and hands it to PayManager.
 * mPayWay holds the current choice, starting at 1, and choosePayWay keeps the three checkboxes in
 * step with it. Only PAY_APPLIY sends a request; the other two ways show a "not yet available"
 * toast. A successful payment closes the screen, while failures leave it open.
 */
package com.tellano.yhbang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.alipay.Base64;
import com.tellano.yhbang.alipay.PayManager;
import com.tellano.yhbang.bean.ShoppingDetalisBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.AddPopWindow;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 * 
 */
public class PayOrderActivity extends BaseActivity {
	/**
	 * These two views are found with findViewById in onCreate rather than injected.
	 */
	private TextView mTextPayOrderNum; // 订单编号
	private TextView mTextPayGoodPrice; //商品
	@ViewInject(R.id.cb_alipay_check) private CheckBox cb_alipay_check;
	@ViewInject(R.id.cb_weixin_check) private CheckBox cb_weixin_check;
	@ViewInject(R.id.cb_card_check) private CheckBox cb_card_check;
	@ViewInject(R.id.rl_pay_way_alipay) private RelativeLayout rl_pay_way_alipay;
	@ViewInject(R.id.rl_pay_way_wexin) private RelativeLayout rl_pay_way_wexin;
	@ViewInject(R.id.rl_pay_way_card) private RelativeLayout rl_pay_way_card;
	
	@ViewInject(R.id.btn_pay) private Button btn_pay;

	private AddPopWindow payOrder;

	private ShoppingDetalisBeen mPayGoodInfo;

	/**
	 * Holds the "PayOrder" extra, which is sent as orderId; it is null if the extra is absent.
	 */
	private String mPayOrder;
	
	/**
	 * These values match the literal cases 1, 2 and 3 in the pay-button switch.
	 */
	public static final int PAY_APPLIY = 1;
	public static final int PAY_BANK_CARD = 2;
	public static final int PAY_WECHAT = 3;
	/**
	 * The default of 1 matches the choosePayWay(true, false, false) call in onCreate.
	 */
	private int mPayWay = 1;
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		ViewUtils.inject(this);
		// This call needs ViewUtils.inject to have run first, because it sets the injected
		// checkboxes.
		choosePayWay(true, false, false);
		mTextPayOrderNum = (TextView) findViewById(R.id.pay_order_num);
		mTextPayGoodPrice = (TextView) findViewById(R.id.pay_order_price);
		if (getIntent() != null) {
			mPayOrder = getIntent().getStringExtra("PayOrder");
			String orderSn = getIntent().getStringExtra("orderSn");
			String orderAmount = getIntent().getStringExtra("orderAmount");
			
			mTextPayOrderNum.setText("订单编号："+orderSn);
			// If an extra is missing, the text shows "null" in place of the value.
			mTextPayGoodPrice.setText("订单总价：￥"+orderAmount+"元");
		}
		SharedPreferences share = getSharedPreferences("user",MODE_PRIVATE);
		memberId = share.getString("id", "");
	}

	/**
	 * 初始化订单号
	 */
	private void initView() {
		mTextPayOrderNum = (TextView) findViewById(R.id.pay_order_num);
		mTextPayGoodPrice = (TextView) findViewById(R.id.pay_order_price);
	}

	@OnClick({R.id.rl_pay_way_alipay,R.id.rl_pay_way_wexin,R.id.rl_pay_way_card,R.id.btn_pay})
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_pay_way_alipay:
			// Each pay-way click sets mPayWay and then updates the checkboxes to match.
			mPayWay = PAY_APPLIY;
			choosePayWay(true, false, false);
			break;
			
		case R.id.rl_pay_way_wexin:
			mPayWay = PAY_WECHAT;
			choosePayWay(false, false, true);
			break;
			
		case R.id.rl_pay_way_card:
			mPayWay = PAY_BANK_CARD;
			choosePayWay(false, true, false);
			break;
			
		case R.id.btn_pay:
			switch (mPayWay) {
			case 1://支付宝
				goodsPlay();
				break;
			case 2://银行卡
				Toast.makeText(this, "待开发中...", Toast.LENGTH_LONG).show();
				break;
			case 3://微信
				Toast.makeText(this, "待开发中...", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
			break;
		}
	}
	
	private void goodsPlay() {
		ConnectionDetector connectionDetector = new ConnectionDetector(PayOrderActivity.this);
		if(connectionDetector.isConnectingToInternet()){
			
			// Only the order id is sent in the request.
			OkHttpUtils.post()
			.url(UrlUtil.getUrl("zhi_fu_request"))
			.addParams("orderId", mPayOrder)
			.build()
			.execute(new StringCallback() {
				public void onResponse(String arg0) {
					Log.i("luo", "支付订单成功arg0："+arg0);
					try {
						JSONObject obj = new JSONObject(arg0);
						// This endpoint replies with desc, code and data keys rather than r_code
						// and r_msg; a missing key throws and leads to the parse-error toast.
						final String r_msg = obj.getString("desc");
						String r_code = obj.getString("code");
						if(r_code.equals("0")){
							String data = obj.getString("data");
							
							String decodeString11 = null;
							// 服务端返回的支付串经过两次Base64编码
							if (!TextUtils.isEmpty(data)) {
								 // The data is decoded twice (to text, then that text decoded
								 // again), and new String uses the platform's default charset. If
								 // data is empty, decodeString11 stays null and is still passed to
								 // PayManager.
								 byte[] encode = Base64.decode(data);
							    String str4 = new String(encode);
							    byte[] decode = Base64.decode(str4);
							    Log.i("luo", "pay-->  decodeString : "+str4);
							    decodeString11 = new String(decode);
							}
							Log.i("luo", "pay-->  decodeString11 : "+decodeString11);
							
							// Both listener results are posted with runOnUiThread, so they can be
							// called from any thread.
							PayManager.play(PayOrderActivity.this, decodeString11, new PayManager.PayResultLinstener() {
								
								@Override
								public void onPaySuccess(String msg) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(PayOrderActivity.this, msg, Toast.LENGTH_LONG).show();
											finish();
										}
									});
								}
								
								@Override
								public void onPayFailed(String msg) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(PayOrderActivity.this, msg, Toast.LENGTH_LONG).show();
										}
									});
								}
							});
						}else {
							// A non-"0" code shows the server's desc text and keeps the screen
							// open.
							showToast(r_msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("数据解析错误");
					}
					
				};
				public void onError(Call arg0, Exception arg1) {
					Log.i("luo", "测试订单失败："+arg1.getMessage());
					// Network failures only show a toast, and the user can tap pay again.
					showToast("支付请求失败，请稍后重试");
				};
			});
		}else {
			showToast("您的网络连接已经中断");
		}
	}

	/**
	 * Every call in this class passes exactly one true value; the argument order is Alipay, bank
	 * card, WeChat.
	 */
	private void choosePayWay(boolean applay,boolean bankCard,boolean wechat) {
		cb_alipay_check.setChecked(applay);
		cb_card_check.setChecked(bankCard);
		cb_weixin_check.setChecked(wechat);
		
	}
}
