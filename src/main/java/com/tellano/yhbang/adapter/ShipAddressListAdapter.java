/*
 * Shows shipping addresses with recipient name, phone, postcode and a combined address line, and
 * each row has an edit area that opens EditShipAddressActivity for that address. The list can be
 * swapped with updateListUI, which replaces the held reference and refreshes the view; the
 * constructor goes through the same method. Rows are recycled through ViewHolder tags.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.EditShipAddressActivity;
import com.tellano.yhbang.bean.ShippingAddress;

import java.io.Serializable;
import java.util.List;

public class ShipAddressListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ShippingAddress> list;
	private Context context;

	public ShipAddressListAdapter(Context context, List<ShippingAddress> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		updateListUI(list);
	}

	/**
	 * The reference is kept rather than copied, so later changes to the passed list appear after
	 * the next notify.
	 */
	public void updateListUI(List<ShippingAddress> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ship_address_list_item,
					parent, false);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_address);
			viewHolder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone_address);
			viewHolder.tv_post = (TextView) convertView
					.findViewById(R.id.tv_post_address);
			viewHolder.tv_ship_address = (TextView) convertView
					.findViewById(R.id.tv_ship_address);
			viewHolder.rl_edit_address = (RelativeLayout) convertView
					.findViewById(R.id.rl_edit_address_ship_address_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShippingAddress mShippingAddress = list.get(position);
		viewHolder.tv_name.setText(mShippingAddress.getTrueName());
		viewHolder.tv_phone.setText(mShippingAddress.getMobPhone());
		// String.valueOf on the first part makes the whole expression string concatenation, so the
		// ids and the address are joined in order with no separators instead of being added as
		// numbers.
		String mAddress = String.valueOf(mShippingAddress.getProvinceId())
				+ mShippingAddress.getCityId() + mShippingAddress.getAreaId()
				+ mShippingAddress.getAddress();
		viewHolder.tv_ship_address.setText(mAddress);
		viewHolder.tv_post.setText("邮编  " + mShippingAddress.getZipCode());

		viewHolder.rl_edit_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						EditShipAddressActivity.class);
				// The address travels as a Serializable extra under "mShipAddress" alongside an
				// "mFlag" of 2. The position is captured when the row is bound, so a tap sends
				// whatever the list holds at that index at the moment of the tap.
				intent.putExtra("mFlag", 2);
				intent.putExtra("mShipAddress",
						(Serializable) list.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_post;
		TextView tv_ship_address;
		RelativeLayout rl_edit_address;
	}

}
