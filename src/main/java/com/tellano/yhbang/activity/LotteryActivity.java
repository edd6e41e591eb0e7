/*
 * Runs a prize-wheel screen. On creation it reads the account and session token from the "user"
 * preferences and fills the wheel from the prize list held by LotteryManager or cached as JSON. It
 * then starts three independent GET requests: the daily allowance (mCanLotteryCount), the count
 * already used (mHasLotteryCount) and a fresh prize list. The prize list is parsed, cached and has
 * its icons downloaded, and each finished download re-decodes all bitmaps into the LuckyPan.
 * Tapping start spins the wheel and asks the server for a prize; the answer reaches mHandler after
 * 2 seconds, which stops the wheel on that prize and shows a dialog matching the prize's type.
 */
package com.tellano.yhbang.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.diyview.AutoScrollTextView;
import com.tellano.yhbang.diyview.LuckyPan;
import com.tellano.yhbang.http.BitmapGenerator;
import com.tellano.yhbang.http.HttpResult;
import com.tellano.yhbang.http.ImageUtil;
import com.tellano.yhbang.http.OnRequestListener;
import com.tellano.yhbang.http.StorageManager;
import com.tellano.yhbang.model.LotteryInfo;
import com.tellano.yhbang.utils.LotteryManager;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Convenience launcher; context must be able to start an activity.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, LotteryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Message code for the delayed "stop the wheel on this prize" step.
     */
    private static final int MESSAGE_STOP_LOTTERY = 1;
    private LuckyPan mLuckyPan;
    private ImageView mStartGame;
    private TextView mTextLotteryCount;
    private String mAccount;
    private String mSessionId;
    private SharedPreferences mSharedPreferences;
    /**
     * Starts at 1 and mHasLotteryCount at 0, so one spin is allowed before either count request
     * answers. Both values are replaced when the server replies.
     */
    private int mCanLotteryCount = 1;
    private int mHasLotteryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_lottery_main);
        initView();
        initData();
        getActivityDescData();
        getUserPrizeNumData();
        getPrizeInfoListData();
    }
    private AutoScrollTextView mAutoScrollTextView;
    private void initView(){
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        mAccount = sharedPreferences.getString("account", "");
        mSessionId = sharedPreferences.getString("app_token", "");
        mAutoScrollTextView = (AutoScrollTextView) findViewById(R.id.lottery_atuo_text);
        mStartGame = (ImageView) findViewById(R.id.lucky_start);
        mTextLotteryCount = (TextView) findViewById(R.id.lottery_count);
        mLuckyPan = (LuckyPan) findViewById(R.id.lucky_pan);
        // The wheel is drawn on a surface placed above the window with a translucent format, so
        // only the wheel's own pixels cover the layout.
        mLuckyPan.setZOrderOnTop(true);
        mLuckyPan.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mStartGame.setOnClickListener(this);
        findViewById(R.id.lottery_my_lottery_record).setOnClickListener(this);
        findViewById(R.id.lottery_help).setOnClickListener(this);
    }
    private List<LotteryInfo> mLotteryInfoList = new ArrayList<LotteryInfo>();
    private void initData(){
        mSharedPreferences = getSharedPreferences("lottery", Context.MODE_PRIVATE);
        // The in-memory list is used first, then the cached JSON from the last successful
        // download. handlePrizeBitmap runs either way, so the wheel receives the list even if it
        // is empty.
        if (LotteryManager.getLotteryInfoList() != null && LotteryManager.getLotteryInfoList().size() > 0){
            mLotteryInfoList = LotteryManager.getLotteryInfoList();
        }else{
            String lotteryList = mSharedPreferences.getString("lotterylist", "");
            if (!TextUtils.isEmpty(lotteryList)){
                handlePrizeList(lotteryList);
            }
        }
        handlePrizeBitmap();
    }

    private void handlePrizeBitmap(){
        // Target size used to pick a sampling factor, so icons are decoded at about 100x100 rather
        // than at full size.
        int mWidth = 100;
        int mHeight = 100;
        if (mLotteryInfoList != null) {
            for (LotteryInfo info : mLotteryInfoList){
                String savePathString = StorageManager.getLotteryDiscCacheDir() + "/" + info.getPicName();
                //读取图片原始大小
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Two-pass decode: the first pass reads only the image dimensions, which
                // calculateInSampleSize uses; the second pass decodes the reduced bitmap.
                options.inJustDecodeBounds = true;
                //获取图片原始大小
                BitmapGenerator.decodeFile(savePathString, options);

                options.inSampleSize = ImageUtil.calculateInSampleSize(options, mWidth, mHeight);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapGenerator.decodeFile(savePathString, options);
                info.setImgBitmap(bitmap);
            }
            // The whole list is pushed to the wheel on every call, including calls made before all
            // icons have downloaded.
            mLuckyPan.updateLotteryList(mLotteryInfoList);
        }
    }
    /**
     * Masks a number, keeping at most its last four characters: "13812345678" becomes "*****5678",
     * "12" becomes "*****12", and an empty or null value becomes "".
     */
    private String handleNumberFormat(String numberString){
        String number;
        if (TextUtils.isEmpty(numberString)) {
            number = "";
        }else if (numberString.length() >= 4){
            number = "*****" + numberString.substring(numberString.length() - 4, numberString.length());
        }else{
            number = "*****" + numberString;
        }
        return number;
    }

    /**
     * Requests a draw for mAccount, with the session token sent as the "sessionId" header. A
     * failed request stops the wheel with a null prize.
     */
    private void fectData(){
        String url = UrlUtil.getOnlyUrl("lottery") + "/yltcapp/prize/fetchPrize?account=" + mAccount;
        RequestParams params = new RequestParams();
        params.addHeader("sessionId", mSessionId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                showToast("数据加载失败");
                mLuckyPan.luckyEnd(null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonObject = (JSONObject) jsonObj.get("data");
                    Log.i("chen", "onSuccess: jsonObject:  " + jsonObject);
                    // optString returns "" for a missing key, so an absent prizeId takes the
                    // fallback branch below.
                    String prizeId = "" + jsonObject.optString("prizeId");
                    String prizeCount = jsonObject.optString("prizeNum");
                    mTextLotteryCount.setText(prizeCount);
                    // The text "null" is excluded so that a JSON null in prizeNum never reaches
                    // Integer.valueOf. A non-numeric value would still throw there.
                    if (prizeCount != null && !TextUtils.isEmpty(prizeCount) && !prizeCount.equals("null")){
                        mHasLotteryCount = Integer.valueOf(prizeCount);
                    }
                    if (prizeId != null && !TextUtils.isEmpty(prizeId)){
                        Message message = mHandler.obtainMessage();
                        message.what = MESSAGE_STOP_LOTTERY;
                        message.obj = prizeId;
                        // The 2-second delay keeps the wheel spinning visibly before it stops.
                        mHandler.sendMessageDelayed(message, 2000);
                    }else{
                        // Without a prize id, the wheel stops on a prize of type "-1", which the
                        // handler reports as no win. If LotteryManager has no such prize, no stop
                        // message is sent.
                        LotteryInfo info = LotteryManager.getLotteryInfoForType("-1");
                        if (info != null){
                            String prizeIdString = info.getLotteryId();
                            Message message = mHandler.obtainMessage();
                            message.what = MESSAGE_STOP_LOTTERY;
                            message.obj = prizeIdString;
                            mHandler.sendMessageDelayed(message, 2000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply stops the wheel with a null prize, like a network failure.
                    mLuckyPan.luckyEnd(null);
                }
            }
        });
    }

    /**
     * Failures are ignored, so the wheel keeps whatever list initData loaded.
     */
    private void getPrizeInfoListData(){
        String url = UrlUtil.getOnlyUrl("lottery") + "/yltcapp/prize/getPrizeInfoList";
        RequestParams params = new RequestParams();
        params.addHeader("sessionId", mSessionId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                handlePrizeList(jsonStr);
            }
        });
    }

    private void getUserPrizeNumData(){
        String url = UrlUtil.getOnlyUrl("lottery") + "/yltcapp/prize/getUserPrizeNum?account=" + mAccount;
        RequestParams params = new RequestParams();
        params.addHeader("sessionId", mSessionId);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonStr = responseInfo.result;
                        try {
                            JSONObject jsonObj = new JSONObject(jsonStr);
                            if (jsonObj != null){
                                // Prefixing "" turns any JSON value into text, whether a number, a
                                // string or null. A missing "data" key throws JSONException and
                                // leaves the count unchanged.
                                String prizeCount = "" + jsonObj.get("data");
                                Log.i("chen", "getUserPrizeNumData  prizeCount: " + prizeCount);
                                mTextLotteryCount.setText(prizeCount);
                                if (prizeCount != null && !TextUtils.isEmpty(prizeCount) && !prizeCount.equals("null")){
                                    mHasLotteryCount = Integer.valueOf(prizeCount);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Also used by initData to re-parse the cached JSON, so cold-start data follows the same path:
     * it is cached again, pushed to LotteryManager and triggers icon downloads.
     */
    private void handlePrizeList(String jsonStr){
        List<LotteryInfo> list = new ArrayList<LotteryInfo>();
        Log.i("chen", "onSuccess: jsonstr   " + jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray array = jsonObj.getJSONArray("data");
            Log.i("chen", "onSuccess:  array:  " + array);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                LotteryInfo info = new LotteryInfo();
                String name = jsonObject.optString("name");
                String id = jsonObject.optString("id");
                String imgUrl = jsonObject.optString("url");
                String type = jsonObject.optString("type");
                info.setLotteryId(id);
                info.setLotteryName(name);
                info.setLotteryType(type);
                info.setLotteryImgUrl(imgUrl);
                if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                    // The local file name is the URL with every "yltc-photo" and "user" removed
                    // and then all slashes and backslash pairs removed. For example,
                    // "/yltc-photo/user/abc.png" becomes "///abc.png" and then "abc.png".
                    // handlePrizeBitmap reads icons under this same name from the disc cache.
                    imgUrl = imgUrl.replace("yltc-photo", "");
                    imgUrl = imgUrl.replace("user", "");
                    Log.i("chen", "handleDate:  imageUrl:  " + imgUrl);
                    String picName = imgUrl.replace("/", "").replace("\\\\", "");
                    Log.i("chen", "handleDate:  picName:  " + picName);
                    info.setPicName(picName);
                }
                list.add(info);
            }
            // Only a non-empty list replaces the cached JSON and the current list, so an empty
            // server reply keeps the previous prizes.
            if (list != null && list.size() > 0) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("lotterylist", jsonStr);
                editor.commit();
                mLotteryInfoList = list;
                LotteryManager.updateLotteryList(list);
                loadLotteryIcon(list);
                handlePrizeBitmap();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null entries are skipped. Each icon URL is the lottery base URL joined with the prize's
     * relative URL, and every finished download redraws all bitmaps.
     */
    private void loadLotteryIcon(List<LotteryInfo> list){
        for (LotteryInfo info : list){
            if (info == null) {
                continue;
            }
            String url = UrlUtil.getOnlyUrl("lottery") + info.getLotteryImgUrl();
            Log.i("chen", "loadLotteryIcon:  loadUrl: " + url);
            String picName = info.getPicName();
            LotteryManager.loadLotteryIcon(this, url, picName, StorageManager.getLotteryDiscCacheDir(), new OnRequestListener<String>() {
                @Override
                public void onCompleted(HttpResult<String> result) {
                    handlePrizeBitmap();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lucky_start:
                // A spin is allowed only while the allowance exceeds the used count. For example,
                // with total 3, a used count of 2 spins and a used count of 3 shows the "used up"
                // dialog. The isStart check stops a second request while the wheel is turning.
                if (mCanLotteryCount > mHasLotteryCount) {
                    if (!mLuckyPan.isStart()){
                        mLuckyPan.luckyStart(0);
                        fectData();
                    }
                }else{
                    displayGetPriceDialog("抽奖次数已用完，明天再来", "知道了");
                }
                break;
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_STOP_LOTTERY:
                    String prizeId = (String) msg.obj;
                    // The wheel is not told to end again if it is already ending.
                    if (!mLuckyPan.isShouldEnd()){
                        mLuckyPan.luckyEnd(prizeId);
                    }
                    String type = LotteryManager.getLotteryTypeForId(prizeId);
                    // Unknown ids and type "-2" show no dialog. Type "-1" means no win, and any
                    // other type means a win.
                    if (type != null && !TextUtils.isEmpty(type) && !"-2".equals(type)) {
                        if (type.equals("-1")) {
                            displayGetPriceDialog("很遗憾！没中奖，下次再来！", "知道了");
                        } else {
                            displayGetPriceDialog("恭喜您中奖了，请在中奖记录查看！", "知道了");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed stop, so it cannot run after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void displayGetPriceDialog(String content, String button){
        new AlertDialog.Builder(this).setTitle("提示").setMessage(content).setPositiveButton(button, null).show();
    }



    /**
     * Unlike the other requests, this one sends no sessionId header.
     */
    private void getActivityDescData(){
        String url = UrlUtil.getOnlyUrl("lottery") + "/yltcapp/prize/getActivityDesc";
        Log.i("chen", "loadData:  url: " + url);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                showToast("数据加载失败 ");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                Log.i("chen", "onSuccess:  jsonstr: " + jsonStr);
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    if (jsonObj != null){
                        JSONObject jsonObject = (JSONObject) jsonObj.get("data");
                        // optInt gives 0 when "total" is missing, which blocks every spin because
                        // 0 never exceeds the used count. Parse errors are swallowed and leave the
                        // previous allowance in place.
                        mCanLotteryCount = jsonObject.optInt("total");
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
