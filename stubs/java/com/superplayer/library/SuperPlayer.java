// Stand-in for the SuperPlayer video view: shows title and URL, plays nothing.
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperPlayer extends RelativeLayout {

    private final TextView info;
    private String title;
    private String url;
    private volatile boolean playing;
    private OnPreparedListener preparedListener;

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        info.setGravity(Gravity.CENTER);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SuperPlayer setLive(boolean live) {
        return this;
    }

    public SuperPlayer setNetChangeListener(boolean enabled) {
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    /**
     * The completion, info and error listeners are dropped, so they never fire in this stub; the
     * real player calls them when playback ends, reports info or fails.
     */
    public SuperPlayer onComplete(Runnable callback) {
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        return this;
    }

    public SuperPlayer setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Unlike the library's player, which loads and plays the stream, this only records the URL,
     * sets playing and posts onPrepared to the main looper. The callback therefore comes after
     * play returns.
     */
    public void play(String url) {
        this.url = url;
        playing = true;
        info.setText(title == null ? url : title + "\n" + url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public SuperPlayer setScaleType(String scaleType) {
        return this;
    }

    public SuperPlayer setPlayerWH(int width, int height) {
        return this;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onPause() {
        playing = false;
    }

    public void onResume() {
        playing = url != null;
    }

    public void onDestroy() {
        playing = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** No full-screen mode, so Back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }
}
