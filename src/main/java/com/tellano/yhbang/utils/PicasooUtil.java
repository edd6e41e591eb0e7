/*
 * Loads an image from pic_url into the given ImageView through Picasso, showing the defaultId
 * drawable as a placeholder until the image arrives.
 */
package com.tellano.yhbang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicasooUtil {
    /**
     * 通过Picasoo方式加载网络图片
     *
     * @param context
     * @param pic_url
     * @param defaultId
     * @param targetId
     */
    public static void setpicBackground(Context context, String pic_url, int defaultId, ImageView targetId) {
        Picasso.with(context).load(pic_url).placeholder(defaultId).into(targetId);
    }
}
