/*
 * Side menu that shows the signed-in user's portrait, name, phone and class from
 * SharedPreferences, plus rows that open other screens. onCreateView inflates the layout and
 * registers with EventBus; fbi binds and resizes the views, then initView wires the click
 * listeners and fills in the profile. onClick routes by view id: the portrait and five rows start
 * activities, and two rows only show a toast. EventBus messages with location 11 or 12 reload the
 * profile, and the subscription lasts until onDestroy rather than onDestroyView.
 */
package com.dallevik.yxy1.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.LearningRecordActivity;
import com.dallevik.yxy1.MsgAndPushActivity;
import com.dallevik.yxy1.MyClassmateActivity;
import com.dallevik.yxy1.MyQuestionActivity;
import com.dallevik.yxy1.PersonalActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.SettingActivity;
import com.dallevik.yxy1.beans.MessageEvent;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.views.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LeftLayoutFragment extends Fragment implements View.OnClickListener {

    private View leftMenu;
    private CircleImageView left_portrait;
    /**
     * Row icons; they are only resized in reSetViewSize.
     */
    private ImageView left_iv_user_message,left_iv_user_subject,left_iv_user_record,
            left_iv_user_myclassmate,left_iv_user_problem,left_iv_user_live,left_iv_user_setting;
    /**
     * Row containers; these, not the icons or labels, receive the row clicks.
     */
    private LinearLayout left_ll_user_message,left_ll_user_subject,left_ll_user_record,
            left_ll_user_myclassmate,left_ll_user_problem,left_ll_user_live,left_ll_user_setting;
    /**
     * Bound only to set its left margin.
     */
    private RelativeLayout left_portrait_rl;
    private TextView left_username,left_wechat,left_class,
            left_tv_user_message,left_tv_user_subject,left_tv_user_record,
            left_tv_user_myclassmate,left_tv_user_problem,left_tv_user_live,left_tv_user_setting;

    public LeftLayoutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied; child
        // params are unaffected, so the casts in reSetViewSize still hold.
        leftMenu = inflater.inflate(R.layout.left_menu, null);
        // Paired with unregister in onDestroy, not onDestroyView, so the subscription outlives
        // this view.
        EventBus.getDefault().register(this);
        // fbi also runs reSetViewSize, so every view is sized before the listeners are attached
        // and the data is loaded.
        fbi(leftMenu);
        initView();
        return leftMenu;
    }

    private void initView() {
        left_ll_user_message.setOnClickListener(this);
        left_ll_user_subject.setOnClickListener(this);
        left_ll_user_record.setOnClickListener(this);
        left_ll_user_myclassmate.setOnClickListener(this);
        left_ll_user_problem.setOnClickListener(this);
        left_ll_user_setting.setOnClickListener(this);
        left_ll_user_live.setOnClickListener(this);
        // Needs the views bound by fbi; the EventBus handler calls the same method to refresh the
        // profile.
        initLeftData();
        left_portrait.setOnClickListener(this);
    }

    private void initLeftData() {
        // The portrait URL is icon_dir + userid + "/" + icon_path, e.g. "icons/", "42" and "a.png"
        // give "icons/42/a.png"; when the keys are missing the defaults leave just "/". The
        // launcher icon is shown if loading fails.
        Glide.with(getActivity())
                .load(SharedPreferencesUtils.getString(getActivity(), "icon_dir", "") +
                        SharedPreferencesUtils.getString(getActivity(), "userid", "") +
                        "/" +
                        SharedPreferencesUtils.getString(getActivity(), "icon_path", ""))
                .error(R.mipmap.ic_launcher)
                .into(left_portrait);
        // The second argument is the text shown when the preference key is absent.
        left_username.setText(SharedPreferencesUtils.getString(getActivity(),"true_name","名字"));
        left_wechat.setText(SharedPreferencesUtils.getString(getActivity(),"mobile","微信号码"));
        left_class.setText(SharedPreferencesUtils.getString(getActivity(), "cohort_name", "班级名称"));
    }

    /**
     * Each menu row is a LinearLayout, ImageView and TextView triple; reSetViewSize relies on all
     * of them being bound here.
     */
    private void fbi(View leftMenu) {
        left_portrait=(CircleImageView) leftMenu.findViewById(R.id.left_portrait);
        left_username=(TextView)leftMenu.findViewById(R.id.left_username);
        left_wechat=(TextView)leftMenu.findViewById(R.id.left_wechat);
        left_class=(TextView)leftMenu.findViewById(R.id.left_class);

        left_portrait_rl=(RelativeLayout)leftMenu.findViewById(R.id.left_portrait_rl);

        left_ll_user_message=(LinearLayout)leftMenu.findViewById(R.id.left_ll_user_message);
        left_iv_user_message=(ImageView)leftMenu.findViewById(R.id.left_iv_user_message);
        left_tv_user_message=(TextView)leftMenu.findViewById(R.id.left_tv_user_message);

        left_ll_user_subject=(LinearLayout)leftMenu.findViewById(R.id.left_ll_user_subject);
        left_iv_user_subject=(ImageView)leftMenu.findViewById(R.id.left_iv_user_subject);
        left_tv_user_subject=(TextView)leftMenu.findViewById(R.id.left_tv_user_subject);

        left_ll_user_record=(LinearLayout)leftMenu.findViewById(R.id.left_ll_user_record);
        left_iv_user_record=(ImageView)leftMenu.findViewById(R.id.left_iv_user_record);
        left_tv_user_record=(TextView)leftMenu.findViewById(R.id.left_tv_user_record);

        left_ll_user_myclassmate=(LinearLayout)leftMenu.findViewById(R.id.left_ll_user_myclassmate);
        left_iv_user_myclassmate=(ImageView)leftMenu.findViewById(R.id.left_iv_user_myclassmate);
        left_tv_user_myclassmate=(TextView)leftMenu.findViewById(R.id.left_tv_user_myclassmate);

        left_ll_user_problem=(LinearLayout)leftMenu.findViewById(R.id.left_ll_user_problem);
        left_iv_user_problem=(ImageView)leftMenu.findViewById(R.id.left_iv_user_problem);
        left_tv_user_problem=(TextView)leftMenu.findViewById(R.id.left_tv_user_problem);

        left_ll_user_live=(LinearLayout)leftMenu.findViewById(R.id.left_ll_user_live);
        left_iv_user_live=(ImageView)leftMenu.findViewById(R.id.left_iv_user_live);
        left_tv_user_live=(TextView)leftMenu.findViewById(R.id.left_tv_user_live);

        left_ll_user_setting=(LinearLayout)leftMenu.findViewById(R.id.left_ll_user_setting);
        left_iv_user_setting=(ImageView)leftMenu.findViewById(R.id.left_iv_user_setting);
        left_tv_user_setting=(TextView)leftMenu.findViewById(R.id.left_tv_user_setting);
        // Called last because it reads the layout params of every view bound above.
        reSetViewSize();
    }

    /**
     * The casts require left_portrait_rl to sit in a LinearLayout and the portrait and row icons
     * in RelativeLayouts; changing those parents in left_menu would throw ClassCastException here.
     */
    private void reSetViewSize() {
        LinearLayout.LayoutParams lp_portrait_rl=(LinearLayout.LayoutParams)left_portrait_rl.getLayoutParams();
        lp_portrait_rl.leftMargin=ScreenUtils.toPx(60);

        RelativeLayout.LayoutParams lp_portrait=(RelativeLayout.LayoutParams)left_portrait.getLayoutParams();
        // The portrait becomes a square of toPx(200) with toPx(15) on every side.
        lp_portrait.width=ScreenUtils.toPx(200);
        lp_portrait.height=ScreenUtils.toPx(200);
        lp_portrait.topMargin=ScreenUtils.toPx(15);
        lp_portrait.bottomMargin=ScreenUtils.toPx(15);
        lp_portrait.leftMargin=ScreenUtils.toPx(15);
        lp_portrait.rightMargin=ScreenUtils.toPx(15);

        left_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
        left_wechat.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(32));
        left_class.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(32));

        // Every row repeats this pattern: a toPx(60) square icon and a toPx(40) label.
        RelativeLayout.LayoutParams lp_iv_message=(RelativeLayout.LayoutParams)left_iv_user_message.getLayoutParams();
        lp_iv_message.width=ScreenUtils.toPx(60);
        lp_iv_message.height=ScreenUtils.toPx(60);
        left_tv_user_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_subject=(RelativeLayout.LayoutParams)left_iv_user_subject.getLayoutParams();
        lp_iv_subject.width=ScreenUtils.toPx(60);
        lp_iv_subject.height=ScreenUtils.toPx(60);
        left_tv_user_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_record=(RelativeLayout.LayoutParams)left_iv_user_record.getLayoutParams();
        lp_iv_record.width=ScreenUtils.toPx(60);
        lp_iv_record.height=ScreenUtils.toPx(60);
        left_tv_user_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_myclassmate=(RelativeLayout.LayoutParams)left_iv_user_myclassmate.getLayoutParams();
        lp_iv_myclassmate.width=ScreenUtils.toPx(60);
        lp_iv_myclassmate.height=ScreenUtils.toPx(60);
        left_tv_user_myclassmate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_problem=(RelativeLayout.LayoutParams)left_iv_user_problem.getLayoutParams();
        lp_iv_problem.width=ScreenUtils.toPx(60);
        lp_iv_problem.height=ScreenUtils.toPx(60);
        left_tv_user_problem.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_live=(RelativeLayout.LayoutParams)left_iv_user_live.getLayoutParams();
        lp_iv_live.width=ScreenUtils.toPx(60);
        lp_iv_live.height=ScreenUtils.toPx(60);
        left_tv_user_live.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_setting=(RelativeLayout.LayoutParams)left_iv_user_setting.getLayoutParams();
        lp_iv_setting.width=ScreenUtils.toPx(60);
        lp_iv_setting.height=ScreenUtils.toPx(60);
        left_tv_user_setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through and do nothing.
        switch(v.getId()){
            case R.id.left_portrait:
                Intent intent_personal = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent_personal);
                break;
            case R.id.left_ll_user_message:
                Intent msgIntent = new Intent(getActivity(), MsgAndPushActivity.class);
                startActivity(msgIntent);
                break;
            case R.id.left_ll_user_subject:
                // This row and the live row only show a toast; they have no screen to open.
                Toast.makeText(getContext(),"我的题库正在建设中",Toast.LENGTH_SHORT).show();
                break;
            case R.id.left_ll_user_record:
                Intent learningRecordIntent = new Intent(getActivity(), LearningRecordActivity.class);
                startActivity(learningRecordIntent);
                break;
            case R.id.left_ll_user_myclassmate:
                Intent myClassMateIntent = new Intent(getActivity(), MyClassmateActivity.class);
                startActivity(myClassMateIntent);
                break;
            case R.id.left_ll_user_problem:
                Intent myQuestionIntent = new Intent(getActivity(), MyQuestionActivity.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.left_ll_user_live:
                Toast.makeText(getContext(),"直播正在建设中",Toast.LENGTH_SHORT).show();
                break;
            case R.id.left_ll_user_setting:
                Intent mySettingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(mySettingIntent);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread because initLeftData touches views; locations 11 and 12 both reload
     * the profile, and any other location is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent message) {
        if(message.getLocation() == 11){
            initLeftData();
        }else if(message.getLocation() == 12) {
            initLeftData();
        }
    }
}
