/*
 * Runs the login screen: fills the fields with the name and password saved in preferences, asks at
 * start for storage and camera permission, and sends the credentials as form fields in a Volley
 * POST. onClick hides the keyboard, trims and checks the input and the network, shows a loading
 * dialog and starts the request. On the success message the profile fields, token, name and
 * password are saved to preferences and HomeActivity replaces this screen; any other message
 * clears the saved password. A global layout listener scrolls the root layout so the login button
 * stays above the on-screen keyboard.
 */
package com.dallevik.yxy1;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.beans.LoginMessage;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.YH_Loading_Dialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public final int REQUEST_CODE_ASK_WRITE = 14;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    private static final String[] permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Collects only the permissions from permissionsArray not yet granted, so the request asks for
     * nothing already held.
     */
    private List<String> permissionsList = new ArrayList<>();
    private LinearLayout login_ll;
    private ImageView login_logo_iv;
    private ImageView login_iv_welcome;
    private ImageView login_user_iv;
    private ImageView login_psw_iv;
    private LinearLayout  login_rl_user;
    private LinearLayout  login_rl_psw;
    private EditText et_username;
    private EditText et_psw;
    private Button bt_jump;
    private YH_Loading_Dialog dialog_loading_login;

    /**
     * Set in onClick and read later by getParams and the success handler, so they hold the values
     * typed at the last click.
     */
    private String username;
    private String userpsw;
    private View user_ivr;
    private View psw_ivr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //--沉浸式状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);



        fbi();
        bt_jump.setOnClickListener(this);
        et_username.setText(SharedPreferencesUtils.getString(this, "username", ""));
        // Puts the cursor after the pre-filled text instead of at its start.
        et_username.setSelection(et_username.getText().length());
        et_psw.setText(SharedPreferencesUtils.getString(this, "userpsw", ""));
        et_psw.setSelection(et_psw.getText().length());




        // The button is the view kept in sight when the keyboard opens.
        addLayoutListener(login_ll,bt_jump);
        checkRequiredPermission(this);

    }



    private void fbi() {
        login_ll = (LinearLayout) findViewById(R.id.login_ll);
        login_logo_iv = (ImageView) findViewById(R.id.login_logo_iv);
        login_iv_welcome = (ImageView) findViewById(R.id.login_iv_welcome);
        login_rl_user = (LinearLayout) findViewById(R.id.login_rl_user);
        login_user_iv = (ImageView) findViewById(R.id.login_user_iv);
        login_rl_psw = (LinearLayout) findViewById(R.id.login_rl_psw);
        login_psw_iv = (ImageView) findViewById(R.id.login_psw_iv);
        et_username = (EditText) findViewById(R.id.login_et_username);
        et_psw = (EditText) findViewById(R.id.login_et_psw);
        bt_jump= (Button) findViewById(R.id.login_bt_jump);
        user_ivr=findViewById(R.id.login_user_ivr);
        psw_ivr=findViewById(R.id.login_psw_ivr);
        // Runs after all lookups above, because it reads the layout params of those views.
        resetViewSize();
    }

    private void resetViewSize() {
        LinearLayout.LayoutParams lp_logo_iv = (LinearLayout.LayoutParams) login_logo_iv.getLayoutParams();
        // The logo is a square 45% of screen width, e.g. 486 px on a 1080 px wide screen.
        lp_logo_iv.width = (int) (ScreenUtils.getSWidth() * 0.45);
        lp_logo_iv.height = (int) (ScreenUtils.getSWidth() * 0.45);
        lp_logo_iv.topMargin=ScreenUtils.toPx(150);

        LinearLayout.LayoutParams lp_rl_user = (LinearLayout.LayoutParams) login_rl_user.getLayoutParams();
        lp_rl_user.height = ScreenUtils.toPx(140);
        // Both input rows and the button take 70% of screen width, 756 px on a 1080 px screen.
        lp_rl_user.width = ScreenUtils.getSWidth() * 7 / 10;
        lp_rl_user.topMargin=ScreenUtils.toPx(200);
        LinearLayout.LayoutParams lp_user_iv = (LinearLayout.LayoutParams) login_user_iv.getLayoutParams();
        lp_user_iv.height = ScreenUtils.toPx(52);
        lp_user_iv.width = ScreenUtils.toPx(48);
        lp_user_iv.leftMargin = ScreenUtils.toPx(65);

        LinearLayout.LayoutParams lp_rl_psw = (LinearLayout.LayoutParams) login_rl_psw.getLayoutParams();
        lp_rl_psw.height = ScreenUtils.toPx(140);
        lp_rl_psw.width = ScreenUtils.getSWidth() * 7 / 10;
        lp_rl_psw.topMargin=ScreenUtils.toPx(65);
        LinearLayout.LayoutParams lp_psw_iv = (LinearLayout.LayoutParams) login_psw_iv.getLayoutParams();
        lp_psw_iv.height = ScreenUtils.toPx(52);
        lp_psw_iv.width = ScreenUtils.toPx(48);
        lp_psw_iv.leftMargin = ScreenUtils.toPx(65);

        LinearLayout.LayoutParams lp_bt_jump = (LinearLayout.LayoutParams) bt_jump.getLayoutParams();
        lp_bt_jump.height = ScreenUtils.toPx(140);
        lp_bt_jump.width = ScreenUtils.getSWidth() * 7 / 10;
        lp_bt_jump.topMargin=ScreenUtils.toPx(65);
        // COMPLEX_UNIT_PX makes the toPx result the text size in raw pixels, so it scales like the
        // layout sizes above.
        bt_jump.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(54));
        LinearLayout.LayoutParams lp_iv_welcome = (LinearLayout.LayoutParams) login_iv_welcome.getLayoutParams();
        lp_iv_welcome.height = ScreenUtils.toPx(65);
        // The welcome image is 80% of screen width, wider than the rows below it.
        lp_iv_welcome.width = ScreenUtils.getSWidth() * 8 / 10;
        lp_iv_welcome.topMargin=ScreenUtils.toPx(80);

        LinearLayout.LayoutParams lp_user_ivr = (LinearLayout.LayoutParams) user_ivr.getLayoutParams();

        lp_user_ivr.height = ScreenUtils.toPx(52);
        lp_user_ivr.width = ScreenUtils.toPx(48);
        lp_user_ivr.leftMargin = ScreenUtils.toPx(65);
        LinearLayout.LayoutParams lp_psw_ivr = (LinearLayout.LayoutParams) psw_ivr.getLayoutParams();
        lp_psw_ivr.height = ScreenUtils.toPx(52);
        lp_psw_ivr.width = ScreenUtils.toPx(48);
        lp_psw_ivr.leftMargin = ScreenUtils.toPx(65);
        et_username.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(45));
        et_psw.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(45));

    }




    /**
     * The dialog is dismissed on every path, since each response ends either in a screen change or
     * in a toast.
     */
    private void postAsynHttpforlogin(String loginURL) {
        // name and password go in the form body (getParams), not in the URL
        Log.e("登陆","loginURL requested");

        StringRequest login_post_Req = new StringRequest(Request.Method.POST, loginURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog_loading_login.dismiss();
                // the response carries the token, so it is not logged
                Log.e("登陆succses","请求成功"+"]");
                Gson gson=new Gson();
                LoginMessage loginMessage;
                try {
                    // Gson returns null for an empty body and throws for malformed JSON; both end
                    // in the generic error toast.
                    loginMessage = gson.fromJson(response, LoginMessage.class);
                } catch (JsonSyntaxException e) {
                    loginMessage = null;
                }
                if (loginMessage == null) {
                    ToastUtils.showSafeTost(LoginActivity.this,"请求错误");
                } else if ("成功".equals(loginMessage.getMessage())) {
                    // These keys, among them userid, icon_dir and icon_path, are what
                    // LearningRecordActivity later reads to build its request and avatar address.
                    SharedPreferencesUtils.saveString(LoginActivity.this, "userid", loginMessage.getDataan().getId());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "true_name", loginMessage.getDataan().getTrue_name());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "mobile", loginMessage.getDataan().getMobile());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "phone", loginMessage.getDataan().getPhone());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "cohort_id", loginMessage.getDataan().getCohort_id());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "cohort_name", loginMessage.getDataan().getCohort_name());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "icon_path", loginMessage.getDataan().getIcon_path());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "rolename", loginMessage.getDataan().getRolename());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "email", loginMessage.getDataan().getEmail());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "token", loginMessage.getDataan().getToken());
                    SharedPreferencesUtils.saveString(LoginActivity.this, "icon_dir", loginMessage.getDataan().getDir());
                    // The trimmed name and password saved here are what onCreate puts back into
                    // the fields next time.
                    SharedPreferencesUtils.saveString(LoginActivity.this, "username",username);
                    SharedPreferencesUtils.saveString(LoginActivity.this, "userpsw",userpsw);
                    dialog_loading_login.dismiss();
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from HomeActivity does not
                    // return to it.
                    finish();
                } else {
                    dialog_loading_login.dismiss();
                    ToastUtils.showSafeTost(LoginActivity.this,"请检查用户名密码");
                    // Clearing the saved password means the next launch fills only the name.
                    SharedPreferencesUtils.saveString(LoginActivity.this, "userpsw", "");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_loading_login.dismiss();
                Log.e("LoginActivity", "请求错误" + error.toString());
                ToastUtils.showSafeTost(LoginActivity.this,"请求错误");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", username);
                map.put("password", userpsw);
                return map;
            }
        };
        login_post_Req.setTag("loginPost");
        App.getHttpQueue().add(login_post_Req);

    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard first so toasts and the loading dialog are not covered by it.
        hideInputMethod(this);

        username = et_username.getText().toString().trim();
        userpsw = et_psw.getText().toString().trim();
        // Inputs are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpsw)) {
            Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Network type 0 is handled as no connection, the same check LearningRecordActivity
            // makes before its request.
            if (NetUtil.getNetWorkType(this)==0){
                Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
            }else {
                // A new dialog is made for each attempt; the response handlers dismiss the one
                // stored in this field.
                dialog_loading_login = new YH_Loading_Dialog(LoginActivity.this);
                dialog_loading_login.show();
                postAsynHttpforlogin("http://learning.example/api/index/login");
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // grantResults shares its indices with permissions, so each toast names the
                // permission whose result it reports; an empty result, as on an interrupted
                // request, shows nothing.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "权限开启" + permissions[i], Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(this, "权限禁止" + permissions[i], Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // Codes other than REQUEST_CODE_ASK_PERMISSIONS go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private void checkRequiredPermission(Activity activity) {
        for (String permission : permissionsArray) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }

        // Only asks when something is missing, so with both already granted no dialog appears.
        if (permissionsList.size() != 0) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
        }
    }


    /**
     * Runs on every global layout, including the one that follows the keyboard opening or closing.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);


                // The root view height minus the bottom of the visible frame is the height hidden
                // at the bottom, mostly the keyboard.
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                // A hidden height above the scaled 200 counts as an open keyboard; smaller gaps,
                // such as a navigation bar, leave the layout unscrolled.
                if (mainInvisibleHeight > ScreenUtils.toPx(200)) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    // How far the bottom of the scroll view lies below the visible frame, e.g.
                    // root 1920, frame bottom 1100, button top 1000 and height 140 give 1140 -
                    // 1100 = 40 px of scroll.
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    main.scrollTo(0, srollHeight);
                } else {
                    // With the keyboard closed the layout returns to its unscrolled position.
                    main.scrollTo(0, 0);
                }
            }
        });
    }

    public void hideInputMethod(Activity activity) {
        View focusView = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            try {

                if (imm.isActive()) {
                    // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                // Any failure while hiding is printed and ignored, so the click handling
                // continues.
                e.printStackTrace();
            }
        }
    }
}
