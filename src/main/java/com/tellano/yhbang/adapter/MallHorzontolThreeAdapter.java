/*
 * Shows MallTuiJianShopping goods as cells with a photo and a name. getView inflates
 * mall_horzontal_three_item_layout only when no recycled view is passed and keeps the image and
 * name views in a Holder set as its tag. Each bind loads the entry's first image path behind the
 * address prefix, or the placeholder background for a blank path, and then sets the name.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class MallHorzontolThreeAdapter extends BaseAdapter {
    Context context;
    List<MallTuiJianShopping> datas;

    public MallHorzontolThreeAdapter(Context context, List<MallTuiJianShopping> datas) {
        this.context = context;
        this.datas = datas;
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
        Holder holder = null;
        // Only new cells do the view lookups; recycled ones read their Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.mall_horzontal_three_item_layout, null);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_mall_horzontal_three_item_photo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_mall_horzontal_three_item_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String photoUrl = datas.get(position).getGoodsImage();
        // A null, empty or whitespace-only path leads to the placeholder.
        if (photoUrl != null && !photoUrl.trim().equals("")) {
            // With a "|" present, the first character is dropped and the remainder is cut at the
            // next "|": "|x.jpg|y.jpg" yields "x.jpg".
            if (photoUrl.contains("|")) {
                photoUrl = photoUrl.substring(1);
                if (photoUrl.contains("|")) {
                    photoUrl = photoUrl.split("\\|")[0];//这个商品图片url有多个，显示第一个
                }
            }
            System.out.println("mall生活超市：photoUrl:" + photoUrl);
            // The path follows the UrlUtil.getOnlyUrl("address") prefix, with
            // friends_sends_pictures_no as the fallback.
            PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl
                    ("address") + photoUrl, R.drawable.friends_sends_pictures_no, holder.ivPhoto);
        } else {
            holder.ivPhoto.setBackgroundResource(R.drawable.friends_sends_pictures_no);
        }
        // The name is set on every bind so a recycled cell never keeps the previous item's text.
        holder.tvName.setText(datas.get(position).getGoodsName());


        return convertView;
    }

    /**
     * Holder caches the two child views per inflated cell.
     */
    public class Holder {
        public ImageView ivPhoto;
        public TextView tvName;
    }
}
