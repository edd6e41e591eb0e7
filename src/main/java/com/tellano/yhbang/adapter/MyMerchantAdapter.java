/*
 * Backs a list of merchant rows: each row shows a creation time and a sentence built from the
 * store name, and its detail button opens MerchantInfoActivity with that row's bean. getView
 * recycles rows through ViewHolder tags, so findViewById runs only when a row is first inflated.
 * The list is held by reference, so the caller has to call notifyDataSetChanged after changing it.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.MerchantInfoActivity;
import com.tellano.yhbang.bean.MyMerchantTwo;

import java.io.Serializable;
import java.util.List;

public class MyMerchantAdapter extends BaseAdapter {
	private List<MyMerchantTwo> list;
	private LayoutInflater inflater;
	private Context context;
	public MyMerchantAdapter(Context context, List<MyMerchantTwo> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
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
			// Passing the parent with attachToRoot false gives the row the ListView's layout
			// params while leaving the attaching to the ListView itself.
			convertView = inflater.inflate(R.layout.my_merchant_list_item,
					parent, false);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time_my_merchant_item);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_my_merchant_item);
			viewHolder.btn_detail = (Button) convertView
					.findViewById(R.id.btn_detail_my_merchant_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyMerchantTwo bean = list.get(position);
		viewHolder.tv_time.setText(bean.getCreateTime());
		// The store name is wrapped in double quotes and followed by a fixed suffix.
		viewHolder.tv_name.setText("\"" + bean.getStoreName() + "\" 成功入驻易呼帮平台");
		
		// A new listener is set on every bind so that a recycled button opens the bean for this
		// position, not the one it showed before.
		viewHolder.btn_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				intent.putExtra("bean", (Serializable)list.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_time;
		TextView tv_name;
		Button btn_detail;
	}

}
