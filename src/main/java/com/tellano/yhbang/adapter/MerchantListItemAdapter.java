/*
 * Lists MerchantShopping goods with plus and minus buttons for choosing a quantity per row.
 * Quantities live in the adapter's counts map keyed by position, so a recycled row shows the right
 * number when rebound. Every change is also reported through the ChangBottomCountInterface given
 * to the constructor. Each row's Holder is also the click listener for its two buttons and reads
 * the row position from the button tag at click time.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MerchantShopping;

import java.util.List;

public class MerchantListItemAdapter extends BaseAdapter {

	private List<MerchantShopping> datas;

	private Context context;

	/**
	 * The callback is stored without a check and called on every accepted click, so it must be
	 * non-null.
	 */
	public MerchantListItemAdapter(Context context,
			List<MerchantShopping> datas,ChangBottomCountInterface ckangeCountFace) {

		this.context = context;
		this.datas = datas;
		this.ckangeCountFace = ckangeCountFace;
	}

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
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.merchant_listview_item_layout, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_food_name);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_price);
			holder.tvSoldnumber = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_monthly_sales);
			holder.tvJudge = (TextView) convertView
					.findViewById(R.id.tv_merchant_list_item_Judge);
			holder.tvJia = (Button) convertView.findViewById(R.id.tv_merchant_list_item_jia);
			holder.tvJian = (Button) convertView.findViewById(R.id.tv_merchant_list_item_jian);
			holder.chooseNum = (TextView) convertView.findViewById(R.id.tv_merchant_list_item_conut);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		tempHolder = holder;

		holder.tvName.setText(datas.get(position).getGoodsName() + "");
		holder.tvPrice.setText("￥" + datas.get(position).getPrice());
		holder.tvSoldnumber.setText(datas.get(position).getSaleNum() + "");
		holder.tvJudge.setText(datas.get(position).getCommentNum());
		// The shown count is restored from the per-position counts kept by this adapter on every bind.
		holder.chooseNum.setText(String.valueOf(counts.get(position)));

		// The tags are rewritten on each bind, so after recycling a click refers to the row now
		// shown, not the one the view was first made for.
		holder.tvJia.setTag(position);
		holder.tvJian.setTag(position);


		// The same Holder serves both buttons; myOnClick tells them apart by view id.
		holder.tvJia.setOnClickListener(holder);
		holder.tvJian.setOnClickListener(holder);

		return convertView;
	}

	class Holder extends MyClickListener {

		TextView tvName, tvPrice, tvSoldnumber, tvJudge,
		chooseNum;
		Button tvJia, tvJian;


		/**
		 * Both branches start from the displayed text, which getView set from counts, so text and
		 * counts stay equal while only this method changes them.
		 */
		@Override
		public void myOnClick(int position, View v) {

			switch (v.getId()) {
				case R.id.tv_merchant_list_item_jian:

					int count = Integer.parseInt(chooseNum.getText().toString());
					// Minus stops at zero: at 0 nothing changes and no callback fires; from 3, the
					// text and counts become 2 and changeCount(false, position) is called.
					if (count > 0) {
						chooseNum.setText(String.valueOf(count - 1));
						counts.put(position, count - 1);
						ckangeCountFace.changeCount(false, position);
					}
					break;
				case R.id.tv_merchant_list_item_jia:

					// Plus has no upper limit: 2 becomes 3, counts then stores the 3 parsed back
					// from the text, and changeCount(true, position) follows.
					chooseNum.setText(String.valueOf(Integer.parseInt(chooseNum.getText().toString()) + 1));
					counts.put(position, Integer.parseInt(chooseNum.getText().toString()));
					ckangeCountFace.changeCount(true, position);

					break;

				default:
					break;
			}
		}
	}

	// 点击时从view的tag中取出item位置
	public abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The cast expects an Integer tag, which getView sets on both buttons before attaching
			// this listener.
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}

	/**
	 * Told after each accepted change: isAdd is true for plus and false for minus, with the
	 * affected row's position.
	 */
	public interface ChangBottomCountInterface {
		void changeCount(boolean isAdd, int positoin);
	}
	private Holder tempHolder;
	/**
	 * SparseIntArray.get returns 0 for a position never stored, so every row starts at a count of
	 * 0.
	 */
	private final SparseIntArray counts = new SparseIntArray();
	ChangBottomCountInterface ckangeCountFace;
}
