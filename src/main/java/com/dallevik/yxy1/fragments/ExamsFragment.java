/*
 * Shows one chapter's quizzes and texts in a list. onCreateView inflates the layout, registers
 * with EventBus, binds views, reads the chapter name and course id from the hosting
 * ComplexActivity, then sizes and labels the title and sends a GET request through the app's
 * shared Volley queue. Gson parses the reply, and the list is filled only when the message field
 * matches the literal success text and the data part is present. An EventBus message with location
 * 875 repeats the request. Every getActivity() cast assumes the host is a ComplexActivity, and the
 * subscription lasts from onCreateView to onDestroyView.
 */
package com.dallevik.yxy1.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.App;
import com.dallevik.yxy1.ComplexActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.adapters.Exam_Test_Adapter;
import com.dallevik.yxy1.beans.Exam_Test_Info;
import com.dallevik.yxy1.beans.MessageEvent;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import static com.dallevik.yxy1.configs.YH_Config.BASE_URL;

public class ExamsFragment extends Fragment {

    private ListView test_exam_lv;
    private Exam_Test_Adapter exam_Test_adapter;
    private Exam_Test_Info exam_Test_info;
    private String smallChapterID_exams;
    /**
     * Placeholder title; getDatafromActivity overwrites it before initDef runs, so the activity's
     * name is what appears.
     */
    private String smallChapterName="章节名称";
    private String courserID;
    private TextView smallchapter_title;
    public ExamsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // getInt returns 0 when the key is absent; the value is only printed and drives
            // nothing else.
            int testNum = bundle.getInt("testNum");
            System.out.println("王小明"+testNum);
        }
        View mExamsFgView = inflater.inflate(R.layout.vp_tab_exams, container, false);
        // Registered here and unregistered in onDestroyView, so each new view gets exactly one
        // subscription.
        EventBus.getDefault().register(this);
        fbi(mExamsFgView);

        // Must run before initDef, otherwise the title would show the placeholder instead of the
        // chapter name.
        getDatafromActivity();

        // Runs after fbi because it needs smallchapter_title to be bound.
        resetViewSize();
        initDef();
        exams_reqGet();
        return mExamsFgView;
    }

    private void initDef() {
        smallchapter_title.setText(smallChapterName);
    }

    private void resetViewSize() {
        smallchapter_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(43));
        // The cast requires the title's parent in vp_tab_exams to be a LinearLayout; the view is
        // not laid out yet, so editing the margins in place is picked up by the first layout pass.
        LinearLayout.LayoutParams lp_title=(LinearLayout.LayoutParams)smallchapter_title.getLayoutParams();
        lp_title.topMargin=ScreenUtils.toPx(32);
        lp_title.bottomMargin=ScreenUtils.toPx(32);
    }

    private void getDatafromActivity() {
        smallChapterName=((ComplexActivity)getActivity()).getSmallChapterName();
        courserID=((ComplexActivity)getActivity()).getCourseID();
    }

    private void fbi(View mExamsFgView) {
        test_exam_lv = (ListView) mExamsFgView.findViewById(R.id.test_exam_lv);
        smallchapter_title = (TextView)mExamsFgView.findViewById(R.id.examfragment_smallchapter);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void exams_reqGet() {

        // 0: no network connection
        if(NetUtil.getNetWorkType(getActivity())==0){
            Toast.makeText(getActivity(),"请检查当前网络连接",Toast.LENGTH_SHORT).show();
            // No request is sent, so the list keeps whatever adapter it already had; a later 875
            // event retries.
            return;
        }

        // Stored in a field so that upDateUI passes the adapter the same chapter id that the
        // request used.
        smallChapterID_exams = ((ComplexActivity) getActivity()).getSmallChapterID();
        String courseID_exams = ((ComplexActivity) getActivity()).getCourseid();
        // Values are concatenated without URL encoding, e.g. id 12, user 7 and course 3 give
        // BASE_URL + "getquizandtext?id=12&user_id=7&course_id=3"; a missing userid preference
        // yields "user_id=" with an empty value.
        String examsURL=BASE_URL + "getquizandtext?id="+smallChapterID_exams +
                "&user_id=" + SharedPreferencesUtils.getString(getActivity(),"userid","") +
                "&course_id="+courseID_exams;
        StringRequest examsfragment_get_Req=new StringRequest(Request.Method.GET, examsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ExamsFragment", "成功：" + response);
                Gson gson = new Gson();
                try {
                    // Malformed JSON becomes null so it falls into the failure toast branch below.
                    exam_Test_info = gson.fromJson(response, Exam_Test_Info.class);
                } catch (JsonSyntaxException e) {
                    exam_Test_info = null;
                }
                // Putting the constant first keeps a null message from throwing; a success reply
                // with null data updates nothing and shows no toast.
                if (exam_Test_info != null && "成功".equals(exam_Test_info.getMessage())) {
                    if(exam_Test_info.getDataan() != null){
                        upDateUI();
                        Log.e("ExamsFragment请求结果","onResponse: "+exam_Test_info.getDataan().toString());
                    }
                } else {
                    ToastUtils.showSafeTost(getActivity(), "数据请求失败");
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ExamsFragment","请求错误");
                ToastUtils.showSafeTost(getActivity(), "请求错误");
            }
        });
        // The tag lets the shared queue identify this request, for example for
        // RequestQueue.cancelAll.
        examsfragment_get_Req.setTag("examsGet");
        App.getHttpQueue().add(examsfragment_get_Req);
    }
    private void upDateUI() {
        // Each successful reply builds a fresh adapter that replaces the previous one.
        exam_Test_adapter = new Exam_Test_Adapter(
                getActivity(),
                exam_Test_info.getDataan().getQuiz(),
                exam_Test_info.getDataan().getText(),
                smallChapterID_exams,
                courserID
        );
        test_exam_lv.setAdapter(exam_Test_adapter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread because a refresh ends in setAdapter on the ListView.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent message) {
        if (message.getLocation() == 875) {
            exams_reqGet();
        }
    }
}
