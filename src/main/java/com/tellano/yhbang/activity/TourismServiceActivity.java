/*
 * Two-pane tourism category browser. The left list shows top-level types fetched once from the
 * server, and the right list shows the children of the selected left entry. getDatas parses the
 * JSON array in the network callback and hands it to mHandler, which fills leftDatas and selects
 * the first entry. changeRightDatas keeps the left highlight, the right list and positionFlag in
 * step. Tapping a right entry opens the tourism list activity with that child's id.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.TourismTypeBeen;
import com.tellano.yhbang.bean.TourismTypeResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 旅游Activity
 */
public class TourismServiceActivity extends BaseActivity{
	
	private ListView leftListView;//左边listview
	private List<TourismTypeResultBeen> leftDatas;//左边的数据
	private LeftListAdapter leftAdapter;

	private ListView rightListView;
	private List<TourismTypeBeen> rightDatas;
	private RightAdapter rightAdapter;
	
	private ConnectionDetector connectionDetector = null;
	
	
	/**
	 * Left position whose children are currently shown. It starts at -1 so the first
	 * changeRightDatas call always fills the right list.
	 */
	private int positionFlag = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourism_service);
		initView();
		
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		leftListView = (ListView) findViewById(R.id.lv_activity_tourism_service_listview_left);
		leftDatas = new ArrayList<TourismTypeResultBeen>();
		leftAdapter = new LeftListAdapter(this,leftDatas);
		leftListView.setAdapter(leftAdapter);
		
		rightListView = (ListView) findViewById(R.id.lv_activity_tourism_service_listview_right);
		rightDatas = new ArrayList<TourismTypeBeen>();
		rightAdapter = new RightAdapter(rightDatas, this);
		rightListView.setAdapter(rightAdapter);
		
		// The request starts before the click listeners are set, and both lists stay empty until
		// the response arrives.
		getDatas();
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				changeRightDatas(position);
			}
		});
		
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent in = new Intent(TourismServiceActivity.this, ToursimListActivity.class);
				// The extra key is "toruismId" spelled as it stands, and the receiving activity
				// must read that same key.
				in.putExtra("toruismId", rightDatas.get(position).getId());
				startActivity(in);
			}
		});
		
	}
	
	
	
	/**
	 * 从服务器获得旅游类型
	 */
	public void getDatas(){
		connectionDetector = new ConnectionDetector(this);
		if(connectionDetector.isConnectingToInternet()){
			OkHttpUtils
			.get()
			.url(UrlUtil.getUrl("tourism_type_list"))
			.build()
			.execute(new StringCallback()
			{
				@Override
				public void onError(Call call, Exception e)
				{
					showToast("连接错误");
				}

				@Override
				public void onResponse(String response)
				{
					Type type = new TypeToken<List<TourismTypeResultBeen>>()
					{
					}.getType();
					// The response must be a top-level JSON array of types, each carrying its
					// child list.
					List<TourismTypeResultBeen> bean = new Gson().fromJson(response, type);
					Message msg = new Message();
					msg.obj = bean;
					mHandler.sendMessage(msg);
				}

			});
		}else{
			showToast("您的网络连接已经中断");
		}
		
	}
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			List<TourismTypeResultBeen> bean = (List<TourismTypeResultBeen>) msg.obj;
			// New types are appended to the existing list. getDatas is called only from initView,
			// so the list is filled once.
			leftDatas.addAll(bean);
			leftAdapter.notifyDataSetChanged();
			// setSections(0) does nothing while 0 is already selected, which is its starting
			// value. The notify above is what draws the first highlight.
			leftAdapter.setSections(0);
			if(!leftDatas.isEmpty()){
				changeRightDatas(0);//当第一次加载数据时，显示左边第一项所对应的右边列表项
			}
		};
	};
	
	
	private void changeRightDatas(int position){
		
		// Tapping the position already shown does nothing. For example, tapping row 2 twice
		// refills the right list only once.
		if(positionFlag != position){
			leftAdapter.setSections(position);
			// The same list instance held by RightAdapter is emptied and refilled, so notifying it
			// is enough to redraw.
			rightDatas.removeAll(rightDatas);
			rightDatas.addAll(leftDatas.get(position).getChild());
			rightAdapter.notifyDataSetChanged();
			positionFlag = position;
		}
		
	}
	

	/**
	 * 左边列表
	 */
	private class LeftListAdapter extends BaseAdapter {

		private Context context;// 上下文
		private List<TourismTypeResultBeen> datas;// 数据
		/**
		 * Index of the highlighted row, starting at 0 to match the first entry shown.
		 */
		int selectPosition = 0;

		public LeftListAdapter(Context context, List<TourismTypeResultBeen> datas) {
			this.context = context;
			this.datas = datas;
		}

		public int getSelectPositions() {
			return selectPosition;
		}

		public int getCount() {
			return datas.size();
		}

		/**
		 * The list is redrawn only when the selection actually changes.
		 */
		public void setSections(int postion) {
			if (postion != selectPosition) {
				selectPosition = postion;
				notifyDataSetChanged();
			}
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for each position, and convertView is not used.
			View v = View.inflate(context, R.layout.catering_left_listview_item_layout, null);
			TextView tvName = (TextView) v.findViewById(R.id.tv_catering_left_listview_item_name);
			tvName.setText(datas.get(position).getName());
			// The selected row gets a white background and the others get the gray item color.
			if (selectPosition == position) {
				tvName.setBackgroundResource(R.color.white);
			} else {
				tvName.setBackgroundResource(R.color.glay_catering_item);
			}
			return v;
		}
	}
	

	/**
	 * 右边列表
	 */
	public class RightAdapter extends BaseAdapter {

		/**
		 * This is the same list instance as the activity's rightDatas, which changeRightDatas
		 * refills in place.
		 */
		List<TourismTypeBeen> rightDatas;
		Context context;
		
		public RightAdapter(List<TourismTypeBeen> rightDatas , Context context){
			this.rightDatas = rightDatas;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return rightDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return rightDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.toursim_activity_right_listview_item_layout, null);
			TextView tvType = (TextView) view.findViewById(R.id.tv_toursim_activity_right_list_item_type);
			tvType.setText(rightDatas.get(position).getName());
			return view;
		}
		
	}
	
	
}
