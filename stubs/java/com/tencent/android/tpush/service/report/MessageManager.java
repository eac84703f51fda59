// Stand-in for Tencent XG push's report MessageManager: runs ReportTask, reports go to android.util.Log.
package com.tencent.android.tpush.service.report;

import android.content.Context;
import android.util.Log;

public class MessageManager {

    private static final String TAG = "SrvMessageManager";
    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void reportRegister(Context context) {
        new Thread(new ReportTask(this, context, 1)).start();
    }

    public void reportUnregister(Context context) {
        new Thread(new ReportTask(this, context, 2)).start();
    }

    public void insertRegistReport(Context context, Object report) {
        Log.i(TAG, "register report: " + report);
    }

    public void insertUnregistReport(Context context, long time) {
        Log.i(TAG, "unregister report: " + time);
    }
}
