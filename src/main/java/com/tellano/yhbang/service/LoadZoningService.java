/*
 * Runs as a started Android service that fetches the zoning list over HTTP on first launch. It
 * does so only when the first-launch flag in the isFristIntoApp preferences is still yes and the
 * device is online. It then sets the flag to no, parses the JSON into ZoningInfo objects with Gson
 * and bulk-inserts them through DatabaseUtil. Nothing can bind to it and no result goes back to
 * the starter, and a failed request or a missing connection leaves the flag at yes so the next
 * start tries again.
 */
package com.tellano.yhbang.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

/**
 * 加载全国所有地区信息的服务
 */
public class LoadZoningService extends Service {

    private static final String TAG = "LoadZoningService";
    private List<ZoningInfo> dataList;

    /** 监测网络连接状态 **/
    private ConnectionDetector connectionDetector = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.v(TAG, "onStart");
        // Runs on every start command; once a load has succeeded, the flag check inside getData
        // stops later starts from fetching again.
        getData();
    }

    /**
     * 判断是否是第一次启动程序
     */
    private void getData() {
        SharedPreferences sShared = getSharedPreferences("isFristIntoApp", 0);
        // A missing key defaults to yes, so a fresh install counts as a first launch.
        String frist = sShared.getString("frist", "yes");
        System.out.println("frist:" + frist);
        if (frist.equals("yes")) {
            // 是第一次启动程序，就开始加载地区信息
            getZoningInformation();
        }
    }

    /**
     * 获取全国的地区信息
     */
    private void getZoningInformation() {
        connectionDetector = new ConnectionDetector(this);

        // When offline the method simply returns, with no retry scheduled here.
        if (connectionDetector.isConnectingToInternet()) {
            OkHttpUtils.get().url(UrlUtil.getUrl("zoning_information")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // 请求失败时不做处理
                }

                @Override
                public void onResponse(String response) {
                    System.out.println("访问成功：" + response);

                    SharedPreferences spdShared = getApplication().getSharedPreferences("isFristIntoApp", 0);
                    SharedPreferences.Editor editor = spdShared.edit();
                    // The flag is cleared before parsing and saving, so if the JSON is malformed
                    // or the insert fails, later starts will not fetch again.
                    editor.putString("frist", "no");
                    editor.commit();

                    Gson gson = new Gson();

                    Type type =
                            new TypeToken<List<ZoningInfo>>() {
                            }.getType();
                    dataList = gson.<List<ZoningInfo>> fromJson(response, type);
                    saveIntoDB(dataList);
                }
            });
        }
    }

    /**
     * 将数据添加到数据库中
     * 
     * @param dataList2
     */
    private void saveIntoDB(List<ZoningInfo> dataList2) {
        new DatabaseUtil(this).zoningInsertAll(dataList2);

    }
}
