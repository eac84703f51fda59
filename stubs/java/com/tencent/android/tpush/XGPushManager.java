// Stand-in for Tencent XG push's XGPushManager: no network, registration always succeeds.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.android.tpush.service.report.MessageManager;

public class XGPushManager {

    public static void registerPush(Context context) {
        MessageManager.getInstance().reportRegister(context);
    }

    /**
     * The account is ignored; the real registerPush binds the account to the device's push token.
     */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        MessageManager.getInstance().reportRegister(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("local-xg-token", 0);
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        MessageManager.getInstance().reportUnregister(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, 0);
            }
        });
    }
}
