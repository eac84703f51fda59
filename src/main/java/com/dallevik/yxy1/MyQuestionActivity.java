/*
 * Shows the current user's posts as an expandable list whose groups all stay open. onCreate
 * inflates the layout, makes the status and navigation bars translucent, looks up the views, sizes
 * the title bar through ScreenUtils.toPx, wires the back button and sends one GET request on the
 * shared queue. Gson parses the reply. On a "成功" message the list gets an adapter over the
 * returned data and every group is expanded; otherwise a toast reports that the request failed.
 */
package com.dallevik.yxy1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.adapters.MyQuestionElvAdapter;
import com.dallevik.yxy1.beans.MyRequestionBean;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 我的问题: the user's own posts with their replies, read only.
 */
public class MyQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    private ExpandableListView myquestion_elv;
    private ImageView titlebar_left;
    private TextView tv_title;
    private RelativeLayout titlebar_rl, rl_left_top;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myquestion);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        findViews();
        resetViewSize();
        rl_left_top.setOnClickListener(this);
        req_Get();
    }

    private void req_Get() {
        // The user ID comes from shared preferences under "userid"; when none is stored, the
        // parameter is sent empty.
        String url = "http://learning.example/api/index/mypost?user_id=" + SharedPreferencesUtils.getString(this, "userid", "");
        StringRequest mypost_get_req = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyRequestionBean bean;
                // Malformed JSON becomes null, so it takes the same failure path as an
                // unsuccessful message.
                try {
                    bean = new Gson().fromJson(response, MyRequestionBean.class);
                } catch (JsonSyntaxException e) {
                    bean = null;
                }
                if (bean != null && TextUtils.equals("成功", bean.getMessage())) {
                    myquestion_elv.setAdapter(new MyQuestionElvAdapter(MyQuestionActivity.this, bean.getDataan()));
                    // Expanding each group index from 0 to size-1 after setting the adapter shows
                    // every reply at once; for example, 3 posts expand groups 0, 1 and 2.
                    for (int i = 0; i < bean.getDataan().size(); i++) {
                        myquestion_elv.expandGroup(i);
                    }
                } else {
                    ToastUtils.showSafeTost(MyQuestionActivity.this, "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so the list stays empty and no toast appears.
                Log.e("MyQuestionActivity", "请求错误");
            }
        });
        // The tag groups this request so it can be cancelled by tag on the shared queue.
        mypost_get_req.setTag("mypostGet");
        App.getHttpQueue().add(mypost_get_req);
    }

    private void findViews() {
        myquestion_elv = (ExpandableListView) findViewById(R.id.myquestion_elv);
        titlebar_left = (ImageView) findViewById(R.id.myquestion_iv_left_top);
        titlebar_rl = (RelativeLayout) findViewById(R.id.myquestion_titlebar_rl);
        rl_left_top = (RelativeLayout) findViewById(R.id.myquestion_rl_left_top);
        tv_title = (TextView) findViewById(R.id.myquestion_tv_title);
        myquestion_elv.setGroupIndicator(null);
        // Groups stay expanded; swallow clicks so they cannot be collapsed
        myquestion_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        // The 125-unit title bar height goes through ScreenUtils.toPx, as do the back area, the
        // icon and the title text size below.
        lp_titlebar_rl.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) rl_left_top.getLayoutParams();
        lp_topleft_rl.height = ScreenUtils.toPx(125);
        lp_topleft_rl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_left_iv = (RelativeLayout.LayoutParams) titlebar_left.getLayoutParams();
        lp_left_iv.width = ScreenUtils.toPx(29);
        lp_left_iv.height = ScreenUtils.toPx(48);

        // The size is given in pixels, so the converted value is used as is rather than being
        // treated as sp.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on the back area closes the screen; any other view ID is ignored.
            case R.id.myquestion_rl_left_top:
                finish();
                break;
        }
    }
}
