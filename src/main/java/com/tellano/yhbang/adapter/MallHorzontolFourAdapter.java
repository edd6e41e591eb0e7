/*
 * Shows MallTuiJianShopping goods as image-only cells. getView inflates
 * mall_horzontal_four_item_layout only when no recycled view is passed and stores a Holder with
 * the single ImageView in its tag. Each bind then loads the entry's first image path behind the
 * address prefix, or sets the placeholder background when the path is blank.
 */
package com.tellano.yhbang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.List;

public class MallHorzontolFourAdapter extends BaseAdapter {
    Context context;
    List<MallTuiJianShopping> datas;

    public MallHorzontolFourAdapter(Context context, List<MallTuiJianShopping> datas) {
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
        // Recycled cells skip inflation; their tag always holds the Holder set here.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.mall_horzontal_four_item_layout, null);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_mall_horzontal_four_item_photo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String photoUrl = datas.get(position).getGoodsImage();
        // Trimming makes a whitespace-only path count as empty too.
        if (photoUrl != null && !photoUrl.trim().equals("")) {
            // With a "|" present, the first character is dropped and the rest is cut at the next
            // "|": "|x.jpg|y.jpg" yields "x.jpg".
            if (photoUrl.contains("|")) {
                photoUrl = photoUrl.substring(1);
                if (photoUrl.contains("|")) {
                    photoUrl = photoUrl.split("\\|")[0];//这个商品图片url有多个，显示第一个
                }
            }
            System.out.println("mall时尚热销：photoUrl:" + photoUrl);
            // The path is joined to the UrlUtil.getOnlyUrl("address") prefix and passed with the
            // placeholder drawable to PicasooUtil.setpicBackground.
            PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl
                    ("address") + photoUrl, R.drawable.friends_sends_pictures_no, holder.ivPhoto);
        } else {
            holder.ivPhoto.setBackgroundResource(R.drawable.friends_sends_pictures_no);
        }
        return convertView;
    }

    /**
     * One cached ImageView per cell, filled once at inflation.
     */
    public class Holder {
        public ImageView ivPhoto;
    }
}
