/*
 * Lists the user's saved items, one row each with a title and a picture. Rows are inflated against
 * the parent without attaching, so the item layout's own layout params apply. Each new row gets a
 * click selector background and a ViewHolder in its tag. The constructor logs the list size, so
 * the list must be non-null when the adapter is created.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MyCollect;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

/**
 * @Description：收藏列表Adapter
 */
public class CollectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyCollect> list;
	private Context context;

	public CollectListAdapter(Context ctx, List<MyCollect> list) {
		this.context = ctx;
		inflater = LayoutInflater.from(ctx);
		this.list = list;
		Log.i("CollectListAdapter", "---list.size()------" + list.size());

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_list_item, parent,
					false);
			convertView.setBackgroundResource(R.drawable.onclick_selector);
			viewHolder.tv_name_collect = (TextView) convertView
					.findViewById(R.id.tv_name_collect);
			viewHolder.iv_pic_collect = (ImageView) convertView
					.findViewById(R.id.iv_pic_collect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MyCollect bean = (MyCollect) list.get(position);
		// The image field is split on '|' and the last piece is used. Example: "a.jpg|b.jpg" gives
		// "b.jpg", which is appended to the base from UrlUtil.getOnlyUrl("address"). A value with
		// no '|' is used whole.
		if (bean.getImgurl() != null && !TextUtils.isEmpty(bean.getImgurl())) {
			String[] imgUrl = bean.getImgurl().split("\\|");

			PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")
					+ imgUrl[imgUrl.length - 1],
					R.drawable.friends_sends_pictures_no,
					viewHolder.iv_pic_collect);
		} else {
			// With no image, the placeholder is set as the view's background rather than its
			// image.
			viewHolder.iv_pic_collect
					.setBackgroundResource(R.drawable.friends_sends_pictures_no);
		}

		viewHolder.tv_name_collect.setText(bean.getTitle());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic_collect;
		TextView tv_name_collect;
	}

}
