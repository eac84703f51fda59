/*
 * Shows a splash screen, asks an update server for version info through Volley, then either offers
 * an update dialog or runs a short countdown before opening the home or login screen. The Volley
 * listeners choose the path and post a message to the handler. The handler drives the countdown
 * ticks, the stored-login check and the dialog. The count field is shared between the handler and
 * getCount, which leaves the splash when the count reaches zero. Each launch also broadcasts a
 * shortcut request, and onDestroy cancels the tagged request and clears pending handler messages.
 */
package com.dallevik.yxy1;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.configs.YH_Config;
import com.dallevik.yxy1.update.AppUtils;
import com.dallevik.yxy1.update.UpdateManage;
import com.dallevik.yxy1.update.UpdateMessage;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SplashActivity extends AppCompatActivity {
    /**
     * GO_HOME and SHOW_DIALOG are handler message codes next to SHOW_MAIN_UI; handleMessage only
     * needs the three values 100, 101 and 0 to differ.
     */
    private final int GO_HOME = 100;
    private final int SHOW_DIALOG = 101;
    // 倒计时消息
    protected static final int SHOW_MAIN_UI = 0;
    private TextView splash_time;
    private Animation animation;
    // 启动页面倒计时秒数
    private int count = 3;
    /**
     * Set only by the success listener and stays null if parsing fails; showUpdateDialog and
     * explorerUpdate read its info only on the branch where it was checked non-null.
     */
    private UpdateMessage updateMessage;
    private int versionCode;
    private String updateName;
    private String desc;
    private String downloadurl;
    /**
     * When true, each onResume posts GO_HOME 2.5 seconds later; downUpdateAPK is the only place
     * that sets it.
     */
    private boolean isDown = false;
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the layout draw under the status and navigation bars; they exist from
        // API 19, which the TargetApi annotation covers.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // initUI binds the text view and loads the animation before starting the request, so both
        // exist before any handler message uses them.
        initUI();
        // 每次启动都会发送添加快捷方式的广播
        createShortcut();
    }
    // 创建快捷方式
    private void createShortcut() {
        Intent intent = new Intent();
        // 设置快捷方式的动作
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // 设置桌面快捷键不能够添加重复的快捷键，防止多次添加快捷键
        intent.putExtra("duplicate", false);
        // 设置快捷方式打开的意图
        Intent doWhat = new Intent();
        // The shortcut carries a custom action with the default category, so tapping it resolves
        // through a matching intent filter rather than a named component.
        doWhat.setAction("aaa.bbb.hxx");
        doWhat.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, doWhat);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        // 图标资源
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // 发送广播来添加快捷方式
        sendBroadcast(intent);
    }
    // 加载主页面
    protected void loadMainUI() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish(); // 结束掉splashActivity
    }
    // 加载登陆界面
    protected void loadLoginUI() {
        // finish removes the splash from the back stack, so Back from the login screen does not
        // return to it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish(); // 结束掉splashActivity
    }

    private void initUI() {
        // 默认布局
        setContentView(R.layout.acivity_splash);
        splash_time = (TextView) findViewById(R.id.splash_time);
        animation = AnimationUtils.loadAnimation(this, R.anim.animation_text);
        //请求网络服务器获取版本更新
        reqNetforUpdate();
    }

    /**
     * 请求网络服务器获取版本更新
     */
    private void reqNetforUpdate() {
        // Exactly one of the two listeners runs on the main thread, and both end in a handler
        // message, so the splash always moves on: a one-second wait then the countdown, or the
        // dialog at once.
        StringRequest update_get_Req = new StringRequest(Request.Method.GET, YH_Config.UPDATEURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //请求成功获取到数据
                        //解析数据，并将应用解析后的数据更新
                        Gson gson = new Gson();
                        try {
                            // fromJson returns null for an empty body, which the check below
                            // catches; on a syntax error the field keeps its earlier value, null
                            // on a first run.
                            updateMessage = gson.fromJson(response, UpdateMessage.class);
                        } catch (JsonSyntaxException e) {
                            Log.e("SplashActivity","版本更新错误"+e.toString());
                        }
                        //获取得到了结果后，需要处理的步骤
                        if (updateMessage == null || updateMessage.getInfo() == null) {
                            // An answer that is not the update file skips the check, as a failed
                            // request does.
                            handler.sendEmptyMessageDelayed(SHOW_MAIN_UI, 1000);
                        } else if(updateMessage.getInfo().getVersioncode() == AppUtils.getVersionCode(SplashActivity.this)){
                            //当前版本与服务器一致，无需更新版本
                            //继续后面的工作
                            Log.e("SplashActivity","版本无需更新服务器版本"+updateMessage.getInfo().getVersioncode()+"当前版本:"+ AppUtils.getVersionCode(SplashActivity.this));
                            // This starts the countdown one second from now.
                            handler.sendEmptyMessageDelayed(SHOW_MAIN_UI, 1000);
                        }else{
                            //更新版本，向用户展示弹窗
                            Log.e("SplashActivity","版本更新与服务器版本不同，需要更新");
                            handler.sendEmptyMessage(SHOW_DIALOG);
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //由于某些问题，获取信息失败
                Log.e("SplashActivity","版本更新错误"+error.toString());
                handler.sendEmptyMessageDelayed(SHOW_MAIN_UI, 1000);
            }
        });
        // The tag lets onDestroy cancel this request by name.
        update_get_Req.setTag("updateGet");
        App.getHttpQueue().add(update_get_Req);
    }

    // 设置Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each SHOW_MAIN_UI tick shows the value from getCount() and schedules the next tick
            // one second later. Starting from count = 3, the ticks show 2, then 1, and the third
            // tick reaches 0 and leaves the splash. A finished splash (countdown over, update
            // opened in the browser, Back) handles no message, so the ticks stop there.
            if (isFinishing()) {
                return;
            }
            if (msg.what == SHOW_MAIN_UI) {
                // 显示倒计时
                splash_time.setText(getCount() + "");
                // handler定长执行
                handler.sendEmptyMessageDelayed(SHOW_MAIN_UI, 1000);
                // 重置动画
                animation.reset();
                // 启动
                splash_time.startAnimation(animation);
            }else if(msg.what == GO_HOME){
                //前往主页
                if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this, "username", "")) &&
                        !TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this, "userpsw", ""))) {
                    Intent home_intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(home_intent);
                    finish();
                } else {
                    loadLoginUI();
                }
            }else if(msg.what == SHOW_DIALOG){
                showUpdateDialog();
            }
        }

        ;
    };

    /**
     * 设置启动页面显示倒计时
     *
     * @return 剩余秒数
     */
    private int getCount() {
        // Decrements before returning, so the shown value is the new count. At zero it starts the
        // next activity and finishes, yet still returns 0; the handler then posts one more tick,
        // which the isFinishing check drops.
        count--;
        if (count == 0) {
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this, "username", "")) &&
                    !TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this, "userpsw", ""))) {
                Intent home_intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(home_intent);
                finish();
            } else {
                loadLoginUI();
            }
        }
        return count;
    }

    //弹窗 提示是否更新
    private AlertDialog.Builder adb;
    private void showUpdateDialog() {
        //建立弹窗等信息
        adb = new AlertDialog.Builder(this);
        adb.setTitle("发现新版本");
        // A '#' in the description marks a line break, so "fix A#fix B" is shown on two lines.
        String desc = updateMessage.getInfo().getDescription();
        if(updateMessage.getInfo().getDescription().contains("#")){
            desc = updateMessage.getInfo().getDescription().replace("#","\n");
        }
        adb.setMessage(desc);
        // Not cancelable, so Back or a touch outside cannot close it; only the two buttons post
        // the next message.
        adb.setCancelable(false);
        // The button labelled confirm opens the update link. explorerUpdate finishes the activity,
        // so the tick posted after it is dropped by the isFinishing check or cleared by onDestroy.
        adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                explorerUpdate();
                handler.sendEmptyMessageDelayed(SHOW_MAIN_UI, 1000);
            }
        });
        // The button labelled cancel skips the update and goes straight to GO_HOME with no
        // countdown.
        adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭弹窗，前往主页
                handler.sendEmptyMessage(GO_HOME);
            }
        });
        adb.show();
    }

    /**
     * 浏览器下载更新
     */
    private void explorerUpdate() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW hands the update URL to whichever installed app handles its scheme.
        Uri content_url = Uri.parse(updateMessage.getInfo().getUrl());
        intent.setData(content_url);
        startActivity(intent);
        finish();
    }

    //下载更新apk
    private void downUpdateAPK(){
        // Passes the update URL to UpdateManage, shows its download dialog and sets isDown, so the
        // next onResume leaves the splash.
        UpdateManage updateManage = new UpdateManage(this, updateMessage.getInfo().getUrl());
        updateManage.showDownloadDialog();
        isDown = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a download has been started, returning to this screen leads to the home or login
        // screen after 2.5 seconds.
        if(isDown){
            handler.sendEmptyMessageDelayed(GO_HOME,2500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the update check and the countdown end with the splash
        App.getHttpQueue().cancelAll("updateGet");
        // A null token removes every pending message and callback of this handler, including
        // delayed ticks and GO_HOME.
        handler.removeCallbacksAndMessages(null);
    }
}
