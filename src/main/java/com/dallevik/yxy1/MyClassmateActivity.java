/*
 * Shows the signed-in user's classmates in a four-column grid, keeps a local copy of them, and
 * filters that copy by name as the user types. onCreate finds and sizes the views, then, only when
 * a network is present, installs an empty adapter in initView and calls reqGet. A successful
 * Volley response is parsed with Gson, upserted into the StudentMess table by saveData_UpdataUI,
 * and then message 371 is posted to the handler. Search edits query the same table and post
 * message 372, which rebuilds the adapter from the field likes and adds click-to-chat through
 * RongIM. A tagged request lets onDestroy cancel a pending fetch.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.adapters.MyClassMateAdapter;
import com.dallevik.yxy1.beans.MyClassMateInfo;
import com.dallevik.yxy1.beans.StudentMess;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.yxydao.StudentMessDao;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class MyClassmateActivity extends AppCompatActivity implements View.OnClickListener {

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private MyClassMateAdapter myClassMateAdapter;
    private TextView right_top;
    private RelativeLayout myclassmate_titlebar_rl,myclassmate_ll_left_top;
    private LinearLayout myclassmate_ll_right_top,myclassmate_search_ll;
    private ImageView left_top,mcm_search_iv;
    private TextView myclassmate_title_tv;
    private MyClassMateInfo myClassMateInfo;
    private EditText et_search;
    private StudentMessDao studentMessDao;
    private List<StudentMess> likes;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, normally the main thread. Both message codes therefore run their view
     * updates there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // Posted after a successful fetch to end the pull-refresh spinner and reset the search
            // box.
            if (msg.what == 371){
                myClassMateAdapter.notifyDataSetChanged();
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // setText fires the text watcher below, whose empty-text branch loads every stored
                // row and posts 372. The grid is therefore rebuilt from the database with click
                // handling attached.
                et_search.setText("");
            }else if (msg.what == 372){
                myClassMateAdapter = null;
                // The icon directory comes from the last parsed response when there is one,
                // otherwise from the stored "icon_dir" preference, with an empty string as the
                // last fallback.
                myClassMateAdapter = new MyClassMateAdapter(MyClassmateActivity.this,likes,myClassMateInfo != null ? myClassMateInfo.getDir() : SharedPreferencesUtils.getString(MyClassmateActivity.this,"icon_dir",""));
                mPullLoadMoreRecyclerView.setAdapter(myClassMateAdapter);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                myClassMateAdapter.setOnItemClickListener(new MyClassMateAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps on the signed-in user's own cell, where the id matches the stored
                        // "userid", open nothing. Any other cell opens a private chat using that
                        // classmate's id and name.
                        if (RongIM.getInstance() != null  && !TextUtils.equals(likes.get(position).getUser_id(),SharedPreferencesUtils.getString(MyClassmateActivity.this,"userid",""))) {

                            RongIM.getInstance().startPrivateChat(MyClassmateActivity.this, likes.get(position).getUser_id(), likes.get(position).getName());

                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclassmate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        findViews();
        resetViewSize();

        // With no network (type 0) only a toast is shown, so initView never runs and no listeners
        // or adapter are attached.
        if (NetUtil.getNetWorkType(this) == 0) {
            Toast.makeText(this,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
        } else {
            initView();
            reqGet();
        }

    }

    /**
     * Fetches the classmate list for the stored user id. Both the success and error callbacks end
     * the pull-refresh state, so the spinner stops whatever the outcome.
     */
    private void reqGet(){

        String myClassMateURL = "http://api.example/api/index/cohortstudent?user_id=" + SharedPreferencesUtils.getString(this,"userid","");
        StringRequest myclassmate_get_Req = new StringRequest(Request.Method.GET, myClassMateURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                try {
                    // Malformed JSON is mapped to null, so it takes the same failure branch as a
                    // response whose message field differs from the expected literal.
                    myClassMateInfo = gson.fromJson(response,MyClassMateInfo.class);
                } catch (JsonSyntaxException e) {
                    myClassMateInfo = null;
                }
                if (myClassMateInfo != null && "成功".equals(myClassMateInfo.getMessage())) {

                    // Runs before 371 is sent, so the upserted rows are already stored when the
                    // cleared search box reloads them.
                    saveData_UpdataUI();
                    handler.sendEmptyMessage(371);

                } else {
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    ToastUtils.showSafeTost(MyClassmateActivity.this, "数据请求失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MyClassmateActivity", "请求错误");
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                ToastUtils.showSafeTost(MyClassmateActivity.this, "数据请求失败");
            }
        });
        // This tag is the one onDestroy cancels.
        myclassmate_get_Req.setTag("myclassmateGet");
        App.getHttpQueue().add(myclassmate_get_Req);
    }

    /**
     * Writes the fetched list to the local table and shows it directly. An empty or missing list
     * returns early, leaving both the table and the current adapter unchanged, although the caller
     * still posts 371.
     */
    private void saveData_UpdataUI() {
        studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
        if (null == myClassMateInfo.getDataan() || myClassMateInfo.getDataan().isEmpty()){
            return;
        }

        // The upsert runs in one transaction: rows whose keys already exist are replaced and new
        // ones are added. Rows the server no longer returns stay in the table.
        studentMessDao.insertOrReplaceInTx(myClassMateInfo.getDataan());
        // This adapter gets no item click listener; only the one built for message 372 does.
        myClassMateAdapter = new MyClassMateAdapter(this, myClassMateInfo.getDataan(),myClassMateInfo.getDir());
        mPullLoadMoreRecyclerView.setAdapter(myClassMateAdapter);

    }

    /**
     * Wires the title-bar buttons, grid, refresh listener and search watcher. It runs once, before
     * the first request, so the grid has an adapter while the fetch is still in flight.
     */
    private void initView() {

        myclassmate_ll_left_top.setOnClickListener(this);
        myclassmate_ll_right_top.setOnClickListener(this);

        mPullLoadMoreRecyclerView.setGridLayout(4);
        mPullLoadMoreRecyclerView.setColorSchemeResources(android.R.color.holo_red_dark,
                android.R.color.holo_blue_dark, android.R.color.holo_green_dark);
        // Load-more by pushing up is disabled, so only pull-to-refresh (onRefresh) reaches the
        // network; onLoadMore is left empty.
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
        List<StudentMess> datafromDB = new ArrayList<>();
        // Starts from an empty list. The icon directory comes from preferences because no response
        // has been parsed yet.
        myClassMateAdapter = new MyClassMateAdapter(this,datafromDB,SharedPreferencesUtils.getString(this,"icon_dir",""));
        mPullLoadMoreRecyclerView.setAdapter(myClassMateAdapter);

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

                reqGet();

            }

            @Override
            public void onLoadMore() {

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes input of only spaces count as empty, so it restores the full list
                // and the search icon.
                String s_search = s.toString().trim();
                if (!TextUtils.isEmpty(s_search)) {
                    mcm_search_iv.setVisibility(View.INVISIBLE);

                    // This network check gates a query that only reads the local table.
                    if (NetUtil.getNetWorkType(MyClassmateActivity.this) == 0) {
                        Toast.makeText(MyClassmateActivity.this,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.equals(s_search,"%")) {

                        // Substring match on the name column, for example "an" becomes the pattern
                        // %an%. Input of a single "%" is skipped above and leaves the current grid
                        // as it is.
                        likes = studentMessDao.queryBuilder()
                                .where(StudentMessDao.Properties.Name.like("%"+s_search+"%"))
                                .list();
                        handler.sendEmptyMessage(372);
                    }

                } else {
                    mcm_search_iv.setVisibility(View.VISIBLE);
                    likes = studentMessDao.loadAll();
                    handler.sendEmptyMessage(372);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void findViews() {

        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.myclassmate_rv);
        et_search = (EditText) findViewById(R.id.myclassmate_et_search);
        left_top = (ImageView) findViewById(R.id.myclassmate_iv_left_top);
        right_top = (TextView) findViewById(R.id.myclassmate_tv_right_top);
        myclassmate_titlebar_rl = (RelativeLayout) findViewById(R.id.myclassmate_titlebar_rl);
        myclassmate_ll_left_top = (RelativeLayout) findViewById(R.id.myclassmate_ll_left_top);
        myclassmate_ll_right_top = (LinearLayout) findViewById(R.id.myclassmate_ll_right_top);
        myclassmate_title_tv = (TextView) findViewById(R.id.myclassmate_title_tv);
        myclassmate_search_ll = (LinearLayout) findViewById(R.id.myclassmate_search_ll);
        mcm_search_iv = (ImageView) findViewById(R.id.mcm_search_iv);

    }

    /**
     * Each size is a layout unit passed through ScreenUtils.toPx. Text sizes are applied with
     * COMPLEX_UNIT_PX so the converted value is used as raw pixels and not scaled again.
     */
    private void resetViewSize() {

        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) myclassmate_titlebar_rl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) myclassmate_ll_left_top.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) myclassmate_ll_right_top.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_iv = (RelativeLayout.LayoutParams) left_top.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);

        right_top.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));

        myclassmate_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));

        LinearLayout.LayoutParams lp_search_ll = (LinearLayout.LayoutParams) myclassmate_search_ll.getLayoutParams();
        lp_search_ll.height = ScreenUtils.toPx(95);
        et_search.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // The back area closes the screen, and the right title-bar area opens
            // MoreMateActivity.
            case R.id.myclassmate_ll_left_top:
                finish();
                break;

            case R.id.myclassmate_ll_right_top:

                Intent moreMateIntent = new Intent(this,MoreMateActivity.class);
                startActivity(moreMateIntent);

                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued or in-flight classmate request, so its callbacks do not touch this
        // activity's views after it is destroyed.
        App.getHttpQueue().cancelAll("myclassmateGet");
    }

}
