/*
 * Plays one lesson's video above a three-tab pager and reports how long the video was watched.
 * onCreate binds the views, sizes them from the screen, reads the lesson extras, builds the pager
 * and starts a once-per-second counter thread. The video address either comes straight from an
 * .mp4 extra or is scraped from the video tag of an .html page on a worker thread, and initPlayer
 * then runs on the UI thread in both cases. A back press that the player does not consume goes to
 * doActivityFinish, which sets result 200 and posts the play record when playedTime is nonzero, or
 * 201 otherwise.
 */
package com.dallevik.yxy1;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.adapters.ViewPagerFragmentAdapter;
import com.dallevik.yxy1.fragments.ExamsFragment;
import com.dallevik.yxy1.fragments.MaterialsFragment;
import com.dallevik.yxy1.fragments.QAFragment;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.superplayer.library.SuperPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class ComplexActivity extends FragmentActivity implements View.OnClickListener, SuperPlayer.OnNetChangeListener {
    /**
     * Static, so every instance of this screen shares it and it keeps the last address until
     * overwritten. getBuddle or networkTask sets it before initPlayer reads it, and networkTask
     * empties it when the page cannot be fetched.
     */
    private static String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    //Fragment
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Pager order is index 0 exams, 1 Q&A, 2 materials, and onPageSelected and onClick use these
     * same indices.
     */
    private List<Fragment> mFragmentList =  new ArrayList<Fragment>();

    //上部状态栏 TAB部分
    private TextView mTab1 , mTab2 , mTab3;
    /**
     * Underline under the tabs: initTabLineWidth sets its width, and onPageScrolled moves it by
     * changing leftMargin.
     */
    private ImageView mTabLineIv;
    //下部的ViewPager
    private ViewPager mPageVp;
    //滚动条的宽度
    private int widthM2;

    /**
     * Filled by initScreenMetrics. screenWidth drives the underline width and its offsets, and
     * screenHeight is only stored.
     */
    private int screenWidth, screenHeight;
    //当前显示的Fragment下标
    private int currentIndex = 0;
    //将三个Fragment加入View
    private MaterialsFragment mMeterrialsFg;
    private ExamsFragment mExamFg;
    private QAFragment mQAFg;

    //TAB的点击区域
    private LinearLayout oneTabLL ,twoTabLL ,threeTabLL;
    private ImageButton mBackBtn;
    //smallchapterid              小节编号
    private String smallchapterid,smallchapterhtml,smallchaptername,courseName,course_id;
    private int mSeekPosition = 0;
    private static final String SEEK_POSITION_KEY ="SEEK_POSITION_KEY";
    private static final String TAG = "ComplexActiivity";
    //控制条
    private TextView video_duration,video_played;
    private SeekBar video_seekbar;
    private ImageButton videoplay_button;
    //ProgressBar
    private ProgressBar video_loading;

    /**
     * Both fields look up the same view id. view_super_player is used only for sizing, while
     * player stays null until initPlayer runs, which is why the lifecycle methods check it.
     */
    private SuperPlayer view_super_player;
    private SuperPlayer player;
    private boolean isFullScreen=false;
    //统计视频播放时长（秒）
    private int playedTime =0;
    /**
     * Loop flag for ThreadShow, cleared in onDestroy so the counter thread stops after its current
     * sleep.
     */
    private boolean isActivityAlive =true;
    View mBottomLayout;
    /**
     * start_time is set in getBuddle, end_time in httppostTime and resource_id from the extras,
     * and all three go into the upload.
     */
    private String start_time,end_time,resource_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Must run first because every later step in onCreate uses the views bound here.
        findById();
        // Runs before initTabLineWidth, which computes the underline width from screenWidth.
        initScreenMetrics();
        reSetViewSize();
        // Needs video_loading from findById, and may start the player immediately when the extra
        // is an .mp4 address.
        getBuddle();
        initVP();
        initTabLineWidth();
        // Starts the play-time counter; it runs until onDestroy clears isActivityAlive.
        new Thread(new ThreadShow()).start();//统计视频播放时长
    }

    private void getBuddle() {
        //接收源数据
        smallchapterid      =getIntent().getStringExtra("smallchapterid");
        smallchapterhtml    =getIntent().getStringExtra("smallchapterhtml");
        smallchaptername    =getIntent().getStringExtra("smallchaptername");
        courseName          =getIntent().getStringExtra("chaptername");//课程标题
        course_id           =getIntent().getStringExtra("course_id");
        resource_id         =getIntent().getStringExtra("resourceid");
        // Shown before loading starts; the prepared, complete, info and error callbacks set in
        // initPlayer hide it again.
        video_loading.setVisibility(View.VISIBLE);//显示ProgressBar
        if (!TextUtils.isEmpty(smallchapterhtml)){
            // The suffix picks the path. An .html page must be fetched over the network, so it
            // goes to a worker thread, while an .mp4 address is played directly.
            if (smallchapterhtml.endsWith(".html")){
                new Thread(networkTask).start();
            }else if (smallchapterhtml.endsWith(".mp4")){
                VIDEO_URL=smallchapterhtml.trim();
                // getBuddle is called from onCreate on the UI thread, so runOnUiThread runs
                // initPlayer immediately, not later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPlayer();
                    }
                });
            }else{
                Log.e(TAG, "其它视频地址: "+VIDEO_URL);
            }
        }else{
            Log.e(TAG, "空视频地址: "+VIDEO_URL);
        }
        // Taken when the extras are read, so the reported start is when the screen opened, not
        // when playback began.
        start_time=getNowTimeFormat();//得到开始播放时间，统计用
    }
    /**
     * Runs on its own thread because the Jsoup fetch is a blocking network call, which Android
     * does not allow on the UI thread.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                //从网页的video标签中取出视频地址
                Elements videos = Jsoup.connect(smallchapterhtml).get().getElementsByTag("video");
                // For Elements, attr returns the value from the first matched element that has the
                // attribute, or an empty string when none has it.
                ComplexActivity.VIDEO_URL =videos.attr("src").trim();//赋值视频真实地址
                Log.e(TAG, "视频地址: "+VIDEO_URL);
            } catch (IOException e) {
                e.printStackTrace();
                ComplexActivity.VIDEO_URL ="";//页面取不到，不再播放上一节的地址
            }
            // This still runs after an IOException, with VIDEO_URL emptied.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initPlayer();}
            });
        }
    };
    /**
     * Configures the player each time it is called: on-demand mode, network-change callbacks sent
     * to this activity, and a set of listeners that hide the spinner, then starts VIDEO_URL with
     * the lesson name as title.
     */
    private void initPlayer() {
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        player.setLive(false);
        player.setNetChangeListener( true)//设置监听手机网络状态
                .setOnNetChangeListener(this)//实现网络变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        video_loading.setVisibility(View.GONE);
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        if (video_loading.getVisibility() == View.VISIBLE)
                            video_loading.setVisibility(View.GONE);
                    }
                }).onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        if (video_loading.getVisibility() == View.VISIBLE)
                            video_loading.setVisibility(View.GONE);
                    }
                }).onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        if (video_loading.getVisibility() == View.VISIBLE)
                            video_loading.setVisibility(View.GONE);
                        // Besides hiding the spinner, an error also tells the user that playback
                        // failed.
                        Toast.makeText(ComplexActivity.this,"视频播放失败",Toast.LENGTH_SHORT).show();
                    }
                }).setTitle(smallchaptername)//设置视频的头部标题
                .play(VIDEO_URL);
        // Stretches the video to fill the player area sized in reSetViewSize.
        player.setScaleType("fitXY");//拉伸填满
        //手动设置播放器高度
        player.setPlayerWH(0, player.getMeasuredHeight());
    }

    private void findById() {

        mTab1 = (TextView) findViewById(R.id.complex_tab1);
        mTab2 = (TextView) findViewById(R.id.complex_tab2);
        mTab3 = (TextView) findViewById(R.id.complex_tab3);

        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);

        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        //自定义控制条
        videoplay_button    =(ImageButton) findViewById(R.id.videoplay_button);
        video_played        =(TextView)    findViewById(R.id.video_played);
        video_duration      =(TextView)    findViewById(R.id.video_duration);
        video_seekbar       =(SeekBar)     findViewById(R.id.video_seekbar);

        view_super_player   =(SuperPlayer) findViewById(R.id.view_super_player);
//TAB的点击区域
        oneTabLL    =(LinearLayout) findViewById(R.id.id_tab_chat_ll);
        twoTabLL    =(LinearLayout) findViewById(R.id.id_tab_friend_ll);
        threeTabLL  =(LinearLayout) findViewById(R.id.id_tab_contacts_ll);
        //菊花ProgressBar
        video_loading=(ProgressBar) findViewById(R.id.complex_video_loading);
    }

    /**
     * Sets the player height from the screen height and the tab text size and padding through
     * ScreenUtils.toPx with the values 40 and 27.
     */
    private void reSetViewSize() {
        //调整视频高度
        ViewGroup.LayoutParams lp_videolayout = view_super_player.getLayoutParams();
        // The video area is 31% of the screen height. For example, height 1920 gives a height of 595
        // px.
        lp_videolayout.height = (int) ((ScreenUtils.getSHeight())*0.31);
        //OneTab
        mTab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        mTab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        mTab3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        oneTabLL.setPadding(0,ScreenUtils.toPx(27),0,ScreenUtils.toPx(27));
        twoTabLL.setPadding(0,ScreenUtils.toPx(27),0,ScreenUtils.toPx(27));
        threeTabLL.setPadding(0,ScreenUtils.toPx(27),0,ScreenUtils.toPx(27));
    }

    private void initVP() {
        mMeterrialsFg = new MaterialsFragment();
        mExamFg = new ExamsFragment();
        mQAFg = new QAFragment();

        // With three pages, a limit of 2 keeps every page alive, because from any page the other
        // two are within two positions.
        mPageVp.setOffscreenPageLimit(2);//设置被预加载的页数limit为2

        // The exams page receives its arguments before it is added to the adapter.
        Bundle bundle = new Bundle();
        bundle.putInt("testNum",2);
        mExamFg.setArguments(bundle);
        mFragmentList.add(mExamFg);
        mFragmentList.add(mQAFg);
        mFragmentList.add(mMeterrialsFg);

        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mViewPagerFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Only the four listed cases move the line, and any other combination of
                // currentIndex and position leaves leftMargin unchanged for that callback.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                /*
                 * 利用currentIndex(当前所处页面)和position(要切换到的页面)的偏移量
                 * 再加上当切换页面时候positionOffset的偏移量，可以算出滚动条的偏移量。
                 * 由于currentIndex和position只会相差1，所以当以此为单位移动时，就会有跳跃情况，因此就需要根据positionOffset来进行算法移动。
                 * 页面是从0，1，2排列的，所以下面只需要讨论以下四种情况即可。
                 */
                if (currentIndex == 0 && position == 0) {
                    // Example with screenWidth 1080: a third is 360, widthM2 is 240 and the
                    // centring term is (360-240)/2 = 60, so halfway from page 0 (offset 0.5) gives
                    // 180 + 0 + 60 = 240.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3)) + (screenWidth / 3 - widthM2) / 2;
                } else if (currentIndex == 1 && position == 0) {
                    // Moving back from page 1 to page 0, the line starts one third to the right
                    // and slides left. At offset 0.5 with screenWidth 1080 this gives -180 + 360 +
                    // 60 = 240, the same point as the forward case.
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))+ (screenWidth / 3 - widthM2) / 2;
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))+ (screenWidth / 3 - widthM2) / 2;
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3)) + (screenWidth / 3 - widthM2) / 2;
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // All tabs turn gray first, then only the selected one turns green.
                resetTextView();
                switch (position) {
                case 0:
                    mTab1.setTextColor(getResources().getColor(R.color.main_top_green) );
                    break;
                case 1:
                    mTab2.setTextColor(getResources().getColor(R.color.main_top_green) );
                    break;
                case 2:
                    mTab3.setTextColor(getResources().getColor(R.color.main_top_green) );
                    break;

                default:
                    break;
                }
                // Updated last so the next onPageScrolled calls measure from the newly selected
                // page.
                currentIndex = position;
            }
        });
        oneTabLL.setClickable(true);
        twoTabLL.setClickable(true);
        threeTabLL.setClickable(true);
        oneTabLL.setOnClickListener(this);
        twoTabLL.setOnClickListener(this);
        threeTabLL.setOnClickListener(this);

    }

    /**
     * 获取屏幕的宽高（像素），用于计算下划线的宽度和偏移量
     */
    private void initScreenMetrics() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        screenHeight = dpMetrics.heightPixels;
    }
    private void initTabLineWidth() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Each tab's underline is two-thirds of its one-third share of the width. Multiplying
        // before the integer division gives 1080*2/9 = 240, or 2000/9 = 222 for a width of 1000.
        lp.width = screenWidth *2/9;
        widthM2 = screenWidth *2/9;
        mTabLineIv.setLayoutParams(lp);
    }
    /**
     * 初始化头标
     */
    private void resetTextView() {
        mTab1.setTextColor(getResources().getColor(R.color.text_color_gray ));
        mTab2.setTextColor(getResources().getColor(R.color.text_color_gray ));
        mTab3.setTextColor(getResources().getColor(R.color.text_color_gray ));
    }
    @Override
    public void onClick(View v) {
        // Tab areas map to pages 0 to 2, and changing the item leads to onPageSelected, which
        // recolours the tabs.
        switch (v.getId()) {
        case R.id.id_tab_chat_ll:
            mPageVp.setCurrentItem(0);
            break;
        case R.id.id_tab_friend_ll:
            mPageVp.setCurrentItem(1);
            break;
        case R.id.id_tab_contacts_ll:
            mPageVp.setCurrentItem(2);
            break;
            case R.id.back_btn:
            doActivityFinish();
            break;
        default:
            break;
        }
    }
    /**
     * Result code 200 goes with an upload of the play record, and 201 means no whole second of
     * playback was counted, so nothing is posted.
     */
    private void doActivityFinish(){
        if (playedTime!=0){
            setResult(200);
            httppostTime();//上传播放时间
        }else{
            setResult(201);
        }
        finish();
    }
    /**
     * getCourseid and getCourseID both return the same course_id field.
     */
    public String getCourseid() {
        return course_id;
    }
    public String getSmallChapterID() {
        return smallchapterid;
    }
    public String getSmallChapterName() {
        return smallchaptername;
    }

    public String getCourseID() {
        return course_id;
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (player!=null){
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player!=null){
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player!=null){
            player.onDestroy();
        }
        // Lets ThreadShow leave its loop so the thread ends with the screen.
        isActivityAlive = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player's onBackPressed() returns true, the player has used the press (it left full
        // screen) and the activity stays open. Otherwise the screen closes through doActivityFinish().
        if (player != null && player.onBackPressed()) {
            return;
        } else {
            //退出时，把播放时间传值过去
            doActivityFinish();
        }
    }

    @Override
    public void onWifi() {
        Toast.makeText(this,"当前网络环境是WIFI",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this,"非Wifi网络,土豪请继续",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this,"网络连接断开",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this,"无网络连接",Toast.LENGTH_SHORT).show();
    }
    /**
     * Checks the player once a second and adds one when it is playing at that moment. For example,
     * ten checks that find it playing give playedTime 10, so pauses do not count.
     */
    class ThreadShow implements Runnable{

        @Override
        public void run() {
            while (isActivityAlive) {
                try {
                    // Still null before initPlayer runs, so no time is counted while the page is
                    // loading.
                    if (player != null && player.isPlaying()){
                        playedTime += 1;//每秒加一，累计播放时间
                    }
                    // Sleeping after the check makes each loop about one second long, which is the
                    // unit of playedTime.
                    Thread.sleep(1 * 1000);
                    System.out.println("视频定时器"+playedTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("视频播放界面thread error...");
                }

            }
        }

    }
    /**
     * Stamps end_time, then queues a form POST. The parameters are read from the fields when the
     * request body is built, so they hold their values at send time.
     */
    public void httppostTime(){
        end_time=getNowTimeFormat();
        String baseURL="http://learning.example/api/index/webresourcestudybehaviour?";
        StringRequest complex_post=new StringRequest(Request.Method.POST, baseURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("上传时间测试","请求成功："+s);
                        Gson gson=new Gson();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("ComplexActivity:Error","请求失败");
                    }
                }

        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The user id comes from shared preferences under "userid", with an empty string
                // when it is absent.
                map.put("user_id", SharedPreferencesUtils.getString(ComplexActivity.this,"userid",""));
                map.put("resource_id", resource_id);
                map.put("course_id", course_id);
                map.put("start_time", start_time);
                map.put("end_time", end_time);
                // Sent as a whole-second count in decimal text.
                map.put("play_time", String.valueOf(playedTime));

                return map;
            }
        };
        // The tag lets a request queue cancel this request by tag.
        complex_post.setTag("ComplexPost");
        App.getHttpQueue().add(complex_post);
    }
    /**
     * Formats the current time in the device's default time zone with a 24-hour clock, date first
     * and then time, as a 19-character string.
     */
    private String getNowTimeFormat(){
        String time_string="";
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        time_string = formatter.format(curDate);
        return time_string;
    }

}
