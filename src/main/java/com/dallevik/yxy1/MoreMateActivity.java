/*
 * Lists the current user's fellow learners fetched from the server. onCreate binds the views,
 * sizes the title bar, sets a vertical LinearLayoutManager, then sends a Volley GET whose user_id
 * comes from the stored "userid" preference. The response is parsed with Gson and must carry the
 * message "成功". On success the activity stores the returned "icon_dir" preference and fills the
 * list through MoreMateAdapter. A parse failure, a different message or a network error shows a
 * failure toast. onDestroy cancels the request by its tag, so no callback runs after the activity
 * is gone.
 */
package com.dallevik.yxy1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.adapters.MoreMateAdapter;
import com.dallevik.yxy1.beans.MoreMateInfo;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.BetterRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 更多玩伴
 */

public class MoreMateActivity extends AppCompatActivity implements View.OnClickListener {

    private BetterRecyclerView mRecyclerView;
    /**
     * Holds the latest parsed response. It becomes null after a JSON syntax error and is read by
     * updataUI from the Volley callback on the main thread.
     */
    private MoreMateInfo moreMateInfo;
    private MoreMateAdapter moreMateAdapter;
    private ImageView top_left_iv;
    private TextView top_tv_right;
    private RelativeLayout titlebar_rl;
    private LinearLayout lefttop_ll;
    private LinearLayout righttop_ll;
    private TextView title_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moremate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        bindViews();
        resetViewSize();
        initView();
        moreMate_Get();
    }

    /**
     * 获取更多玩伴数据
     */
    private void moreMate_Get() {
        // A missing "userid" preference falls back to an empty string, so the request is still
        // sent, just with an empty user_id.
        String moreMateURL = "http://learning.example/api/index/coursestudent?user_id="+
                SharedPreferencesUtils.getString(this, "userid", "");
        // The request is tagged "moremateGet" before it is queued. onDestroy cancels by the same
        // string, so the two literals must stay equal.
        StringRequest moremate_get_Req = new StringRequest(Request.Method.GET,moreMateURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Malformed JSON is mapped to null, so it takes the same failure-toast path as a
                // response whose message is not "成功".
                try {
                    moreMateInfo = gson.fromJson(response, MoreMateInfo.class);
                } catch (JsonSyntaxException e) {
                    moreMateInfo = null;
                }
                // The constant-first equals keeps a null message from throwing. The "icon_dir"
                // saved here is the prefix that MsgAndPushActivity.getUserInfo later puts in front
                // of each avatar path.
                if(moreMateInfo != null && "成功".equals(moreMateInfo.getMessage())){
                    //保存返回的头像地址
                    SharedPreferencesUtils.saveString(MoreMateActivity.this,"icon_dir",moreMateInfo.getDir());

                    updataUI();
                }else {
                    ToastUtils.showSafeTost(MoreMateActivity.this,"数据请求失败");
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MoreMateActivity","请求错误");    
                ToastUtils.showSafeTost(MoreMateActivity.this,"数据请求失败");
            }
        });
        //给请求设置标记
        moremate_get_Req.setTag("moremateGet");
        //添加请求
        App.getHttpQueue().add(moremate_get_Req);
    }

    private void updataUI() {
        // With a null list no adapter is set and the RecyclerView stays empty. Each call builds a
        // new adapter instead of updating an existing one.
        if(moreMateInfo.getDataan()!=null) {
            moreMateAdapter = new MoreMateAdapter(this, moreMateInfo.getDataan());
            mRecyclerView.setAdapter(moreMateAdapter);
        }
    }

    private void initView() {
        lefttop_ll.setOnClickListener(this);
        righttop_ll.setOnClickListener(this);
        // The layout manager has to be in place before an adapter arrives, or the RecyclerView
        // cannot lay out rows. initView runs in onCreate before the request is sent, so that order
        // holds.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void bindViews() {
        mRecyclerView = (BetterRecyclerView) findViewById(R.id.activity_moremate_rv);
        top_left_iv = (ImageView) findViewById(R.id.moremate_iv_left_top);
        top_tv_right = (TextView) findViewById(R.id.moremate_tv_right_top);
        titlebar_rl = (RelativeLayout) findViewById(R.id.moremate_titlebar_rl);
        lefttop_ll = (LinearLayout) findViewById(R.id.moremate_ll_lefttop);
        righttop_ll = (LinearLayout) findViewById(R.id.moremate_ll_righttop);
        title_tv = (TextView) findViewById(R.id.moremate_title_tv);
    }

    /**
     * The casts require the title bar to sit inside a LinearLayout, both corner areas inside a
     * RelativeLayout and the arrow inside a LinearLayout. Text sizes use COMPLEX_UNIT_PX, so the
     * toPx results act as raw pixels.
     */
    private void resetViewSize() {
        //上部titlebar
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        lp_titlebar.height= ScreenUtils.toPx(125);
        //左上部返回
        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) lefttop_ll.getLayoutParams();
        lp_topleft_ll.height=ScreenUtils.toPx(125);
        lp_topleft_ll.width=ScreenUtils.toPx(125);
        lp_topleft_ll.leftMargin=ScreenUtils.toPx(0);
        //右上部
        RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) righttop_ll.getLayoutParams();
        lp_topright_ll.height=ScreenUtils.toPx(125);
        lp_topright_ll.width=ScreenUtils.toPx(125);
        //左上角箭头
        LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) top_left_iv.getLayoutParams();
        lp_topleft_iv.height=ScreenUtils.toPx(48);
        lp_topleft_iv.width=ScreenUtils.toPx(29);
        //右上角pk文字
        top_tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
        //标题
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
    }

    @Override
    public void onClick(View v) {
        // Only the two corner areas are registered with this listener, so no other id reaches this
        // switch. The right area only shows a toast and opens nothing.
        switch(v.getId()){
            case R.id.moremate_ll_lefttop:
                finish();
                break;
            case R.id.moremate_ll_righttop:
                Toast.makeText(this,"PK榜",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Volley does not deliver responses for cancelled requests, so a late reply cannot touch
        // the views or preferences of a destroyed activity.
        App.getHttpQueue().cancelAll("moremateGet");
    }
}
