/*
 * Shows a web page whose address arrives in the launching Intent's "mainvp_url" extra, inside a
 * WebView under a resized title bar. onCreate binds the views, sizes the bar, back area, arrow and
 * title, and turns on JavaScript and file access. It then loads the page only when NetUtil reports
 * a network type other than 0; for 0 it shows a toast and the WebView stays blank. Tapping the
 * back area or pressing Back closes the activity.
 */
package com.dallevik.yxy1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;

public class MainWebActivity extends AppCompatActivity {

    private WebView webView;
    private ImageView mainwebactivity_iv_left;
    private TextView title;
    private RelativeLayout web_topbarrl,web_left_rl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_webactivity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // bindViews must run before resetViewSize and the WebView settings calls, because both use
        // the fields it assigns and those fields are null until then.
        bindViews();
        // Sizing runs in onCreate, before the first layout pass, so editing the LayoutParams
        // objects in place takes effect without a requestLayout call.
        resetViewSize();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //不支持缩放
        webView.getSettings().setSupportZoom(false);
//设置是否显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        //获取传递过来的地址
        String mainvp_url = getIntent().getStringExtra("mainvp_url");
        //检查当前网络，无网络时提示用户
        int netWorkType = NetUtil.getNetWorkType(this);
        // The extra is read in both branches but is only passed to loadUrl when the type is
        // non-zero. Nothing retries later, so the page stays empty until the activity is opened
        // again.
        if(netWorkType==0){
            Toast.makeText(this,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
        }else {
            webView.loadUrl(mainvp_url);
        }

        web_left_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Rewrites sizes in place. The casts require the top bar's parent to be a LinearLayout and the
     * parents of the back area and arrow icon to be RelativeLayouts, or a ClassCastException is
     * thrown. The title size uses COMPLEX_UNIT_PX, so the toPx result is applied as raw pixels
     * with no sp scaling.
     */
    private void resetViewSize(){
        //topbar
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) web_topbarrl.getLayoutParams();
        lp_titlebar.height= ScreenUtils.toPx(125);
        lp_titlebar.width=LinearLayout.LayoutParams.MATCH_PARENT;
        //back
        RelativeLayout.LayoutParams lp_leftrl = (RelativeLayout.LayoutParams) web_left_rl.getLayoutParams();
        lp_leftrl.height= ScreenUtils.toPx(125);
        lp_leftrl.width=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_top_left = (RelativeLayout.LayoutParams) mainwebactivity_iv_left.getLayoutParams();
        lp_top_left.width=ScreenUtils.toPx(29);
        lp_top_left.height=ScreenUtils.toPx(48);
        //title
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
    }
    private void bindViews() {
        webView = (WebView) findViewById(R.id.mainwebactivity_webview);
        mainwebactivity_iv_left = (ImageView) findViewById(R.id.mainwebactivity_iv_left);
        web_topbarrl = (RelativeLayout) findViewById(R.id.web_topbarrl);
        web_left_rl = (RelativeLayout) findViewById(R.id.web_left_rl);
        title = (TextView) findViewById(R.id.mainwebactivity_tv_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
