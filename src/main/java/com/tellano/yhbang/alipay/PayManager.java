/*
 * Runs an Alipay payment away from the calling thread and turns the SDK's result status into a
 * success or failure callback on the given listener.
 */
package com.tellano.yhbang.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

/**
 * 支付的控制类
 */
public class PayManager {
    /**
     * pay blocks until the payment flow ends, so the work goes to the shared pool; the listener is
     * therefore called on a pool thread, and UI updates from it have to be posted to the main
     * thread.
     */
    public static void play(final Activity activity, final String payInfo, final PayResultLinstener linstener) {

        CommonThreadPool.getThreadPool().submit(new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // 处理支付宝返回的数据
                PayResult payResult = new PayResult(result);
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                Log.i("chen", "resultStatus: " + resultStatus);
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    linstener.onPaySuccess("支付成功");
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    if (TextUtils.equals(resultStatus, "8000")) {
                        linstener.onPayFailed("支付结果确认中");
                    } else {
                        linstener.onPayFailed("支付失败");
                    }
                }
            }
        });

    }

    /**
     * When a play task completes normally, it ends with one call to one of these two methods.
     */
    public interface PayResultLinstener {
        void onPaySuccess(String msg);

        void onPayFailed(String msg);
    }
}
