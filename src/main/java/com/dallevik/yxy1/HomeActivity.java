package com.dallevik.yxy1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.adapters.HeaderAndFooterAdapter;
import com.dallevik.yxy1.adapters.HomeRVAdapter;
import com.dallevik.yxy1.beans.ContentStudingLvBean;
import com.dallevik.yxy1.beans.LoginMessage;
import com.dallevik.yxy1.beans.MainInfo;
import com.dallevik.yxy1.beans.MainViewPagerBean;
import com.dallevik.yxy1.beans.MessageEvent;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.CircleImageView;
import com.dallevik.yxy1.views.YH_Loading_Dialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

//主页activity
public class HomeActivity extends FragmentActivity{
	public static Activity HomeInstance;

	private float scale;
	private long exitTime = 0;
	private SwipeRefreshLayout home_refresh_widget;
	private RecyclerView mRecyclerView;
	private RelativeLayout content_title,home_back_rl,home_right_rl;
	private TextView home_titlename;
	private ImageView home_back_iv,home_right_iv,maintop_left_dot,left_iv_message_dot;
	private LinearLayout mainlayout,statusBar;
	private CircleImageView left_portrait;
	private ViewGroup.LayoutParams layoutParams;
	private int statusBarHeight;
	private YH_Loading_Dialog dialog_loading_main;

	private HeaderAndFooterAdapter mAdapter;
	private HomeRVAdapter homeRVAdapter;

	private List<ContentStudingLvBean> mContentStudingListCourseBeensList;
	private List<Integer> mDatas = new ArrayList<Integer>();
	private MainInfo homeInfo;//首页

	private int req_time=0;
	private float basescale = 0.9f;//整体布局缩放

	private boolean isLoadingFinish = true;//是否加载完毕
	private List<MainViewPagerBean> vp_imageUrls;
	private List<ContentStudingLvBean> mNearLyBeens;

	DrawerLayout mindrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HomeInstance = this;
		hindStatusBar();
		setContentView(R.layout.activity_home);
		initWindowBar();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		//网络请求连接融云
		mainConnectRongServer(SharedPreferencesUtils.getString(HomeActivity.this,"token",""));

		//信鸽推送
		Context context = getApplicationContext();
		//获取设备的token
		XGPushManager.registerPush(context);
		//注册
		XGPushManager.registerPush(this, SharedPreferencesUtils.getString(this,"userid", ""),new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("XG","注册成功，设备token为：" + data);
			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("XG","注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
		//启动服务
		Intent service = new Intent(context, com.tencent.android.tpush.service.XGPushServiceV3.class);
		context.startService(service);

		fvb();
		initDrawerListenner();
		home_get(req_time);
	}
	/** 加载数据弹框**/
	private void showLoading() {
		dialog_loading_main = new YH_Loading_Dialog(HomeActivity.this);
		dialog_loading_main.show();
	}
	/**主页面网络请求**/
	private void home_get(final int time) {
		if(isLoadingFinish){
			isLoadingFinish=false;
			showLoading();
			String homeURL="http://learning.example/api/index/course?user_id="+SharedPreferencesUtils.getString(HomeActivity.this,"userid","");
			StringRequest home_get_Req=new StringRequest(Request.Method.GET, homeURL, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Gson gson=new Gson();
					try {
						homeInfo= gson.fromJson(response, MainInfo.class);
					} catch (JsonSyntaxException e) {
						homeInfo= null;
					}
					if(homeInfo!=null&&"成功".equals(homeInfo.getMessage())){
						Log.e("HomeActivity","主页面请求"+homeInfo.getDataan().toString());
						home_refresh_widget.setRefreshing(false);
						dialog_loading_main.dismiss();
						//获取课程展示数据
						mContentStudingListCourseBeensList = homeInfo.getDataan().getKsxx();
						//获取轮播图数据
						vp_imageUrls = homeInfo.getDataan().getLunbo();
						//近期考试
						mNearLyBeens = homeInfo.getDataan().getJjks();
						//发送数据更新事件
						EventBus.getDefault().post(new MessageEvent(11));
						//加载数据
						initData(req_time);
						req_time++;
						isLoadingFinish=true;
					}else{
						home_refresh_widget.setRefreshing(false);
						dialog_loading_main.dismiss();
						ToastUtils.showSafeTost(HomeActivity.this, "数据请求失败");
						isLoadingFinish=true;
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					home_refresh_widget.setRefreshing(false);
					dialog_loading_main.dismiss();
					Log.e("HomeActivity","请求错误");
					isLoadingFinish=true;
				}
			});
			home_get_Req.setTag("homeGet");
			App.getHttpQueue().add(home_get_Req);
		}
	}
	/**首页显示数据**/
	private void initData(int time) {
		if(homeRVAdapter == null){
			homeRVAdapter = new HomeRVAdapter(HomeActivity.this,homeInfo.getDataan());
		}

		if(time == 0){
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeActivity.this);
			mRecyclerView.setLayoutManager(linearLayoutManager);
			mRecyclerView.setHasFixedSize(true);
			homeRVAdapter = new HomeRVAdapter(HomeActivity.this,homeInfo.getDataan());
			mRecyclerView.setAdapter(homeRVAdapter);

		} else {
			homeRVAdapter.setNewData(homeInfo.getDataan());
			homeRVAdapter.notifyDataSetChanged();
		}

	}
	/**滑动监听**/
	@SuppressWarnings("deprecation")
	private void initDrawerListenner(){
		mindrawer.setScrimColor(Color.TRANSPARENT);
		mindrawer.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}
			@SuppressLint("NewApi") @Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				if(drawerView.getTag().equals("Left")){
					mainlayout.setPivotX(mainlayout.getMeasuredWidth());
					mainlayout.scrollTo(-(int)(drawerView.getMeasuredWidth()*slideOffset),0);
					mindrawer.setBackgroundResource(R.mipmap.homeleftbg);
				}else {
					mainlayout.setPivotX(0);
					mainlayout.scrollTo((int)(drawerView.getMeasuredWidth()*slideOffset),0);
					mindrawer.setBackgroundColor(getResources().getColor(R.color.drak_big_background));
				}
				mainlayout.setPivotY(mainlayout.getMeasuredHeight()/2);
				scale = basescale+(1-basescale)*(1-slideOffset);

				mainlayout.setScaleY(scale);
			}
			@Override
			public void onDrawerOpened(View drawerView) {

			}
			@Override
			public void onDrawerClosed(View drawerView) {
				mindrawer.closeDrawer(Gravity.LEFT);
				mindrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.LEFT);
			}
		});
		left_portrait = (CircleImageView) findViewById(R.id.left_portrait);//侧滑左标题头像
	}
	/** 初始化主页布局**/
	private void fvb(){
		//头布局
		content_title = (RelativeLayout) findViewById(R.id.content_title);
		home_back_rl = (RelativeLayout) findViewById(R.id.home_back_rl);
		home_right_rl = (RelativeLayout) findViewById(R.id.home_right_rl);
		home_back_iv = (ImageView) findViewById(R.id.home_back_iv);
		home_right_iv = (ImageView) findViewById(R.id.home_right_iv);
		home_titlename = (TextView) findViewById(R.id.home_titlename);
		mRecyclerView = (RecyclerView) findViewById(R.id.ryv_main_content);
		mindrawer = (DrawerLayout) findViewById(R.id.maindrawer);
		mainlayout=(LinearLayout) findViewById(R.id.mainlayout);
		maintop_left_dot=(ImageView) findViewById(R.id.maintop_left_dot);
		left_iv_message_dot=(ImageView) findViewById(R.id.left_iv_message_dot);
		home_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.home_refresh_widget);
		home_refresh_widget.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light);
		home_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(isLoadingFinish){
					home_get(req_time);
				}else {
					home_refresh_widget.setRefreshing(false);
				}
			}
		});

		//重新设置布局屏幕适配
		resetViewSize();
	}
	/** 重新设置布局**/
	private void resetViewSize(){
		// 主页面title布局
		LinearLayout.LayoutParams lp_title = (LinearLayout.LayoutParams) content_title.getLayoutParams();
		lp_title.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		lp_title.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// title_left 部分
		ViewGroup.LayoutParams lp_back_rl = home_back_rl.getLayoutParams();
		lp_back_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		lp_back_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		// title_right 部分
		ViewGroup.LayoutParams lp_right_rl = home_right_rl.getLayoutParams();
		lp_right_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		lp_right_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		// home_back_iv 部分
		RelativeLayout.LayoutParams lp_back_iv = (RelativeLayout.LayoutParams) home_back_iv.getLayoutParams();
		lp_back_iv.width = ScreenUtils.toPx(45);
		lp_back_iv.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_iv_height));
		// home_right_iv 部分
		RelativeLayout.LayoutParams lp_right_iv = (RelativeLayout.LayoutParams) home_right_iv.getLayoutParams();
		lp_right_iv.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_iv_width));
		lp_right_iv.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_iv_height));
		// title_txt 部分
		home_titlename.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
		home_titlename.setText(getResources().getString(R.string.app_first));
	}
	/**按钮点击左滑**/
	public void toggleLeftByButton(View view) {
		mindrawer.openDrawer(Gravity.LEFT);
	}
	/**按钮点击右滑**/
	public void toggleRightByButton(View view) {
		mindrawer.openDrawer(Gravity.RIGHT);
	}
	/**拦截back键**/
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	/**拦截back退出**/
	public void exit() {
		if(mindrawer.isDrawerOpen(Gravity.RIGHT)){
			mindrawer.closeDrawer(Gravity.RIGHT);
		}else if(mindrawer.isDrawerOpen(Gravity.LEFT)){
			mindrawer.closeDrawer(Gravity.LEFT);
		}else{
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				uploadTime();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}

		}
	}
	/**退出上传学习时间**/
	private void uploadTime() {
		String ltURL = "http://learning.example/api/index/timestar?user_id="+ SharedPreferencesUtils.getString(HomeActivity.this,"userid","")+"&time=65";
		Log.e("Personal:LT_succses1",ltURL);
		StringRequest ltReq = new StringRequest(Request.Method.GET, ltURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("Personal:LT_succses2",response);
				Gson gson = new Gson();
				LoginMessage loginMessage;
				try {
					loginMessage = gson.fromJson(response, LoginMessage.class);
				} catch (JsonSyntaxException e) {
					loginMessage = null;
				}
				if (loginMessage != null && "成功".equals(loginMessage.getMessage())) {
					Log.e("Personal:LT_succses","上传成功");
				} else {
					Log.e("Personal:LT_fail","上传失败");
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("Personal:LT_error","请求失败");
			}
		});
		ltReq.setTag("learntimeGet");
		App.getHttpQueue().add(ltReq);
	}
	/**隐藏状态栏**/
	@SuppressWarnings("deprecation")
	private void hindStatusBar(){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			if(Build.VERSION.SDK_INT< Build.VERSION_CODES.KITKAT){
				int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
				Window window = getWindow();
				window.setFlags(flag, flag);
			}
		}
	}
	/**透明状态栏**/
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initWindowBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) { winParams.flags |= bits; } else { winParams.flags &= ~bits; }
		win.setAttributes(winParams);
		this.statusBarHeight = getStatusBarHeight();
		setStatusBarHeight();
	}
	public int getStatusBarHeight(){
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height","dimen","android");
		if(resourceId > 0){
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**动态设置状态栏高度**/
	private void setStatusBarHeight(){
		statusBar = (LinearLayout) findViewById(R.id.content_status_bar);
		layoutParams = statusBar.getLayoutParams();
		layoutParams.height = statusBarHeight;
		statusBar.setLayoutParams(layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getHttpQueue().cancelAll("homeGet");
		RongIM.getInstance().logout();
	}

	private void mainConnectRongServer(String token){
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Log.e("MainActivity_融云","token错误");
			}
			@Override
			public void onSuccess(String userId) {
				if(userId.equals(SharedPreferencesUtils.getString(HomeActivity.this,"userid",""))){
					Log.d("HomeActivity连接融云", "connet server success"+userId);
				}
				RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
					@Override
					public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
						return true;
					}
					@Override
					public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
						return false;
					}
					@Override
					public boolean onMessageClick(Context context, View view, Message message) {
						return false;
					}
					@Override
					public boolean onMessageLinkClick(Context context, String link) {
						return false;
					}
					@Override
					public boolean onMessageLongClick(Context context, View view, Message message) {
						return false;
					}
				});

				RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {

					@Override
					public void onSuccess(Integer cout) {
						int count = cout.intValue();
						System.out.println("消息数目"+count);
						if (count==0){
							maintop_left_dot.setVisibility(View.INVISIBLE);
							left_iv_message_dot.setVisibility(View.INVISIBLE);
						}else {
							maintop_left_dot.setVisibility(View.VISIBLE);
							left_iv_message_dot.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {

					}
				});
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceviedUnreadMessListener(), Conversation.ConversationType.PRIVATE);

			}
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.e("MainActivity_融云","connect failure errorCode is :"+errorCode.getValue());
			}
		});
	}
	private class MyReceviedUnreadMessListener implements RongIM.OnReceiveUnreadCountChangedListener{
		@Override
		public void onMessageIncreased(int count) {
			if (count==0){
				maintop_left_dot.setVisibility(View.INVISIBLE);
				left_iv_message_dot.setVisibility(View.INVISIBLE);
			}else {
				maintop_left_dot.setVisibility(View.VISIBLE);
				left_iv_message_dot.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
