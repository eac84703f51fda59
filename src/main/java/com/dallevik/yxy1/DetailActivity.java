/*
 * Shows one course's detail list for the signed-in user, fetched from the server once when the
 * activity starts. onCreate reads the course id and name from the Intent and binds and sizes the
 * title bar; req_Get then opens a loading dialog and queues a tagged GET. If the reply's parsed
 * message is 成功, the data goes to DetailGroupAdapter through init_Data; other replies show a
 * toast, network errors are only logged, and the dialog is dismissed in every case. onDestroy
 * cancels the tagged request so its callbacks are not delivered after the screen is gone.
 */
package com.dallevik.yxy1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.adapters.DetailGroupAdapter;
import com.dallevik.yxy1.beans.DetailRootBean;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.BetterRecyclerView;
import com.dallevik.yxy1.views.YH_Loading_Dialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class DetailActivity  extends AppCompatActivity implements View.OnClickListener{
    private BetterRecyclerView detail_brv;
    private ImageView left_top;
    private TextView right_top;
    private RelativeLayout detail_titlebar_rl;
    private LinearLayout detail_ll_left_top,detail_ll_right_top;
    private TextView detail_title_tv;
    private String course_id,course_name;
    private YH_Loading_Dialog loading_detail;
    /**
     * Holds the last parsed reply, or null when the body was not valid JSON.
     */
    private DetailRootBean detailRootData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // getBuddle runs before reSetViewSize, which writes course_name into the title, and fbi
        // runs before both because the later steps use the views it finds.
        getBuddle();
        fbi();
        reSetViewSize();
        initView();
        req_Get();
    }

    private void initView(){
        // Only the left corner gets a click listener; the right corner is sized but cannot be
        // tapped.
        detail_ll_left_top.setOnClickListener(this);
    }
    private void req_Get(){
        showLoading();
        // The query string is built by plain concatenation, with user_id read from shared
        // preferences and empty when unset.
        String detailURL="http://learn.example/api/index/myresview?course_id="+course_id+"&user_id="+SharedPreferencesUtils.getString(this,"userid","");
        StringRequest detail_get_req=new StringRequest(StringRequest.Method.GET, detailURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                try {
                    detailRootData=gson.fromJson(response,DetailRootBean.class);
                } catch (JsonSyntaxException e) {
                    detailRootData=null;
                }
                // Success requires both a parsed bean and a message equal to 成功. Anything else,
                // including an empty body, shows the failure toast.
                if (detailRootData!=null&&TextUtils.equals("成功",detailRootData.getMessage())){
                   init_Data();
                }else{
                    ToastUtils.showSafeTost(DetailActivity.this,"数据请求失败");
                }
                // The dialog is dismissed on both success and failure, so it never stays over the
                // list.
                loading_detail.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so the user sees the dialog close with no list
                // and no message.
                Log.e("DetailActivity","请求错误");
                loading_detail.dismiss();
            }
        });
        detail_get_req.setTag("detailactivityGet");
        App.getHttpQueue().add(detail_get_req);
    }
    //初始化数据
    private void init_Data(){
        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as it has data.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        detail_brv.setLayoutManager(linearLayoutManager);
        DetailGroupAdapter detailGroupAdapter=new DetailGroupAdapter(this,detailRootData.getDataan());
        detail_brv.setAdapter(detailGroupAdapter);
    }

    private void fbi(){
        detail_brv=(BetterRecyclerView)findViewById(R.id.detail_brv);
        left_top=(ImageView)findViewById(R.id.detail_iv_left_top);
        right_top=(TextView)findViewById(R.id.detail_tv_right_top);
        detail_titlebar_rl=(RelativeLayout)findViewById(R.id.detail_titlebar_rl);
        detail_ll_left_top=(LinearLayout)findViewById(R.id.detail_ll_left_top);
        detail_ll_right_top=(LinearLayout)findViewById(R.id.detail_ll_right_top);
        detail_title_tv=(TextView)findViewById(R.id.detail_title_tv);
    }

    /**
     * Applies the same scaled title-bar, corner, icon and text sizes as the create screen, then
     * shows course_name as the title; a null name leaves the title empty.
     */
    private void reSetViewSize(){
        int titlebar_h=ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_titlebar=(LinearLayout.LayoutParams)detail_titlebar_rl.getLayoutParams();
        lp_titlebar.height=titlebar_h;

        int topleft_h=ScreenUtils.toPx(125);
        int topleft_w=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topleft_ll= (RelativeLayout.LayoutParams)  detail_ll_left_top.getLayoutParams();
        lp_topleft_ll.height=topleft_h;
        lp_topleft_ll.width=topleft_w;

        int topright_h=ScreenUtils.toPx(125);
        int topright_w=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topright_ll= (RelativeLayout.LayoutParams)  detail_ll_right_top.getLayoutParams();
        lp_topright_ll.height=topright_h;
        lp_topright_ll.width=topright_w;

        int topleft_ivh=ScreenUtils.toPx(48);
        int topleft_ivw=ScreenUtils.toPx(29);
        LinearLayout.LayoutParams lp_topleft_iv=(LinearLayout.LayoutParams) left_top.getLayoutParams();
        lp_topleft_iv.height=topleft_ivh;
        lp_topleft_iv.width=topleft_ivw;

        right_top.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
        detail_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
        detail_title_tv.setText(course_name);
    }
    private void getBuddle(){
        course_id=getIntent().getStringExtra("course_id");
        course_name=getIntent().getStringExtra("course_name");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.detail_ll_left_top:
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by the tag set in req_Get stops Volley from delivering a pending reply.
        // Without this, the reply would dismiss a dialog and touch views of a destroyed activity.
        App.getHttpQueue().cancelAll("detailactivityGet");
    }
    //显示loading
    private void showLoading(){
        // Each call creates a new dialog. req_Get is the only caller and runs once from onCreate,
        // so only one dialog exists at a time.
        loading_detail =new YH_Loading_Dialog(this);
        loading_detail.show();
    }
}
