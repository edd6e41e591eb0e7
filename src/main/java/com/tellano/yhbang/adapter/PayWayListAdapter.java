/*
 * List adapter for saved bank cards used as payment methods, showing the bank name and card number
 * from each PayWayBean. A holder stored in the view tag keeps both text views so recycled rows
 * skip lookups.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.model.PayWayBean;

import java.util.ArrayList;

/**
 * 付款方式（银行卡）列表的适配器：银行名和卡号
 */
public class PayWayListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PayWayBean> datas;

	public PayWayListAdapter(Context context, ArrayList<PayWayBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Backed by the caller's list, so the caller must call notifyDataSetChanged after changing
		// it.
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
		if (convertView == null) {
			// The holder is built once per inflated row and kept as its tag.
			holder = new Holder();
			convertView = View.inflate(context, R.layout.pay_way_item, null);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_name_pay_way_item);
			holder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_card_num_pay_way_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvBankName.setText(datas.get(position).getBankName());
		// The card number is shown exactly as stored in the bean.
		holder.tvCardNum.setText(datas.get(position).getBankCardNum());
		return convertView;
	}

	/**
	 * Holds the bank name and card number views of one row.
	 */
	public class Holder {
		TextView tvBankName;
		TextView tvCardNum;
	}
}
