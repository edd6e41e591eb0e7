/*
 * Shows one moving-service merchant's detail page. The merchant record comes from the hosting
 * activity in onActivityCreated. initView fills the header texts and builds a photo pager from the
 * record's pipe-separated picture string. initBottomListView then POSTs for the merchant's vehicle
 * types, and the parsed reply reaches mHandler, which appends the results to the list. been,
 * photos, roomTypeList and adapter are shared fields set in that order, so each step relies on the
 * one before it. Clicks open a map, dial the merchant, or open booking for the tapped vehicle
 * type.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.BookingOrderOfMoveHouseActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.HouseKeepingMoveHouseDetalisActivity;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.HouseKeepingBeen;
import com.tellano.yhbang.bean.MoveHouseCarTypeBeen;
import com.tellano.yhbang.bean.MoveHouseCarTypeListResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HouseKeepingMoveHouseDetailsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ConnectionDetector connectionDetector = null;
    private Button btnContactMerchant, btnOnlineChat;
    private RelativeLayout ivGotoMap;
    private ScrollListView listview;
    private ChildViewPager viewPager;
    private ScrollViewExtend scrollView;
    private RelativeLayout ivGotoAppraise;
    private TextView tvTopName, tvTopPhotoSize, tvTopAddress, tvTopPingJiaInfo, tvMerInfo;
    MoveHouseTypeAdapter adapter;
    List<MoveHouseCarTypeBeen> roomTypeList;
    String[] photos;
    HouseKeepingBeen been;
    /**
     * Receives the parsed vehicle-type result posted by getDatas. Only r_code "0" with a non-null
     * value counts as success, and only then is the scroll view (hidden in initView) revealed.
     * Rows are appended without clearing, so each successful reply adds to what is already listed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            MoveHouseCarTypeListResultBeen been = (MoveHouseCarTypeListResultBeen) msg.obj;
            if (been.getR_code().equals("0") && been.getR_value() != null) {
                scrollView.setVisibility(View.VISIBLE);
                System.out.println("been.getR_value():" + been.getR_value());
                roomTypeList.addAll(been.getR_value());
                adapter.notifyDataSetChanged();
            } else {
                showToast("获取信息失败");
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_house_keeping_move_house_detalis_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be HouseKeepingMoveHouseDetalisActivity, and been must be
        // assigned before initView because the header texts and the request both read it.
        HouseKeepingMoveHouseDetalisActivity activity = (HouseKeepingMoveHouseDetalisActivity) getActivity();
        been = activity.getHouseKeepingBeen();
        initView();
    }

    /**
     * Keeps the content invisible until vehicle types arrive. The photo pager is built before the
     * texts, and initBottomListView runs last because it needs listview and been to be ready.
     */
    public void initView() {
        scrollView = (ScrollViewExtend) view.findViewById(R.id.scroll_house_keeping_move_house_detalis_frag_scrollview);
        scrollView.setVisibility(View.INVISIBLE);
        viewPager = (ChildViewPager) view.findViewById(R.id.vp_house_keeping_move_house_detalis_frag_viewpager);
        listview = (ScrollListView) view.findViewById(R.id.lv_house_keeping_move_house_detalis_frag_shop_listview);
        btnContactMerchant = (Button) view.findViewById(R.id.btn_house_keeping_move_house_detalis_frag_contact_merchant);
        btnOnlineChat = (Button) view.findViewById(R.id.btn_house_keeping_move_house_detalis_frag_onilne_chat);
        ivGotoMap = (RelativeLayout) view.findViewById(R.id.iv_house_keeping_move_house_detalis_frag_top_goto_map);
        ivGotoAppraise = (RelativeLayout) view.findViewById(R.id.iv_house_keeping_move_house_detalis_frag_top_goto_appraise);
        tvTopName = (TextView) view.findViewById(R.id.tv_house_keeping_move_house_detalis_frag_top_name);
        tvTopPhotoSize = (TextView) view.findViewById(R.id.tv_house_keeping_move_house_detalis_frag_top_photo_size);
        tvTopAddress = (TextView) view.findViewById(R.id.tv_house_keeping_move_house_detalis_frag_top_address);
        tvTopPingJiaInfo = (TextView) view.findViewById(R.id.tv_house_keeping_move_house_detalis_frag_top_pingjia);
        tvMerInfo = (TextView) view.findViewById(R.id.tv_house_keeping_move_house_detalis_frag_merchant_info);
        System.out.println("tvTopName:" + tvTopName);
        System.out.println("tvTopPhotoSize:" + tvTopPhotoSize);
        initTopPhotoViewpager();
        tvTopName.setText(been.getStoreName());
        tvTopAddress.setText("地址：" + been.getStoreAddress());
        // Renders rating and comment count together, e.g. level 4.5 and 12 comments show as
        // "4.5分/12人评论".
        tvTopPingJiaInfo.setText(been.getLevel() + "分/" + been.getCommentCount() + "人评论");
        tvMerInfo.setText(been.getDescription());
        btnContactMerchant.setOnClickListener(this);
        ivGotoMap.setOnClickListener(this);
        ivGotoAppraise.setOnClickListener(this);
        btnOnlineChat.setOnClickListener(this);
        listview.setFocusable(false);
        viewPager.setFocusable(true);
        scrollView.scrollTo(10, 10);
        initBottomListView();
    }

    /**
     * The list and adapter are created before the request is sent, so mHandler always has a target
     * for addAll and notifyDataSetChanged.
     */
    public void initBottomListView() {
        roomTypeList = new ArrayList<MoveHouseCarTypeBeen>();
        adapter = new MoveHouseTypeAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        getDatas();
    }

    /**
     * Sends the request only when a connection is detected. Offline, it only shows a toast,
     * leaving the list empty and the content invisible. The merchant id is sent as storeId.
     */
    public void getDatas() {
        connectionDetector = new ConnectionDetector(getActivity());
        if (connectionDetector.isConnectingToInternet()) {
            OkHttpUtils.post().url(UrlUtil.getUrl("get_banjia_car_type_list"))
                    .addParams("storeId", been.getId())
                    .build().execute(new StringCallback() {

                @Override
                public void onResponse(String response) {
                    Type type = new TypeToken<MoveHouseCarTypeListResultBeen>() {
                    }.getType();
                    // The whole reply string is parsed into the result bean. The TypeToken here
                    // resolves to the plain class, since the bean is not generic.
                    MoveHouseCarTypeListResultBeen bean = new Gson().fromJson(response, type);
                    // The bean is handed to mHandler instead of updating views here, so the list
                    // update happens in handleMessage.
                    Message msg = new Message();
                    msg.obj = bean;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(Call call, Exception exception) {
                    // On a failed request only a toast appears, and the content stays invisible.
                    showToast("连接错误");
                }
            });
        } else {
            showToast("您的网络连接已经中断");
        }
    }

    /**
     * Drops the first character of storePic, then splits the rest on '|' (escaped, because split
     * takes a regex). For example, "|a.jpg|b.jpg" becomes ["a.jpg","b.jpg"] and shows "2张".
     * "|a.jpg|" becomes "a.jpg|", and split drops the trailing empty piece, so the count is 1. A
     * null or blank value gives an empty array and "0张".
     */
    public void initTopPhotoViewpager() {
        String photoUrl = been.getStorePic();
        if (photoUrl != null && !photoUrl.trim().equals("")) {
            photoUrl = photoUrl.substring(1);
            if (photoUrl.contains("|")) {
                photos = photoUrl.split("\\|");
                tvTopPhotoSize.setText(photos.length + "张");
            } else {
                photos = new String[]{photoUrl};
                tvTopPhotoSize.setText("1张");
            }
        } else {
            photos = new String[0];
            tvTopPhotoSize.setText("0张");
        }
        viewPager.setAdapter(new ViewPagerAdapter());
    }

    @SuppressWarnings("deprecation")
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = new ImageView(getActivity());
            // Each image URL is the base from UrlUtil.getOnlyUrl("address") plus the relative path
            // from photos. The placeholder drawable shows until the image loads.
            PicasooUtil.setpicBackground(activity, UrlUtil.getOnlyUrl("address") + photos[position], R.drawable.friends_sends_pictures_no, imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ChildViewPager) container).addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ChildViewPager) container).removeView((View) object);
        }

    }

    /**
     * Reads roomTypeList on every call, so rows appended by mHandler appear after
     * notifyDataSetChanged. Recycled rows reuse the Holder stored in the view tag instead of
     * looking up their children again.
     */
    class MoveHouseTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return roomTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // A row is inflated and its children looked up only when there is no recycled
                // view. Otherwise the stored Holder is reused.
                convertView = View.inflate(getActivity(), R.layout.fragment_house_keeping_move_house_listview_item_layout, null);
                holder = new Holder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_frag_house_keeping_move_house_detalis_layout_type_name);
                holder.tvZaiZhong = (TextView) convertView.findViewById(R.id.tv_frag_house_keeping_move_house_detalis_layout_type_zhaizhong);
                holder.tvTiJi = (TextView) convertView.findViewById(R.id.tv_frag_house_keeping_move_house_detalis_layout_type_tiji);
                holder.tvStartPrice = (TextView) convertView.findViewById(R.id.tv_frag_house_keeping_move_house_detalis_layout_type_price);
                holder.tvOverPrice = (TextView) convertView.findViewById(R.id.tv_frag_house_keeping_move_house_detalis_layout_type_price_qi);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tvName.setText(roomTypeList.get(position).getTitle());
            holder.tvZaiZhong.setText("载重：" + roomTypeList.get(position).getWeight() + "吨");
            holder.tvTiJi.setText("长*宽*高：" + roomTypeList.get(position).getWidth_height());
            // The start price gets a "￥" prefix, while the overage fee on the next line is shown
            // exactly as received.
            holder.tvStartPrice.setText("￥" + roomTypeList.get(position).getStart_price());
            holder.tvOverPrice.setText(roomTypeList.get(position).getOver_fee());

            return convertView;
        }
    }

    class Holder {
        TextView tvName, tvZaiZhong, tvTiJi, tvStartPrice, tvOverPrice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Latitude and longitude are stored as strings on the merchant and parsed with
            // Double.valueOf before being passed in a Hotel extra for the map screen.
            case R.id.iv_house_keeping_move_house_detalis_frag_top_goto_map://进入地图
                Intent intoMap = new Intent(getActivity(), HotelMerchantMapActivity.class);
                Hotel hotel = new Hotel();
                hotel.setLat(Double.valueOf(been.getLat()));
                hotel.setLng(Double.valueOf(been.getLng()));
                intoMap.putExtra("hotel", hotel);
                getActivity().startActivity(intoMap);
                break;
            case R.id.btn_house_keeping_move_house_detalis_frag_contact_merchant://联系号码
                PhoneUtil.callPhone(getActivity(), been.getPhone());
                break;
            // The chat button only shows a toast. The appraise row also has this listener, but it
            // matches no case, so its clicks fall to default and do nothing.
            case R.id.btn_house_keeping_move_house_detalis_frag_onilne_chat://在线沟通
                showToast("进入聊天");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View parent, int position, long id) {
        // position indexes roomTypeList directly, which matches because no header rows are added
        // to the list. The tapped vehicle type goes to the booking screen under the key
        // "MoveHouseCarTypeBeen".
        Intent in = new Intent(getActivity(), BookingOrderOfMoveHouseActivity.class);
        in.putExtra("MoveHouseCarTypeBeen", roomTypeList.get(position));
        startActivity(in);
    }

}
