/*
 * Shows the first goods item of an order passed in the intent and lets the user describe a refund
 * or return request. The intent's flag picks the mode: 1 sets the refund texts and posts to
 * tui_kuan, and 2 sets the return texts and posts to tui_huo. Each post sends the order id and the
 * trimmed description. On r_code "0" the activity returns value true and the caller's position,
 * with flag as the result code, and then finishes.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.MyOrderOne;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTuiKuanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Any value other than 1 or 2 keeps the layout's default titles and makes submit do nothing
	 * after validation.
	 */
	private int flag;

	private MyOrder data;

	@ViewInject(R.id.tv_service_type_apply_tui_kuan)
	private TextView tv_service_type;

	@ViewInject(R.id.tv_order_id_apply_tui_kuan)
	private TextView tv_order_id;

	@ViewInject(R.id.tv_goods_name_apply_tui_kuan)
	private TextView tv_goods_name;

	@ViewInject(R.id.tv_goods_num_apply_tui_kuan)
	private TextView tv_goods_num;

	@ViewInject(R.id.tv_goods_price_apply_tui_kuan)
	private TextView tv_goods_price;

	@ViewInject(R.id.iv_goods_pic_apply_tui_kuan)
	private ImageView iv_goods_pic;

	@ViewInject(R.id.edt_content_apply_tui_kuan)
	private EditText edt_content;
	@ViewInject(R.id.tv_title_tui_kuan)
	private TextView tv_title_tui_kuan;

	/**
	 * Index supplied by the caller (default -1) and passed back unchanged in the result.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_tui_kuan);
		ViewUtils.inject(this);
		position = getIntent().getIntExtra("position", -1);
		flag = getIntent().getIntExtra("flag", 0);
		// data must be a MyOrder with at least one goods entry, because setData reads element 0
		// without checking.
		data = (MyOrder) getIntent().getSerializableExtra("data");
		if (flag == 2) {
			tv_service_type.setText("服务类型：退货");
			tv_title_tui_kuan.setText("申请退货");
		} else if (flag == 1) {
			tv_service_type.setText("服务类型：退款");
			tv_title_tui_kuan.setText("申请退款");
		}

		setData();

	}

	private void setData() {
		MyOrderOne bean = (MyOrderOne) data.getOrderGoodsList().get(0);
		// goodsImage holds '|'-separated paths and only the last one is shown; for example
		// "a.jpg|b.jpg" shows b.jpg, appended to the address base URL.
		String[] imgUrl = bean.getGoodsImage().split("\\|");
		PicasooUtil
				.setpicBackground(
						context,
						UrlUtil.getOnlyUrl("address")
								+ imgUrl[imgUrl.length - 1],
						R.drawable.friends_sends_pictures_no, iv_goods_pic);

		tv_order_id.setText("订单号：" + data.getOrderSn());
		tv_goods_name.setText(bean.getGoodsName());
		tv_goods_num.setText("数量： " + bean.getGoodsNum());
		tv_goods_price.setText("￥" + bean.getGoodsPrice());
	}

	@OnClick({ R.id.btn_sure_apply_tui_kuan })
	@Override
	public void onClick(View v) {
		String content = edt_content.getEditableText().toString().trim();
		// Because of the trim, a description made only of spaces is rejected.
		if (content.equals("")) {
			showToast("问题描述不能为空！");
		} else {
			if (flag == 1) {
				// tui_kuan
				String url = "tui_kuan";
				commitData(data.getId(), url);
			} else if (flag == 2) {
				// tui_huo
				String url = "tui_huo";
				commitData(data.getId(), url);
			}
		}
	}

	private void commitData(String id, String url) {
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.post().url(UrlUtil.getUrl(url))//
					.addParams("id", id)//
					.addParams("content", edt_content.getEditableText().toString().trim()).build()//
					.execute(new StringCallback() {

						@Override
						public void onResponse(String response) {
							Log.i("luo", "退款-退货--：" + response);
							try {
								JSONObject obj = new JSONObject(response);
								String r_msg = obj.getString("r_msg");
								String r_code = obj.getString("r_code");
								showToast(r_msg);
								// Only r_code "0" sets a result and finishes; any other code
								// leaves the screen open after the r_msg toast.
								if (r_code.equals("0")) {
									Intent data = new Intent();
									if (flag == 1) {
										// 退款
										data.putExtra("value", true);
										data.putExtra("position", position);
										// Using flag as the result code lets the caller tell a
										// refund (1) from a return (2), since both carry the same
										// extras.
										setResult(1, data);
									} else if (flag == 2) {
										// 退货
										data.putExtra("value", true);
										data.putExtra("position", position);
										setResult(2, data);

									}
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("异常：" + e.getMessage());
							}
						}

						@Override
						public void onError(Call call, Exception exception) {
							showToast("异常："+exception.getMessage());
						}
					});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

}
