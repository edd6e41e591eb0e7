/*
 * Binds XunNiSuoAiBeen goods to grid cells showing photo, name, price and sold count. getView
 * inflates homepage_shop_item_layout only when no recycled view is passed and keeps the found
 * child views in a Holder stored as the view's tag. Every call, whether the cell is new or
 * recycled, then refills that Holder from the list entry at the given position. The adapter keeps
 * the caller's list itself, not a copy.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.XunNiSuoAiBeen;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class HomePageShopGridViewAdapter extends BaseAdapter {
    Context context;
    List<XunNiSuoAiBeen> datas;

    public HomePageShopGridViewAdapter(Context context, List<XunNiSuoAiBeen> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The cell count is the list size, so the list must be non-null before the grid asks for
        // it.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The else branch can cast the tag because every cell inflated here gets its Holder
        // attached before it is returned.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.homepage_shop_item_layout, null);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.homepage_shop_layout_ivPhoto);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.homepage_shop_layout_tvBrand);
            holder.tvName = (TextView) convertView.findViewById(R.id.homepage_shop_layout_tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.homepage_shop_layout_tvPrice);
            holder.ivSoldnumber = (TextView) convertView.findViewById(R.id.homepage_shop_layout_ivSoldnumber);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String photoUrl = datas.get(position).getGoodsImage();
        // Null or empty paths skip loading and only set the placeholder as background.
        if (photoUrl != null && !photoUrl.equals("")) {
            // A value containing "|" loses its first character and is then cut at the next "|":
            // "|a.jpg|b.jpg" becomes "a.jpg|b.jpg", then "a.jpg"; "|a.jpg" becomes just "a.jpg".
            if (photoUrl.contains("|")) {
                photoUrl = photoUrl.substring(1);
                if (photoUrl.contains("|")) {
                    // split takes a regex, so the pipe is escaped to match it literally.
                    photoUrl = photoUrl.split("\\|")[0];//这个商品图片url有多个，显示第一个
                }
            }
            System.out.println("寻你所爱：photoUrl:" + photoUrl);
            // The cleaned path goes after the UrlUtil.getOnlyUrl("address") prefix, and
            // friends_sends_pictures_no is passed as the fallback drawable.
            PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl
                    ("address") + photoUrl, R.drawable.friends_sends_pictures_no, holder.ivPhoto);
        } else {
            holder.ivPhoto.setBackgroundResource(R.drawable.friends_sends_pictures_no);
        }
        holder.tvName.setText(datas.get(position).getGoodsName());
        holder.tvPrice.setText("￥" + datas.get(position).getPrice());
        holder.ivSoldnumber.setText("已售" + datas.get(position).getSaleNum());

        return convertView;
    }

    /**
     * Holder lets findViewById run once per inflated cell instead of on every bind.
     */
    public class Holder {
        ImageView ivPhoto;
        TextView tvBrand;
        TextView tvName;
        TextView tvPrice;
        TextView ivSoldnumber;
    }
}
