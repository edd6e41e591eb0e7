/*
 * Shows a scrolling list of repair shops, filled with ten identical sample entries. When the host
 * activity finishes creating, initView finds the scroll view and the list view, fills the datas
 * list with ListItemModel1 records and attaches a MyAdapter1. The adapter reads the shared datas
 * field directly, so datas must be filled before setAdapter is called. Each row is bound from the
 * record at its position, and a Holder cached in the row's tag carries the row's views between
 * reuses.
 */
package com.tellano.yhbang.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.UpDownScrollview;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CarServiceWeiXiuDianPuFrag
 * @Description: 车辆服务-维修保养-维修店铺
 */
public class CarServiceWeiXiuDianPuFrag extends BaseFragment {

	UpDownScrollview scrollView;
	ScrollListView listView;

	// 测试
	List<ListItemModel1> datas;
	MyAdapter1 adapter;

	/**
	 * 获得布局文件资源
	 * 
	 * @return int 布局文件资源
	 */
	protected int getLayoutResource() {
		return R.layout.frag_car_service_weixiu_weixiudian_layout;
	}

	/**
	 * 当Activity的onCreate结束的时候将调用此方法。
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only after the activity's onCreate has finished, so lookups through the activity
		// can find this fragment's views.
		initView();
	}

	/**
	 * 初始化要展示的控件
	 * 
	 * @return void
	 */
	private void initView() {
		// Both views are looked up through the activity rather than the fragment's own view, so
		// they can be found only once the layout is attached to the activity.
		scrollView = (UpDownScrollview) activity.findViewById(R.id.uds_frag_car_service_weixiu_dian_scrollview);
		listView = (ScrollListView) activity.findViewById(R.id.slv_frag_car_service_weixiu_dian_listview);

		// 测试
		datas = new ArrayList<CarServiceWeiXiuDianPuFrag.ListItemModel1>();
		// Ten copies of the same record; in the list, rows differ only by the position that
		// getView appends.
		for (int i = 0; i < 10; i++) {
			datas.add(new ListItemModel1(R.drawable.car, "示例汽车维修店", "MG名爵店铺", "0757-00000000",
					"示例市示例区示例路"));
		}
		// Created after datas is filled because getCount reads datas.size() as soon as the list
		// asks for rows.
		adapter = new MyAdapter1();
		listView.setAdapter(adapter);

	}

	/**
	 * @ClassName: ListItemModel1
	 * @Description: 店铺item的model实体类
	 *
	 */
	class ListItemModel1 {
		/**
		 * A drawable resource id that getView passes to setImageResource, not image data.
		 */
		private int photo;// 图片
		private String name;// 店铺名称
		private String pingPai; // 品牌
		private String phone;// 电话
		private String address;// 地址

		public ListItemModel1() {
			super();
		}

		public ListItemModel1(int photo, String name, String pingPai,
				String phone, String address) {
			super();
			this.photo = photo;
			this.name = name;
			this.pingPai = pingPai;
			this.phone = phone;
			this.address = address;
		}

		public int getPhoto() {
			return photo;
		}

		public void setPhoto(int photo) {
			this.photo = photo;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPingPai() {
			return pingPai;
		}

		public void setPingPai(String pingPai) {
			this.pingPai = pingPai;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	/**
	 * @ClassName: MyAdapter1
	 * @Description: 自定义的Adapter
	 *
	 */
	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A null convertView means no recycled row is available, so the layout is inflated,
			// its six child views are looked up once and the Holder is stored as the tag; recycled
			// rows take the Holder back from the tag and skip the lookups.
			if (convertView == null) {
				holder = new Holder();
				// 创建布局并加载布局文件
				convertView = View
						.inflate(activity,
								R.layout.car_service_weixiu_car_type_frag_listview_item_layout,
								null);
				holder.ivPhoto = (ImageView) convertView
						.findViewById(R.id.iv_car_service_weixiu_car_type_listview_item_photo);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_name);
				holder.tvPinPai = (TextView) convertView
						.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_pinpai);
				holder.tvPhone = (TextView) convertView
						.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_phone);
				holder.tvAddress = (TextView) convertView
						.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_address);
				holder.tvDistance = (TextView) convertView
						.findViewById(R.id.tv_car_service_weixiu_car_type_listview_item_distance);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// 设置要显示的内容
			holder.ivPhoto.setImageResource(datas.get(position).getPhoto());
			// The position is appended to the name, so row 0 shows the name followed by 0 and row
			// 9 shows it followed by 9.
			holder.tvName.setText(datas.get(position).getName() + position);
			holder.tvPinPai.setText("主营品牌：" + datas.get(position).getPingPai());
			holder.tvPhone.setText("电话：" + datas.get(position).getPhone());
			holder.tvAddress.setText("地址：" + datas.get(position).getAddress());
			// Distance is not stored in the model but derived from the position, e.g. position 3
			// shows <3km.
			holder.tvDistance.setText("<" + position + "km");
			return convertView;
		}

		/**
		 * @ClassName: Holder
		 * @Description: 指向每一个条目
		 */
		public class Holder {
			/**
			 * Views cached per row by getView so that findViewById runs only when a row is first
			 * inflated.
			 */
			ImageView ivPhoto;
			TextView tvName;
			TextView tvPinPai;
			TextView tvPhone;
			TextView tvAddress;
			TextView tvDistance;
		}

	}

}
