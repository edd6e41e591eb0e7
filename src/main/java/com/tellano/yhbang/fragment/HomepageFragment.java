/*
 * Builds the home screen: an auto-scrolling ad carousel, a grid of local focus stores and a paged
 * "寻你所爱" goods grid inside a pull-to-refresh scroll view. initView binds the views and starts the
 * store and goods requests, and initData starts the ad request. Each request first checks
 * connectivity, then parses the JSON reply with Gson and passes the bean as a Message to its own
 * Handler. The Handler's handleMessage then updates the shared lists and notifies the adapters.
 * For the goods request, msg.what carries the flag saying whether the reply replaces, starts or
 * extends the list, and which refresh spinner to close.
 */
package com.tellano.yhbang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.MerchantDetailsActivity;
import com.tellano.yhbang.activity.ShoppingDetailsActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.adapter.HomePageCenterAdapter;
import com.tellano.yhbang.adapter.HomePageShopGridViewAdapter;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.LocalFocusStoreResultBeen;
import com.tellano.yhbang.bean.LunBoTu;
import com.tellano.yhbang.bean.LunBoTuBean;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.XunNiSuoAiBeen;
import com.tellano.yhbang.bean.XunNiSuoAiListResultBeen;
import com.tellano.yhbang.bean.XunNiSuoAiResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.CircleFlowIndicator;
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.diyview.ViewFlow;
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
 * 首页
 */
public class HomepageFragment extends MyBaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Root view inflated in initView; initCircleView later looks up the carousel views inside it,
     * so it must be set before any ad reply arrives.
     */
    private View v;
    private Context context;
    private ViewFlow viewFlow;
    private CircleFlowIndicator CFIndic;
    private MyGridView gridview;
    private MyGridView centerGridView;
    /**
     * Carousel entries set by handlerGuangGao on a successful reply, just before initCircleView
     * hands them to CirculateAdapter.
     */
    private List<LunBoTu> lunBoList;
    private PullToRefreshView mPullToRefreshView;
    private int[] urlsForNet =new int[]{R.drawable.guanggao1, R.drawable.guanggao2,
            R.drawable.guanggao3, R.drawable.guanggao4, R.drawable.guanggao5, R.drawable.guanggao6,R.drawable.guanggao7,R.drawable.guanggao8};
    private List<XunNiSuoAiBeen> xunNiSuoAiDatas;                     //寻你所爱
    /**
     * Page metadata from the last successful goods reply; null until then, which onFooterRefresh
     * treats as nothing to page through.
     */
    private XunNiSuoAiResultBeen xunNiSuoAiPage;
    /**
     * Recreated at the start of every request method, so each connectivity check uses the current
     * activity.
     */
    private ConnectionDetector connectionDetector=null;
    private HomePageShopGridViewAdapter xunNiSuoAiAdapter;
    private TextView tvNoLocalFocusStore;
    private ScrollViewExtend scrollview;

    /**
     * Order matters here: the center grid and the goods grid are looked up before their init
     * methods attach adapters to them and fire their first requests. Both grids are made
     * non-focusable and the item click listeners are attached last.
     */
    @Override
    public View initView(Context context) {
        this.context = context;
        v = View.inflate(context, R.layout.fragment_homepage, null);


        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.home_page_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        scrollview=(ScrollViewExtend)v.findViewById(R.id.y_information_scrollview);
        centerGridView = (MyGridView) v.findViewById(R.id.homepage_center_gridview);
        tvNoLocalFocusStore = (TextView) v.findViewById(R.id.homepage_center_no_local_focus_store);
        tvNoLocalFocusStore.setVisibility(View.GONE);
        // Attaches the store adapter and immediately requests local store data.
        initCenterGridVIew(v);
        gridview =(MyGridView) v.findViewById(R.id.gridview);
        // Attaches the goods adapter and loads page 1 with flag 0, so no refresh spinner is closed
        // for this first load.
        initXunNiSuoAi();
        scrollview.scrollTo(10,10);
        gridview.setFocusable(false);
        centerGridView.setFocusable(false);
        setGridViewOnItemClickListener();
        return v;
    }

    /**
     * Runs the ad request separately from initView, which has already started the store and goods
     * requests.
     */
    @Override
    public void initData() {
        System.out.println("我的位置：++++++++++++++++++"+YHBActivity.tvLocationNmae.getText());
        getGuangGao();
    }



    /**
     * 得到首页广告
     */
    public void getGuangGao(){
        //先判断网络，再联网取得数据
        connectionDetector=new ConnectionDetector(getActivity());
        // When offline, only a toast is shown and no carousel is built.
        if(connectionDetector.isConnectingToInternet()){
            // The ad request always sends fixed location and cityId values of "1", unlike the
            // store request, which uses the current city id.
            OkHttpUtils.get()
                    .url(UrlUtil.getUrl("lun_bo_tu"))
                    .addParams("location","1")
                    .addParams("cityId","1")
                    .build()
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Gson gson2 = new Gson();
                            Type type = new TypeToken<LunBoTuBean>() { }.getType();
                            LunBoTuBean bean = new Gson().fromJson(response, type);
                            Message msg=new Message();
                            // handlerGuangGao ignores any message whose what is not 100.
                            msg.what=100;
                            msg.obj=bean;
                            handlerGuangGao.sendMessage(msg);

                        }
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getActivity(),"连接错误",Toast.LENGTH_SHORT).show();

                        }
                    });

        }else{
            Toast.makeText(getActivity(),"您的网络连接已经中断",Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Store list shared by handlerBenDi, which refills it, and the center grid click listener,
     * which indexes into it by grid position.
     */
    List<MallTuiJianShopping> datas;                               //本地焦点商家
    HomePageCenterAdapter homePageCenterAdapter;

    /**
     * 初始化centerGridView
     */
    public void initCenterGridVIew(View v){
        // The list is created empty and given to the adapter; later replies change this same list
        // object rather than assigning a new one.
        datas =new ArrayList<>();
        homePageCenterAdapter =new HomePageCenterAdapter(context,datas);
        centerGridView.setAdapter(homePageCenterAdapter);

        getBenDiMingDianData();
    }


    /**
     * 获取本地名店数据
     */
    public void getBenDiMingDianData(){
        // Called from initCenterGridVIew and again from changeCity, so the store grid reloads for
        // the city held by GlobalApplication.
        connectionDetector=new ConnectionDetector(getActivity());
        if(connectionDetector.isConnectingToInternet()){
            System.out.println("本地名店url:"+UrlUtil.getUrl("ben_di_ming_dian"));
            OkHttpUtils.post()
                    .url(UrlUtil.getUrl("ben_di_ming_dian"))
                    .addParams("cityId", GlobalApplication.getMyLocation().getId()+"")
                    .build()
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            System.out.println("本地名店response："+response);
                            Type type = new TypeToken<LocalFocusStoreResultBeen>() { }.getType();
                            LocalFocusStoreResultBeen bean = new Gson().fromJson(response, type);
                            Message msg=new Message();
                            // No what code is set, because handlerBenDi handles a single kind of
                            // reply.
                            msg.obj=bean;
                            handlerBenDi.sendMessage(msg);

                        }
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getActivity(),"连接错误",Toast.LENGTH_SHORT).show();

                        }
                    });

        }else{
            Toast.makeText(getActivity(),"您的网络连接已经中断",Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * 初始化寻你所爱
     */
    private void initXunNiSuoAi(){

        // Goods list shared by handlerXunNiSuoAi and the goods grid click listener; it starts
        // empty and grows by pages.
        xunNiSuoAiDatas =new ArrayList<>();

        xunNiSuoAiAdapter=new HomePageShopGridViewAdapter(context,xunNiSuoAiDatas);
        gridview.setAdapter(xunNiSuoAiAdapter);

        getXunNiSuoAiData(0,1);

    }

    /**
     * 请求寻你所爱数据
     * @param flag -1 下拉刷新，0 首次加载，1 上拉加载更多
     * @param pageNo 页码
     */
    public void getXunNiSuoAiData(final int flag,int pageNo){
        // Every exit path that does not reach the handler calls finishRefresh(flag), so a pull
        // gesture never leaves its spinner running.
        connectionDetector=new ConnectionDetector(getActivity());
        if(connectionDetector.isConnectingToInternet()){

            OkHttpUtils.get()
                    .url(UrlUtil.getUrl("xun_ni_suo_ai"))
                    .addParams("pageNo",pageNo+"")
                    .addParams("pageSize","10")
                    .build()
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            System.out.println("寻你所爱response:"+response);
                            Type type = new TypeToken<XunNiSuoAiListResultBeen>() { }.getType();
                            XunNiSuoAiListResultBeen bean = new Gson().fromJson(response, type);
                            Message msg = new Message();
                            // The flag travels in msg.what so the handler can tell a refresh (-1),
                            // the first load (0) and a load-more (1) apart.
                            msg.what=flag;
                            msg.obj=bean;
                            handlerXunNiSuoAi.sendMessage(msg);


                        }
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getActivity(),"连接错误",Toast.LENGTH_SHORT).show();
                            finishRefresh(flag);

                        }
                    });

        }else{
            Toast.makeText(getActivity(),"您的网络连接已经中断",Toast.LENGTH_SHORT).show();
            finishRefresh(flag);
        }
    }

    /**
     * Closes the header spinner for flag -1 and the footer spinner for flag 1; flag 0 comes from
     * the first load, which opened no spinner, so nothing is closed.
     */
    private void finishRefresh(int flag){
        if(flag==-1){
            mPullToRefreshView.onHeaderRefreshComplete();
        }else if(flag==1){
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 广告信息handler
     */
    private Handler handlerGuangGao=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==100){
                LunBoTuBean bean= (LunBoTuBean) msg.obj;
                // Only a "0" result code rebuilds the carousel; any other code leaves the current
                // carousel as it is.
                if(bean.getR_code().equals("0")){
                    lunBoList = bean.getR_value();
                    initCircleView(v);
                }

            }
        }
    };


    /**
     * 本地焦点商家handler
     */
    private Handler handlerBenDi=new Handler(){
                                           @Override
                                           public void handleMessage(Message msg) {
                                               LocalFocusStoreResultBeen bean= (LocalFocusStoreResultBeen) msg.obj;
                                               // A non-"0" code or a null value leaves the current
                                               // stores and visibility unchanged.
                                               if(bean.getR_code().equals("0")){
                                                   if(bean.getR_value()!=null){
                                                       // The list is emptied and refilled in place rather
                                                       // than appended to, so each reply fully replaces the
                                                       // stores shown.
                                                       datas.removeAll(datas);
                                                       datas.addAll(bean.getR_value());
                                                       homePageCenterAdapter.notifyDataSetChanged();
                                                       // An empty reply swaps the grid for the "no local
                                                       // focus store" text; any stores present bring the
                                                       // grid back and hide the text.
                                                       if(datas.size()==0){
                                                           tvNoLocalFocusStore.setVisibility(View.VISIBLE);
                                                           centerGridView.setVisibility(View.GONE);
                                                       }else{
                                                           tvNoLocalFocusStore.setVisibility(View.GONE);
                                                           centerGridView.setVisibility(View.VISIBLE);
                                                       }
                                                   }
                                               }
                                           }
                                       };


    /**
     * 寻你所爱handler
     */
    private Handler handlerXunNiSuoAi=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // On success the page metadata is stored before the switch, so the next load-more
            // computes its page number from this reply.
            XunNiSuoAiListResultBeen bean=(XunNiSuoAiListResultBeen)msg.obj;
            if(bean.getR_code().equals("0")){
                xunNiSuoAiPage=bean.getR_value();
                switch (msg.what){
                    // Pull-down refresh: page 1 replaces the whole list, then the header spinner
                    // is closed whether or not the list was null.
                    case -1:
                        if(xunNiSuoAiPage.getList()!=null){
                            xunNiSuoAiDatas.removeAll(xunNiSuoAiDatas);
                            xunNiSuoAiDatas.addAll(xunNiSuoAiPage.getList());
                            xunNiSuoAiAdapter.notifyDataSetChanged();
                        }
                        mPullToRefreshView.onHeaderRefreshComplete();
                        break;
                    // First load: the page is appended to the list, which is still empty at this
                    // point, and no spinner is closed.
                    case 0:
                        if(xunNiSuoAiPage.getList()!=null){
                            xunNiSuoAiDatas.addAll(xunNiSuoAiPage.getList());
                            xunNiSuoAiAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Load-more: the next page is appended after the rows already shown, then the
                    // footer spinner is closed.
                    case 1:
                        if(xunNiSuoAiPage.getList()!=null){
                            xunNiSuoAiDatas.addAll(xunNiSuoAiPage.getList());
                            xunNiSuoAiAdapter.notifyDataSetChanged();
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        break;
                }
            }else{
                // On an error code xunNiSuoAiPage is already unchanged, and here only the spinner
                // for that flag is closed.
                finishRefresh(msg.what);
            }
        }
    };



    /**
     * Called again on every successful ad reply. It resets the indicator colours and passes 2000
     * to setTimeSpan before starting the auto-flow timer. It then attaches a new CirculateAdapter
     * over the current lunBoList.
     */
    private void initCircleView(View headView) {
        viewFlow = (ViewFlow)headView.findViewById(R.id.viewflow);
        CFIndic = (CircleFlowIndicator) headView.findViewById(R.id.viewflowindic);
        CFIndic.setFillColor(Color.rgb(1, 152, 255));
        CFIndic.setStrokeColor(Color.rgb(137, 137, 137));
        viewFlow.setFlowIndicator(CFIndic);
        viewFlow.setTimeSpan(2000);
        viewFlow.startAutoFlowTimer();
        viewFlow.setAdapter(new CirculateAdapter(lunBoList));
        viewFlow.setFocusable(true);
    }



    /**
     * Both listeners use the click position as an index into the list backing that grid. Store
     * clicks pass the storeId to MerchantDetailsActivity, and goods clicks pass the goodsId as
     * "id" to ShoppingDetailsActivity.
     */
    public void setGridViewOnItemClickListener(){
        centerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intoMer=new Intent(getActivity(), MerchantDetailsActivity.class);
                intoMer.putExtra("storeId",datas.get(position).getStoreId());
                startActivity(intoMer);

            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intoShoppingDetails=new Intent(getActivity(), ShoppingDetailsActivity.class);
                intoShoppingDetails.putExtra("id",xunNiSuoAiDatas.get(position).getGoodsId());
                startActivity(intoShoppingDetails);
            }
        });

    }
    /**
     * Keeps the root view's visibility in step with the menu visibility flag: it is VISIBLE when
     * true and GONE when false. Before the view exists, nothing is changed.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Adapter for the carousel. getCount returns the real list size, while getItem and getView
     * wrap the position with modulo. For example, with 3 entries, position 4 maps to entry 1.
     */
    private class CirculateAdapter extends BaseAdapter {
        List<LunBoTu> urls;
        public CirculateAdapter(List<LunBoTu> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position%urls.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        //布局
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CirculateViewHolder holder = null;
            // The position is wrapped before both the view lookup and the URL lookup, so positions
            // past the list end still pick an entry.
            position = position % urls.size();

            // Item views are recycled: a new view and holder are made only when convertView is
            // null, and otherwise the holder is read back from the view tag.
            if (convertView == null) {

                holder = new CirculateViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.circulate_item, null);
                //效果图
                holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
                convertView.setTag(holder);
            } else {
                holder = (CirculateViewHolder) convertView.getTag();

            }

            //自定义控件---循环滚动效果图
            ImageView imageView=holder.img_photo;
            // The image path has its first character removed and is appended to the "address" base
            // URL. For example, "/a.jpg" becomes base + "a.jpg".
            String url=UrlUtil.getOnlyUrl("address")+urls.get(position).getImageurl().substring(1);
            System.out.println("home-lun-url:"+url);

            // The guanggao1 drawable is passed along with the URL and the target ImageView.
            PicasooUtil.setpicBackground(getActivity(), url, R.drawable.guanggao1, imageView);

            //******图片或者控件响应事件********
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }
    }

    private class CirculateViewHolder {
        ImageView img_photo;
    }


    /**
     * Load-more check: if pageNo * pageSize >= count, everything is loaded. With pageSize 10 and
     * count 25, page 2 gives 20 < 25, so page 3 is requested; page 3 gives 30 >= 25, so only the
     * toast is shown and the spinner closed.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if(xunNiSuoAiPage == null){
            mPullToRefreshView.onFooterRefreshComplete();
            return;
        }
        if(xunNiSuoAiPage.getPageNo() * xunNiSuoAiPage.getPageSize() >= xunNiSuoAiPage.getCount()){
            Toast.makeText(getActivity(),"已全部加载完毕",Toast.LENGTH_SHORT).show();
            mPullToRefreshView.onFooterRefreshComplete();
        }else{
            getXunNiSuoAiData(1,xunNiSuoAiPage.getPageNo() + 1);
        }

    }

    /**
     * Always reloads from page 1 with flag -1, so the handler replaces the goods list instead of
     * appending to it.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getXunNiSuoAiData(-1,1);
    }

    /**
     * 切换了城市需要刷新
     */
    public void changeCity() {
        getBenDiMingDianData();
    }
}
