package com.dallevik.yxy1.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {
    /** Shows a toast on the UI thread; does nothing for a missing or finishing activity. */
    public static void showSafeTost(final Activity activity, final String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
