package com.dallevik.yxy1.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    /** versionCode of this app, 0 if it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
