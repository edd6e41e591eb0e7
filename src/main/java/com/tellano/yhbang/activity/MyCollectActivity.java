/*
 * Lists the saved stores and goods of the user whose id arrives in the intent. Each onResume
 * re-fetches the list, so returning from a detail screen or from a deletion shows fresh data. The
 * request reports through mHandler, which treats what 1 as show progress, 2 as dismiss, 0 as a
 * parsed MyCollectBean and -1 as an error text. Tapping a row opens the store or goods detail by
 * its type. A long press asks for confirmation, posts a delete, and removes the row locally when
 * the server returns "0".
 */
package com.tellano.yhbang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CollectListAdapter;
import com.tellano.yhbang.bean.MyCollect;
import com.tellano.yhbang.bean.MyCollectBean;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//我的收藏
public class MyCollectActivity extends BaseActivity {
	/**
	 * Replaced on each successful load; the click and delete handlers index it by list position.
	 */
	private List<MyCollect> list;
	@ViewInject(R.id.tv_on_collection)
	private TextView tv_on_collection;
	@ViewInject(R.id.lv_my_collect)
	private ListView lv_my_collect;
	private CollectListAdapter adapter;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		ViewUtils.inject(this);
		userId = getIntent().getStringExtra("userId");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With an empty userId no request is made, and the screen keeps its inflated empty state.
		if (!TextUtils.isEmpty(userId)) {
			getData();
		}
	}

	private void getData() {
		ConnectionDetector connectionDetector = new ConnectionDetector(MyCollectActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			// OkHttpRequestCallBack is given mHandler and MyCollectBean.class, so results come
			// back as the what codes handled below.
			OkHttpUtils.post().url(UrlUtil.getUrl("find_my_collect")).addParams("userId", userId).build()
					.execute(new OkHttpRequestCallBack(mHandler, MyCollectBean.class));
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				mProgressDialog.show();
				break;
			}
			case 2: {
				mProgressDialog.dismiss();
				break;
			}
			case 0: {
				mProgressDialog.dismiss();
				MyCollectBean myCollectBean = (MyCollectBean) msg.obj;
				Log.i("luo", "collect:" + myCollectBean.toString());
				// r_code is trimmed before the comparison, so " 0" also counts as success; any
				// other code shows r_msg.
				if ("0".equals(myCollectBean.getR_code().trim())) {
					list = myCollectBean.getR_value();
					// A null or empty result removes the old adapter and shows the "没有数据"
					// text.
					if (list != null && list.size() > 0) {
						tv_on_collection.setVisibility(View.GONE);
						// A fresh adapter and fresh listeners are set on every load.
						setMyAdapter();
					} else {
						lv_my_collect.setAdapter(null);
						tv_on_collection.setVisibility(View.VISIBLE);
						tv_on_collection.setText("没有数据");
					}
				} else {
					showToast(myCollectBean.getR_msg());
				}
				break;
			}
			case -1: {
				mProgressDialog.dismiss();
				Log.i("luo", "error_what:" + msg.obj);
				// msg.obj is shown through String.valueOf, so a null error shows as "null".
				showToast(String.valueOf(msg.obj));
				break;
			}
			}
		}
	};

	private void setMyAdapter() {
		adapter = new CollectListAdapter(this, list);
		lv_my_collect.setAdapter(adapter);
		lv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Type "0" opens the store detail with its object id as storeId, and "1" opens the
				// goods detail with it as id; an empty or other type does nothing.
				String type = list.get(position).getType();//收藏类型   0店铺 1商品
				String mId = list.get(position).getObjectid();//数据id
				if(!TextUtils.isEmpty(type)&&type.equals("0")){//商家
					Intent intent = new Intent(MyCollectActivity.this, MerchantDetailsActivity.class);
					intent.putExtra("storeId", mId);
					startActivity(intent);
				}else if(!TextUtils.isEmpty(type)&&type.equals("1")){//商品
					Intent intent = new Intent(MyCollectActivity.this, ShoppingDetailsActivity.class);
					intent.putExtra("id", mId);
					startActivity(intent);
				}
			}
		});
		
		//长按删除收藏
		lv_my_collect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				Log.i("luo","----id------:"+list.get(position).getId());
				
				AlertDialog.Builder builder = new AlertDialog.Builder(MyCollectActivity.this);
				builder.setTitle("删除提示！");
				builder.setMessage("确定删除收藏吗？");
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete uses the record's own id from getId, not getObjectid,
						// together with the position captured when the row was long-pressed.
						deleteCollect(list.get(position).getId(),position);
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
				
				return true;
			}
		});
	}

	// 取消收藏
	private void deleteCollect(String id, final int position) {
		ConnectionDetector connectionDetector = new ConnectionDetector(MyCollectActivity.this);
		if (connectionDetector.isConnectingToInternet()) {
			// Only the collect record id is posted, under the key "id".
			OkHttpUtils.post().url(UrlUtil.getUrl("delete_my_collect")).addParams("id", id).build()
					.execute(new StringCallback() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							// The progress dialog opened here is dismissed in both onResponse and
							// onError.
							mProgressDialog.show();
						}

						@Override
						public void onResponse(String response) {
							mProgressDialog.dismiss();
							Log.i("luo", "删除收藏：" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								// getString throws JSONException when a key is absent, and that
								// leads to the "数据解析异常" toast.
								String r_msg = jsonObject.getString("r_msg");
								String r_code = jsonObject.getString("r_code");
								showToast(r_msg);
								// r_msg is toasted for every outcome; only code "0" removes the
								// row at the captured position and refreshes the adapter.
								if(r_code.equals("0")){
									list.remove(position);
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("数据解析异常");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							mProgressDialog.dismiss();
							showToast("错误:" + e.getMessage());
						}
					});
		} else {
			showToast("您的网络连接已经中断");
		}
	}
}
