/*
 * Loads one homework assignment from a web API, shows its questions in a RecyclerView, lets the
 * user attach text and an image to each question, and submits every answer as JSON with
 * base64-encoded images. onCreate reads the IDs from the launching intent, binds and sizes the
 * views, prepares a storage folder, then calls zuoye_get. That request fills zuoYeInfo, and
 * upDateZuoYeUI then attaches the adapter and the title-bar listeners. zuoYeInfo's question list
 * is the shared model: the adapter callbacks write answer text into it, while onItemClick, the
 * picker dialog and onActivityResult write image Uris at the index held in tempIMGPositon. A
 * successful submit from zuoyeCommitPost posts an EventBus event and closes the screen.
 */
package com.dallevik.yxy1;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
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
import com.dallevik.yxy1.adapters.Zy_RV_Adapter;
import com.dallevik.yxy1.beans.CommitZuoYeBean;
import com.dallevik.yxy1.beans.EasyMessage;
import com.dallevik.yxy1.beans.MessageEvent;
import com.dallevik.yxy1.beans.ZuoYeInfo;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.TimeUtil;
import com.dallevik.yxy1.utils.ToastUtils;
import com.dallevik.yxy1.views.YXYAlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZuoYeActivity extends AppCompatActivity implements View.OnClickListener, Zy_RV_Adapter.OnRecyclerViewItemClickListener
{
    private TextView chaptername, totalscore, endtime, top_commit, top_title;
    /**
     * Parsed server response. Its question list is the model edited by adapter callbacks and
     * onActivityResult, and read again when submitting.
     */
    private ZuoYeInfo zuoYeInfo;
    private Zy_RV_Adapter recycleAdapter;
    private LinearLayoutManager tkLM;
    /**
     * Gets one empty CommitZuoYeBean per question in the response handler.
     */
    private List<CommitZuoYeBean>commitZuoYeList;
    private ImageView top_back;
    private String zuoyeID, parentID, zuoyeName;
    private TimeUtil timeUtil;
    private RecyclerView zuoye_lv;
    /**
     * Index of the question whose image is being chosen. onItemClick sets it before the dialog
     * opens, and onActivityResult and startCamera read it later. It starts at 0.
     */
    private int tempIMGPositon = 0;
    /**
     * FileProvider Uri that startCamera hands to the camera app. It is read again when request
     * 1000 returns, so it must stay set between those calls.
     */
    private Uri contentUri;
    /**
     * onActivityResult checks codes 0 and 1. startCamera launches with the literal 1000 instead.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Shared by bitmapToBase64, which resets it at the start of every call so an earlier image
     * never leaks into a later result.
     */
    String result = null;       //图片转码

    private RelativeLayout titlebar_rl, rl_topleft, rl_topright;
    ByteArrayOutputStream baos = null;
    private byte[] bytes;
    /**
     * Serialized answers. zuoyeCommitPost assigns this before queuing the request, and getParams
     * reads it only when Volley builds the body.
     */
    private String headpic_base64, postAnswer;
    //图片保存路径
    private File newFile;
    //定义请求码
    private final int NEED_CAMERA = 200;
    /**
     * getBuddle must run before zuoye_get because the URL uses the IDs it reads. fbi must run
     * before resetViewSize because resizing reads the bound views' layout params.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuoye);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getBuddle();
        fbi();
        resetViewSize();
        //在根文件夹创建预期空的文件夹
        makeRootDirectory();
        zuoye_get();
    }

    /**
     * Builds a GET URL from the parent ID, homework ID and stored user ID (an empty string if none
     * is stored), and parses the reply on Volley's response callback.
     */
    private void zuoye_get() {
        commitZuoYeList = new ArrayList<>();

        String zuoyeURL = "http://homework.example/api/index/text?parent_id=" + parentID + "&t_id=" + zuoyeID + "&user_id=" + SharedPreferencesUtils.getString(this,"userid","");

        StringRequest zuoye_get_Req = new StringRequest(Request.Method.GET, zuoyeURL, new Response.Listener<String>() {
            private CommitZuoYeBean commitZuoYeBean;

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Malformed JSON is caught and treated as null, so it falls into the failure-toast
                // branch instead of throwing.
                try {
                    zuoYeInfo = gson.fromJson(response, ZuoYeInfo.class);
                } catch (JsonSyntaxException e) {
                    zuoYeInfo = null;
                }
                // Success means the message equals that exact string. If it matches but
                // getDataan() is null, nothing is shown and no toast appears.
                if (zuoYeInfo != null && "成功".equals(zuoYeInfo.getMessage())){
                    if (zuoYeInfo.getDataan() != null) {
                        // Adds one bean per question; for example, three questions give a list of
                        // three empty beans.
                        for (int i = 0; i < zuoYeInfo.getDataan().getText().size(); i++) {
                            //将该list填充内容，为空，返回后根据全部为空时点击返回
                            commitZuoYeBean = new CommitZuoYeBean();
                            commitZuoYeList.add(commitZuoYeBean);
                        }
                        // The UI is built only after data arrives. onClick reads zuoYeInfo, so its
                        // listeners must not be live before this point.
                        upDateZuoYeUI();
                    }
                }else{
                    ToastUtils.showSafeTost(ZuoYeActivity.this,"数据请求失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ZuoYeActivity", "请求错误");
                ToastUtils.showSafeTost(ZuoYeActivity.this,"请求错误");
            }
        });
        //用volley发送请求，此时的Tag是："zuoyeGet"
        zuoye_get_Req.setTag("zuoyeGet");
        App.getHttpQueue().add(zuoye_get_Req);
    }

    //dataan加载完毕，更新UI
    private void upDateZuoYeUI() {
        // Listeners are attached here rather than in fbi, so back and submit do nothing until a
        // successful load.
        rl_topleft.setOnClickListener(this);
        rl_topright.setOnClickListener(this);
        chaptername.setText(zuoyeName);
        totalscore.setText("作业总分 " + zuoYeInfo.getDataan().getScore() + "分");
        endtime.setText("截止时间 " + zuoYeInfo.getDataan().getTime_out());
        //使用recyclerview实现大项目->小题的列表
        tkLM = new LinearLayoutManager(this);
        tkLM.setOrientation(LinearLayoutManager.VERTICAL);
        zuoye_lv.setLayoutManager(tkLM);
        // The adapter gets the question list from getText(). onActivityResult changes items
        // reached through the same getter and then calls notifyDataSetChanged so the rows redraw.
        recycleAdapter = new Zy_RV_Adapter(this, zuoYeInfo.getDataan().getText());
        zuoye_lv.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(this);
    }

    //初始化控件
    private void fbi() {
        // Every view used later must be bound here; resetViewSize and upDateZuoYeUI dereference
        // these fields.
        top_back = (ImageView)findViewById(R.id.zuoye_iv_left);
        top_title = (TextView)findViewById(R.id.zuoye_tv_title);
        top_commit = (TextView)findViewById(R.id.zuoye_tv_right);
        zuoye_lv = (RecyclerView)findViewById(R.id.zuoye_lv);
        chaptername = (TextView)findViewById(R.id.zuoye_chaptername);
        totalscore = (TextView)findViewById(R.id.zuoye_totalscore);
        endtime = (TextView)findViewById(R.id.zuoye_endtime);
        titlebar_rl = (RelativeLayout)findViewById(R.id.zuoye_titlebar);
        rl_topleft = (RelativeLayout)findViewById(R.id.zuoye_rl_left);
        rl_topright = (RelativeLayout)findViewById(R.id.zuoye_rl_right);
    }

    /**
     * Runs in onCreate before the first layout pass, so editing each returned params object in
     * place takes effect without calling setLayoutParams.
     */
    private void resetViewSize()
    {
        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams)titlebar_rl.getLayoutParams();
        lp_titlebar_rl.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams)rl_topleft.getLayoutParams();
        lp_topleft_rl.height = ScreenUtils.toPx(125);
        lp_topleft_rl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topright_rl = (RelativeLayout.LayoutParams)rl_topright.getLayoutParams();
        lp_topright_rl.height = ScreenUtils.toPx(125);
        lp_topright_rl.width = ScreenUtils.toPx(125);
        lp_topright_rl.rightMargin = ScreenUtils.toPx(20);

        RelativeLayout.LayoutParams lp_left_iv = (RelativeLayout.LayoutParams)top_back.getLayoutParams();
        lp_left_iv.width = ScreenUtils.toPx(29);
        lp_left_iv.height = ScreenUtils.toPx(48);

        // toPx already returns pixels, so sizes are set in COMPLEX_UNIT_PX to avoid scaling them a
        // second time.
        top_commit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));
        top_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
        chaptername.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(43));
        totalscore.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(34));
        endtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(34));
    }

    public void getBuddle()
    {
        // Each extra is null if the caller did not supply it.
        Intent fore_intent = getIntent();
        parentID = fore_intent.getStringExtra("parentID");
        zuoyeID = fore_intent.getStringExtra("zuoyeID");
        zuoyeName = fore_intent.getStringExtra("zuoyeNAME");
    }

    @Override
    public void onClick(View v) {
        // The left area closes the screen. The right area checks the input and the network, then
        // submits.
        switch (v.getId())
        {
            case R.id.zuoye_rl_left:
                finish();
                break;
            case R.id.zuoye_rl_right:
                //提交作业：第一题的图片和文字不能全为空，且需要联网
                if (TextUtils.isEmpty(zuoYeInfo.getDataan().getText().get(0).getResultcontent())&& zuoYeInfo.getDataan().getText().get(0).getResulturi()==null){
                    Toast.makeText(ZuoYeActivity.this,"图片和文字作业不能全为空白",Toast.LENGTH_SHORT).show();
                }else if (NetUtil.getNetWorkType(this) == 0) {
                    Toast.makeText(ZuoYeActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    // Created on the first submit only, then reused.
                    if (timeUtil == null)
                    {
                        timeUtil = new TimeUtil();
                    }
                    //请求接口
                    zuoyeCommitPost();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the edited text for one question. position must be a valid index into the question
     * list.
     */
    public void setEditTextFinish(int position, String etContent) {
        zuoYeInfo.getDataan().getText().get(position).setResultcontent(etContent);
    }

    //选择图片或者拍照对话框
    private void showzuoyeImgDialog()
    {
        // The first item opens the gallery with request code 0, the second goes through the
        // permission check to startCamera, and the cancel handler does nothing itself.
        new YXYAlertDialog(this).builder()
                .setTitle("选择作业图片")
                .setItem1("选择本地图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //打开相册
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                    }
                })
                .setItem2("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // From Marshmallow on, permissions are granted at run time. If any is
                        // missing, the request result continues in onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            if (ContextCompat.checkSelfPermission(ZuoYeActivity.this,Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED
                                &&ContextCompat.checkSelfPermission(ZuoYeActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                                &&ContextCompat.checkSelfPermission(ZuoYeActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                            ){
                                startCamera();
                            }else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},NEED_CAMERA);
                            }
                        }else{
                            startCamera();
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

    /**
     * Three paths: code 0 (gallery Uri), code 1 (thumbnail from the "data" extra) and 1000
     * (full-size file from startCamera). Each stores a Uri at tempIMGPositon and refreshes the
     * list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  //获取图片路径的方法调用
        super.onActivityResult(requestCode, resultCode, data);
        //用户取消选择或拍照时不处理
        if (resultCode != RESULT_OK) {
            // Returning here also keeps a cancelled result, whose data may be null, from being
            // read.
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // Only the Uri is stored; the image is decoded at submit time.
            Uri headUri = data.getData();
            zuoYeInfo.getDataan().getText().get(tempIMGPositon).setResulturi(headUri);
            recycleAdapter.notifyDataSetChanged();
        }else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA){
            Uri ImageData;
            // If the result carries no Uri, the thumbnail bitmap is inserted into MediaStore, and
            // the string it returns is parsed into the stored Uri.
            final Bitmap bm =(Bitmap) data.getExtras().get("data");
            if (data.getData()!=null) {
                ImageData =  data.getData();
            }
            else {
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
                //将Url转化为Uri路径
                ImageData = Uri.parse(url);
            }
            zuoYeInfo.getDataan().getText().get(tempIMGPositon).setResulturi(ImageData);
            recycleAdapter.notifyDataSetChanged();
        }  else if (requestCode == 1000) {
            // Reads the full-size photo the camera wrote to contentUri, inserts a copy into
            // MediaStore and stores that copy's Uri. On IOException the trace is printed and the
            // row stays unchanged.
            ContentResolver contentProvider = getContentResolver();
            ParcelFileDescriptor mInputPFD;
            //将拍到的照片存入媒体库并刷新列表显示
            try {
                mInputPFD = contentProvider.openFileDescriptor(contentUri,"r");
                FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
                final Bitmap bm = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                // Once decoding is done the pixels are in memory, so the descriptor can be closed
                // before the MediaStore insert.
                mInputPFD.close();
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
                //将Url转化为Uri路径
                Uri ImageData = Uri.parse(url);
                zuoYeInfo.getDataan().getText().get(tempIMGPositon).setResulturi(ImageData);
                recycleAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the Uri through the ContentResolver and decodes it. Any exception is printed and null
     * returned, which makes bitmapToBase64 return null for that question.
     */
    private Bitmap decodeUriAsBitmap(Uri uri)
    {
        Bitmap bitmap=null;
        try
        {
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap =  BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //bitmap转换Base64字符串
    public String bitmapToBase64(Bitmap bm)
    {
        //将bitmap变成二进制的流的形式
        try{
            //清空上次的结果，没有图片时返回null
            result = null;
            // Encodes as JPEG at quality 100, then Base64.DEFAULT, which wraps the output with
            // line breaks. A null bitmap leaves result null.
            if(bm != null){
                baos = null;
                baos = new ByteArrayOutputStream();
                //参数：格式，质量，数据流
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                //flush() 刷新此缓冲的输出流
                baos.flush();
                baos.close();
                //将二进制流转化成字节数组
                byte[] b = baos.toByteArray();
                //清空result
                result = null;
                //利用base64编码，将字节数组转化为字符串
                result = Base64.encodeToString(b, Base64.DEFAULT);
            }

        }catch (IOException e){
            e.printStackTrace();
        }finally{
            try {
                // The finally block flushes and closes the stream again on both the normal and the
                // IOException path.
                if (baos!=null){
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //base64字符串转换为Bitmap对象
    public Bitmap base64ToBitmap(String base64Data) {
        // Decoded bytes are kept in the bytes field. BitmapFactory returns null if they are not a
        // decodable image, and Base64.decode throws IllegalArgumentException on malformed input.
        bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Builds one four-string array per question: id, text ("" if null), base64 image, and a name;
     * for example, i = 2 gives "the 2 work.png". Every image is decoded and encoded here, before
     * the request is queued.
     */
    public void zuoyeCommitPost() {
        //list转String数组应该填写String[]别的加泛型
        List<String[]> zuoyeCommits;
        zuoyeCommits = new ArrayList<>();
        for (int i = 0; i < zuoYeInfo.getDataan().getText().size(); i++) {
            String[] innerA = new String[4];
            innerA[0] = zuoYeInfo.getDataan().getText().get(i).getId();
            if (zuoYeInfo.getDataan().getText().get(i).getResultcontent() != null) {
                innerA[1] = zuoYeInfo.getDataan().getText().get(i).getResultcontent();
            }else{
                innerA[1] = "";
            }
            innerA[2] = bitmapToBase64(decodeUriAsBitmap(zuoYeInfo.getDataan().getText().get(i).getResulturi()));
            innerA[3] = "the " + i + " work.png";
            zuoyeCommits.add(innerA);
        }
        Gson gson = new Gson();
        // Gson writes the array of String[] as nested JSON arrays, such as
        // [["7","answer","<base64>","the 0 work.png"]].
        postAnswer = gson.toJson(zuoyeCommits.toArray());
        String zuoyeCommitURL = "http://homework.example/api/index/addtext";
        StringRequest commit_zuoye = new StringRequest(Request.Method.POST, zuoyeCommitURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage resultMsg;
                try {
                    resultMsg = gson.fromJson(response, EasyMessage.class);
                } catch (JsonSyntaxException e) {
                    ToastUtils.showSafeTost(ZuoYeActivity.this,"数据请求失败");
                    return;
                }
                // On success, MessageEvent(875) goes to the default EventBus so other subscribers
                // can react, then the screen closes. Any other message shows nothing.
                if (resultMsg != null && "成功".equals(resultMsg.getMessage())){
                    EventBus.getDefault().post(new MessageEvent(875));
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("作业:Commit", "请求失败" + error.toString());
                ToastUtils.showSafeTost(ZuoYeActivity.this,"请求错误");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("textassignment_id", zuoyeID);
                map.put("user_id", SharedPreferencesUtils.getString(ZuoYeActivity.this,"userid",""));
                map.put("parent_id", parentID);
                map.put("post_data", postAnswer);
                return map;
            }
        };
        commit_zuoye.setTag("zuoyePost");
        App.getHttpQueue().add(commit_zuoye);
    }

    //删除文件夹下面的所有文件
    public void deleteFile(File file) {
        // Deletes only direct children. A non-empty subdirectory stays, because File.delete fails
        // on it.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    //在外部存储根目录创建yxy文件夹，已存在时清空其中的文件
    public void makeRootDirectory() {
        // Creates the yxy folder under external storage, or empties its top-level files.
        // startCamera writes to a separate images folder that this does not touch.
        String main = Environment.getExternalStorageDirectory().getPath() + File.separator + "yxy";
        File destDir = new File(main);
        if (!destDir.exists()) {
            destDir.mkdirs();
        } else {
            //清空该文件下原有的文件
            deleteFile(destDir);
        }
    }

    /**
     * The position comes from the clicked view's tag, which must hold an Integer for the cast to
     * unbox. The selected row is then what every later image result updates.
     */
    @Override
    public void onItemClick(View view, int data) {
        tempIMGPositon = (int) view.getTag();
        showzuoyeImgDialog();
    }

    public void adptertoActivity(int position, String s) {
        zuoYeInfo.getDataan().getText().get(position).setResultcontent(s);
    }

    /**
     * Only grantResults[0], the CAMERA entry in the request array, decides whether the camera
     * opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case NEED_CAMERA:
                //注意，回调机制必须由permissions作为数组触发，因此grantResults.length一定大于0而并非零，
                // 而回调机制0(int PERMISSION_GRANTED)做为用户意愿的状态值，指的是权限通过。
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    startCamera();
                }else {
                    Toast.makeText(this,"改功能需要相机和读写文件权限",Toast.LENGTH_SHORT).show();
                }
                break;
            default:break;
        }
    }

    /**
     * Writes to images/default_imageN.jpg, where N is tempIMGPositon. Position 2 gives
     * default_image2.jpg, and shooting the same question again overwrites it.
     */
    private void startCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(),"images");
        if (!dir.exists()){
            dir.mkdirs();
        }
        newFile = new File(dir,"default_image"+tempIMGPositon+".jpg");
        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws.
        contentUri = FileProvider.getUriForFile(ZuoYeActivity.this,"com.dallevik.yxy1.fileprovider",newFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Lollipop on, the write grant travels with EXTRA_OUTPUT on the intent. Jelly Bean
        // needs the Uri set as ClipData, and older versions grant it to each matching camera
        // package one by one.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
        {
            ClipData clipData = ClipData.newUri(getContentResolver(),"A photo"+tempIMGPositon,contentUri);
            intent.setClipData(clipData);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else {
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // The camera app writes the full image to contentUri, and the result comes back to
        // onActivityResult under code 1000.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent,1000);
    }
}
