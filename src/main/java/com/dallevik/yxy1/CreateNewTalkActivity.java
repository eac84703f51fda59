/*
 * Lets the user write a titled post for a course, or change an existing one, and sends it to the
 * server with Volley. onCreate reads the mode, course id, post id and starting text from the
 * launching Intent, binds and sizes the views, then fills the two EditTexts. Tapping the right
 * title-bar area checks that both fields are filled and that the network is up, then posts either
 * an add request or an edit request, chosen by the mode string. If the reply's parsed message is
 * 成功, the activity returns result code 13 with the current title and content and closes; any other
 * outcome shows a toast and leaves the screen open.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.dallevik.yxy1.beans.EasyMessage;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CreateNewTalkActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView left_top_iv;
    private TextView right_top_tv;
    private RelativeLayout newtalk_titlebar_rl;
    private LinearLayout newtalk_ll_left_top,newtalk_ll_right_top;
    private TextView newtalk_title_tv;
    private EditText newtalk_title;
    private EditText newtalk_content;
    private String dowhat;//该操作有2中情况，一为new 创建问答  二为edit 编辑问答
    private String courseid;//当前问答的课程ID
    /**
     * Initial title and content taken from the Intent; each is null when its extra is absent, and
     * init then shows an empty field.
     */
    private String talktitle,talkcontent;
    private String post_id;//当前问答在后台的id
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newtalk);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Extras are read before init, which copies talktitle and talkcontent into the EditTexts.
        // The views are found before resetViewSize changes their layout params.
        getBullde();
        fbi();
        resetViewSize();
        init();
    }

    /**
     * Copies all five Intent extras into fields, and any missing extra stays null. Later checks
     * compare dowhat with TextUtils.equals, so a null mode matches neither new nor edit without
     * throwing.
     */
    private void getBullde(){
        dowhat=getIntent().getStringExtra("dowhat");
        courseid=getIntent().getStringExtra("courseid");
        talktitle=getIntent().getStringExtra("talktitle");
        talkcontent=getIntent().getStringExtra("talkcontent");
        post_id=getIntent().getStringExtra("postid");
    }
    private void init(){
        newtalk_ll_left_top.setOnClickListener(this);
        newtalk_ll_right_top.setOnClickListener(this);
        // setText with a null string leaves the field empty, so a launch without text extras
        // starts blank.
        newtalk_title.setText(this.talktitle);
        newtalk_content.setText(this.talkcontent);
    }
    private void fbi(){
        left_top_iv=(ImageView)findViewById(R.id.newtalk_iv_left_top);
        right_top_tv=(TextView)findViewById(R.id.newtalk_tv_right_top);
        newtalk_titlebar_rl=(RelativeLayout)findViewById(R.id.newtalk_titlebar_rl);
        newtalk_ll_left_top=(LinearLayout)findViewById(R.id.newtalk_ll_left_top);
        newtalk_ll_right_top=(LinearLayout)findViewById(R.id.newtalk_ll_right_top);
        newtalk_title_tv=(TextView)findViewById(R.id.newtalk_title_tv);
        newtalk_title=(EditText)findViewById(R.id.newtalk_title_et);
        newtalk_content=(EditText)findViewById(R.id.newtalk_content_et);
    }
    /**
     * Replaces the XML sizes with values scaled by ScreenUtils.toPx: a 125-unit title bar, 125 by
     * 125 tap areas in both corners, a 29 by 48 back icon, and text sizes of 35 and 47. The casts
     * assume the title bar and the icon sit in a LinearLayout and the two tap areas in a
     * RelativeLayout; a different parent in the layout file throws ClassCastException. The params
     * are edited in place during onCreate, before the first layout pass, so no extra layout
     * request is needed.
     */
    private void resetViewSize() {
        int titlebar_h = ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) newtalk_titlebar_rl.getLayoutParams();
        lp_titlebar.height = titlebar_h;
        int topleft_h=ScreenUtils.toPx(125);
        int topleft_w=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topleft_ll= (RelativeLayout.LayoutParams)  newtalk_ll_left_top.getLayoutParams();
        lp_topleft_ll.height=topleft_h;
        lp_topleft_ll.width=topleft_w;

        int topright_h=ScreenUtils.toPx(125);
        int topright_w=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topright_ll= (RelativeLayout.LayoutParams)  newtalk_ll_right_top.getLayoutParams();
        lp_topright_ll.height=topright_h;
        lp_topright_ll.width=topright_w;

        int topleft_ivh=ScreenUtils.toPx(48);
        int topleft_ivw=ScreenUtils.toPx(29);
        LinearLayout.LayoutParams lp_topleft_iv=(LinearLayout.LayoutParams) left_top_iv.getLayoutParams();
        lp_topleft_iv.height=topleft_ivh;
        lp_topleft_iv.width=topleft_ivw;

        // With COMPLEX_UNIT_PX, setTextSize uses the toPx result as raw pixels instead of scaling
        // it again as sp.
        right_top_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
        newtalk_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.newtalk_ll_left_top://关闭页面
                finish();
                break;
            case R.id.newtalk_ll_right_top://新建提问
                // Both fields are checked on their raw text, so a title made only of spaces still
                // counts as filled.
                if(TextUtils.isEmpty(newtalk_title.getText().toString())||TextUtils.isEmpty(newtalk_content.getText().toString())){
                    Toast.makeText(this,"请正确填写，标题与内容不可为空",Toast.LENGTH_SHORT).show();
                }else{
                    // For any other mode, including null, a valid submit does nothing at all.
                    if(TextUtils.equals("new",dowhat)){
                        // A network type of 0 is treated as having no connection, and no request
                        // is queued in that case.
                        if (NetUtil.getNetWorkType(this)==0){
                            Toast.makeText(this,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
                        }else{
                            commitNewTalk();
                        }
                    }else if(TextUtils.equals("edit",dowhat)){
                        if (NetUtil.getNetWorkType(this)==0){
                            Toast.makeText(this,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
                        }else{
                            editTalk();
                        }
                    }
                }
                break;
        }
    }
    //提交新建的讨论
    private void commitNewTalk(){
        String commitNewTalkURL = "http://learn.example/api/index/addpost?";
        // Volley delivers onResponse on the main thread, so the callback can use the views and
        // setResult directly.
        StringRequest request_post = new StringRequest(Request.Method.POST, commitNewTalkURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("创建新讨论", "请求成功"+response);
                Gson gson=new Gson();
                EasyMessage easyMessage;
                // Malformed JSON becomes a null message, and Gson also returns null for an empty
                // body. Both cases fall through to the failure toast instead of crashing.
                try {
                    easyMessage=gson.fromJson(response,EasyMessage.class);
                } catch (JsonSyntaxException e) {
                    easyMessage=null;
                }
                if (easyMessage!=null&&TextUtils.equals("成功",easyMessage.getMessage())){
                    Intent backIntent=new Intent();
                    // Returns the text that is in the fields now. This matches what getParams sent
                    // unless the user typed again before the reply arrived.
                    backIntent.putExtra("newtitle",newtalk_title.getText().toString());
                    backIntent.putExtra("newcontent",newtalk_content.getText().toString());
                    setResult(13,backIntent);
                    finish();
                }else{
                    Toast.makeText(CreateNewTalkActivity.this,"新建话题失败",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("创建话题:net_Error", "请求失败");
                ToastUtils.showSafeTost(CreateNewTalkActivity.this,"新建话题失败");
            }
        }) {

            // Builds the form body. user_id comes from shared preferences and is an empty string
            // when unset. The field values are read when Volley asks for the params, not at the
            // moment of the click.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", SharedPreferencesUtils.getString(CreateNewTalkActivity.this,"userid",""));//用户id
                map.put("content", newtalk_content.getText().toString());//话题内容
                map.put("title", newtalk_title.getText().toString());//话题标题
                map.put("course_id",courseid);//讨论所处的课程ID
                return map;
            }
        };
        // The tag lets the shared queue cancel this request by name.
        request_post.setTag("newTalkPost");
        App.getHttpQueue().add(request_post);
    }
    //编辑问答
    private void editTalk(){
        // Follows the same flow as commitNewTalk against the edit endpoint, but the body carries
        // post_id instead of user_id and course_id. On success it returns the same result code 13,
        // so the caller can treat both modes the same way.
        String editTalkURL = "http://learn.example/api/index/editpost?";
        StringRequest edit_post = new StringRequest(Request.Method.POST, editTalkURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson=new Gson();
                        EasyMessage easyMessage;
                        try {
                            easyMessage=gson.fromJson(response,EasyMessage.class);
                        } catch (JsonSyntaxException e) {
                            easyMessage=null;
                        }
                        if (easyMessage!=null&&TextUtils.equals("成功",easyMessage.getMessage())){
                            Intent editbackIntent=new Intent();
                            editbackIntent.putExtra("newtitle",newtalk_title.getText().toString());
                            editbackIntent.putExtra("newcontent",newtalk_content.getText().toString());
                            setResult(13,editbackIntent);
                            finish();
                        }else{
                            Toast.makeText(CreateNewTalkActivity.this,"编辑问答失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("编辑问答:net_Error", "请求失败");
                ToastUtils.showSafeTost(CreateNewTalkActivity.this,"编辑问答失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // post_id is passed through unchanged from the postid Intent extra.
                map.put("post_id", post_id);
                map.put("content", newtalk_content.getText().toString());
                map.put("title",newtalk_title.getText().toString());
                return map;
            }
        };
        edit_post.setTag("editTalkPost");
        App.getHttpQueue().add(edit_post);
    }
}
