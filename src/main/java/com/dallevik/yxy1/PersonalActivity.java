/*
 * Lets the signed-in user view and edit their profile: name, mobile number, email and avatar. The
 * values come from SharedPreferences and are written back there from the server's reply. Name,
 * mobile and email edits each go through a custom dialog, a local format check and a Volley GET,
 * and a successful reply refreshes the prefs and the matching TextView. An avatar edit chains
 * three activity results: gallery or camera, then the system crop, then decoding the cropped file.
 * The cropped image is shown at once and posted as Base64. Each edit reply that parses posts a
 * MessageEvent with code 12 on the default EventBus, whether or not the server reports success.
 */
package com.dallevik.yxy1;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.bumptech.glide.Glide;
import com.dallevik.yxy1.beans.LoginMessage;
import com.dallevik.yxy1.beans.MessageEvent;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.SDTools;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.CircleImageView;
import com.dallevik.yxy1.views.YXYAlertDialog;
import com.dallevik.yxy1.views.YXYEditDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses itself as the click listener for every editable row. The dialog callbacks and Volley
 * listeners share the s_nickname, s_email and headpic_base64 fields with the request builders.
 */
public class PersonalActivity extends Activity implements View.OnClickListener {

	/**
	 * Permissions checked once from onCreate; only the ones not yet granted are requested,
	 * together.
	 */
	private static final String[] permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Request code for the permission callback. It shares the value 2 with RESULT_REQUEST_CODE
     * without conflict, because permission results go to onRequestPermissionsResult, not
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    /**
     * Grows as checkRequiredPermission finds ungranted permissions and is never cleared, so it
     * relies on that method running once per activity instance.
     */
    private List<String> permissionsList = new ArrayList<String>();

	private RelativeLayout topbar;
	private RelativeLayout leftrl;
	private TextView toptxt;
	private ImageView personal_top_iv_back;
	private RelativeLayout personal_ll_name;
	private RelativeLayout personal_ll_dianhua;
	private RelativeLayout personal_ll_youxiang;
	private CircleImageView peisonnal_portrait; // 头像
	private TextView personnal_yonghuming_tv;
	private TextView personnal_dianhua_tv;
	private TextView personnal_youxiang_tv;
	private TextView personnal_xuehao_tv;
	private TextView personnal_zhuanye_tv;
	/**
	 * Last name submitted from the name dialog; read later by httpChangeNickName and again when
	 * its reply arrives.
	 */
	private String s_nickname;
	/**
	 * Last email that passed isEmail; the email request and its reply handler both read it.
	 */
	private String s_email;
	/**
	 * Last mobile text read from the mobile dialog, kept after validation.
	 */
	private String editContent;
	/**
	 * The three onActivityResult codes run in the order gallery (0) or camera (1), then crop (2).
	 */
	private final static int CAMERA_REQUEST_CODE = 1;
	private final static int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Fixed file where the camera writes the full photo; each capture overwrites it.
	 */
	private File IMAGE_FILE_LOCATION = new File(Environment.getExternalStorageDirectory(), "user_photo.jpg");
	/**
	 * Fixed file the crop activity writes its 320x320 result to; onActivityResult reads it back
	 * from here, not from the result Intent.
	 */
	private File IMAGE_FILE_TEMP = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");

	/**
	 * Path of the cropped file last applied to the avatar.
	 */
	private String urlpath;
	/**
	 * JPEG-plus-Base64 form of the cropped avatar; it must be set before httppost queues its
	 * request, because getParams reads it when the body is built.
	 */
	private String headpic_base64;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fbi must run before resetViewSize and initView, since both dereference the view fields
		// it fills.
		setContentView(R.layout.activity_personal);
		// 以下两行沉浸式模式
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		fbi();
		resetViewSize();
		initView();
		// Runs after the UI is built, so the permission prompt appears over the filled-in profile.
		checkRequiredPermission(this);
	}
	/**
	 * On API 23 and above, requests only CAMERA, with code 371. onRequestPermissionsResult has no
	 * case for 371, so that result goes to the default branch.
	 */
	private void initLimit() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkCameraPermission = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
			if(checkCameraPermission != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},371);
			}
		}
	}

	/**
	 * Fills the page from cached login data and wires the click targets. No network is used here
	 * except Glide's image load.
	 */
	private void initView() {
		// The avatar URL is icon_dir + userid + "/" + icon_path. For example, "D/" + "42" + "/" +
		// "p.jpg" gives "D/42/p.jpg". If the load fails, the launcher icon is shown instead.
		Glide.with(this).load(SharedPreferencesUtils.getString(this,"icon_dir","")+
				SharedPreferencesUtils.getString(this,"userid","")+"/"+
				SharedPreferencesUtils.getString(this,"icon_path","")
		)
				.error(R.mipmap.ic_launcher).into(peisonnal_portrait);
		personnal_yonghuming_tv.setText(SharedPreferencesUtils.getString(this,"true_name",""));
    	personnal_dianhua_tv.setText(SharedPreferencesUtils.getString(this,"mobile",""));
    	personnal_youxiang_tv.setText(SharedPreferencesUtils.getString(this,"email",""));
		personnal_xuehao_tv.setText(SharedPreferencesUtils.getString(this,"username",""));
		personnal_zhuanye_tv.setText(SharedPreferencesUtils.getString(this,"cohort_name",""));
		// Only the back area, the avatar and the three editable rows get listeners; the
		// student-number and cohort fields are display-only.
		leftrl.setOnClickListener(this);
		peisonnal_portrait.setOnClickListener(this);
		personal_ll_name.setOnClickListener(this);
		personal_ll_dianhua.setOnClickListener(this);
		personal_ll_youxiang.setOnClickListener(this);
	}

	private void fbi() {
		topbar = (RelativeLayout)findViewById(R.id.person_topbar);
		leftrl = (RelativeLayout)findViewById(R.id.person_rl_left_top);
		toptxt = (TextView)findViewById(R.id.person_toptxt);
		personal_top_iv_back = (ImageView)findViewById(R.id.personal_top_iv_back);
		personal_ll_name = (RelativeLayout)findViewById(R.id.personal_ll_name);
		personal_ll_dianhua = (RelativeLayout)findViewById(R.id.personal_ll_dianhua);
		personal_ll_youxiang = (RelativeLayout)findViewById(R.id.personal_ll_youxiang);
		peisonnal_portrait = (CircleImageView)findViewById(R.id.peisonnal_portrait);
		personnal_yonghuming_tv = (TextView)findViewById(R.id.personnal_yonghuming_tv);
		personnal_dianhua_tv = (TextView)findViewById(R.id.personnal_dianhua_tv);
		personnal_youxiang_tv = (TextView)findViewById(R.id.personnal_youxiang_tv);
		personnal_xuehao_tv = (TextView)findViewById(R.id.personnal_xuehao_tv);
		personnal_zhuanye_tv = (TextView)findViewById(R.id.personnal_zhuanye_tv);
	}
	/**以适配的方法重置各控件的长宽高*/
	private void resetViewSize() {
		// The casts assume topbar's parent is a LinearLayout, and that the back area's and the
		// back icon's parents are RelativeLayouts; a different parent type in the layout throws
		// ClassCastException here.
		LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams)topbar.getLayoutParams();
		lp_titlebar_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams)leftrl.getLayoutParams();
		lp_topleft_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		lp_topleft_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
		RelativeLayout.LayoutParams lp_leftiv = (RelativeLayout.LayoutParams)personal_top_iv_back.getLayoutParams();
		lp_leftiv.width = ScreenUtils.toPx(29);
		lp_leftiv.height = ScreenUtils.toPx(48);
		// The size is given in pixels because ScreenUtils.toPx has already converted it, so the
		// platform does no second scaling.
		toptxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));


	}

	@Override
	public void onClick(View v) {
		// For every edit, a network type of 0 shows a toast and opens no dialog, so no request can
		// start without a connection. The back button skips this check.
		switch (v.getId()) {
			case R.id.person_rl_left_top:
				finish();
				break;
			case R.id.peisonnal_portrait:
				//改变头像
				if (NetUtil.getNetWorkType(this)==0) {
					Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
				}else {
					showPhotoDialog();
				}
				break;
			case R.id.personal_ll_name:
				if (NetUtil.getNetWorkType(this)==0) {
					Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
			}else {
					showNameDialog();//修改用户名
			}
			break;
			case R.id.personal_ll_dianhua:
				if (NetUtil.getNetWorkType(this)==0) {
					Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
			}else {
					showMobileDialog();// 修改手机号码
			}
			break;
			case R.id.personal_ll_youxiang:
				if (NetUtil.getNetWorkType(this)==0) {
				Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
			}else {
				showEmailDialog();//修改邮箱
			}
			break;
			default:
			break;
		}
	}

	public boolean isEmail(String strEmail) {
		String strPattern = "[a-zA-Z0-9_]{1,}[0-9]{0,}@(([a-zA-Z0-9]-*){1,}\\.){1,3}[a-zA-Z\\-]{1,}";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	/**校验手机号码是否正确*/
	public boolean isCellphone(String str) {
		// Needs exactly 11 digits: a leading 1, then one of 3, 5, 6, 7 or 8, then nine more
		// digits. "13812345678" matches; "12812345678" fails at the second digit and "1381234567"
		// is one digit short. The result is digits only, so it can go into a URL unencoded.
		Pattern pattern = Pattern.compile("1[35678][0-9]\\d{8}");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	/** 修改昵称 用户名*/
	private void showNameDialog() {
		// Submitting with an empty name shows a toast and sends nothing; the dialog's own code
		// decides whether it closes.
		final YXYEditDialog yxyEditNameDialog = new YXYEditDialog(this);
		yxyEditNameDialog.builder()
				.setTitle("请输入新的用户名")
				.setItem1("",false)
				.setItem2("", true)
				.setPositiveButton("提交", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

						}
						// Reads the second field, the one passed true in setItem2; the mobile
						// dialog does the reverse and reads the first field.
						s_nickname = yxyEditNameDialog.getEditContent2();
						if (!TextUtils.isEmpty(s_nickname)) {
							httpChangeNickName();
						}else {
							ToastUtils.showSafeTost(PersonalActivity.this,"用户名不能为空");
						}
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}).show();
	}
	/** 修改电话号码*/
	private void showMobileDialog() {
		// Same flow as the name dialog, plus an isCellphone check. Invalid input is echoed back in
		// the toast and no request is made.
		final YXYEditDialog yxyEditMobileDialog = new YXYEditDialog(this);
		yxyEditMobileDialog.builder()
				          .setTitle("请输入新的手机号码")
				          .setItem1("", true)
				          .setItem2("",false)
				          .setPositiveButton("提交", new View.OnClickListener() {
			                     @Override
			                     public void onClick(View v) {
						//隐藏软键盘
						 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						 if (imm.isActive()) {
							 imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

						 }
						 editContent = yxyEditMobileDialog.getEditContent1();
						 if (!TextUtils.isEmpty(editContent)) {
							 // Passes the number as an argument rather than through a field, so
							 // httpChangeMobile also serves showDianhuaDialog.
							 if (isCellphone(editContent)) {
								 httpChangeMobile(editContent);
							 }else {
								 ToastUtils.showSafeTost(PersonalActivity.this,"手机号码不符合规则:"+editContent);
							 }
						 }else {
							 ToastUtils.showSafeTost(PersonalActivity.this,"手机号码不能为空");
						 }
						}
					})
				          .setNegativeButton("取消", new View.OnClickListener() {
					        @Override
					        public void onClick(View view) {
					     }
				}).show();
	}

	/** 拍照  */
	private void showPhotoDialog() {
		// Both choices end in onActivityResult, which sends the image to startPhotoZoom;
		// cancelling does nothing.
		new YXYAlertDialog(this).builder()
				          .setTitle("设置头像")
				          .setItem1("选择本地图片", new View.OnClickListener() {
					    @Override
			            public void onClick(View view) {
						Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intentFromGallery.setType("image/*"); // 设置文件类型
						startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
					}
				}).setItem2("拍照", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With EXTRA_OUTPUT set, the camera writes the full-size photo to
						// IMAGE_FILE_LOCATION instead of returning it in the Intent.
						Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 判断存储卡是否可用，存储照片文件
						if (SDTools.hasSdcard()) {
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(IMAGE_FILE_LOCATION));
						}

						// Without a storage card no output file is set, and the result handler
						// then shows a toast and does not crop.
						startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}).show();
	}

	/* 根据选择的方式(requestCode)和操作结果(resultCode)来判断用户操作  */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each stage launches the next; only the crop stage (code 2) leads to a decode and upload.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				try {
					Log.e("resultCode测试一",resultCode+"："+requestCode);

					// resultCode is not checked here. A cancelled pick leaves data null, and the
					// resulting exception is caught and printed, so no crop starts.
					startPhotoZoom(data.getData());// 获取URL地址
				} catch (Exception e) {e.printStackTrace();}
				break;
			case CAMERA_REQUEST_CODE:
				if (SDTools.hasSdcard()) {
					// Any result other than cancel is treated as a photo already written to
					// IMAGE_FILE_LOCATION.
					if(resultCode != RESULT_CANCELED)
						try {
							startPhotoZoom(Uri.fromFile(IMAGE_FILE_LOCATION));// 获取URL地址
						} catch (Exception e) {e.printStackTrace();}
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();}
				break;
			case RESULT_REQUEST_CODE:
				Uri imageUri = Uri.fromFile(IMAGE_FILE_TEMP);
				// Only RESULT_OK from the crop applies the image, so a cancelled crop leaves the
				// old avatar and the old temp file untouched.
				if (imageUri != null && resultCode == RESULT_OK) {
					getImageToView(imageUri);}
				break;
		}
	}
	/** 系统自带的裁剪* */
	public void startPhotoZoom(Uri uri) {
		// Uses the "com.android.camera.action.CROP" Intent action with a 1:1 aspect and a 320x320
		// JPEG output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("scale", true);
		// With return-data false the bitmap is not put into the result Intent; the crop is written
		// to IMAGE_FILE_TEMP instead, and onActivityResult reads it from there.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(IMAGE_FILE_TEMP));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent,RESULT_REQUEST_CODE);
	}
	/**
	 * Decodes the cropped file, shows it, encodes it and queues the upload. A null bitmap stops
	 * everything, so an unreadable file never reaches the server.
	 */
	private void getImageToView(Uri imageUri) {
		Bitmap bitmap = decodeUriAsBitmap(imageUri);//解析图片
		if (bitmap != null) {
			peisonnal_portrait.setImageBitmap(bitmap);
			urlpath = imageUri.getPath();
			// The Base64 text must exist before the thread starts, because httppost's getParams
			// reads headpic_base64 when Volley builds the body. The thread only builds and queues
			// the request.
			headpic_base64 = bitmapToBase64(bitmap);
			//请求修改头像
			new Thread() {
				@Override
				public void run() {
					httppost();}
			}.start();
		}
	}
	//可通过URI先转换为bitmap传到ImageView上
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null if the Uri cannot be opened, for example if no crop file exists.
		// BitmapFactory also returns null for data it cannot decode; getImageToView checks for
		// both.
		Bitmap bitmap = null;
		// Try-with-resources closes the stream even if decoding throws.
		try (InputStream is = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;}

		return bitmap;
	}
	/**
	 * Returns null for a null bitmap or on IOException, so callers must handle a missing result.
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Quality 100 keeps the most detail; 320x320 is the crop size requested, but this
				// method encodes whatever size it is given.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// bytes afterwards, and the second close in finally is harmless.
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT wraps the output with line breaks, so the text posted as "img"
				// contains newlines.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Reverses bitmapToBase64. Base64.decode throws IllegalArgumentException on malformed input,
	 * and decodeByteArray returns null for bytes that are not an image.
	 */
	public Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**改变头像 */
	public void httppost() {
		// Sent as a POST because the Base64 image is large; the fields go in the form body from
		// getParams, not in the URL.
		String baseURL = "http://campus.example/api/index/edituserimg?";
		StringRequest request_post = new StringRequest(Request.Method.POST, baseURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				LoginMessage loginMessage;
				try {
					// A body that is not valid JSON becomes null and is handled like a failure
					// reply; that path shows no toast, unlike the other edits.
					loginMessage = gson.fromJson(response, LoginMessage.class);
				} catch (JsonSyntaxException e) {
					loginMessage = null;
				}
				// Success means the message equals "成功". The whole user record is then stored,
				// including userid and token, so later requests use the values the server
				// returned.
				if (loginMessage != null && "成功".equals(loginMessage.getMessage())) {
					SharedPreferencesUtils.saveString(PersonalActivity.this, "userid",
							loginMessage.getDataan().getId());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "true_name",
							loginMessage.getDataan().getTrue_name());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "mobile",
							loginMessage.getDataan().getMobile());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "phone",
							loginMessage.getDataan().getPhone());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "cohort_id",
							loginMessage.getDataan().getCohort_id());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "cohort_name",
							loginMessage.getDataan().getCohort_name());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_path",
							loginMessage.getDataan().getIcon_path());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "rolename",
							loginMessage.getDataan().getRolename());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "email",
							loginMessage.getDataan().getEmail());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "token",
							loginMessage.getDataan().getToken());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_dir",
							loginMessage.getDataan().getDir());

					// Reloads the avatar from the URL rebuilt from the newly stored prefs,
					// replacing the local bitmap set earlier with the server's copy.
					Glide.with(PersonalActivity.this).load(SharedPreferencesUtils.getString(PersonalActivity.this,"icon_dir","")+
							SharedPreferencesUtils.getString(PersonalActivity.this,"userid","")+"/"+
							SharedPreferencesUtils.getString(PersonalActivity.this,"icon_path","")
					)
							.error(R.mipmap.ic_launcher).into(peisonnal_portrait);
				}
				// Posted for any reply that arrives, successful or not; a network error goes to
				// the error listener and posts nothing.
				EventBus.getDefault().post(new MessageEvent(12));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Personal:net_Error", "请求失败");
			}
		}) {
			// Called by Volley when it builds the body, after the worker thread has returned.
			// headpic_base64 must therefore still hold this upload's image at that point.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				//在这里设置需要post的参数，这里用的StringRequest所以返回的是String型
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", SharedPreferencesUtils.getString(PersonalActivity.this, "userid", ""));
				map.put("icon_path", "头像.jpg");
				// If bitmapToBase64 returned null this value is null, since getImageToView checks
				// only the bitmap.
				map.put("img", headpic_base64);
				return map;
			}
		};
		//设置标签
		request_post.setTag("personalPost");
		//把请求映入队列
		App.getHttpQueue().add(request_post);
	}

    /**
     * Sends the user id and new number in the URL. Callers pass only numbers that passed
     * isCellphone.
     */
    public void httpChangeMobile(String dianhua){
    	// No encoding is needed, since the number is all digits by then.
    	String baseURL= "http://campus.example/api/index/editusermobile?user_id="+SharedPreferencesUtils.getString(this,"userid","")+"&mobile="+dianhua;
		StringRequest request_get = new  StringRequest(Request.Method.GET, baseURL, new Response.Listener<String>() {
    		@Override
    		public void onResponse(String response) {
				Gson gson = new Gson();
				LoginMessage loginMessage_mobile;
				try {
					loginMessage_mobile = gson.fromJson(response, LoginMessage.class);
				} catch (JsonSyntaxException e) {
					loginMessage_mobile = null;
				}
				// On success, every cached user field is replaced from the reply, and the shown
				// number comes from the server rather than from the argument.
				if (loginMessage_mobile != null && "成功".equals(loginMessage_mobile.getMessage())) {
					SharedPreferencesUtils.saveString(PersonalActivity.this, "userid", loginMessage_mobile.getDataan().getId());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "true_name", loginMessage_mobile.getDataan().getTrue_name());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "mobile", loginMessage_mobile.getDataan().getMobile());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "phone", loginMessage_mobile.getDataan().getPhone());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "cohort_id", loginMessage_mobile.getDataan().getCohort_id());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "cohort_name", loginMessage_mobile.getDataan().getCohort_name());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_path", loginMessage_mobile.getDataan().getIcon_path());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "rolename", loginMessage_mobile.getDataan().getRolename());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "email", loginMessage_mobile.getDataan().getEmail());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "token", loginMessage_mobile.getDataan().getToken());
					SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_dir", loginMessage_mobile.getDataan().getDir());

					personnal_dianhua_tv.setText(loginMessage_mobile.getDataan().getMobile());
				}else {
					ToastUtils.showSafeTost(PersonalActivity.this,"手机号码~上传失败");
				}
    			// Posted whether the change succeeded or not, once a reply arrives.
    			EventBus.getDefault().post(new MessageEvent(12));
    		}
    	}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Personal:Mobile_succses", "请求失败");
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> mapMobile = new HashMap<String,String>();
				mapMobile.put("user_id", SharedPreferencesUtils.getString(PersonalActivity.this,"userid",""));
				mapMobile.put("mobile", personnal_dianhua_tv.getText().toString());
				return mapMobile;
			}
		};
		//设置标签
		request_get.setTag("mobilePost");
		//把请求映入队列
    	App.getHttpQueue().add(request_get);
    }

    /**
     * Reads s_email, which showEmailDialog sets and validates just before calling.
     */
    private void httpChangeEmail() {
		// 对邮箱进行URL编码，避免特殊字符篡改请求参数
		String encodedEmail = s_email;
		try {
			encodedEmail = URLEncoder.encode(s_email, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	// The query uses the parameter name "userid" here, while the name and mobile requests use
    	// "user_id".
    	String emailURL = "http://campus.example/api/index/edituseremail?"+"userid="+SharedPreferencesUtils.getString(this,"userid","")+"&email="+encodedEmail;
    	StringRequest emailRequest = new StringRequest(Request.Method.GET, emailURL, new Response.Listener<String>() {
    		@Override
    		public void onResponse(String response) {
				Gson gson = new Gson();
				LoginMessage loginMessage_email;
				try {
					loginMessage_email = gson.fromJson(response, LoginMessage.class);
				} catch (JsonSyntaxException e) {
					loginMessage_email = null;
				}
				// Only icon_dir and email are updated on success. The stored and shown email is
				// the local s_email, not a value from the reply.
				if (loginMessage_email != null && "成功".equals(loginMessage_email.getMessage())) {
					SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_dir", loginMessage_email.getDataan().getDir());
					// s_email is read when the reply arrives, so a second submit before then
					// changes what is stored here.
					SharedPreferencesUtils.saveString(PersonalActivity.this, "email", s_email);
					personnal_youxiang_tv.setText(s_email);
				}else {
					ToastUtils.showSafeTost(PersonalActivity.this,"邮箱~上传失败");
				}
    			EventBus.getDefault().post(new MessageEvent(12));
    		}
    	}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Personal:Email_succses", "请求失败");
			}
		});
		//设置标签
		emailRequest.setTag("emailGet");
		//把请求映入队列
    	App.getHttpQueue().add(emailRequest);// 返回String  
    }

	/**
	 * Same pattern as the email change, driven by s_nickname from showNameDialog.
	 */
	private void httpChangeNickName() {
		// 对用户名进行URL编码，避免特殊字符篡改请求参数
		String encodedNickname = s_nickname;
		try {
			// URLEncoder turns spaces into '+' and non-ASCII characters into UTF-8 percent codes.
			// For example, "Li Ming" becomes "Li+Ming".
			encodedNickname = URLEncoder.encode(s_nickname, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String nameURL = "http://campus.example/api/index/editusername?" +
				"user_id="+SharedPreferencesUtils.getString(this,"userid","")+
				"&true_name="+encodedNickname;
		StringRequest nameRequest = new StringRequest(Request.Method.GET, nameURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("用户名更改1", response);
				Gson gson = new Gson();
				LoginMessage loginMessage_name;
				try {
					loginMessage_name = gson.fromJson(response, LoginMessage.class);
				} catch (JsonSyntaxException e) {
					loginMessage_name = null;
				}
				Log.e("用户名更改2", String.valueOf(loginMessage_name));
				// On success, prefs take the server's true_name, but the TextView shows the
				// locally typed s_nickname.
				if (loginMessage_name != null && "成功".equals(loginMessage_name.getMessage())) {
					SharedPreferencesUtils.saveString(PersonalActivity.this, "true_name", loginMessage_name.getDataan().getTrue_name());
					personnal_yonghuming_tv.setText(s_nickname);
				} else {
					ToastUtils.showSafeTost(PersonalActivity.this, "用户名~上传失败");
				}
				EventBus.getDefault().post(new MessageEvent(12));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Personal:Name_succses", "请求失败");
			}
		});
		//设置标签
		nameRequest.setTag("nameGet");
		//把请求映入队列
		App.getHttpQueue().add(nameRequest);// 返回String
	}
    
    /**
     * Alternative phone editor built on a support AlertDialog and the dialog_dianhua layout, with
     * the same checks as showMobileDialog.
     */
    private void showDianhuaDialog() {
    	AlertDialog.Builder dianhuaDialog =
                new AlertDialog.Builder(this);
    	final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_dianhua,null);
    	dianhuaDialog.setTitle("请输入电话号码：");
    	dianhuaDialog.setView(dialogView);
    	dianhuaDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The EditText is looked up from the inflated view at click time, because the
				// layout belongs to this dialog, not to the activity.
				EditText dialogdianhua_et = (EditText)dialogView.findViewById(R.id.dialogdianhua_et);
				final String s_dianhua = dialogdianhua_et.getText().toString();
				if (!TextUtils.isEmpty(s_dianhua)) {
					if (isCellphone(s_dianhua)) {
						httpChangeMobile(s_dianhua);
						}else {
							ToastUtils.showSafeTost(PersonalActivity.this,"手机号码不符合规则:"+s_dianhua);
						}
				}else {
					ToastUtils.showSafeTost(PersonalActivity.this,"手机号码不能为空");
				}
			}
		});
    	dianhuaDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
    	dianhuaDialog.show();
    }
    
    /**
     * Reads the second field, then checks emptiness first and the isEmail format second, each with
     * its own toast, before httpChangeEmail runs.
     */
    private void showEmailDialog() {
		final YXYEditDialog yxyEditEmailDialog = new YXYEditDialog(this);
		yxyEditEmailDialog.builder()
				.setTitle("请输入新的邮箱号码")
                .setItem1("",false)
                .setItem2("", true)
                .setPositiveButton("提交", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//隐藏软键盘
						 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						 if (imm.isActive()) {
							 imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

						 }
						s_email = yxyEditEmailDialog.getEditContent2();
						if (!TextUtils.isEmpty(s_email)) {
							// Only an address that matched the pattern is stored in s_email and
							// sent, so the encoding step sees a restricted character set.
							if (isEmail(s_email)) {
								httpChangeEmail();
							} else {
								ToastUtils.showSafeTost(PersonalActivity.this, "邮箱号码不符合规则:" + s_email);
							}
						} else {
							ToastUtils.showSafeTost(PersonalActivity.this, "邮箱号码不能为空");
						}
					}
                }).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
                }).show();
    }

	/* 检查并申请所需权限 */
	private void checkRequiredPermission(final Activity activity) {
		// If CAMERA is granted but storage is not, the list becomes [WRITE_EXTERNAL_STORAGE] and
		// one request with code 2 follows.
		for (String permission : permissionsArray) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(permission);
			}
		}
		// Nothing is requested when every permission is already granted, so no callback follows.
		if (permissionsList.size() != 0) {
			ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
		}
	}

	/**
	 * Handles only code 2 and shows one toast per permission. Other codes, such as 371 from
	 * initLimit, go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
				// grantResults is aligned by index with permissions. If the prompt is dismissed,
				// both arrays are empty and no toast appears.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						Toast.makeText(PersonalActivity.this, "权限开启" + permissions[i], Toast.LENGTH_SHORT).show();
					} else {
						//表示权限被禁止
						Toast.makeText(this, "权限禁止" + permissions[i], Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
