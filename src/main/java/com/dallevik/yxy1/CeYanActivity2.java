/*
 * Runs one quiz screen. It reads the quiz, parent and course ids from the launching Intent, loads
 * the questions with a Volley GET, and parses the reply with Gson into a CeYanInfo object. That
 * object holds all answer state. It then builds two horizontal question strips, one for multiple
 * choice and one for gap filling, and stacks two fragments in one FrameLayout, showing only one at
 * a time. The choice fragment reports option taps through EventBus (MessageEvent_Xuanze, tag 981),
 * and the gap-fill fragment calls frgsendtoActivity directly; both paths update per-question
 * answered flags and the strip backgrounds. The top-right button checks that every question is
 * answered, serializes the answers to JSON and POSTs them; on success it posts MessageEvent(875)
 * and finishes.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.adapters.CeYan_tkRV_Adapter;
import com.dallevik.yxy1.adapters.CeYan_xzRV_Adapter;
import com.dallevik.yxy1.beans.CeYanInfo;
import com.dallevik.yxy1.beans.CeyanTianKongBean;
import com.dallevik.yxy1.beans.CeyanXuanZeBean;
import com.dallevik.yxy1.beans.EasyMessage;
import com.dallevik.yxy1.beans.MessageEvent;
import com.dallevik.yxy1.beans.MessageEvent_Xuanze;
import com.dallevik.yxy1.beans.XuanZeAnswerBean;
import com.dallevik.yxy1.fragments.TianKongFragment;
import com.dallevik.yxy1.fragments.XuanZeFragment;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CeYanActivity2 extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rv_xuanze, rv_tiankong;
    private ArrayList<Fragment> fragments;
    private FragmentManager fm;
    private Fragment fragment;
    private FrameLayout ceyan_framelayout;
    private TianKongFragment tkFragment;
    private XuanZeFragment xzFragment;

    private LinearLayout topxz_ll;
    private LinearLayout toptk_ll;

    private CeYan_xzRV_Adapter xz_top_adapter;
    private CeYan_tkRV_Adapter tk_top_adapter;

    private RelativeLayout rl_topleft;
    private RelativeLayout rl_topright;
    private TextView top_tktag;
    private TextView top_xztag;

    private ImageView ceyan_back;
    private TextView ceyan_title;
    private TextView tv_commit;

    private RelativeLayout rl_titlebar;

    /**
     * The three ids come from Intent extras and are used in every request URL or form.
     * commitAnswer is the JSON built by integrateAnswer and read later by the POST's getParams.
     */
    private String ceyanID, parentID, courseID, ceyanNAME, commitAnswer;
    /**
     * Stays null until a reply parses with the success message. After that it is the single store
     * of questions and of the student's choices and typed blanks, and the fragment callbacks
     * change it in place.
     */
    private CeYanInfo ceyaninfo;

    private List<XuanZeAnswerBean> xz_answer_info;
    private boolean ifChildcheck;

    /**
     * Scratch holders reused by integrateAnswer for each question. innerAll is cleared per
     * gap-fill question, so each question's pairs must be copied out with toArray before the next
     * one starts.
     */
    private Object[] oneTk;
    private Object[] oneXz;
    private String[] tkInner;
    private List innerAll;
    private String tempContent;
    private boolean isFatherChecked;

    /**
     * Set in init_Data from the two question lists. initFragment uses them to pick the starting
     * fragment and to hide an empty strip.
     */
    private int tk_size, xz_size;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceyan2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Registers so helloEventBus receives choice events from the fragment; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // Must run before ceyan_Req, because the request URL is built from these extras.
        getBuddle();
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
        // Views must be bound before resetViewSize and initUI dereference them.
        fbi();
        resetViewSize();
        initUI();
        // Runs last: the adapters and fragments are only created once the reply arrives, in
        // init_Data.
        ceyan_Req();
    }

    private void ceyan_Req() {
        // Loads the questions of this quiz for the current user
        String ceyanactivityURL = "http://learning.example/api/index/quiz?q_id=" + ceyanID + "&parent_id=" + parentID
                + "&course_id=" + courseID + "&user_id=" + SharedPreferencesUtils.getString(this, "userid", "");

        Log.e("CeYanActivity2", "请求地址=== " + ceyanactivityURL);
        StringRequest ceyanAtivity_get_Req = new StringRequest(Request.Method.GET, ceyanactivityURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Malformed JSON is turned into a null result, so it takes the same failure toast
                // path as a non-success reply.
                try {
                    ceyaninfo = gson.fromJson(response, CeYanInfo.class);
                } catch (JsonSyntaxException e) {
                    ceyaninfo = null;
                }
                // init_Data runs only when the reply parsed, carries the success message and has a
                // data section. Otherwise the screen stays empty apart from the toast.
                if (ceyaninfo != null && "成功".equals(ceyaninfo.getMessage()) && ceyaninfo.getDataan() != null) {
                    init_Data();
                } else {
                    ToastUtils.showSafeTost(CeYanActivity2.this, "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("CeYanActivity2", "请求错误");
                ToastUtils.showSafeTost(CeYanActivity2.this, "请求错误");
            }
        });
        // The tag lets onDestroy cancel this load, so the listener does not run init_Data on a
        // finished activity.
        ceyanAtivity_get_Req.setTag("ceyanactivityGet");
        App.getHttpQueue().add(ceyanAtivity_get_Req);
    }

    private void init_Data() {
        String[] tempKey;
        for(int i=0;i<ceyaninfo.getDataan().getTk().size();i++){
            if(ceyaninfo.getDataan().getTk().get(i).getAnswer_info().getStudent_key()==null){
                tempKey = new String[ceyaninfo.getDataan().getTk().get(i).getAnswer_info().getKey().length];
            }
        }

        xz_size = ceyaninfo.getDataan().getXz().size();
        tk_size = ceyaninfo.getDataan().getTk().size();
        // Each strip gets its own horizontal LinearLayoutManager; a RecyclerView cannot share a
        // layout manager with another.
        LinearLayoutManager xzLM = new LinearLayoutManager(this);
        xzLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_xuanze.setLayoutManager(xzLM);
        // The adapter is built from the same question list that ceyaninfo holds, so the answered
        // flags set later are what it displays.
        xz_top_adapter = new CeYan_xzRV_Adapter(this, ceyaninfo.getDataan().getXz());
        rv_xuanze.setAdapter(xz_top_adapter);
        // Tapping a strip item jumps the choice fragment to that question and moves the highlight.
        xz_top_adapter.setOnItemClickListener(new CeYan_xzRV_Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int xzPosition) {
                upadataXZFragment(xzPosition);
            }
        });

        LinearLayoutManager tkLM = new LinearLayoutManager(this);
        tkLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tiankong.setLayoutManager(tkLM);
        tk_top_adapter = new CeYan_tkRV_Adapter(this, ceyaninfo.getDataan().getTk());
        rv_tiankong.setAdapter(tk_top_adapter);
        tk_top_adapter.setOnItemClickListener(new CeYan_tkRV_Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int tkPosition) {
                upadataTKFragment(tkPosition);
            }
        });

        // Must come after both adapters exist, because showFragment calls setSelectTextSize on
        // them.
        initFragment();
    }

    /**
     * Shows the choice fragment, passes it the tapped index and the question list, and highlights
     * that index in the choice strip. The gap-fill strip gets -1 to clear its highlight. Example:
     * tapping the third choice item gives xzPosition 2.
     */
    private void upadataXZFragment(int xzPosition) {

        showFragment(0);
        xzFragment.XuanZeupDataUIfromActivity(xzPosition, ceyaninfo.getDataan().getXz());
        xz_top_adapter.setSelectTextSize(xzPosition);
        xz_top_adapter.notifyDataSetChanged();

        tk_top_adapter.setSelectTextSize(-1);
        tk_top_adapter.notifyDataSetChanged();

    }

    /**
     * Mirror of upadataXZFragment for gap filling: shows fragment 1, moves it to tkPosition,
     * highlights that item and clears the choice strip with -1.
     */
    private void upadataTKFragment(int tkPosition) {


        showFragment(1);

        tkFragment.TianKongDataUIfromActivity(tkPosition);
        xz_top_adapter.setSelectTextSize(-1);
        xz_top_adapter.notifyDataSetChanged();
        tk_top_adapter.setSelectTextSize(tkPosition);
        tk_top_adapter.notifyDataSetChanged();

    }

    /**
     * List order fixes the index meaning used by showFragment: 0 is the choice fragment and 1 is
     * the gap-fill fragment.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        xzFragment = new XuanZeFragment();
        tkFragment = new TianKongFragment();

        fragments.add(xzFragment);
        fragments.add(tkFragment);

        // Both fragments are added once and later hidden or shown rather than replaced, so each
        // keeps its own state. commitAllowingStateLoss avoids an exception if the activity state
        // was already saved, since this runs from a network callback.
        fm.beginTransaction()
                .add(R.id.ceyan_framelayout, xzFragment, "xuanzeFrag")
                .add(R.id.ceyan_framelayout, tkFragment, "tiankongFrag")
                .commitAllowingStateLoss();

        // With no choice questions, the screen opens on gap filling and hides the choice strip. If
        // both counts are zero, this first branch wins.
        if (xz_size == 0) {
            showFragment(1);
            topxz_ll.setVisibility(View.GONE);
        } else if (tk_size == 0) {
            showFragment(0);
            toptk_ll.setVisibility(View.GONE);
        } else {
            showFragment(0);
        }
    }

    /**
     * position must be 0 or 1. The other fragment is hidden in the same transaction, so exactly
     * one is visible after the commit.
     */
    public void showFragment(int position) {
        fragment = fragments.get(position);
        if (position == 0) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragments.get(1));
            ft.show(fragment);
            ft.commitAllowingStateLoss();
            // Here position is 0, so the first choice item gets the selected text size. Callers
            // such as upadataXZFragment then override it with the real index.
            xz_top_adapter.setSelectTextSize(position);
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragments.get(0));
            ft.show(fragment);
            ft.commitAllowingStateLoss();
            tk_top_adapter.setSelectTextSize(0);
        }
    }

    private void initUI() {
        rl_topleft.setOnClickListener(this);
        rl_topright.setOnClickListener(this);
    }

    /**
     * Values are design pixels scaled by ScreenUtils.toPx. The layout params are changed in place
     * before the first layout pass, so no extra layout request is made.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) rl_titlebar.getLayoutParams();
        lp_titlebar_rl.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) rl_topleft.getLayoutParams();
        lp_topleft_rl.height = ScreenUtils.toPx(125);
        lp_topleft_rl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topright_rl = (RelativeLayout.LayoutParams) rl_topright.getLayoutParams();
        lp_topright_rl.height = ScreenUtils.toPx(125);
        lp_topright_rl.width = ScreenUtils.toPx(125);
        lp_topright_rl.rightMargin = ScreenUtils.toPx(20);

        RelativeLayout.LayoutParams lp_left_iv = (RelativeLayout.LayoutParams) ceyan_back.getLayoutParams();
        lp_left_iv.width = ScreenUtils.toPx(29);
        lp_left_iv.height = ScreenUtils.toPx(48);

        // COMPLEX_UNIT_PX is used because toPx already returns device pixels; sp or dp units would
        // scale the size a second time.
        tv_commit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));

        ceyan_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

        top_tktag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        LinearLayout.LayoutParams lp_tktg = (LinearLayout.LayoutParams) top_tktag.getLayoutParams();
        lp_tktg.leftMargin = ScreenUtils.toPx(15);

        top_xztag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        LinearLayout.LayoutParams lp_xztg = (LinearLayout.LayoutParams) top_xztag.getLayoutParams();
        lp_xztg.leftMargin = ScreenUtils.toPx(15);
    }

    /**
     * Binds every view used elsewhere from activity_ceyan2. Other methods assume these lookups
     * succeed.
     */
    private void fbi() {
        ceyan_back = (ImageView) findViewById(R.id.ceyan2_iv_left);
        ceyan_title = (TextView) findViewById(R.id.ceyan2_tv_title);
        tv_commit = (TextView) findViewById(R.id.ceyan2_tv_right);

        rv_xuanze = (RecyclerView) findViewById(R.id.ceyan_rv_xuanze);
        rv_tiankong = (RecyclerView) findViewById(R.id.ceyan_rv_tiankong);
        ceyan_framelayout = (FrameLayout) findViewById(R.id.ceyan_framelayout);

        topxz_ll = (LinearLayout) findViewById(R.id.ceyan2_topxz_ll);
        toptk_ll = (LinearLayout) findViewById(R.id.ceyan2_toptk_ll);

        rl_titlebar = (RelativeLayout) findViewById(R.id.ceyan2_titlebar);
        rl_topleft = (RelativeLayout) findViewById(R.id.ceyan2_rl_left);
        rl_topright = (RelativeLayout) findViewById(R.id.ceyan2_rl_right);

        top_tktag = (TextView) findViewById(R.id.ceyan2_top_tktag);
        top_xztag = (TextView) findViewById(R.id.ceyan2_top_xztag);


    }

    private void getBuddle() {
        Intent foreceyan_intent = getIntent();
        parentID = foreceyan_intent.getStringExtra("parentID");
        courseID = foreceyan_intent.getStringExtra("courseID");
        ceyanID = foreceyan_intent.getStringExtra("ceyanID");
        ceyanNAME = foreceyan_intent.getStringExtra("ceyanNAME");
    }

    /**
     * The top-left area closes the screen. The top-right area validates the answers and submits
     * them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ceyan2_rl_left:
                finish();
                break;

            case R.id.ceyan2_rl_right:
                // A network type of 0 is treated as no connection, and submitting stops there.
                if (NetUtil.getNetWorkType(this) == 0) {
                    Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Guards a tap that comes before a successful load, when there are no questions to
                // check.
                if (ceyaninfo == null || ceyaninfo.getDataan() == null) {
                    ToastUtils.showSafeTost(this, "数据请求失败");
                    break;
                }

                // Each flag starts true and becomes false as soon as one question lacks its
                // answered mark. The marks are kept by xzUPdateInfo and frgsendtoActivity.
                boolean isXZAllChecked = true;
                boolean isTKAllChecked = true;
                for (CeyanXuanZeBean onexz : ceyaninfo.getDataan().getXz()) {
                    if (!onexz.isXZcheck()) {
                        isXZAllChecked = false;
                    }
                }

                if (ceyaninfo.getDataan().getTk() != null || ceyaninfo.getDataan().getTk().size() != 0) {
                    for (CeyanTianKongBean onetkx : ceyaninfo.getDataan().getTk()) {
                        if (!onetkx.istkChecked()) {
                            isTKAllChecked = false;
                        }
                    }
                }

                // integrateAnswer runs only when every question of both kinds is marked answered.
                if (isXZAllChecked && isTKAllChecked) {
                    integrateAnswer();
                } else Toast.makeText(this, "请全部作答", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a list of three-element arrays, [type, question id, answer], and serializes it with
     * Gson. Example: choice question 12 with options 5 and 7 checked builds ",5,7", trimmed to
     * "5,7", giving ["multichoice", 12, "5,7"].
     */
    private void integrateAnswer() {

        List<Object> afterAnswer = new ArrayList<>();

        if (ceyaninfo.getDataan().getXz().size() != 0) {

            for (int m = 0; m < ceyaninfo.getDataan().getXz().size(); m++) {
                oneXz = null;
                oneXz = new Object[3];
                oneXz[0] = "multichoice";
                // If the question id is null, the slot stays null and Gson writes it as null.
                if (ceyaninfo.getDataan().getXz().get(m).getQuestion_info().getId() != null) {
                    oneXz[1] = ceyaninfo.getDataan().getXz().get(m).getQuestion_info().getId();
                }
                String xzAnswerMul = "";
                for (int n = 0; n < ceyaninfo.getDataan().getXz().get(m).getAnswer_info().size(); n++) {
                    if (ceyaninfo.getDataan().getXz().get(m).getAnswer_info().get(n).isCheck()) {
                        String answerid = "," + ceyaninfo.getDataan().getXz().get(m).getAnswer_info().get(n).getId();
                        xzAnswerMul += answerid;
                    }
                }

                Log.e("测验:Commit", "填空值" + xzAnswerMul);
                // substring(1) drops the leading comma. At least one option must be checked here,
                // which the answered mark guarantees because xzUPdateInfo sets it only while some
                // option is checked.
                oneXz[2] = xzAnswerMul.substring(1);
                afterAnswer.add(oneXz);
            }

        }

        if (ceyaninfo.getDataan().getTk().size() != 0) {
            for (int i = 0; i < ceyaninfo.getDataan().getTk().size(); i++) {
                oneTk = null;
                oneTk = new Object[3];
                oneTk[0] = "gapfilling";
                oneTk[1] = ceyaninfo.getDataan().getTk().get(i).getQuestion_info().getId();

                if (innerAll == null) {
                    innerAll = new ArrayList();
                }
                innerAll.clear();

                // answer_numbers is parsed as the blank count, and both key and student_key must
                // hold at least that many entries. Example: "2" gives [[key0, student0], [key1,
                // student1]].
                for (int j = 0; j < Integer.parseInt(ceyaninfo.getDataan().getTk().get(i).getAnswer_info().getAnswer_numbers()); j++) {
                    tkInner = null;
                    tkInner = new String[2];
                    tkInner[0] = ceyaninfo.getDataan().getTk().get(i).getAnswer_info().getKey()[j];
                    tkInner[1] = ceyaninfo.getDataan().getTk().get(i).getAnswer_info().getStudent_key()[j];
                    innerAll.add(tkInner);
                }
                // toArray copies the current pairs into a new array, so clearing innerAll for the
                // next question leaves this entry unchanged.
                oneTk[2] = innerAll.toArray();
                afterAnswer.add(oneTk);
            }

        }

        Gson gson = new Gson();
        // Stored in a field because getParams of the POST reads it when Volley builds the request
        // body.
        commitAnswer = gson.toJson(afterAnswer);

        ceyanCommitPost();
    }

    /**
     * Gives the fragments the shared question lists. It is only valid after a successful load,
     * since ceyaninfo is null before that.
     */
    public List<CeyanXuanZeBean> xuanZeFrggetElvData() {
        return ceyaninfo.getDataan().getXz();
    }

    public List<CeyanTianKongBean> tiankongFrggetElvData() {
        return ceyaninfo.getDataan().getTk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters from EventBus and cancels the pending question load, matched by its tag.
        App.getHttpQueue().cancelAll("ceyanactivityGet");
    }

    /**
     * Delivered on the main thread, so the UI can be touched directly. Only tag 981 is handled;
     * other MessageEvent_Xuanze tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent_Xuanze message) {
        if (message.getTag() == 981) {
            xzUPdateInfo(message);
        }
    }

    /**
     * Applies one option toggle. Checking always marks the question answered. Unchecking clears
     * the mark, then scans every option and sets it back if any is still checked. Example: A and C
     * checked, uncheck C, the scan finds A, so it stays answered.
     */
    private void xzUPdateInfo(MessageEvent_Xuanze message) {
        ceyaninfo.getDataan().getXz().get(message.getGroupposition()).getAnswer_info().get(message.getItemposition()).setCheck(message.getischeck());
        if (message.getischeck()) {
            ceyaninfo.getDataan().getXz().get(message.getGroupposition()).setXZcheck(true);
        } else {
            xz_answer_info = ceyaninfo.getDataan().getXz().get(message.getGroupposition()).getAnswer_info();
            ceyaninfo.getDataan().getXz().get(message.getGroupposition()).setXZcheck(false);
            if (xz_answer_info != null) {
                for (int i = 0; i < xz_answer_info.size(); i++) {
                    ifChildcheck = xz_answer_info.get(i).isCheck();
                    if (ifChildcheck) {
                        ceyaninfo.getDataan().getXz().get(message.getGroupposition()).setXZcheck(true);
                    }
                }
            }
        }
        // Refreshes the strip item's background and passes the updated list back to the fragment
        // so both views match.
        changeTopXZstate(message.getGroupposition(), ceyaninfo.getDataan().getXz().get(message.getGroupposition()).isXZcheck());
        xzFragment.changeFragmentXZstate(ceyaninfo.getDataan().getXz());
    }

    /**
     * Switches to the choice fragment and colours the item by its answered state. The gap-fill
     * strip's highlight is cleared with -1.
     */
    private void changeTopXZstate(int xuanzePosition, boolean is) {
        showFragment(0);
        xz_top_adapter.setSelectBG(xuanzePosition, is);
        xz_top_adapter.setSelectTextSize(xuanzePosition);
        xz_top_adapter.notifyDataSetChanged();

        tk_top_adapter.setSelectTextSize(-1);
        tk_top_adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the gap-fill adapter from ceyaninfo before showing fragment 1 and marking
     * tkPosition, so the strip reflects the latest answered flags.
     */
    private void changeTopTKstate(int tkPosition, boolean is) {
        tk_top_adapter.setNewData(ceyaninfo.getDataan().getTk());
        showFragment(1);
        xz_top_adapter.setSelectTextSize(-1);
        xz_top_adapter.notifyDataSetChanged();

        tk_top_adapter.setSelectBG(tkPosition, is);
        tk_top_adapter.setSelectTextSize(tkPosition);
        tk_top_adapter.notifyDataSetChanged();

    }

    /**
     * Called by the gap-fill fragment with the question index, the blank index and the typed text.
     * The text is stored first. The question counts as answered only when hasInput is true and
     * every blank is non-empty; TextUtils.isEmpty treats null and "" alike. Example: 3 blanks with
     * 2 filled leaves it unanswered. student_key must already be a non-null array.
     */
    public void frgsendtoActivity(boolean hasInput, int groupPosition, int childPosition, String s) {
        ceyaninfo.getDataan().getTk().get(groupPosition).getAnswer_info().getStudent_key()[childPosition] = s;

        if (hasInput) {
            boolean isAllInput = true;
            for (String temps : ceyaninfo.getDataan().getTk().get(groupPosition).getAnswer_info().getStudent_key()) {
                if (TextUtils.isEmpty(temps)) {
                    isAllInput = false;
                }
            }
            ceyaninfo.getDataan().getTk().get(groupPosition).setIstkChecked(isAllInput);
            changeTopTKstate(groupPosition, isAllInput);
        } else {
            ceyaninfo.getDataan().getTk().get(groupPosition).setIstkChecked(false);
            changeTopTKstate(groupPosition, false);
        }
        tkFragment.changeFragmentTKstate(ceyaninfo.getDataan().getTk());
    }

    /**
     * Sends the answers as form fields. Volley calls getParams when it builds the body, so
     * commitAnswer must be set before this is queued. On the success message it posts
     * MessageEvent(875) for other subscribers and closes the screen. Any other message leaves the
     * screen open without a toast.
     */
    public void ceyanCommitPost() {
        String ceyanCommitURL = "http://learning.example/api/index/updatequizquestionattempts";

        StringRequest commit_post = new StringRequest(Request.Method.POST, ceyanCommitURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage easyMessage;
                try {
                    easyMessage = gson.fromJson(response, EasyMessage.class);
                } catch (JsonSyntaxException e) {
                    ToastUtils.showSafeTost(CeYanActivity2.this, "数据请求失败");
                    return;
                }

                if (easyMessage != null && "成功".equals(easyMessage.getMessage())) {
                    EventBus.getDefault().post(new MessageEvent(875));
                    CeYanActivity2.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("测验:Commit", "请求失败");
                ToastUtils.showSafeTost(CeYanActivity2.this, "请求错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("quiz_id",ceyanID);
                map.put("user_id",SharedPreferencesUtils.getString(CeYanActivity2.this, "userid", ""));
                map.put("parent_id",parentID);
                map.put("answer",commitAnswer);

                return map;
            }
        };
        commit_post.setTag("ceyanPost");
        App.getHttpQueue().add(commit_post);
    }

    /**
     * GET form of the submit that carries the given answer JSON in the query string. Uri.encode
     * escapes its brackets, quotes and commas. On the success message it finishes without posting
     * an event.
     */
    public void ceyanCommit(String objects){
        String ceyanCommitURL = "http://learning.example/api/index/updatequizquestionattempts?quiz_id=" + ceyanID + "&user_id="
                + SharedPreferencesUtils.getString(this, "userid", "")+"&parent_id="+parentID + "&answer="+Uri.encode(objects);
        Log.e("请求地址", "测验" + ceyanCommitURL);

        StringRequest commit_get = new StringRequest(Request.Method.GET, ceyanCommitURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("succses", "请求成功" + response + "]");

                Gson gson = new Gson();
                EasyMessage easyMessage;
                try {
                    easyMessage = gson.fromJson(response, EasyMessage.class);
                } catch (JsonSyntaxException e) {
                    ToastUtils.showSafeTost(CeYanActivity2.this, "数据请求失败");
                    return;
                }

                Log.e("填空题 答有", response);
                if (easyMessage != null && "成功".equals(easyMessage.getMessage())) {
                    CeYanActivity2.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Ceyan:Commit", "请求失败");
                ToastUtils.showSafeTost(CeYanActivity2.this, "请求错误");
            }
        });

        commit_get.setTag("ceyanGet");
        App.getHttpQueue().add(commit_get);
    }

}
