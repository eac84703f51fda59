/*
 * Shows a course detail screen: a header with the course image, a darkened and blurred copy of it
 * as background, and the name, teacher and introduction taken from the launching Intent, above a
 * chapter list fetched from the server. onCreate reads the extras, binds the views, sizes them
 * from the screen height and fixed toPx values, fills the header, then sends a Volley GET for the
 * chapter tree. When the parsed response carries the expected success message, the expandable list
 * is built from its chapter groups. Tapping a lesson opens ComplexActivity, and a result code of
 * 200 on return makes the chapter tree load again. An optional assessment text sits in an overlay
 * toggled from the title bar's right button, which also swaps the title.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallevik.yxy1.adapters.ChaptersElvAdapter;
import com.dallevik.yxy1.beans.ChaptersInfo;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;

//课程详情


public class ChaptersActivity extends AppCompatActivity implements View.OnClickListener {
    private ExpandableListView elv;
    private ImageView top_img;
    private ImageView chapterstop_left;
    private ImageView chapterstop_right;
    private TextView title;
    private TextView chapters_coursename;
    private TextView chapters_teacher;
    private TextView chapters_introduce;
    private PopupWindow popupWindow;
    /**
     * The parsed chapter tree, or null before the first response and after one that fails to
     * parse. initELV and the child-click handler both read it.
     */
    private ChaptersInfo chaptersInfo;
    private RelativeLayout right_rl;
    private RelativeLayout left_rl;
    private RelativeLayout titlebar;
    private FrameLayout top_fl;
    private LinearLayout ll_coursedetailtop;
    private LinearLayout ll_inside;
    private LinearLayout rightcenll;
    private LinearLayout dialog_layout;
    private RelativeLayout loading_rl;
    private ProgressBar loading_pb;
    private ImageView dialog_iv1;
    private ImageView chapters_iv_top_bg;
    private TextView dialog_tv1;
    /**
     * These six fields are filled by getBundle from the Intent extras. Any extra the caller left
     * out stays null.
     */
    private String studyingID;
    private String studyingImaURL;
    private String studyingCourseName;
    private String studyingTeacher;
    private String studyingIntroduce;
    private String studyingAssessment;


    /**
     * Order matters here. getBundle must run before resetViewSize and initTopView, which read the
     * extras, and fbi must run before any code that touches the view fields. The translucent flags
     * let the window content extend behind the status and navigation bars. The request goes out
     * last, once the loading view is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        getBundle();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        fbi();
        resetViewSize();
        initTopView();
        chapters_reqGet(studyingID);//网络请求
    }

    /**
     * Both Glide loads use the same URL. The first keeps the source image on disk and shows it as
     * is. The second darkens and blurs it and caches the transformed result. A failed load shows
     * the launcher icon in either view.
     */
    private void initTopView() {
        //课程图片
        Glide.with(this)
                .load(studyingImaURL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.ic_launcher)
                .into(top_img);
        //详情背景高斯模糊
        Glide.with(this)
                .load(studyingImaURL)
                .bitmapTransform(new BrightnessFilterTransformation(this, 0.1f), new BlurTransformation(this, 23, 4))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.mipmap.ic_launcher)
                .into(chapters_iv_top_bg);
        chapters_coursename.setText(studyingCourseName.trim());
        //任课教师
        chapters_teacher.setText("任课教师：" + studyingTeacher);
        //课程介绍
        chapters_introduce.setText("课程介绍： " + studyingIntroduce);
        title.setText("课程详情");
        //左上角返回按钮
        left_rl.setOnClickListener(this);
        //判断是否为空
        if (!TextUtils.isEmpty(studyingAssessment)) {
            right_rl.setOnClickListener(this);
            dialog_tv1.setText(studyingAssessment.trim());
            dialog_layout.setOnClickListener(this);
        } else {
            right_rl.setVisibility(View.GONE);
        }
    }

    //显示章节列表
    private void initELV() {
        // This runs on every successful response, so each reload replaces the adapter and the
        // child listener with new ones built from the current chaptersInfo.
        ChaptersElvAdapter chapterListAdapter = new ChaptersElvAdapter(getApplicationContext(), chaptersInfo.getDataan());

        elv.setAdapter(chapterListAdapter);
        // Only the first group is expanded, and only when at least one group exists. A null or
        // empty group list leaves the list collapsed.
        if (chaptersInfo.getDataan() != null && chaptersInfo.getDataan().size() > 0) {
            elv.expandGroup(0);//第一个默认展开
        }
        //设置点击事件
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The lesson's id, material id, URL and name are looked up in chaptersInfo at
                // click time by group and child position. Request code 112 is never checked;
                // onActivityResult reacts to the result code only. Returning true marks the click
                // as handled.
                Intent intent = new Intent(ChaptersActivity.this, ComplexActivity.class);
                Bundle chapters_bundle = new Bundle();
                chapters_bundle.putString("smallchapterid",
                        chaptersInfo.getDataan().get(groupPosition).getKeshi().get(childPosition).getId());
                chapters_bundle.putString("resourceid",
                        chaptersInfo.getDataan().get(groupPosition).getKeshi().get(childPosition).getMaterial_id());
                chapters_bundle.putString("smallchapterhtml",
                        chaptersInfo.getDataan().get(groupPosition).getKeshi().get(childPosition).getUrl());
                chapters_bundle.putString("chaptername", studyingCourseName);
                chapters_bundle.putString("course_id", studyingID);
                chapters_bundle.putString("smallchaptername", chaptersInfo.getDataan().get(groupPosition).getKeshi().get(childPosition).getName());

                intent.putExtras(chapters_bundle);
                startActivityForResult(intent, 112);

                return true;
            }
        });
    }

    /**
     * Binds every view field. It must run after setContentView, because all ids are looked up in
     * activity_chapters.
     */
    private void fbi() {
        elv = (ExpandableListView) findViewById(R.id.chapterlist_elv);
        top_img = (ImageView) findViewById(R.id.chapters_top_img);
        //课程名
        chapters_coursename = (TextView) findViewById(R.id.chapters_tv_coursename);
        //任课教师
        chapters_teacher = (TextView) findViewById(R.id.chapters_tv_teacher);
        //简介
        chapters_introduce = (TextView) findViewById(R.id.chapters_tv_introduce);
        //top布局
        ll_coursedetailtop = (LinearLayout) findViewById(R.id.chapters_ll_top);
        //top背景
        chapters_iv_top_bg = (ImageView) findViewById(R.id.chapters_iv_top_bg);

        ll_inside = (LinearLayout) findViewById(R.id.chapters_ll_inside);

        chapterstop_left = (ImageView) findViewById(R.id.chapters_iv_left);

        chapterstop_right = (ImageView) findViewById(R.id.chapters_iv_right);

        title = (TextView) findViewById(R.id.chapters_tv_title);

        top_fl = (FrameLayout) findViewById(R.id.chapters_top_fl);

        titlebar = (RelativeLayout) findViewById(R.id.chapters_titlebar);

        loading_rl = (RelativeLayout) findViewById(R.id.chapters_loading_rl);

        loading_pb = (ProgressBar) findViewById(R.id.chapters_loading_pb);

        left_rl = (RelativeLayout) findViewById(R.id.chapters_left_rl);

        right_rl = (RelativeLayout) findViewById(R.id.chapters_right_rl);

        rightcenll = (LinearLayout) findViewById(R.id.chapters_rightcenll);

        dialog_layout = (LinearLayout) findViewById(R.id.chapters_dialog_layout);

        dialog_tv1 = (TextView) findViewById(R.id.chapters_dialog_tv1);

        dialog_iv1 = (ImageView) findViewById(R.id.chapters_dialog_iv1);
    }

    /**
     * The layout params are changed in place during onCreate, before the first layout pass, so the
     * new sizes apply when the views are first measured. Each cast assumes the view's parent type:
     * titlebar, top_fl, top_img and rightcenll sit in LinearLayouts, and the rest in
     * RelativeLayouts. A different parent in the layout would throw ClassCastException.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.width = ViewGroup.LayoutParams.MATCH_PARENT;

        RelativeLayout.LayoutParams lp_leftrl = (RelativeLayout.LayoutParams) left_rl.getLayoutParams();
        lp_leftrl.height = ScreenUtils.toPx(125);
        lp_leftrl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_rightrl = (RelativeLayout.LayoutParams) right_rl.getLayoutParams();
        lp_rightrl.height = ScreenUtils.toPx(125);
        lp_rightrl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_top_left = (RelativeLayout.LayoutParams) chapterstop_left.getLayoutParams();
        lp_top_left.width = ScreenUtils.toPx(29);
        lp_top_left.height = ScreenUtils.toPx(48);

        RelativeLayout.LayoutParams lp_top_right = (RelativeLayout.LayoutParams) chapterstop_right.getLayoutParams();
        lp_top_right.width = ScreenUtils.toPx(45);
        lp_top_right.height = ScreenUtils.toPx(48);

        // The button is hidden when the assessment is null, empty or only whitespace. initTopView
        // runs after this and never sets it visible again.
        if (TextUtils.isEmpty(studyingAssessment) || TextUtils.isEmpty(studyingAssessment.trim())) {
            right_rl.setVisibility(View.GONE);
        } else {
            right_rl.setVisibility(View.VISIBLE);
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

        LinearLayout.LayoutParams lp_top_fl = (LinearLayout.LayoutParams) top_fl.getLayoutParams();
        // Sizes come from screen height with integer division, applied left to right. For a height
        // of 1920: the frame is 1920/5 = 384 high.
        lp_top_fl.height = ScreenUtils.getSHeight() / 5;

        LinearLayout.LayoutParams lp_top_img = (LinearLayout.LayoutParams) top_img.getLayoutParams();
        // The image is 384*4/5 = 307 high (1536/5, with the remainder dropped).
        lp_top_img.height = ScreenUtils.getSHeight() / 5 * 4 / 5;
        // The width is 307*13/10 = 399, so the image keeps roughly a 13:10 ratio to its height.
        lp_top_img.width = ScreenUtils.getSHeight() / 5 * 4 / 5 * 13 / 10;
        // The margin is 307/12 = 25 px. The same value is used for all four rightcenll margins
        // below.
        lp_top_img.leftMargin = ScreenUtils.getSHeight() / 5 * 4 / 5 / 12;

        chapters_coursename.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(42));
        chapters_teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(29));
        chapters_introduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(29));

        RelativeLayout.LayoutParams lp_loading_pb = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
        lp_loading_pb.height = ScreenUtils.toPx(150);
        lp_loading_pb.width = ScreenUtils.toPx(150);
        // The inner header panel is drawn at 70% opacity over the blurred background.
        ll_inside.setAlpha(0.7f);

        LinearLayout.LayoutParams lp_cen_right = (LinearLayout.LayoutParams) rightcenll.getLayoutParams();
        lp_cen_right.rightMargin = ScreenUtils.getSHeight() / 5 * 4 / 5 / 12;
        lp_cen_right.leftMargin = ScreenUtils.getSHeight() / 5 * 4 / 5 / 12;
        lp_cen_right.topMargin = ScreenUtils.getSHeight() / 5 * 4 / 5 / 12;
        lp_cen_right.bottomMargin = ScreenUtils.getSHeight() / 5 * 4 / 5 / 12;

        // The overlay starts hidden, and only onClick shows it.
        dialog_layout.setVisibility(View.GONE);
    }

    /**
     * Reads the course data passed by the launching activity. The course id is needed later for
     * the request URL and for reloads.
     */
    private void getBundle() {
        Intent intent = getIntent();
        studyingID = intent.getStringExtra("studyingID");
        studyingImaURL = intent.getStringExtra("studyingImaURL");
        studyingCourseName = intent.getStringExtra("studyingCourseName");
        studyingTeacher = intent.getStringExtra("studyingTeacher");
        studyingIntroduce = intent.getStringExtra("studyingIntroduce");
        studyingAssessment = intent.getStringExtra("studyingAssessment");
    }

    @Override
    public void onClick(View v) {
        // The two overlay cases keep the overlay and the title in step. The second title shows
        // exactly while the overlay is visible, and the detail title shows otherwise.
        switch (v.getId()) {
            case R.id.chapters_left_rl://左上角返回按钮
                finish();
                break;
            case R.id.chapters_right_rl://右上角按钮
                if (dialog_layout.getVisibility() == View.VISIBLE) {
                    dialog_layout.setVisibility(View.GONE);
                    title.setText("课程详情");
                } else {
                    dialog_layout.setVisibility(View.VISIBLE);
                    title.setText("教学大纲");
                }
                break;
            case R.id.chapters_dialog_layout:
                // Tapping the overlay itself hides it, and the title goes back with it.
                if (dialog_layout.getVisibility() == View.VISIBLE) {
                    dialog_layout.setVisibility(View.GONE);
                    title.setText("课程详情");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a popup holding the given text, or a fixed placeholder when the text is null or
     * empty, and anchors it at full width below the title bar. The non-null background drawable,
     * together with focusable and outside-touchable, lets a touch outside or the back key dismiss
     * it. The cancel icon dismisses it too. The window is kept in popupWindow so the cancel
     * listener can reach it.
     */
    private void showPopupWindow(String assessment) {
        View conentView = LayoutInflater.from(this).inflate(
                R.layout.chapters_pop_window, null);
        TextView popu_tv = (TextView) conentView.findViewById(R.id.chapters_pop_tv);
        ImageView pop_cancle = (ImageView) conentView.findViewById(R.id.chapters_pop_cancle);
        if (!TextUtils.isEmpty(assessment)) {
            popu_tv.setText(assessment);
        } else {
            popu_tv.setText("教学大纲内容尚未填写，请参照其它课程。");
        }
        popupWindow = new PopupWindow(conentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        pop_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(titlebar);
    }

    //获取章节目录
    private void chapters_reqGet(String course_id) {
        // The loading view covers the screen until one of the listeners below hides it. Every
        // outcome, whether success, bad data or network error, hides it.
        loading_rl.setVisibility(View.VISIBLE);
        // The user id comes from shared preferences and defaults to an empty string. The course id
        // is concatenated without URL encoding, so it must already be safe to use in a query
        // string.
        String chaptersURL = "http://learning.example/api/index/getchaptertree?user_id="
                + SharedPreferencesUtils.getString(this, "userid", "")
                + "&course_id=" + course_id;
        Log.e("ChaptersActivity", "请求地址: " + chaptersURL);
        StringRequest chapters_get_Req = new StringRequest(Request.Method.GET, chaptersURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                // A response that Gson maps to null or cannot parse takes the failure branch.
                try {
                    // If the body is malformed JSON, Gson throws JsonSyntaxException, which is
                    // caught so that chaptersInfo becomes null instead of the callback failing.
                    chaptersInfo = gson.fromJson(response, ChaptersInfo.class);
                } catch (JsonSyntaxException e) {
                    chaptersInfo = null;
                }
                // The list is built only when the message equals the fixed success text. A null
                // parse or any other message shows a failure toast and leaves the previously shown
                // list as it was.
                if (chaptersInfo != null && "成功".equals(chaptersInfo.getMessage())) {
                    loading_rl.setVisibility(View.GONE);
                    initELV();
                } else {
                    loading_rl.setVisibility(View.GONE);
                    ToastUtils.showSafeTost(ChaptersActivity.this, "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            // A network or HTTP failure only hides the loading view and logs the error. No toast
            // is shown, and chaptersInfo keeps its previous value.
            @Override
            public void onErrorResponse(VolleyError error) {
                loading_rl.setVisibility(View.GONE);
                Log.e("ChaptersActivity", "请求错误");
                Log.e("ChaptersActivity", error.getMessage(), error);
            }
        });
        // With Volley's DefaultRetryPolicy, a 5000 ms initial timeout, 3 retries and a multiplier
        // of 1.0 give attempts with timeouts of 5, 10, 20 and 40 seconds. That is at most four
        // tries before the error listener runs.
        chapters_get_Req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        // The tag lets the shared queue cancel this request with cancelAll("chaptersGet").
        chapters_get_Req.setTag("chaptersGet");
        App.getHttpQueue().add(chapters_get_Req);
    }

    /**
     * This switches on the result code, not the request code, so any activity started from here
     * that returns 200 makes the chapter tree reload. Any other code, including a cancelled
     * return, leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("?刷新数据" + resultCode);
        switch (resultCode) {
            case 200:
                //页面加载
                chapters_reqGet(studyingID);
                break;
            default:
                break;
        }
    }

}
