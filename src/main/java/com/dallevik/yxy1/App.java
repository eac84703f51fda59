/*
 * Sets up process-wide services once when the application starts: a Volley request queue, a
 * greenDAO session over the writable "yxy-db" database, screen-size setup through ScreenUtils and
 * RongIM. Other code reaches the instance and queue through static getters, which return null
 * until onCreate has run.
 */
package com.dallevik.yxy1;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.yxydao.DaoMaster;
import com.dallevik.yxy1.yxydao.DaoSession;

import io.rong.imkit.RongIM;

/**
 * 应用入口: holds the one Volley queue, the greenDAO session and the screen size.
 */
public class App extends Application {
    private static App instances;
    private static RequestQueue httpQueue;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        httpQueue = Volley.newRequestQueue(this);
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "yxy-db").getWritableDb()).newSession();
        ScreenUtils.init(this);
        RongIM.init(this);
    }

    public static App getInstances() {
        return instances;
    }

    public static RequestQueue getHttpQueue() {
        return httpQueue;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
