/*
 * Settings screen that shows the installed app version and the stored username, and handles taps
 * on the back area, the personal-info row and the logout row. onCreate finds views, resizes them,
 * then init fills the text and registers one shared click listener on six views. Logout clears the
 * cached classmate table, starts asynchronous push unregistration through XGPushManager, opens
 * LoginActivity, and finishes both this screen and the home screen. The version, store and
 * developer rows are registered as well, but onClick has no case for them.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.yxydao.StudentMessDao;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_versionle, tv_versionri, tv_storele, tv_storeri, tv_mys, tv_devel, tv_dever,tv_changeuser;
    private RelativeLayout titlebar_rl, lefttop_rl;
    private LinearLayout ll_version, ll_store, ll_deve, ll_myinfo,ll_changeuser;
    private ImageView lefttop_iv,iv_mysr;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        findViews();
        resetViewSize();
        init();
    }

    private void init() {

        // Shows an empty string when the version can't be read (see getAppVersionName).
        String appVersionName = getAppVersionName();
        tv_versionri.setText(appVersionName);
        // The "username" preference is shown as is, or as an empty string if it was never saved.
        tv_storeri.setText(SharedPreferencesUtils.getString(SettingActivity.this,"username",""));
        ll_version.setOnClickListener(this);
        ll_store.setOnClickListener(this);
        ll_myinfo.setOnClickListener(this);
        ll_deve.setOnClickListener(this);
        ll_changeuser.setOnClickListener(this);
        lefttop_rl.setOnClickListener(this);

    }

    private void resetViewSize() {

        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        // The title-bar and back-area sizes come from the topbar_layout_height integer resource.
        // The other sizes are literals, all converted through ScreenUtils.toPx.
        lp_titlebar_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));

        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) lefttop_rl.getLayoutParams();
        lp_topleft_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        lp_topleft_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        RelativeLayout.LayoutParams lp_leftiv = (RelativeLayout.LayoutParams) lefttop_iv.getLayoutParams();
        lp_leftiv.width = ScreenUtils.toPx(29);
        lp_leftiv.height = ScreenUtils.toPx(48);

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));

        tv_versionle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_versionri.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_storele.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_storeri.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_mys.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_devel.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_dever.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        // The logout label is drawn larger (43) than the row text (37).
        tv_changeuser.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(43));

    }

    private void findViews() {

        titlebar_rl = (RelativeLayout) findViewById(R.id.setting_titlebar_rl);
        lefttop_rl = (RelativeLayout) findViewById(R.id.setting_rl_left_top);
        lefttop_iv = (ImageView) findViewById(R.id.setting_iv_left_top);
        tv_title = (TextView) findViewById(R.id.setting_tv_title);
        ll_version = (LinearLayout) findViewById(R.id.setting_ll_version);
        ll_store = (LinearLayout) findViewById(R.id.setting_ll_store);
        ll_myinfo = (LinearLayout) findViewById(R.id.setting_ll_myinfo);
        ll_deve = (LinearLayout) findViewById(R.id.setting_ll_deve);
        ll_changeuser = (LinearLayout) findViewById(R.id.setting_ll_changename);
        tv_versionle = (TextView) findViewById(R.id.setting_tv_versionle);
        tv_versionri = (TextView) findViewById(R.id.setting_tv_versionri);
        tv_storele = (TextView) findViewById(R.id.setting_tv_storele);
        tv_storeri = (TextView) findViewById(R.id.setting_tv_storeri);
        tv_mys = (TextView) findViewById(R.id.setting_tv_mys);
        tv_devel = (TextView) findViewById(R.id.setting_tv_devel);
        tv_dever = (TextView) findViewById(R.id.setting_tv_dever);
        tv_changeuser = (TextView) findViewById(R.id.setting_tv_changeuser);
        iv_mysr = (ImageView) findViewById(R.id.setting_iv_mysr);
    }

    /**
     * Reads versionName from the package manager entry for this app. Lookup errors are logged, and
     * an empty string is returned on any error and for a null or blank name.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_rl_left_top:
                finish();
                break;
            case R.id.setting_ll_myinfo:
                Intent person_intent = new Intent(SettingActivity.this, PersonalActivity.class);
                startActivity(person_intent);
                break;
            case R.id.setting_ll_changename:

                //退出登陆-解绑信鸽、清空数据库
                StudentMessDao studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
                // Removes every cached StudentMess row, so the next account starts with an empty
                // local list.
                studentMessDao.deleteAll();
                // Unregistration completes asynchronously and both callbacks only log, so the
                // screen changes below do not wait for it or depend on its result.
                XGPushManager.unregisterPush(this, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {

                        Log.d("XG","反注册成功"+flag);

                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {

                        Log.d("XG","反注册失败，错误码："+errCode+",错误信息："+msg);

                    }
                });
                Intent settingtologin = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(settingtologin);
                finish();
                // Also closes the home screen through its static instance. This line needs
                // HomeActivity.HomeInstance to be non-null, or it throws.
                HomeActivity.HomeInstance.finish();
                break;
        }
    }
}
