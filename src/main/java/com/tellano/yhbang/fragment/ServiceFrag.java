/*
 * Service home screen: it shows an image carousel, a fixed grid of four service themes and a paged
 * list of hot service entries, and opens other activities when these are tapped. Each HTTP
 * callback parses its JSON with Gson and posts the bean to a Handler, and the Handler updates the
 * lists and adapters. Paging state lives in AccessNetworks: onHeaderRefresh, onFooterRefresh and
 * initListView set it before calling getListDatas. saveData or finishListLoadFailed then ends the
 * pull gesture that started the request. onActivityCreated must create accessNetworks before
 * initView, because initListView writes to it.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.CarServiceActivity;
import com.tellano.yhbang.activity.HotelActivity;
import com.tellano.yhbang.activity.HotelDetalisActivity;
import com.tellano.yhbang.activity.HouseKeepingServiceActivity;
import com.tellano.yhbang.activity.TourismServiceActivity;
import com.tellano.yhbang.activity.TourismServiceDetalisActivity;
import com.tellano.yhbang.adapter.MallHorzontolOneAdapter;
import com.tellano.yhbang.adapter.ScrollerListviewAdapter;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.LunBoTu;
import com.tellano.yhbang.bean.LunBoTuBean;
import com.tellano.yhbang.bean.ServiceBean;
import com.tellano.yhbang.bean.ServiceHotPageValue;
import com.tellano.yhbang.bean.ServiceHotResultBean;
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.CircleFlowIndicator;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.ViewFlow;
import com.tellano.yhbang.model.MallHorzontolOneModel;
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

/**
 * 服务主页界面
 */
public class ServiceFrag extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Paging state shared by the pull callbacks, the request builder and the list Handler.
     */
    private AccessNetworks accessNetworks;
    private ConnectionDetector connectionDetector = null;
    private PullToRefreshView mPullToRefreshView;
    //轮播图布局
    private TextView tvLunBoNoData;//暂无轮播图提示
    /**
     * Hidden together with showing tvLunBoNoData when the carousel response has no images, and
     * shown again by initCircleView.
     */
    private FrameLayout flLunBoTu;//用来隐藏轮播图
    /**
     * Created on the first carousel load and kept afterwards; later loads only notify it, since it
     * reads lunBoList directly.
     */
    private CirculateAdapter lunbotuAdapter;//轮播图轮播适配器
    private ViewFlow viewFlow;//无限循环轮播图父容器
    private CircleFlowIndicator CFIndic;//圆点进度标
    //主题 GridView
    private GridView hGridViewOne;
    private MallHorzontolOneAdapter hGridViewOneAdapter;
    /**
     * Items for the theme grid, built index by index from themeIdArr and themeNameArr.
     */
    private List<MallHorzontolOneModel> dataOne;
    //listview
    private ScrollListView listView;
    private ScrollerListviewAdapter listAdapter;
    /**
     * Backing list owned by listAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<ServiceBean> listDatas;
    private int[] urlsForNet = {
            R.drawable.guanggao1, R.drawable.guanggao2, R.drawable.guanggao3,
            R.drawable.guanggao4, R.drawable.guanggao5, R.drawable.guanggao6, R.drawable.guanggao7, R.drawable.guanggao8};
    //服务主页---主题图片数据
    private int[] themeIdArr = {R.drawable.service_theme_hotel, R.drawable.service_theme_car, R.drawable.service_theme_house_keep,
            R.drawable.service_theme_travel};
    /**
     * Must have at least as many entries as themeIdArr, because initHorzontalGridOne reads both
     * arrays at the same index.
     */
    private String[] themeNameArr = {"酒店服务", "汽车服务", "家政服务", "旅游服务"};
    /**
     * Backing list handed to CirculateAdapter; the carousel Handler refills it in place rather
     * than replacing it.
     */
    private List<LunBoTu> lunBoList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_service;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accessNetworks = new AccessNetworks();
        // Sets up the carousel, the grid and the list in order, then attaches click listeners once
        // hGridViewOne and listView exist.
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.service_frag_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        tvLunBoNoData = (TextView) view.findViewById(R.id.tv_service_lunbotu_no_data);
        // The empty-state text stays hidden until a response with a "0" code but no images
        // arrives.
        tvLunBoNoData.setVisibility(View.GONE);//默认不显示,当没有获取到数据时显示"暂无轮播图显示"
        flLunBoTu = (FrameLayout) view.findViewById(R.id.service_framelayout);
        flLunBoTu.setVisibility(View.VISIBLE);//默认显示轮播图
        viewFlow = (ViewFlow) view.findViewById(R.id.service_viewflow);
        CFIndic = (CircleFlowIndicator) view.findViewById(R.id.service_viewflowindic);
        // Starts the asynchronous carousel request; its result arrives later through
        // handlerGuangGao.
        getGuangGao();//获取网络数据
        initHorzontalGridOne();//主题内容
        initListView();
        initListener();
    }

    /**
     * 初始化轮播图
     */
    private void initCircleView(View headView) {
        // Resets the empty state in case an earlier load for another city had hidden the carousel.
        tvLunBoNoData.setVisibility(View.GONE);
        flLunBoTu.setVisibility(View.VISIBLE);
        //设置圆点轮播指示器的颜色
        CFIndic.setFillColor(Color.rgb(1, 152, 255));//圆点底色
        CFIndic.setStrokeColor(Color.rgb(137, 137, 137));//圆点描边色
        viewFlow.setFlowIndicator(CFIndic);//将圆点指示器放到VIewFlow布局中
        viewFlow.setTimeSpan(2000);//每页间隔2秒
        // Called on every successful load, so the auto timer is started again after each city
        // change.
        viewFlow.startAutoFlowTimer(); // 启动自动播放
        // The adapter is created only on the first call; a second call (for example after
        // changeCity) only refreshes it, because lunBoList was already refilled in place.
        if (lunbotuAdapter == null) {
            lunbotuAdapter = new CirculateAdapter(lunBoList);
            viewFlow.setAdapter(lunbotuAdapter);
        } else {
            lunbotuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取广告栏数据
     */
    public void getGuangGao() {
        // Checks connectivity before each request; when offline it only shows a toast and leaves
        // the current carousel as it is.
        connectionDetector = new ConnectionDetector(getActivity());
        if (connectionDetector.isConnectingToInternet()) {
            // Sends a fixed location parameter and the current city id, so a call after changeCity
            // returns that city's images.
            OkHttpUtils.get().url(UrlUtil.getUrl("lun_bo_tu")).addParams("location", "3")
                    .addParams("cityId", GlobalApplication.getMyLocation().getId() + "").build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<LunBoTuBean>() {
                    }.getType();
                    // The response body is parsed on the callback and handed to the Handler as the
                    // message object.
                    LunBoTuBean value = new Gson().fromJson(response, type);
                    Message msg = new Message();
                    // handlerGuangGao acts only on messages carrying this code.
                    msg.what = 100;
                    msg.obj = value;
                    handlerGuangGao.sendMessage(msg);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // On failure only a toast is shown; the carousel and its empty state keep
                    // whatever they showed before.
                    Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler handlerGuangGao = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                LunBoTuBean lunBoTuBean = (LunBoTuBean) msg.obj;
                // Only a "0" result code changes the carousel; any other code leaves the screen as
                // it was.
                if (lunBoTuBean.getR_code().equals("0")) {
                    if (lunBoTuBean.getR_value() != null && lunBoTuBean.getR_value().size() > 0) {
                        // Removing the list from itself clears it, so the adapter, which holds
                        // this same list, sees the new images.
                        lunBoList.removeAll(lunBoList);
                        lunBoList.addAll(lunBoTuBean.getR_value());
                        initCircleView(view);
                    } else {
                        tvLunBoNoData.setVisibility(View.VISIBLE);
                        flLunBoTu.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * 主题类型
     */
    public void initHorzontalGridOne() {
        dataOne = new ArrayList<>();
        for (int i = 0; i < themeIdArr.length; i++) {
            dataOne.add(new MallHorzontolOneModel(themeIdArr[i], themeNameArr[i]));
        }
        // Each column takes a quarter of the screen width. For example, a 1080-pixel screen gives
        // 270-pixel columns and a grid 4 × 270 = 1080 pixels wide, so all four themes fit on one
        // row.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4;// 用4表示一页显示四列
        hGridViewOne = (GridView) view.findViewById(R.id.m_h_g_one);
        // The grid width is set to item count × column width, so that many columns fit side by
        // side with no stretching.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dataOne.size() * width, LinearLayout.LayoutParams.WRAP_CONTENT);
        hGridViewOne.setLayoutParams(params);
        hGridViewOne.setColumnWidth(width);
        hGridViewOne.setStretchMode(GridView.NO_STRETCH);
        hGridViewOne.setNumColumns(themeIdArr.length);
        hGridViewOneAdapter = new MallHorzontolOneAdapter(getActivity(), dataOne);
        hGridViewOne.setAdapter(hGridViewOneAdapter);
    }

    public void initListView() {
        listView = (ScrollListView) view.findViewById(R.id.service_listview);
        listDatas = new ArrayList<>();
        listAdapter = new ScrollerListviewAdapter(getActivity(), listDatas);
        listView.setAdapter(listAdapter);
        // Mode -1 makes saveData replace the list without ending a header or footer gesture,
        // because this first load is not started by a pull.
        accessNetworks.isRefreshOrLoad = -1;
        accessNetworks.pageNo = 1;
        getListDatas();
    }

    /**
     * Requests the page given by accessNetworks.pageNo and pageSize; the caller must set pageNo
     * and isRefreshOrLoad first.
     */
    public void getListDatas() {
        connectionDetector = new ConnectionDetector(getActivity());
        if (connectionDetector.isConnectingToInternet()) {
            OkHttpUtils.get().url(UrlUtil.getUrl("service_frag_hot")).addParams("pageNo", accessNetworks.pageNo + "").addParams("pageSize", accessNetworks.pageSize + "")
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response) {
                    System.out.println("service-response:" + response);
                    Type type = new TypeToken<ServiceHotResultBean>() {
                    }.getType();
                    ServiceHotResultBean value = new Gson().fromJson(response, type);
                    Message msg = new Message();
                    msg.obj = value;
                    // No message code is set, because mListHander handles every message it
                    // receives as a list result.
                    mListHander.sendMessage(msg);
                }

                @Override
                public void onError(Call call, Exception e) {
                    showToast(e.getMessage());
                    // Ends the pending pull gesture and, for a footer load, rolls back the page
                    // number.
                    finishListLoadFailed();
                }
            });
        } else {
            Toast.makeText(getActivity(), "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
            // When offline the pending pull gesture still has to be ended, or its spinner would
            // stay on screen.
            finishListLoadFailed();
        }
    }

    /**
     * Ends the pull gesture that started the failed request; the default mode (-1) has no gesture,
     * so nothing is done for it.
     */
    private void finishListLoadFailed() {
        if (accessNetworks.isRefreshOrLoad == 0) {
            mPullToRefreshView.onHeaderRefreshComplete();
        } else if (accessNetworks.isRefreshOrLoad == 1) {
            // Undoes the increment made in onFooterRefresh, so the next footer pull asks for the
            // same page again. For example, a failed request for page 3 sets pageNo back to 2.
            accessNetworks.pageNo--;
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    private Handler mListHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ServiceHotResultBean bean = (ServiceHotResultBean) msg.obj;
            // A "0" code with a list is stored through saveData; any other code shows the server's
            // message and ends the pull gesture as a failure.
            if (bean.getR_code().equals("0")) {
                if (bean.getR_value() != null && bean.getR_value().getList() != null) {
                    ServiceHotPageValue value = bean.getR_value();
                    accessNetworks.saveData(value);
                }
            } else {
                showToast(bean.getR_msg());
                finishListLoadFailed();
            }
        }
    };

    /**
     * 初始化监听
     */
    public void initListener() {
        hGridViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of themeIdArr: 0 hotel, 1 car, 2 housekeeping, 3
                // tourism.
                switch (position) {
                    case 0:
                        Intent inToHotel = new Intent(getActivity(), HotelActivity.class);
                        getActivity().startActivity(inToHotel);
                        break;
                    case 1:
                        Intent inToCar = new Intent(getActivity(), CarServiceActivity.class);
                        getActivity().startActivity(inToCar);
                        break;
                    case 2:
                        Intent inToHouseKeeping = new Intent(getActivity(), HouseKeepingServiceActivity.class);
                        getActivity().startActivity(inToHouseKeeping);
                        break;
                    case 3:
                        Intent inToToursim = new Intent(getActivity(), TourismServiceActivity.class);
                        getActivity().startActivity(inToToursim);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The entry's role name picks the detail screen to open, and the entry's storeId
                // tells that screen what to show.
                String type = listDatas.get(position).getRoleName();
                if (type.equals("酒店")) {
                    Intent in = new Intent(activity, HotelDetalisActivity.class);
                    // The hotel detail screen receives the store id as the "hotelId" extra.
                    in.putExtra("hotelId", listDatas.get(position).getStoreId());
                    startActivity(in);
                } else if (type.equals("旅游")) {
                    Intent in = new Intent(activity, TourismServiceDetalisActivity.class);
                    // The tourism detail screen receives a TourismBeen extra that carries only the
                    // store id as its id.
                    TourismBeen tourismBeen = new TourismBeen();
                    tourismBeen.setId(listDatas.get(position).getStoreId());
                    in.putExtra("tourism", tourismBeen);//跳转
                    startActivity(in);
                } else if (type.equals("搬家") || type.equals("月嫂") || type.equals("保洁") || type.equals("保姆")) {
                } else if (type.equals("汽车维修") || type.equals("汽车美容")) {

                } else if (type.equals("汽车凭租")) {
                }
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before the layout is created, so this check keeps an early call from
        // failing; afterwards the root view is hidden while the fragment's menu is not visible.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 服务数据类
     */
    class AccessNetworks {
        public int pageNo;//页码
        public int pageSize = 10;//每页显示数量
        /**
         * Set by the caller before each request; it tells saveData and finishListLoadFailed which
         * gesture to end.
         */
        public int isRefreshOrLoad;//状态码:0-头部刷新;1-底部加载;-1-默认
        /**
         * The last page received; onFooterRefresh reads its page number, page size and total count
         * to decide whether more pages exist.
         */
        public ServiceHotPageValue pageValue;

        /**
         * Header refresh and default load replace the list, while a footer load appends to it;
         * only the two pull modes end a gesture.
         */
        public void saveData(ServiceHotPageValue value) {
            pageValue = value;
            if (value.getList() != null) {
                if (isRefreshOrLoad == 0) {//头部刷新
                    // The list is cleared in place so listAdapter keeps the same list object.
                    listDatas.removeAll(listDatas);
                    listDatas.addAll(value.getList());
                    listAdapter.notifyDataSetChanged();
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else if (isRefreshOrLoad == 1) {//底部加载
                    listDatas.addAll(value.getList());
                    listAdapter.notifyDataSetChanged();
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {//默认
                    listDatas.removeAll(listDatas);
                    listDatas.addAll(value.getList());
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Nothing has loaded yet, so there is no page information and the pull simply ends.
        if (accessNetworks.pageValue == null) {
            mPullToRefreshView.onFooterRefreshComplete();
        } else if (accessNetworks.pageValue.getPageSize() * accessNetworks.pageValue.getPageNo() >= accessNetworks.pageValue.getCount()) {
            showToast("到底了");
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            accessNetworks.isRefreshOrLoad = 1;
            // The page number is raised before the request, and finishListLoadFailed lowers it
            // again if the request fails.
            accessNetworks.pageNo++;
            getListDatas();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        accessNetworks.isRefreshOrLoad = 0;
        // A header pull always restarts from page 1, and saveData replaces the whole list with
        // that page.
        accessNetworks.pageNo = 1;
        getListDatas();
    }

    /**
     * 当切换城市时调用
     */
    public void changeCity() {
        // Only the carousel is reloaded for the new city; the theme grid and the hot list stay as
        // they are.
        getGuangGao();//当切换城市时,更新广告资源
    }

    /**
     * 轮播图适配器
     */
    private class CirculateAdapter extends BaseAdapter {
        List<LunBoTu> urls;

        public CirculateAdapter(List<LunBoTu> urls) {
            this.urls = urls;
        }

        public int getCount() {
            // Reports the real number of images in the shared lunBoList.
            return urls.size();
        }

        public Object getItem(int position) {
            // The modulo keeps any position inside the list, wrapping past the end back to the
            // first image.
            return urls.get(position % urls.size());
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final int index = position % urls.size();
            CirculateViewHolder holder = null;
            // Item views are reused; the holder saved as the tag avoids calling findViewById again
            // for a recycled view.
            if (convertView == null) {
                holder = new CirculateViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.circulate_item, null);
                holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
                convertView.setTag(holder);
            } else {
                holder = (CirculateViewHolder) convertView.getTag();
            }
            ImageView imageView = holder.img_photo;
            // The image path's first character is dropped before it is appended to the base
            // address. For example, "/img/a.jpg" becomes "img/a.jpg" after the base.
            String url = UrlUtil.getOnlyUrl("address") + urls.get(position).getImageurl().substring(1);
            System.out.println("url:" + url);
            // Loads the remote image into the view, using a local ad drawable as the placeholder.
            PicasooUtil.setpicBackground(getActivity(), url, R.drawable.guanggao1, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                }
            });
            return convertView;
        }
    }

    private class CirculateViewHolder {
        ImageView img_photo;
    }
}
