/*
 * Message screen that combines today's date, the newest notification and a RongIM conversation
 * list limited to group and system conversations. onCreate binds and sizes the views, opens the
 * StudentMess DAO, wires the clicks, fills the date texts and sends a Volley POST for the user's
 * notifications. It then embeds a ConversationListFragment and registers this activity as RongIM's
 * user and group info provider. The provider methods answer RongIM lookups: users come from the
 * local StudentMess table, with avatars built from the "icon_dir" preference, and groups come from
 * a one-entry in-memory list. The parsed notifications stay in notifyInfo, so a tap on the
 * notification card can pass them to NotifyListActivity. onDestroy unregisters both providers.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.beans.NotifyInfo;
import com.dallevik.yxy1.beans.StudentMess;
import com.dallevik.yxy1.im.Chat_Group;
import com.dallevik.yxy1.im.Friend;
import com.dallevik.yxy1.utils.DataStringUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.yxydao.StudentMessDao;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送 单独一个Activity
 */

public class MsgAndPushActivity extends FragmentActivity implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider, View.OnClickListener {

    protected static final String TAG = "MsgAndPushActivity" ;
    /**
     * 融云IM 会话列表的fragment
     */
    private Fragment mConversationListFragment;

    private List<Friend> userIdList;
    /**
     * Filled by init_GroupInfo and searched by getGroupInfo. It stays null until initChatList has
     * run.
     */
    private List<Chat_Group> groupList;
    private ImageView left_iv;
    private ImageView right_iv;
    private TextView msg_center_title,msg_date,msg_year_month,msg_week;
    private TextView msgpush_type,msgpush_notifycontent,msg_notifypushtime;
    private RelativeLayout msg_top_left_rl,msg_top_right_rl,msg_titlebar_rl;
    private CardView msg_notify_cv;
    private RelativeLayout notify_rl;
    private ViewGroup.LayoutParams layoutParams;
    private int statusBarHeight;
    private Long firstClickTime=0l;
    private LinearLayout statusBar;
    private RelativeLayout top_timepart_rl;
    /**
     * The latest parsed notification response. It is null before the request returns or after
     * malformed JSON, and onClick turns that null into a null extra.
     */
    private NotifyInfo notifyInfo;
    private LinearLayout msg_notification_rightpart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        bindViews();
        resetViewSize();
        // initDB must come before initChatList, because registering the user info provider lets
        // RongIM call getUserInfo, which queries studentMessDao.
        initDB();
        initView();
        initTime();
        initNotify();
        // The chat list is set up last, once the views and the DAO field are ready.
        initChatList();
    }

    /**
     * 通知信息
     */
    private void initNotify() {
        String myNotifyURL = "http://learning.example/api/index/myinformation?user_id="+
                SharedPreferencesUtils.getString(MsgAndPushActivity.this, "userid", "");
        Log.e("通知和消息页面", "getInfoFromNet: "+ myNotifyURL );

        // The request is a POST, but user_id travels in the query string; no body parameters are
        // supplied.
        StringRequest notify_post_Req = new StringRequest(Request.Method.POST,myNotifyURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    notifyInfo = gson.fromJson(response,NotifyInfo.class);
                } catch (JsonSyntaxException e) {
                    notifyInfo = null;
                }
                // A null dataan and an empty list both hide the time text. Only a non-empty list
                // updates the content and time; otherwise the content text keeps its layout value.
                if(notifyInfo != null && "成功".equals(notifyInfo.getMessage())){
                    if(notifyInfo.getDataan()!=null) {
                        if(notifyInfo.getDataan().size()>=1) {
                            Log.e("通知结果", notifyInfo.getDataan().toString());
                            //展示最新的一条通知类消息
                            msg_notifypushtime.setVisibility(View.VISIBLE);
                            // Index 0 is shown as the newest notification. The code relies on the
                            // order the server sends and does not sort.
                            msgpush_notifycontent.setText(notifyInfo.getDataan().get(0).getInf_short_content());
                            //显示最新通知的月-日

                            msg_notifypushtime.setText(getMonth_Day(notifyInfo.getDataan().get(0).getInf_create_time()));
                        }else {
                            //如果为空，不显示信息
                            msg_notifypushtime.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        msg_notifypushtime.setVisibility(View.INVISIBLE);
                    }
                }else{
                    // Only a response that parsed to null or has a different message gets this
                    // toast. Network errors are only logged.
                    ToastUtils.showSafeTost(MsgAndPushActivity.this, "通知~请求失败");
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure is logged without a toast, leaving the notification card as
                // the layout defines it.
                Log.e(TAG,"请求错误");
            }
        });
        //给请求设置标记
        notify_post_Req.setTag("notifyGet");
        //将请求添加到队列中去
        App.getHttpQueue().add(notify_post_Req);
    }

    private void initDB() {
        // App.getInstances() supplies the shared DAO session. The DAO is kept in a field so
        // getUserInfo can query it on each RongIM lookup.
        studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
    }

    private StudentMessDao studentMessDao;
    private void initChatList() {
        //初始化会话列表
        mConversationListFragment = initConversationListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.msg_ll_chatlist, mConversationListFragment);
        // commit() is asynchronous, so the fragment attaches on a later main-thread pass and not
        // during this call.
        transaction.commit();

        /**
         * 设置自定义用户信息提供者
         */
        RongIM.setUserInfoProvider(this, true);
        /**
         * 设置群组信息提供者。
         */
        RongIM.setGroupInfoProvider(this, true);
        //初始化群组数据
        init_GroupInfo();
    }

    /**
     * 初始化群组数据
     */
    private void init_GroupInfo() {
        // The list is rebuilt on each call with one hard-coded group, so getGroupInfo can resolve
        // only that one group id.
        groupList = new ArrayList<>();
        groupList.add(new Chat_Group("groupId4", "groupName1", "http://img02.tooopen.com/Download/2010/5/22/20100522103223994012.jpg"));
    }
    private void initView() {
        //初始化Ui的点击事件
          msg_top_left_rl.setOnClickListener(this);
          msg_top_right_rl.setOnClickListener(this);
          notify_rl.setOnClickListener(this);
    }

    private void bindViews() {
        left_iv = (ImageView) findViewById(R.id.msg_left_iv);
        right_iv = (ImageView) findViewById(R.id.msg_right_iv);
        msg_center_title = (TextView) findViewById(R.id.msg_center_title);
        msg_date = (TextView) findViewById(R.id.msg_date);
        msg_year_month = (TextView) findViewById(R.id.msg_year_month);
        msg_week = (TextView) findViewById(R.id.msg_week);
        msgpush_type = (TextView) findViewById(R.id.msgpush_notifytype);
        msgpush_notifycontent = (TextView) findViewById(R.id.msgpush_notifycontent);
        msg_notifypushtime = (TextView) findViewById(R.id.msg_notifypushtime);
        notify_rl = (RelativeLayout) findViewById(R.id.msg_notify_rl);
        msg_top_left_rl = (RelativeLayout) findViewById(R.id.msg_top_left_rl);
        msg_top_right_rl = (RelativeLayout) findViewById(R.id.msg_top_right_rl);
        msg_titlebar_rl = (RelativeLayout) findViewById(R.id.msg_titlebar_rl);
        top_timepart_rl = (RelativeLayout) findViewById(R.id.top_timepart_rl);
        msg_notify_cv = (CardView) findViewById(R.id.msg_notify_cv);
        msg_notification_rightpart = (LinearLayout) findViewById(R.id.msg_notification_right);
    }
    /**
     * Each cast must match the view's parent type in activity_msg, or a ClassCastException is
     * thrown. Sizes are edited in place before the first layout, so no requestLayout is needed.
     */
    private void resetViewSize() {

        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) msg_titlebar_rl.getLayoutParams();
        lp_titlebar_rl.height= ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) msg_top_left_rl.getLayoutParams();
        lp_topleft_rl.height=ScreenUtils.toPx(125);
        lp_topleft_rl.width=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topright_rl = (RelativeLayout.LayoutParams) msg_top_right_rl.getLayoutParams();
        lp_topright_rl.height=ScreenUtils.toPx(125);
        lp_topright_rl.width=ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_left_iv = (RelativeLayout.LayoutParams) left_iv.getLayoutParams();
        lp_left_iv.width= ScreenUtils.toPx(29);
        lp_left_iv.height=ScreenUtils.toPx(48);
        RelativeLayout.LayoutParams lp_right_iv = (RelativeLayout.LayoutParams) right_iv.getLayoutParams();
        lp_right_iv.width=ScreenUtils.toPx(55);
        lp_right_iv.height=ScreenUtils.toPx(55);
        msg_center_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(45));
        //时间栏
        LinearLayout.LayoutParams lp_timepart_rl = (LinearLayout.LayoutParams) top_timepart_rl.getLayoutParams();
        // The time area takes a fifth of ScreenUtils.getSHeight(), by integer division; for
        // example, 1920 gives 384.
        lp_timepart_rl.height=ScreenUtils.getSHeight()/5;
        msg_date.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(120));
        msg_year_month.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(50));
        msg_week.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(50));

        //通知栏 为cardView 设置高度
        LinearLayout.LayoutParams lp_notify_cv = (LinearLayout.LayoutParams) msg_notify_cv.getLayoutParams();
        // The card gets 12.8% of that height, truncated by the int cast. For 1920, 1920 × 0.128 =
        // 245.76, which becomes 245.
        lp_notify_cv.height= (int) (ScreenUtils.getSHeight()* 0.128);

        //通知栏中的内容
        msgpush_notifycontent.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
        msg_notifypushtime.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
        //通知栏右侧部分的右边距
        RelativeLayout.LayoutParams lp_notify_rightpart = (RelativeLayout.LayoutParams) msg_notification_rightpart.getLayoutParams();
        lp_notify_rightpart.rightMargin=ScreenUtils.toPx(30);

        msgpush_type.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
    }
    private void initTime() {
        // The three texts come from DataStringUtil once, at creation, and are not refreshed while
        // the activity stays open.
        msg_date.setText(DataStringUtil.getDataOfMonth());
        msg_year_month.setText(DataStringUtil.getmYearAndMonth());
        msg_week.setText(DataStringUtil.getWeek());
    }
    /**
     * 会话列表：只显示群组和系统会话，不显示单聊和讨论组
     */
    private Fragment initConversationListFragment() {

        // The fragment takes its type filter from the URI, so setUri has to be called before the
        // fragment is attached.
        ConversationListFragment fragment = new ConversationListFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),"false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        fragment.setUri(uri);
        return fragment;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // Looks up rows whose user_id equals the id RongIM asks about. An empty result returns
        // null, which leaves RongIM without info for that user.
        List<StudentMess> dblist = studentMessDao.queryBuilder().where(StudentMessDao.Properties.User_id.eq(userId)).build().list();
        if(dblist.size()!=0){
            // Uses only the first row. The avatar path is icon_dir + user_id + "/" + icon_path;
            // with icon_dir "D/", user "7" and icon "a.png" it is "D/7/a.png". Without a saved
            // icon_dir the prefix is empty.
            String por_path = SharedPreferencesUtils.getString(MsgAndPushActivity.this, "icon_dir", "") +
                    dblist.get(0).getUser_id() + "/" + dblist.get(0).getIcon_path();
            if(dblist != null){
                return dblist.size() != 0 ? new UserInfo(dblist.get(0).getUser_id(),dblist.get(0).getName(), Uri.parse(por_path)) : null;
            }
        }

        return null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes this activity as provider, so RongIM stops calling into it after
        // destruction.
        RongIM.setUserInfoProvider(null, true);
        RongIM.setGroupInfoProvider(null, true);
    }
    @Override
    public Group getGroupInfo(String groupId) {
        // Linear search by exact id: the first match wins, and no match returns null.
        for (Chat_Group group : groupList) {
            if (group.getGroupId().equals(groupId)) {
                return new Group(group.getGroupId(), group.getGroupName(), Uri.parse(group.getGroupUri()));
            }
        }
        return null;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            //返回键
            case R.id.msg_top_left_rl:
                finish();
                break;
            case R.id.msg_top_right_rl:
                //跳转到我同班页面
                Intent msg_tomyclass_intent = new Intent(MsgAndPushActivity.this,MyClassmateActivity.class);
                startActivity(msg_tomyclass_intent);
                break;
            case R.id.msg_notify_rl:
                //跳转到通知详情页面
                Intent notifylist_intent = new Intent(MsgAndPushActivity.this,NotifyListActivity.class);
                // Before any successful response the extra is null. Otherwise the cast needs the
                // list from getDataan to be Serializable at runtime.
                notifylist_intent.putExtra("notifylist",(Serializable) (notifyInfo == null ? null : notifyInfo.getDataan()));
                startActivity(notifylist_intent);
                break;
        }
    }

    //把传过来的字符串时间年月日时分秒切割出来
    public String getMonth_Day(String dataString) {

        // Returns month-day from a timestamp whose first space-separated token is year-month-day;
        // for example, the token "Y-M-D" gives "M-D". The literal "0" returns an empty string. A
        // token with fewer than two hyphens throws ArrayIndexOutOfBoundsException, and null throws
        // NullPointerException at split.
        String mStr="";
        if(!TextUtils.equals("0",dataString)) {
            String[] beforeSplit = dataString.split(" ");
            String[] afterSplit = beforeSplit[0].split("-");
            mStr = afterSplit[1] + "-" + afterSplit[2];
        }return mStr;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
