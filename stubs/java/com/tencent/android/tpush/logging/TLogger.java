// Stand-in for Tencent XG push's TLogger: writes to android.util.Log.
package com.tencent.android.tpush.logging;

import android.util.Log;

public class TLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
