/*
 * Shows a course's question-and-answer posts in an expandable list and handles marking posts,
 * replying to them, and creating, editing or deleting them. onCreateView looks up the views, sizes
 * them, wires the clicks, then GETs the course's posts. A successful parse is stored in
 * qaFragmentInfo and built into the list. Adapter callbacks record the tapped group in
 * tempPosition, then either send an essence toggle or open the popup menu or bottom comment bar.
 * Creating, editing and deleting all end in a full refetch. Every request carries a tag that
 * onDestroy cancels.
 */
package com.dallevik.yxy1.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.App;
import com.dallevik.yxy1.ComplexActivity;
import com.dallevik.yxy1.CreateNewTalkActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.adapters.QAFragmentELVAdapter;
import com.dallevik.yxy1.beans.DianZanInfo;
import com.dallevik.yxy1.beans.EasyMessage;
import com.dallevik.yxy1.beans.MyRequestionData;
import com.dallevik.yxy1.beans.Postreply;
import com.dallevik.yxy1.beans.QAFragmentInfo;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.CircleImageView;
import com.dallevik.yxy1.views.YXYReplyDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛界面
 **/

public class QAFragment extends Fragment implements View.OnClickListener {

    /**
     * Header row; tapping it opens CreateNewTalkActivity with "dowhat" set to "new" and empty
     * title and content.
     */
    private RelativeLayout creatnewtalk_rl;

    private CircleImageView qaf_portrait_civ;
    /**
     * Holds the last response whose message equalled "成功". The adapter is only built after this is
     * assigned, so list callbacks that index its quiz list run only once it is set.
     */
    private QAFragmentInfo qaFragmentInfo;
    private QAFragmentELVAdapter qaFragmentElv_adapter;
    private ExpandableListView qafragment_elv;
    /**
     * Its LayoutParams are cast to RelativeLayout.LayoutParams in resetViewSize, so it must sit
     * directly inside a RelativeLayout.
     */
    private LinearLayout creattalk_ll;        //创建新讨论的线性部局对象
    /**
     * Shows the participant count set in initElv when the quiz list is non-empty; otherwise it
     * keeps the layout's text.
     */
    private TextView createtk_tv;           //创建新讨论的提示文字

    /**
     * Read from the host activity on every fetch, then reused for the reply URL and the create and
     * edit bundles.
     */
    private String courseid;
    /**
     * Bottom comment bar; its visibility is the state the toggle, cancel and submit handlers test
     * before acting.
     */
    private LinearLayout qaf_comment_view;

    private EditText qaf_edit;      //底部评论的编辑框
    private TextView qaf_submit;
    private TextView qaf_cancel;
    private TextView qa_morepop_edit;       //操作项中的编辑按钮

    private TextView qa_morepop_delete;
    private TextView qa_morepop_comment;        //操作项中的评论按钮
    private PopupWindow mMorePopupWindow;       //点击操作按钮时的popuwindow
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    /**
     * Group index of the last essence or reply tap. dianZan, quxiaoDianZan and addReply copy it
     * into a final local when called, so a later tap does not change which entry the response
     * updates.
     */
    private int tempPosition = 0;
    /**
     * Shared parse target for essence, remove-essence and reply responses, which all read only
     * getMessage.
     */
    private DianZanInfo dianZanInfo;

    /**
     * Guard for essence requests: cleared before a request is sent and set back on success,
     * failure, error, or when the network check stops the request.
     */
    private boolean beforeZanFinish = true;

    /**
     * Extras for CreateNewTalkActivity, keyed dowhat, courseid, talktitle, talkcontent and, when
     * editing, postid.
     */
    private Bundle edittalkBundle,newTalkBundle;
    private Intent newTalkIntent;

    private LinearLayout qafrg_outll;

    private Postreply postreply;
    /**
     * Assigned by addReply and read by its response listener when it builds the local Postreply.
     */
    private String post_id;
    /**
     * Group the popup menu was last opened for; setPopuAtrr and the edit and delete actions read
     * it, separately from tempPosition.
     */
    private int temClickPosition;      //当前点击事件所在项的position

    /**
     * Fetched in initView, so the comment-bar and popup handlers depend on initView having run.
     */
    private InputMethodManager imm;

    /**
     * Text taken from the reply dialog's first item when it is submitted.
     */
    private String editContent;

    private int scrollY, scrollX;

    //点赞事件
    private QAFragmentELVAdapter.ItemZanClickListener mzanListener = new QAFragmentELVAdapter.ItemZanClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            tempPosition = position;

            // The state is trimmed, so whitespace-only counts as empty and takes the direct
            // dianZan branch.
            String nowhas_essence = qaFragmentInfo.getDataan().getQuiz().get(tempPosition).getHas_essence().trim();
            if (!TextUtils.isEmpty(nowhas_essence)) {       //有点赞状态时，根据状态点赞或取消点赞

                if (beforeZanFinish) {
                    beforeZanFinish = false;          //因为点赞后会调用列表的notifyDataSetChanged()方法，这就导致在执行点赞后的请求（网络延迟，异步请求）时，可能会再次执行点赞请求。所以这里加了个判断标签
                    // Example: has_essence "0" sends the essence request; "1" sends the remove
                    // request.
                    if (TextUtils.equals("0", nowhas_essence)) {
                        // A network type of 0 stops the request. The flag is restored here because
                        // no response listener will run to reset it.
                        if (NetUtil.getNetWorkType(getActivity()) == 0) {
                            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                            beforeZanFinish = true;
                        } else {
                            dianZan(qaFragmentInfo.getDataan().getQuiz().get(position).getPost_id());
                        }
                    } else {
                        if (NetUtil.getNetWorkType(getActivity()) == 0) {
                            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                            beforeZanFinish = true;
                        } else {
                            quxiaoDianZan(qaFragmentInfo.getDataan().getQuiz().get(position).getPost_id());
                        }
                    }


                }
            } else if (beforeZanFinish) {                   //没有点赞状态时，直接点赞
                // This branch makes no network check; the response or error listener of dianZan
                // resets the flag.
                beforeZanFinish = false;
                dianZan(qaFragmentInfo.getDataan().getQuiz().get(position).getPost_id());
            }
        }
    };

    //回复事件
    private QAFragmentELVAdapter.ItemReplyClickListener mreplyListener = new QAFragmentELVAdapter.ItemReplyClickListener() {
        @Override
        public void myOnClick(int position, View v) {

            tempPosition = position;
            // Ownership is a string match between the stored "userid" (empty if none) and the
            // post's post_userid.
            if (TextUtils.equals(SharedPreferencesUtils.getString(getActivity(), "userid", ""), qaFragmentInfo.getDataan().getQuiz().get(position).getPost_userid())) {
                showMorePopu(position, v);
            } else {
                showComment_Only();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fbi must run first because resetViewSize and initView use the views it finds; the
        // network fetch is started last.
        View qa_View = inflater.inflate(R.layout.vp_tab_qafragment2, container, false);
        fbi(qa_View);
        resetViewSize();
        initView();

        qaFragment_Get();
        return qa_View;
    }

    /**
     * Sets sizes in pixels from ScreenUtils.toPx. The LayoutParams casts require each view's
     * parent to be the matching layout type, or a ClassCastException is thrown.
     */
    private void resetViewSize() {
        RelativeLayout.LayoutParams lp_createRl = (RelativeLayout.LayoutParams) creattalk_ll.getLayoutParams();
        lp_createRl.rightMargin = ScreenUtils.toPx(30);

        createtk_tv.setTextColor(getResources().getColor(R.color.light_gray5));
        createtk_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        LinearLayout.LayoutParams lp_createtv = (LinearLayout.LayoutParams) createtk_tv.getLayoutParams();
        lp_createtv.topMargin = ScreenUtils.toPx(5);
        lp_createtv.bottomMargin = ScreenUtils.toPx(5);

        RelativeLayout.LayoutParams lp_portrait = (RelativeLayout.LayoutParams) qaf_portrait_civ.getLayoutParams();
        lp_portrait.height = ScreenUtils.toPx(95);
        lp_portrait.width = ScreenUtils.toPx(95);
        lp_portrait.topMargin = ScreenUtils.toPx(10);
        lp_portrait.rightMargin = ScreenUtils.toPx(20);
        lp_portrait.leftMargin = ScreenUtils.toPx(15);
        lp_portrait.bottomMargin = ScreenUtils.toPx(10);

        qaf_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
        qaf_cancel.setPadding(ScreenUtils.toPx(5),0,ScreenUtils.toPx(10),0);
        qaf_submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
        qaf_submit.setPadding(0,0,ScreenUtils.toPx(10),0);

    }

    private void qaFragment_Get() {
        // The cast requires the host activity to be a ComplexActivity.
        courseid = ((ComplexActivity) getActivity()).getCourseid();
        // The course id and stored user id are appended as query values as they are; the user id
        // is empty when none is stored.
        String qaFragmentURL = "http://learning.example/api/index/getpostcontent?course_id=" + courseid + "&user_id=" + SharedPreferencesUtils.getString(getActivity(), "userid", "");
        StringRequest qaFragment_get_Req = new StringRequest(Request.Method.GET, qaFragmentURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        QAFragmentInfo info;
                        try {
                            // Malformed JSON is caught and handled as a failure. Only a message
                            // equal to "成功" counts as success.
                            info = gson.fromJson(response, QAFragmentInfo.class);
                        } catch (JsonSyntaxException e) {
                            info = null;
                        }

                        if (info != null && "成功".equals(info.getMessage())) {
                            qaFragmentInfo = info;
                            // initELV builds a new adapter every time, so each refetch replaces
                            // the whole list.
                            initELV();

                        } else {
                            ToastUtils.showSafeTost(getActivity(), "数据请求失败");
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("QAFragment", "请求错误");
                ToastUtils.showSafeTost(getActivity(), "数据请求失败");
            }
        });

        // The tag lets onDestroy cancel this request if it is still pending.
        qaFragment_get_Req.setTag("qaFragmentGet");
        App.getHttpQueue().add(qaFragment_get_Req);
    }

    private void fbi(View qa_View) {
        qafragment_elv = (ExpandableListView) qa_View.findViewById(R.id.qa_fragment_elv);
        // Places the child indicator in a band starting 160 scaled pixels from the left edge of
        // each row.
        qafragment_elv.setChildIndicatorBounds(ScreenUtils.toPx(160), 0);

        qaf_portrait_civ = (CircleImageView) qa_View.findViewById(R.id.qaf_portrait_civ);
        creattalk_ll = (LinearLayout) qa_View.findViewById(R.id.qaf_creattalk_ll);
        createtk_tv = (TextView) qa_View.findViewById(R.id.qaf_createtk_tv);

        qaf_comment_view = (LinearLayout) qa_View.findViewById(R.id.qaf_comment_view);
        qaf_edit = (EditText) qa_View.findViewById(R.id.qaf_bottom_edit);
        qaf_submit = (TextView) qa_View.findViewById(R.id.qaf_bottom_submit);
        qaf_cancel = (TextView) qa_View.findViewById(R.id.qaf_bottom_cancel);
        qafrg_outll = (LinearLayout) qa_View.findViewById(R.id.qafrg_outll);

        creatnewtalk_rl = (RelativeLayout) qa_View.findViewById(R.id.top_creatnewtalk_rl);

    }

    private void initView() {
        qaf_submit.setOnClickListener(this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        qaf_cancel.setOnClickListener(this);

        creatnewtalk_rl.setOnClickListener(this);
    }

    private void initELV() {
        // The essence and reply handlers edit entries of qaFragmentInfo's quiz list and then call
        // notifyDataSetChanged on this adapter.
        qaFragmentElv_adapter = new QAFragmentELVAdapter(getActivity(), qaFragmentInfo.getDataan().getQuiz(), mzanListener, mreplyListener);

        if (qaFragmentInfo.getDataan().getQuiz() != null && qaFragmentInfo.getDataan().getQuiz().size() != 0) {
            // Example: three posts give "已有3人参与问答，快来加入我们吧".
            createtk_tv.setText("已有" + qaFragmentInfo.getDataan().getQuiz().size() + "人参与问答，快来加入我们吧");
        }

        qafragment_elv.setAdapter(qaFragmentElv_adapter);


        if (qaFragmentInfo.getDataan().getQuiz() != null && qaFragmentInfo.getDataan().getQuiz().size() > 0) {
            // Every group starts expanded, and the group click handler below consumes taps, so
            // groups stay expanded.
            for (int i = 0; i < qaFragmentInfo.getDataan().getQuiz().size(); i++) {
                qafragment_elv.expandGroup(i);

            }
        }

        qafragment_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;        //屏蔽掉点击事件切换展开 · 收缩
            }
        });

        qafragment_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child taps are consumed without any action; replies are started only through the
                // adapter's callbacks.
                return true;
            }
        });
    }

    /*
   点赞事件
    */
    private void dianZan(String post_id) {
        // Captures the group now, because tempPosition may change before the asynchronous response
        // arrives.
        final int position = tempPosition;

        // Sent as a GET with post_id and the stored user_id in the query string.
        String dianZanURL = "http://learning.example/api/index/essence?post_id=" + post_id + "&user_id=" + SharedPreferencesUtils.getString(getContext(), "userid", "");
        StringRequest dianzan_Req = new StringRequest(Request.Method.GET, dianZanURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    dianZanInfo = gson.fromJson(response, DianZanInfo.class);
                } catch (JsonSyntaxException e) {
                    dianZanInfo = null;
                }

                if (dianZanInfo != null && "成功".equals(dianZanInfo.getMessage())) {
                    qaFragmentInfo.getDataan().getQuiz().get(position).setHas_essence("1");
                    // On success the count is parsed, incremented and stored back as a string, for
                    // example "4" becomes "5", and the flag becomes "1".
                    qaFragmentInfo.getDataan().getQuiz().get(position).setPost_essence(Integer.toString(Integer.parseInt(qaFragmentInfo.getDataan().getQuiz().get(position).getPost_essence()) + 1));
                    qaFragmentElv_adapter.notifyDataSetChanged();
                }

                // Reset whether or not the response parsed or succeeded, so the next tap can send
                // a request.
                beforeZanFinish = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("QAFragment点赞", "请求错误");
                beforeZanFinish = true;
            }
        });
        dianzan_Req.setTag("zanGet");
        App.getHttpQueue().add(dianzan_Req);
    }

    /**
     * Reverse of dianZan: POSTs to moveessence. On success it sets has_essence to "0" and
     * decrements post_essence, for example "5" becomes "4".
     */
    private void quxiaoDianZan(String post_id) {
        final int position = tempPosition;
        String quxiaodianZanURL = "http://learning.example/api/index/moveessence?post_id=" + post_id + "&user_id=" + SharedPreferencesUtils.getString(getContext(), "userid", "");
        Log.e("取消点赞", "取消dianZan: " + quxiaodianZanURL);
        StringRequest quxiaoDianZan_Req = new StringRequest(Request.Method.POST, quxiaodianZanURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    dianZanInfo = gson.fromJson(response, DianZanInfo.class);
                } catch (JsonSyntaxException e) {
                    dianZanInfo = null;
                }
                if (dianZanInfo != null && "成功".equals(dianZanInfo.getMessage())) {
                    qaFragmentInfo.getDataan().getQuiz().get(position).setHas_essence("0");
                    qaFragmentInfo.getDataan().getQuiz().get(position).setPost_essence(Integer.toString(Integer.parseInt(qaFragmentInfo.getDataan().getQuiz().get(position).getPost_essence()) - 1));
                    qaFragmentElv_adapter.notifyDataSetChanged();
                }
                beforeZanFinish = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("QAFragment点赞", "请求错误");
                beforeZanFinish = true;
            }
        });
        // Shares the "zanGet" tag with dianZan, so one cancelAll in onDestroy covers both.
        quxiaoDianZan_Req.setTag("zanGet");
        App.getHttpQueue().add(quxiaoDianZan_Req);
    }

    /*
    回复
     */
    private void addReply(final String postid, final String replyContent) {
        // Captures the group at call time, so the response appends to the post that was replied
        // to.
        final int position = tempPosition;
        post_id = postid;
        // Only the content is passed through Uri.encode, so spaces and other reserved characters
        // survive the query; "a b" becomes "a%20b".
        String replyURL = "http://learning.example/api/index/addreply?post_id=" + postid + "&user_id=" + SharedPreferencesUtils.getString(getContext(), "userid", "") + "&course_id=" + courseid + "&content=" + Uri.encode(replyContent);
        StringRequest reply_Req = new StringRequest(Request.Method.POST, replyURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    dianZanInfo = gson.fromJson(response, DianZanInfo.class);
                } catch (JsonSyntaxException e) {
                    dianZanInfo = null;
                }
                if (dianZanInfo != null && "成功".equals(dianZanInfo.getMessage())) {
                    // On success the reply is added locally, using the stored "true_name" as the
                    // author, instead of refetching the list.
                    postreply = new Postreply(post_id, replyContent, SharedPreferencesUtils.getString(getActivity(), "true_name", ""));
                    qaFragmentInfo.getDataan().getQuiz().get(position).getPostreply().add(postreply);
                    qaFragmentElv_adapter.notifyDataSetChanged();

                } else {
                    // A server-side failure shows a toast; a network error is only logged.
                    Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("QAFragment回复", "请求错误");
            }
        });
        reply_Req.setTag("replyGet");
        App.getHttpQueue().add(reply_Req);
    }

    /*
    删除讨论
     */
    private void deleteTalk() {

        // The parameters are sent in the POST body through the getParams override below rather
        // than in the URL.
        String deleteTalkURL = "http://learning.example/api/index/removepost?";
        StringRequest delete_post = new StringRequest(Request.Method.POST, deleteTalkURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage easyMessage;
                try {
                    easyMessage = gson.fromJson(response, EasyMessage.class);
                } catch (JsonSyntaxException e) {
                    easyMessage = null;
                }
                if (easyMessage != null && "成功".equals(easyMessage.getMessage())) {
                    // A successful delete refetches the whole list, because removing a group
                    // shifts every later position.
                    qaFragment_Get();
                } else {
                    Toast.makeText(getActivity(), "删除话题失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("删除讨论:net_Error", "请求失败");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 重写getParams方法，在其中填写自己的请求参数。
                Map<String, String> map = new HashMap<>();
                map.put("user_id", SharedPreferencesUtils.getString(getActivity(), "userid", ""));
                // Volley calls getParams when it builds the body, so temClickPosition is read at
                // that moment, not when deleteTalk was called.
                map.put("post_id", qaFragmentInfo.getDataan().getQuiz().get(temClickPosition).getPost_id());
                map.put("type", "p");
                return map;
            }

        };
        delete_post.setTag("deleteTalkPost");
        App.getHttpQueue().add(delete_post);
    }

    /*
        显示对话框
         */
    private void showReplyDialog() {
        // Builds a reply dialog. Submit hides the keyboard and rejects empty text; with a
        // connection it replies to the post at tempPosition. Cancel has no action of its own.
        final YXYReplyDialog yxyEditreplyDialog = new YXYReplyDialog(getActivity());
        yxyEditreplyDialog.builder()
                .setTitle("回复")
                .setItem1("", true)
                .setItem2("", false)
                .setPositiveButton("提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击提交按钮，隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//隐藏软键盘
                        }

                        editContent = yxyEditreplyDialog.getEditContent1();
                        if (!TextUtils.isEmpty(editContent)) {
                            if (NetUtil.getNetWorkType(getActivity()) == 0) {
                                Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                            } else {
                                addReply(qaFragmentInfo.getDataan().getQuiz().get(tempPosition).getPost_id(), editContent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "回复内容不可以为空", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }


    /*
    点击操作按钮，显示的popu
     */
    private void showMorePopu(int position, View moreBtnView) {
        // The popup is built once and reused; later calls only refresh its item visibility and
        // toggle it.
        temClickPosition = position;
        if (mMorePopupWindow == null) {

            View popu_content = LayoutInflater.from(getActivity()).inflate(R.layout.qa_morepop, null, false);
            mMorePopupWindow = new PopupWindow(popu_content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());       //点击外部收起popu 需要加的代码
            //设置可以点击
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);

            // Measuring with unspecified specs gives the content's natural size, which is stored
            // in the two size fields.
            popu_content.measure(0, 0);
            /*设置适配模式*/
            mMorePopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            mMorePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            mShowMorePopupWindowWidth = popu_content.getMeasuredWidth();
            mShowMorePopupWindowHeight = popu_content.getMeasuredHeight();
            View parent = mMorePopupWindow.getContentView();
            //获得popu控件
            qa_morepop_edit = (TextView) parent.findViewById(R.id.qa_morepop_edit);
            qa_morepop_delete = (TextView) parent.findViewById(R.id.qa_morepop_delete);
            qa_morepop_comment = (TextView) parent.findViewById(R.id.qa_morepop_comment);
            //设置控件尺寸
            qa_morepop_edit.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(7), ScreenUtils.toPx(30), ScreenUtils.toPx(7));
            qa_morepop_delete.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(7), ScreenUtils.toPx(30), ScreenUtils.toPx(7));
            qa_morepop_comment.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(7), ScreenUtils.toPx(30), ScreenUtils.toPx(7));

            //控件点击事件
            qa_morepop_comment.setOnClickListener(this);
            qa_morepop_delete.setOnClickListener(this);
            qa_morepop_edit.setOnClickListener(this);

        }
        // Runs on every open, because temClickPosition may point at a different post than last
        // time.
        setPopuAtrr();

        // A tap while the popup is showing closes it instead of reopening it.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int widthMoreBtnView = moreBtnView.getWidth();
            // The negative x offset shifts the popup left by the button's width; with a 60px
            // button, its left edge sits 60px left of the button's.
            mMorePopupWindow.showAsDropDown(moreBtnView, -widthMoreBtnView, 0);     /*实际设置popuwindow相对显示的控件坐标系，在控件左下角添加偏移量，使得popuwindow显示在适合的位置*/
        }

        // If the comment bar was open, this tap closes the bar, the keyboard and the popup, so it
        // acts as a cancel.
        if (qaf_comment_view.getVisibility() == View.VISIBLE) {
            qaf_comment_view.setVisibility(View.GONE);
            qaf_edit.clearFocus();
            imm.hideSoftInputFromWindow(qaf_edit.getWindowToken(), 0);
            if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                mMorePopupWindow.dismiss();
            }
        }

    }

    //根据用户判断，是否可以编辑  删除
    private void setPopuAtrr() {
        // The owner sees edit and delete, others only comment. Since the reply listener opens this
        // popup only for the owner, both actions are shown on that path.
        String getDialogID = SharedPreferencesUtils.getString(getActivity(), "userid", "");
        String whoTalkID = qaFragmentInfo.getDataan().getQuiz().get(temClickPosition).getPost_userid();
        if (TextUtils.equals(getDialogID, whoTalkID)) {
            qa_morepop_delete.setVisibility(View.VISIBLE);
            qa_morepop_edit.setVisibility(View.VISIBLE);
        } else {
            qa_morepop_delete.setVisibility(View.GONE);
            qa_morepop_edit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for the header row, the bottom bar's submit and cancel, and the three
        // popup items, which all register this fragment as their listener.
        switch (v.getId()) {
            case R.id.top_creatnewtalk_rl: {
                newTalkIntent = new Intent(getActivity(), CreateNewTalkActivity.class);
                newTalkBundle = new Bundle();
                newTalkBundle.putString("dowhat", "new");
                newTalkBundle.putString("courseid", courseid);
                newTalkBundle.putString("talktitle", "");
                newTalkBundle.putString("talkcontent", "");
                newTalkIntent.putExtras(newTalkBundle);
                // onActivityResult refetches for request code 31 whatever the result code is, so
                // returning from this activity always reloads the list.
                startActivityForResult(newTalkIntent, 31);
            }
            break;
            case R.id.qa_morepop_comment: {
                showComment_Popu();
            }
            break;
            case R.id.qa_morepop_edit:
                // Closes the bar, keyboard and popup before leaving for the edit screen.
                hideBottom();
                Intent editTalkIntent = new Intent(getActivity(), CreateNewTalkActivity.class);

                edittalkBundle = new Bundle();
                edittalkBundle.putString("dowhat", "edit");
                edittalkBundle.putString("courseid", courseid);

                // Title, content and id come from the group the popup was opened for, so the edit
                // screen starts with the current values.
                edittalkBundle.putString("talktitle", qaFragmentInfo.getDataan().getQuiz().get(temClickPosition).getPost_title());
                edittalkBundle.putString("talkcontent", qaFragmentInfo.getDataan().getQuiz().get(temClickPosition).getPost_content());
                edittalkBundle.putString("postid", qaFragmentInfo.getDataan().getQuiz().get(temClickPosition).getPost_id());

                editTalkIntent.putExtras(edittalkBundle);

                startActivityForResult(editTalkIntent, 31);

                break;
            case R.id.qa_morepop_delete:
                hideBottom();
                // With network type 0 no delete is sent, and only a toast is shown.
                if (NetUtil.getNetWorkType(getActivity()) == 0) {
                    Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    //删除讨论
                    deleteTalk();
                }
                break;

            case R.id.qaf_bottom_cancel:
                if (qaf_comment_view.getVisibility() == View.VISIBLE) {
                    qaf_comment_view.setVisibility(View.GONE);

                }
                // Cancel always clears the draft and drops focus, even if the bar was already
                // hidden.
                qaf_edit.setText("");

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//隐藏软键盘
                }
                qaf_edit.clearFocus();
                break;
            case R.id.qaf_bottom_submit:
                // Submit acts only while the bar is visible. Emptiness is checked on trimmed text,
                // but the untrimmed text is sent, to the post at tempPosition.
                if (qaf_comment_view.getVisibility() == View.VISIBLE) {
                    qaf_comment_view.setVisibility(View.GONE);
                    qaf_edit.clearFocus();
                    imm.hideSoftInputFromWindow(qaf_edit.getWindowToken(), 0);
                    if (mMorePopupWindow != null) {
                        mMorePopupWindow.dismiss();
                    }
                    if (!TextUtils.isEmpty(qaf_edit.getText().toString().trim())) {
                        addReply(qaFragmentInfo.getDataan().getQuiz().get(tempPosition).getPost_id(), qaf_edit.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "Error:内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * Toggles the comment bar after a network check. If visible, it hides the bar and keyboard; if
     * GONE, it dismisses the popup, shows the bar, focuses the editor and opens the keyboard.
     * INVISIBLE matches neither branch.
     */
    private void showComment_Popu() {
        if (NetUtil.getNetWorkType(getActivity()) == 0) {
            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (qaf_comment_view.getVisibility() == View.VISIBLE) {
                qaf_comment_view.setVisibility(View.GONE);
                qaf_edit.clearFocus();
                imm.hideSoftInputFromWindow(qaf_edit.getWindowToken(), 0);
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }


            } else if (qaf_comment_view.getVisibility() == View.GONE) {
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }
                qaf_comment_view.setVisibility(View.VISIBLE);

                // The editor is made focusable again before requestFocus, because the hide paths
                // clear its focus.
                qaf_edit.setFocusable(true);
                qaf_edit.setFocusableInTouchMode(true);
                qaf_edit.requestFocus();
                imm.showSoftInput(qaf_edit, 0);
            }
        }
    }

    /**
     * Same toggle as showComment_Popu, reached from the reply listener when the post belongs to
     * another user.
     */
    private void showComment_Only() {
        if (NetUtil.getNetWorkType(getActivity()) == 0) {
            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (qaf_comment_view.getVisibility() == View.VISIBLE) {
                qaf_comment_view.setVisibility(View.GONE);
                qaf_edit.clearFocus();
                imm.hideSoftInputFromWindow(qaf_edit.getWindowToken(), 0);
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }


            } else if (qaf_comment_view.getVisibility() == View.GONE) {
                if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                    mMorePopupWindow.dismiss();
                }
                qaf_comment_view.setVisibility(View.VISIBLE);

                qaf_edit.setFocusable(true);
                qaf_edit.setFocusableInTouchMode(true);
                qaf_edit.requestFocus();
                imm.showSoftInput(qaf_edit, 0);
            }
        }
    }


    //收起底部评论框、软键盘和popu
    private void hideBottom() {

        if (qaf_comment_view.getVisibility() == View.VISIBLE) {
            qaf_comment_view.setVisibility(View.GONE);
        }
        if (qaf_edit.hasFocus()) {
            qaf_edit.clearFocus();
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(qaf_edit.getWindowToken(), 0);//隐藏软键盘
        }
        if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code triggers a reload, covering both create and edit, which share request
        // code 31.
        if (requestCode == 31) {
            qaFragment_Get();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every tag this fragment uses, so pending responses do not update views after the
        // fragment is destroyed.
        super.onDestroy();
        App.getHttpQueue().cancelAll("qaFragmentGet");
        App.getHttpQueue().cancelAll("zanGet");
        App.getHttpQueue().cancelAll("replyGet");
        App.getHttpQueue().cancelAll("deleteTalkPost");
    }


}
