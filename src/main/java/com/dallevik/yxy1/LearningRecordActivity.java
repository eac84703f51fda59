/*
 * Shows the signed-in user's learning record: avatar, a star rating, total study time and a list
 * of courses. onCreate binds the views, resizes them, starts a Volley GET tagged "lrGet" unless
 * the network type is 0, then loads the avatar from saved preferences. The response is parsed with
 * Gson into learnRecordInfo, and only a parsed object whose message is the success text reaches
 * updataUI, which fills the rating, time and list. Tapping a row opens DetailActivity for that
 * course, and onDestroy cancels any request still carrying the tag.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dallevik.yxy1.adapters.LearnRecordAdapter;
import com.dallevik.yxy1.beans.LearnRecordClassBean;
import com.dallevik.yxy1.beans.LearnRecordInfo;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.CircleImageView;
import com.dallevik.yxy1.views.RatingBar;
import com.dallevik.yxy1.views.WaveViewBySinCos;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class LearningRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView learnrecord_back_iv;
    private CircleImageView learnrecord_headciv;
    private RelativeLayout lr_top_rl;
    private RelativeLayout.LayoutParams lp_rb;
    private LearnRecordAdapter learnRecordAdapter;
    private RelativeLayout back_ll;
    private LearnRecordInfo learnRecordInfo;
    private RatingBar ratingBar;
    private TextView tv_totaltime;
    private ListView listView;
    private WaveViewBySinCos wave1;
    private WaveViewBySinCos wave2;
    private LinearLayout lr_top_leftll;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learningrecord);
        //沉浸式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Must run before resetViewSize, which reads the layout params of the views bound here.
        fbi();
        resetViewSize();
        if (NetUtil.getNetWorkType(this)==0){
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        }else{
            getInfoFromNet();
        }
        // Runs whether or not the request was sent, since the avatar address comes only from
        // preferences.
        upUI();

    }

    private void upUI() {
        // The address is icon_dir + userid + "/" + icon_path, all saved by LoginActivity on login;
        // each missing key adds "", and a failed load shows the launcher icon.
        Glide.with(this)
                .load(SharedPreferencesUtils.getString(this, "icon_dir","") +
                        SharedPreferencesUtils.getString(this, "userid", "") +"/"+
                        SharedPreferencesUtils.getString(this, "icon_path", ""))
                .error(R.mipmap.ic_launcher)
                .into(learnrecord_headciv);

    }

    private void getInfoFromNet() {

        // userid comes from preferences; if it was never saved the query value is empty.
        String learnRecordURL= "http://learning.example/api/index/mylearnrecord?user_id=" + SharedPreferencesUtils.getString(this, "userid", "");
        Log.e("LearnRecordActivity","学习记录请求地址: "+learnRecordURL);
        StringRequest lr_get_Req = new StringRequest(Request.Method.GET, learnRecordURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                try {
                    // A malformed body throws JsonSyntaxException and is treated like a null
                    // result, so both fall through to the failure toast.
                    learnRecordInfo = gson.fromJson(response, LearnRecordInfo.class);
                } catch (JsonSyntaxException e) {
                    learnRecordInfo = null;
                }
                if (learnRecordInfo != null && "成功".equals(learnRecordInfo.getMessage())) {

                    updataUI();
                } else {
                    ToastUtils.showSafeTost(LearningRecordActivity.this,"数据请求失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LearnRecordActivity","请求错误"+error.getMessage());
                ToastUtils.showSafeTost(LearningRecordActivity.this,"请求错误");
            }
        });
        // The tag lets onDestroy cancel this request by name.
        lr_get_Req.setTag("lrGet");
        App.getHttpQueue().add(lr_get_Req);

    }

    /**
     * Only called once learnRecordInfo is non-null and reports success, so it is not null-checked
     * here.
     */
    private void updataUI() {
        if (learnRecordInfo.getStar() != null) {
            // The star score is parsed as a float and truncated, e.g. "850.5" becomes 850, which
            // falls in the 700 to 999 band and gives 4 stars; anything below 100, including
            // negatives, gives 0.
            int percent = (int) Float.parseFloat(learnRecordInfo.getStar());
            if (percent >= 1000) {
                ratingBar.setStar(5.0f);
            } else if (percent >= 700) {
                ratingBar.setStar(4.0f);
            } else if (percent >= 400) {
                ratingBar.setStar(3.0f);
            } else if (percent >= 200) {
                ratingBar.setStar(2.0f);
            } else if (percent >= 100) {
                ratingBar.setStar(1.0f);
            } else {
                ratingBar.setStar(0f);
            }

        } else {
            ratingBar.setStar(0f);
        }
        ratingBar.setClickable(false);

        if(!TextUtils.isEmpty(learnRecordInfo.getStudy_time())){
            // Integer division by 60 drops the remainder, so "125" is shown as "2".
            tv_totaltime.setText(Integer.parseInt(learnRecordInfo.getStudy_time())/60+"");
        } else {
            tv_totaltime.setText("0");
        }


        List<LearnRecordClassBean> dataan = learnRecordInfo.getDataan();
        if (dataan != null) {
            // The adapter and the click handler below both index the same dataan list, so a row
            // position maps straight to its course.
            learnRecordAdapter = new LearnRecordAdapter(this, dataan);
            listView.setAdapter(learnRecordAdapter);
            // Null removes the list's row dividers.
            listView.setDivider(null);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    learnRecordInfo.getDataan().get(position).getCourse_id();
                    Intent intent = new Intent(LearningRecordActivity.this, DetailActivity.class);
                    Bundle details_bundle = new Bundle();
                    details_bundle.putString("course_id", learnRecordInfo.getDataan().get(position).getCourse_id());
                    details_bundle.putString("course_name", learnRecordInfo.getDataan().get(position).getCourse_name());
                    intent.putExtras(details_bundle);
                    startActivity(intent);
                }
            });
        }

    }


    private void fbi() {


        learnrecord_headciv = (CircleImageView) findViewById(R.id.learnrecord_headciv);


        ratingBar = (RatingBar) findViewById(R.id.learningrecord_rb);
        tv_totaltime = (TextView) findViewById(R.id.lr_totaltime);

        listView = (ListView) findViewById(R.id.learnrecord_lv);

        learnrecord_back_iv = (ImageView) findViewById(R.id.learnrecord_back_iv);
        back_ll = (RelativeLayout) findViewById(R.id.learnrecord_back_ll);
        // The back area, not just its icon, receives the click handled in onClick.
        back_ll.setOnClickListener(this);
        wave1 = (WaveViewBySinCos) findViewById(R.id.wave_sin3);
        wave2 = (WaveViewBySinCos) findViewById(R.id.wave_sin4);

        lr_top_leftll = (LinearLayout) findViewById(R.id.lr_top_leftll);
    }

    /**
     * Edits the layout params in place during onCreate, before the first layout pass, so the new
     * sizes apply when the views are first measured.
     */
    private void resetViewSize() {
        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) back_ll.getLayoutParams();
        // Width and height both use topbar_layout_height, making the back area square.
        lp_topleft_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        lp_topleft_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));

        RelativeLayout.LayoutParams lp_leftiv = (RelativeLayout.LayoutParams) learnrecord_back_iv.getLayoutParams();
        lp_leftiv.width = ScreenUtils.toPx(29);
        lp_leftiv.height = ScreenUtils.toPx(48);


        lp_rb = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        lp_rb.topMargin = ScreenUtils.toPx(30);

        RelativeLayout.LayoutParams lp_civ = (RelativeLayout.LayoutParams) learnrecord_headciv.getLayoutParams();
        lp_civ.width = ScreenUtils.toPx(230);
        lp_civ.height = ScreenUtils.toPx(230);
        lp_civ.rightMargin = ScreenUtils.toPx(55);
        lp_civ.bottomMargin = ScreenUtils.toPx(10);

        // The top padding pushes the first list row down by the scaled 160 units.
        listView.setPadding(0,ScreenUtils.toPx(160),0,0);
        lr_top_leftll.setPadding(ScreenUtils.toPx(90),0,0,0);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learnrecord_back_ll:
                finish();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops Volley from delivering the response to listeners that would touch views
        // of a finished activity.
        App.getHttpQueue().cancelAll("lrGet");

    }

    /**
     * Under one minute returns the seconds with the seconds unit, otherwise whole minutes with the
     * minutes unit, e.g. 45 gives "45:秒" and 130 gives "2:分".
     */
    private String formatTimeWithUnit(int sec) {

        return sec / 60 == 0 ? sec+":秒" : sec / 60 + ":分";
    }
}
