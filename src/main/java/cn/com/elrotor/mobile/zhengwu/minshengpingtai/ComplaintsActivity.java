/*
 * Collects a complaint (title, content, contact name and phone, complained-about party, problem
 * type, area and up to nine photos) and posts it to the server. On start it fills name, phone and
 * area from stored preferences. It loads problem types either from the model or later through
 * typeCallback, and builds a photo grid whose list ends in an empty "+" placeholder while fewer
 * than nine photos are chosen. Tapping the location row starts a location client whose listener
 * stores the fix and refreshes currentAreaId; the change link sets it from an area picker instead.
 * Submitting validates the form into shared fields, then UploadTask compresses and uploads each
 * photo on a background thread, joins the returned paths, posts the form, and finishes the
 * activity on success.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.IDialogCallback;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.CustomDialog;
import cn.com.elrotor.mobile.base.widget.MyGridView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.photo.GlideImageLoader;
import cn.com.elrotor.mobile.base.widget.photo.GlidePauseOnScrollListener;
import cn.com.elrotor.mobile.base.widget.photo.GridAdapter;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.Type.TypePackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.ZhengWuUploadImageBean;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_department;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_type;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.AddressPickTask;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity.MyAreaTree;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model.AreaTreeModel;
import cn.com.elrotor.mobile.zhengwu.widget.nicespinner.NiceSpinner;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import model.TypeModel;

/**
 * 民生平台 -- 投诉建议
 */
public class ComplaintsActivity extends BaseSlideBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 常用常量
    public static final String EMPTY_STRING = "";
    private static final int REQUEST_CODE_ONE = 1;
    private static final int ZERO_VALUE = 0;
    /**
     * Caps the number of real photos. The empty "+" placeholder takes an extra slot in photoPaths
     * only while fewer than nine photos are chosen, so a full list holds nine paths and no
     * placeholder.
     */
    public static final int MAX_PHOTO_COUNT = 9;
    public static final int REQUEST_CODE_ALBUM = 10066;
    public static final int REQUEST_CODE_CAMERA = 10067;
    /**
     * getPhotoDir joins this after an extra "/", so the directory comes out as the SD path, a
     * double slash, then this suffix.
     */
    private static final String PHOTO_DIR = "/xhn/takephoto";
    // 提交照片异步任务
    private UploadTask uploadTask;
    // 问题类型、问题分类、重要等级
    private NiceSpinner typeSpinner;
    private NiceSpinner departmentSpinner;
    private NiceSpinner levelSpinner;
    // 定位城市
    private String province;
    private String city;
    private String cityName;
    private String district;
    private String addressText;
    // 地址model
    private AreaTreeModel areaTreeModel;
    // 问题类型/分类
    private TypeModel typeModel;
    private Button submitButton;
    private MyGridView photoGridView;
    private EditText titleEdit;
    private EditText contentEdit;
    private EditText nameEdit;
    private EditText telEdit;
    private EditText departmentEdit;
    private EditText complainedNameEdit;
    private LinearLayout locationLayout;
    private TextView locationText;
    private TextView locationChangeText;
    private LinearLayout photoPopLayout;
    private GridAdapter photoGridAdapter; // 图片GridView的adapter
    private List<PhotoInfo> photoInfoList;
    /**
     * The same list instance is handed to GridAdapter, and changes go through changeData. Its last
     * item is the empty "+" placeholder unless nine photos are chosen, so a size of 1 with an
     * empty item means no photos.
     */
    private ArrayList<String> photoPaths;
    private Dialog pickerDialog;
    private String cameraFilePath; // 拍照文件路径
    private ThemeConfig themeConfig = null;
    private FunctionConfig functionConfig = null;
    // 拍照/相册请求码
    private final int cameraRequestCode = 1000;
    private final int galleryRequestCode = 1001;
    // 发送时需要的参数
    private String currentAreaId = EMPTY_STRING; // 当前位置ID
    private String tempAreaName = EMPTY_STRING;
    private String submitAreaId = EMPTY_STRING;
    private String typeId = EMPTY_STRING;
    private String areaName = EMPTY_STRING;
    private String nickname = EMPTY_STRING;
    private String mobile = EMPTY_STRING;
    /**
     * title, content, nickname, mobile and toName are copied from the edit texts in submitQuestion
     * and then read on UploadTask's background thread.
     */
    private String title = EMPTY_STRING;
    private String content = EMPTY_STRING;
    /**
     * Rebuilt from the uploaded image paths only when the task uploaded photos; otherwise it keeps
     * its current value, which starts empty.
     */
    private String picsJoined = EMPTY_STRING; // 图片的路径，接口返回
    private String tempValue = EMPTY_STRING;
    private String tempName = EMPTY_STRING;
    private String toName = EMPTY_STRING; // 投诉对象
    private String classId = EMPTY_STRING;
    /**
     * Stays -1 until the type list is loaded. Index 0 is then the inserted "全部类别" item with id
     * "0", which submitQuestion rejects.
     */
    private int selectedTypeIndex = -1; // 问题类型选择 下标
    private int selectedDepartmentIndex = -1; // 问题分类选择 下标
    private int selectedLevelIndex = -1; // 重要程度 下标
    private List<Wenzheng_type> typeList = new ArrayList<>(); // 问题类型列表
    private List<Wenzheng_department> departmentList = new ArrayList<>(); // 问题分类列表
    private List<Wenzheng_department> levelList = new ArrayList<>(); // 重要程度列表
    private List<String> typeNames = new ArrayList<>(); // 问题类型名字列表
    private List<String> departmentNames = new ArrayList<>(); // 问题分类名字列表
    private List<String> levelNames = new ArrayList<>(); // 重要程度名字列表
    // 定位SDK的核心类
    public LocationClient locationClient = null;
    // 定位监听器
    public BDLocationListener locationListener = new MyLocationListener();

    // 获取问题类型 -- 服务器请求回调
    private BaseCallbackInterface typeCallback = new BaseCallbackInterface() {
        @Override
        public void onFailure(Object typePackage) {
            handleFailure((TypePackage) typePackage);
        }

        @Override
        public void onSuccess(Object typePackage) {
            handleSuccess((TypePackage) typePackage);
        }

        @Override
        public void onFinish() {

        }

        // Refills whatever list the typeList field holds at that moment and prepends the "all"
        // item. It then rebuilds the spinner names and selects index 0, so typeId becomes "0"
        // until the user picks a real type.
        public void handleSuccess(TypePackage typePackage) {
            // 请求问题类型列表成功后显示
            typeList.clear();
            typeList.addAll(typePackage.datas);
            // 构造问题类型列表(前面加上 [全部类别]选项)
            addAllTypeItem(typeList);
            showTypeNames(typeList);
            selectedTypeIndex = 0;
            typeId = typeList.get(selectedTypeIndex).getType_id();
        }

        public void handleFailure(TypePackage typePackage) {
            MyToast.show(mContext, typePackage.message);
        }
    };

    // 提交照片异步任务 -----------------------------------------------------------
    private class UploadTask extends AsyncTask<Void, Integer, Integer> implements DialogInterface.OnCancelListener {
        // 上下文context
        private Context context;
        // 加载提示
        private ProgressDialog progressDialog;
        // 照片张数
        private int picCount;
        // 提交服务器后的照片路径
        private String[] uploadedPaths;
        // 结果对应的提示信息
        private String errorMessage = "提交失败";
        // 标志量
        private volatile boolean running = true;
        /**
         * Both flags are volatile because onCancel writes them on the UI thread while
         * doInBackground reads them on the worker thread.
         */
        private volatile boolean uploadSuccess = false;

        // 构造方法 -- 创建进度条
        public UploadTask(Context context) {
            this.context = context;
            progressDialog = new ProgressDialog(this.context);
            // 设置进度条的样式风格
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // 设置等待对话框的标题
            progressDialog.setTitle("准备中...");
            // 设置对话框消息
            progressDialog.setMessage(EMPTY_STRING);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(this);
            progressDialog.setCanceledOnTouchOutside(false);
            // 显示等待对话框
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            // 有照片时才显示图片上传标题
            if (photoPaths.size() > 1) {
                progressDialog.setTitle("正在上传照片...");
            }
            super.onPreExecute();
        }

        // 上传图片并提交
        @Override
        protected Integer doInBackground(Void... voids) {
            publishProgress(0, 0); // 0%开始提交
            // Example: three photos plus the placeholder give size 4 and picCount 3, while nine
            // photos with no placeholder give picCount 9. With no photos the block is skipped and
            // uploadedPaths stays null.
            if (photoPaths.size() > 1) {
                // 最后一项为空表示是"+"占位项，不计入照片数
                if (photoPaths.get(photoPaths.size() - 1).equals(EMPTY_STRING)) {
                    picCount = photoPaths.size() - 1;
                } else {
                    picCount = photoPaths.size();
                }
                // 照片路径数组，接口返回
                uploadedPaths = new String[picCount];
                // 逐张压缩图片并上传
                for (int i = 0; i < picCount; i++) {
                    // 获得需要上传图片
                    File uploadFile = getUploadFile(photoPaths.get(i));
                    try {
                        String fileName = UUID.randomUUID().toString();
                        // Checked before each photo, so a cancel takes effect at the next photo
                        // boundary and returns -1.
                        if (!running) {
                            return -1;
                        }
                        // 上传照片至服务器保存
                        Map<String, String> uploadParams = XhnCloudAPI.getCommonParams();
                        uploadParams.put("FileName", fileName);
                        uploadParams.put("start", "0");
                        ZhengWuUploadImageBean response = ZhengWuApi.uploadImage(uploadParams, uploadFile);
                        // 无返回或无"imgPath"字段
                        if (response == null || response.data == null || !response.data.isJsonObject()
                                || !response.data.getAsJsonObject().has("imgPath")) {
                            // One photo without an "imgPath" in the reply aborts the whole
                            // submission with 0, and the default errorMessage is kept.
                            return 0;
                        }
                        JsonObject jsonObject = response.data.getAsJsonObject();
                        uploadedPaths[i] = jsonObject.get("imgPath").getAsString();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return 0;
                    }
                    // 照片上传总进度为90%
                    int progress = (int) (((double) (i + 1) / picCount) * 90);
                    publishProgress(progress, i + 1);
                }
            }
            // 上传完成后，照片进度为90%
            publishProgress(90, picCount);
            Map<String, String> uploadParams = XhnCloudAPI.getCommonParams();
            uploadParams.put("type_id", typeId);
            uploadParams.put("nickname", nickname);
            uploadParams.put("mobile", mobile);
            uploadParams.put("area_id", submitAreaId);
            uploadParams.put("title", title);
            uploadParams.put("content", content);
            // classId comes from the launching intent's "classid" extra and is sent only when
            // present.
            if (classId != null) {
                uploadParams.put("classid", classId);
            }
            // 提交照片路径，多个路径用逗号分割
            if (uploadedPaths != null) {
                picsJoined = EMPTY_STRING;
                for (int i = 0; i < uploadedPaths.length; i++) {
                    if (i < uploadedPaths.length - 1) {
                        picsJoined = picsJoined + uploadedPaths[i] + ",";
                    } else {
                        picsJoined = picsJoined + uploadedPaths[i];
                    }
                }
            }
            uploadParams.put("pics", picsJoined);
            // The auth token is read from stored user info at submit time, not when the activity
            // is created.
            uploadParams.put("oauth_token", SharedPreferencesTools.getUserInfo(context, "oauth_token"));
            uploadParams.put("to_name", toName);
            try {
                if (!running) {
                    return -1;
                }
                BaseBean baseBean = ZhengWuApi.addWenZheng(uploadParams);
                if (baseBean != null) {
                    // The server message replaces the default text, and onPostExecute shows it on
                    // both success and failure.
                    errorMessage = baseBean.message;
                    if (baseBean.statecode == 1) {
                        publishProgress(100, picCount);
                        uploadSuccess = true;
                        // 完成提交显示
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        // 更新进度条
        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage and values[1] is how many photos have been uploaded so
            // far.
            progressDialog.setProgress(values[0]);
            // 有照片时显示"已上传/总数"
            if (photoPaths.size() > 1) {
                progressDialog.setMessage(values[1] + " / " + picCount);
            }
            if (values[0] == 90) {
                progressDialog.setTitle("正在提交...");
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            Logcat.I("upload task onPostExecute result = " + result);
            // The dismiss is guarded on the dialog still having a window, so a dialog whose window
            // is gone is not dismissed.
            if (progressDialog.getWindow() != null) {
                progressDialog.dismiss();
            }
            // On success the toast shows the server's message, then the activity closes.
            if (result == 1) {
                MyToast.show(context, errorMessage);
                ComplaintsActivity.this.finish();
            } else if (result == -1) {
                MyToast.show(context, "已取消发布");
            } else {
                MyToast.show(context, errorMessage);
            }
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            Logcat.I("Dialog onCancel()");
            running = false;
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            Logcat.I("upload task is onCancelled() upLoadSuccess = " + uploadSuccess + "----" + "running = " + running);
            // 已提交成功后才被取消
            if (uploadSuccess && !running) {
                MyToast.show(context, "发布成功，编辑审核通过后可见");
            }
        }
    }
    // -----------------------------------------------------  提交照片异步任务 end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        // The extra may be absent, leaving classId null; UploadTask then leaves out the "classid"
        // parameter.
        classId = getIntent().getStringExtra("classid");
        areaTreeModel = new AreaTreeModel(mContext);
        // 问题类型model
        typeModel = new TypeModel(mContext);
        // 获取控件
        photoGridView = (MyGridView) findViewById(R.id.activity_write_question_photo_gridview); // 上传图片
        titleEdit = (EditText) findViewById(R.id.activity_write_question_title_et); // 标题
        contentEdit = (EditText) findViewById(R.id.activity_write_question_content_et); // 内容
        nameEdit = (EditText) findViewById(R.id.activity_submit_question_name_et); // 姓名
        telEdit = (EditText) findViewById(R.id.activity_submit_question_tell_et); // 电话
        departmentEdit = (EditText) findViewById(R.id.activity_submit_question_complaints_department); // 投诉单位
        complainedNameEdit = (EditText) findViewById(R.id.activity_complaints_complaints_name); // 投诉对象
        locationLayout = (LinearLayout) findViewById(R.id.activity_complainst_location_ll); // 定位layout
        locationText = (TextView) findViewById(R.id.activity_complainst_location); // 定位文字
        locationChangeText = (TextView) findViewById(R.id.activity_complainst_location_change); // 定位修改
        locationChangeText.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit); // 提交
        photoPopLayout = (LinearLayout) findViewById(R.id.activity_complaints_pop); // 提交说明
        submitButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        typeSpinner = (NiceSpinner) findViewById(R.id.NiceSpinner0);
        departmentSpinner = (NiceSpinner) findViewById(R.id.NiceSpinner1);
        levelSpinner = (NiceSpinner) findViewById(R.id.NiceSpinner2);
        if (getResources().getBoolean(R.bool.is_back_icon_white)) {
            initCommonTitleBar("投诉建议", R.mipmap.icon_back_white, 0, 0, 4, this);
        } else {
            initCommonTitleBar("投诉建议", 0, 0, 0, 4, this);
        }
        // 获取当前定位地址ID
        updateCurrentAreaId();
        initData();
    }

    /** The area of the stored location's district, or empty when the area tree has none. */
    private void updateCurrentAreaId() {
        // Finds the area tree node titled with the fifth entry of the stored location address
        // array. The node's id becomes a string by appending the empty string.
        AreaTree areaTree = areaTreeModel.findByTitle(mContext, SharedPreferencesTools.getLocationAddress(mContext)[4]);
        currentAreaId = areaTree != null ? areaTree.getId() + EMPTY_STRING : EMPTY_STRING;
    }

    private void initData() {
        nameEdit.setText(SharedPreferencesTools.getUserInfo(this, "username"));
        telEdit.setText(SharedPreferencesTools.getUserInfo(this, "mobile"));
        String curArea = SharedPreferencesTools.getLocationCityPlusDistrict(mContext);
        // A known city and district is shown as disabled text. The fallback message is shown
        // enabled.
        if (!TextUtils.isEmpty(curArea)) {
            // 获取到APP当前位置
            locationText.setText(curArea);
            locationText.setEnabled(false);
        } else {
            locationText.setText("无法获取您的位置");
            locationText.setEnabled(true);
        }
        // 加载相册资源
        initPhotoGrid();
        // 设置相册样式
        initGalleryConfig();
        // 加载问题类型资源
        initTypeSpinner();
    }

    // 显示问题类型列表
    private void initTypeSpinner() {
        // 问题类型列表，没有时由回调加载
        typeList = typeModel.getTypeList(typeCallback);
        // Cached types get the same "all" item and default selection that handleSuccess applies to
        // fetched ones.
        if (typeList.size() > 0) {
            addAllTypeItem(typeList);
            selectedTypeIndex = 0;
            typeId = typeList.get(selectedTypeIndex).getType_id();
            showTypeNames(typeList);
        }
        // 问题类型选择回调
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position lines up with typeList because typeNames is built from the
                // same list in the same order, including the "all" item at 0.
                if (position != selectedTypeIndex) {
                    selectedTypeIndex = position;
                    typeId = typeList.get(selectedTypeIndex).getType_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // -----------------------------------------------------------------------------------------------------------------------
    // 提交问题
    public void submitQuestion() {
        // The submitted area is whatever currentAreaId holds now: the startup or relocation
        // lookup, the picker choice, or empty.
        submitAreaId = currentAreaId; // 投诉地区取当前位置
        title = titleEdit.getText().toString(); // 标题
        content = contentEdit.getText().toString(); // 内容
        nickname = nameEdit.getText().toString(); // 姓名
        mobile = telEdit.getText().toString(); // 手机
        toName = complainedNameEdit.getText().toString(); // 投诉对象

        // 提交表单验证，不符合就弹出对应提示信息
        if (StringUtils.isEmpty(title) || title.length() < 5) {
            Toast.makeText(mContext, "请填写5个字以上的标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(content) || content.length() < 20) {
            Toast.makeText(mContext, "请填写20个字以上的投诉内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Id "0" is the inserted "全部类别" item, so the user must pick a real type.
        if (StringUtils.isEmpty(typeId) || typeId.equals("0")) {
            Toast.makeText(mContext, "请选择投诉类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // 姓名/电话控制
        if (StringUtils.isEmpty(nickname)) {
            Toast.makeText(mContext, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked: any text of 11 or more characters passes as a phone number.
        if (StringUtils.isEmpty(mobile) || mobile.length() < 11) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 投诉对象
        if (StringUtils.isEmpty(toName)) {
            Toast.makeText(mContext, "投诉对象不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new task is created for each valid submit, and its constructor shows the progress
        // dialog at once.
        uploadTask = new UploadTask(mContext);
        uploadTask.execute();
    }

    // 点击
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The title bar's left button closes the activity.
        if (i == R.id.common_left) {
            Log.e("test", photoPaths.toString() + "");
            finish();
        } else if (i == R.id.submit) {
            hideSoftInput();
            submitQuestion(); // 提交问题
        } else if (i == R.id.activity_complainst_location_ll) {
            // Runtime permission checks apply from API 23; on older versions the location starts
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(ComplaintsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    DexterExt.checkMethodPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, new DexterExt.CheckPermissionCallback() {
                        @Override
                        public void checkSuccess() {
                            startLocation();
                        }

                        public void checkFail() {
                            Toast.makeText(mContext, "无法获取您的位置信息", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                startLocation();
            }
        } else if (i == R.id.activity_complainst_location_change) {
            // 地址选择，将选中的区域ID存入currentAreaId
            AddressPickTask task = new AddressPickTask(this);
            task.setAnimated(true);
            task.setTwoLevel(false);
            task.setCallback(new AddressPickTask.Callback() {
                @Override
                public void onAreaPicked(MyAreaTree first, MyAreaTree second, MyAreaTree third) {
                    // The shown text joins the second- and third-level names. Only the third
                    // level's id is kept for submission.
                    locationText.setText(second.getName() + third.getName());
                    currentAreaId = third.getId();
                }

                @Override
                public void onNoData() {
                }
            });
            task.execute();
        }
        // Runs after every click on this listener, whatever view was clicked.
        Tools.setEnableDelay(v);
    }

    // 向列表添加"全部类别"id=0
    private void addAllTypeItem(List<Wenzheng_type> list) {
        Wenzheng_type item = new Wenzheng_type();
        item.setType_id("0");
        item.setName("全部类别");
        // Inserting at 0 shifts every real type up one, which is why spinner positions include the
        // "all" item.
        list.add(0, item);
    }

    // 显示问题类型
    private void showTypeNames(List<Wenzheng_type> list) {
        typeNames.clear();
        for (int i = 0; i < list.size(); i++) {
            typeNames.add(list.get(i).getName());
        }
        // The spinner receives the names only; ids are looked up in typeList by position.
        typeSpinner.attachDataSource(typeNames);
    }

    // 加载相册资源
    private void initPhotoGrid() {
        // Usable width is the screen minus 40dp. itemWidth is how many images fit across, and the
        // leftover space is shared among the gaps. Example: 1000px usable and a 160px image give 6
        // columns, 40px left over and 8px spacing.
        int screenWidth = Tools.get_screenWidth((Activity) mContext) - Tools.dip2px(mContext, 40);
        Tools.dip2px(mContext, 70);
        int imageWidth = (int) getResources().getDimension(R.dimen.x60);
        int itemWidth = screenWidth / imageWidth;
        int spacing = (screenWidth - imageWidth * itemWidth) / (itemWidth - 1);
        //设置间距
        photoGridView.setHorizontalSpacing(spacing);
        photoGridView.setVerticalSpacing(spacing);
        photoPaths = new ArrayList<>();
        photoGridAdapter = new GridAdapter((Activity) mContext, photoPaths, true);
        // The placeholder is added after the adapter is built, which works because the adapter
        // holds this same list.
        photoPaths.add(EMPTY_STRING);
        photoGridView.setAdapter(photoGridAdapter);
        photoGridView.setOnItemClickListener(this);
    }

    // 点击相册事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only the trailing empty item counts as "+"; a tap on any real photo offers deletion
        // instead.
        if ((photoPaths.size() - 1 == position) && (TextUtils.isEmpty(photoPaths.get(position)))) {
            // 点击"+"号增加图片，选择相册或拍照
            pickerDialog = new CustomDialog(mContext, new String[]{"选择照片", "拍照", "取消"}, dialogCallback);
            // 展示dialog
            pickerDialog.show();
        } else {
            // 已有图片 --> 弹出删除选项
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // 如果有9张图片
                        if (photoPaths.size() == MAX_PHOTO_COUNT && !TextUtils.isEmpty(photoPaths.get(8))) {
                            // 第9张不为空时，在列表最后补回"+"占位项
                            photoPaths.add(EMPTY_STRING);
                        }
                        // position is the tapped grid index captured from the outer click, which
                        // is why it is final.
                        photoPaths.remove(position);
                        photoGridAdapter.changeData(photoPaths);
                        // 只剩"+"占位项时显示提交说明
                        if (photoPaths.size() == 1 && EMPTY_STRING.equals(photoPaths.get(0))) {
                            photoPopLayout.setVisibility(View.VISIBLE);
                        } else {
                            photoPopLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * 弹出选择框，对应显示拍照和相册
     */
    private IDialogCallback dialogCallback = new IDialogCallback() {
        @Override
        public void onItemClick(int position) {
            // The picker is dismissed and dropped before the gallery or camera opens, so a later
            // tap builds a fresh dialog.
            if (pickerDialog != null && pickerDialog.isShowing()) {
                pickerDialog.dismiss();
                pickerDialog = null;
            }
            // 相册 or 拍照
            switch (position) {
                // Positions follow the dialog's items: 0 opens the gallery, 1 the camera, and the
                // "取消" item falls to default.
                case 0:
                    openGallery();
                    break;
                case 1:
                    openCamera();
                    break;
                default:
                    break;
            }
        }
    };
    // 相册/拍照选择结果回调
    private GalleryFinal.OnHanlderResultCallback galleryResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Paths are collected first and empty ones dropped, so one unreadable pick leaves the
            // rest usable and sets photoFailed for the warning.
            if (resultList != null) {
                ArrayList<String> photoPathString = new ArrayList<>();
                Iterator<PhotoInfo> iterator = resultList.iterator();
                while (iterator.hasNext()) {
                    PhotoInfo photoInfo = iterator.next();
                    photoPathString.add(photoInfo.getPhotoPath());
                }
                // 去掉无法获取的路径
                boolean photoFailed = false;
                Iterator<String> photoIterator = photoPathString.iterator();
                while (photoIterator.hasNext()) {
                    String path = photoIterator.next();
                    if (TextUtils.isEmpty(path)) {
                        photoIterator.remove();
                        photoFailed = true;
                    }
                }
                // 展示图片列表
                if (photoPathString.size() > 0) {
                    // 当前总数量不能超过9张
                    if (photoPaths.size() - 1 + (photoPathString.size()) > MAX_PHOTO_COUNT) {
                        // 超过9张提示信息描述
                        MyToast.show(mContext, "最多选9张照片，请重新选择");
                    } else {
                        // 删除list最后一项的"+加号临时图片"
                        photoPaths.remove(photoPaths.size() - 1);
                        // 添加选中的图片
                        photoPaths.addAll(photoPathString);
                        // 不足9张照片，则添加"+加号临时图片"
                        if (photoPaths.size() < MAX_PHOTO_COUNT) {
                            photoPaths.add("");
                        }
                        // 更新图片列表
                        photoGridAdapter.changeData(photoPaths);
                        if (photoPaths.size() == 1 && EMPTY_STRING.equals(photoPaths.get(0))) {
                            photoPopLayout.setVisibility(View.VISIBLE);
                        } else {
                            photoPopLayout.setVisibility(View.GONE);
                        }
                        if (photoFailed) {
                            MyToast.show(mContext, "您选择的部分照片无法获取");
                        }
                    }
                } else if (photoFailed) {
                    MyToast.show(mContext, "您选择的照片无法获取");
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the library's error text as given.
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    // 修改照片展示样式
    private void initGalleryConfig() {
        // 配置主题
        themeConfig = ThemeConfig.DEFAULT;
        // 配置功能
        photoInfoList = new ArrayList<>();
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        CoreConfig coreConfig;
        // 配置imageloader
        GlideImageLoader imageloader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        // 配置可选取图片数
        if (photoPaths.size() <= MAX_PHOTO_COUNT && photoPaths.size() > 0) {
            functionConfigBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT - photoPaths.size() + 1);
        } else {
            functionConfigBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT);
        }
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnablePreview(true);
        // A fresh empty list each time, so nothing appears pre-selected in the picker.
        functionConfigBuilder.setSelected(photoInfoList);
        // 配置功能
        functionConfig = functionConfigBuilder.build();
        coreConfig = new CoreConfig.Builder(mContext, imageloader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setDebug(false)
                .build();
        // GalleryFinal keeps this configuration globally. openGallery re-runs this method so the
        // selection limit matches the current photo count.
        GalleryFinal.init(coreConfig);
    }

    // 软键盘消失
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token to hide the keyboard.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 相册里选择图片
    private void openGallery() {
        initGalleryConfig();
        // Results arrive in galleryResultCallback, which merges them into photoPaths.
        GalleryFinal.openGalleryMuti(galleryRequestCode, functionConfig, galleryResultCallback);
    }

    // 相机拍照上传
    private void openCamera() {
        // Below API 23 no runtime permission is requested. Otherwise camera permission and then
        // storage permission must both be granted, each denial showing a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            File pictureFile = createPhotoFile();
            cameraFilePath = pictureFile.getPath();
            GalleryFinal.openCamera(cameraRequestCode, functionConfig, galleryResultCallback);
        } else {
            // 权限验证
            DexterExt.checkMethodPermission(mContext, Manifest.permission.CAMERA, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    DexterExt.checkMethodPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, new DexterExt.CheckPermissionCallback() {
                        @Override
                        public void checkSuccess() {
                            File pictureFile = createPhotoFile();
                            cameraFilePath = pictureFile.getPath();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                GalleryFinal.openCamera(cameraRequestCode, functionConfig, galleryResultCallback);
                            } else {
                                GalleryFinal.openCamera(cameraRequestCode, functionConfig, galleryResultCallback);
                            }
                        }

                        public void checkFail() {
                            MyToast.show(mContext, "没有获得权限,授权后才能使用该功能");
                        }
                    });
                }

                public void checkFail() {
                    MyToast.show(mContext, "没有获得权限,授权后才能使用该功能");
                }
            });
        }
    }

    private File getUploadFile(String path) {
        File uploadFile = saveCompressedImage(path.replace("file://", ""));
        if (uploadFile == null) {
            uploadFile = new File(path.replace("file://", ""));
        }
        Logcat.I(uploadFile.getAbsolutePath());
        return uploadFile;
    }

    // 保存图片到本地，调用compressImage()压缩
    public File saveCompressedImage(String path) {
        Bitmap bm = null;
        // The file name comes from the current time in milliseconds. If a file with that name
        // already exists, nothing is written, bm stays null and the method returns null.
        File file = createPhotoFile();
        if (!file.exists()) {
            try {
                bm = decodeScaledBitmap(path);
                if (bm != null) {
                    file.createNewFile();
                    OutputStream os = new FileOutputStream(file);
                    // The bitmap was already quality-compressed by compressImage; it is written
                    // here at full JPEG quality.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                bm = null;
            }
        }
        if (bm == null) {
            return null;
        }
        return file;
    }

    // 获取保存文件
    private File createPhotoFile() {
        String filename = "wxhn_bl_" + System.currentTimeMillis();
        File file = new File(getPhotoDir(), filename + ".jpg");
        return file;
    }

    // 对原始图片进行缩放操作，再调用compressImage()压缩
    // inJustDecodeBounds:true时只解析图片边沿，获取宽高，减少内存占用
    // option.inSampleSize： 大于1时对图片进行缩放操作
    private Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The bounds-only pass returns no bitmap but fills outWidth and outHeight. If decoding
        // fails, neither size branch is taken and the sample size stays 1.
        option.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, option);
        option.inJustDecodeBounds = false;
        int w = option.outWidth;
        int h = option.outHeight;
        float hh = 1280f;// 设置高度为1280f
        float ww = 720f;// 设置宽度为720f
        int be = 1;
        // Example: a 3000 x 2000 landscape image gives be = 3000 / 720 = 4 and decodes at 750 x
        // 500. A 1080 x 2560 portrait gives 2560 / 1280 = 2. Square images use the width
        // branch.
        if (w >= h && w > ww) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (option.outWidth / ww);
        } else if (w < h && h > hh) {
            // 如果高度高的话根据高度固定大小缩放
            be = (int) (option.outHeight / hh);
        }
        // Keeps the sample size at least 1.
        if (be <= 0) {
            be = 1;
        }
        option.inSampleSize = be;
        // 重新读取图片
        bitmap = BitmapFactory.decodeFile(path, option);
        // A null here, for an unreadable image, makes saveCompressedImage return null, so the
        // original file is uploaded.
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    // 对已经缩放的图片进行大小压缩
    private Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // 从满质量开始压缩
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
        while (os.toByteArray().length / 1024 > 100 && options >= 0) {
            // 压缩到不大于100kb
            os.reset();
            // 按质量比例压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
            options -= 10;
        }
        // The compressed JPEG bytes are decoded back into a Bitmap, so the caller gets the
        // reduced-quality image rather than the bytes.
        ByteArrayInputStream is = new ByteArrayInputStream(
                os.toByteArray());
        Bitmap bitmap1 = BitmapFactory.decodeStream(
                is, null, null);
        return bitmap1;
    }

    /**
     * 返回文件夹路径
     *
     * @return 照片保存目录
     */
    private String getPhotoDir() {
        // The directory is created on first use; the mkdirs result is not checked.
        String path = Tools.getSDPath() + "/" + PHOTO_DIR;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A path starting with "/mnt" loses that prefix. Example: "/mnt/sdcard//xhn/takephoto"
        // becomes "/sdcard//xhn/takephoto".
        boolean isofmnt = path.substring(0, 4).equals("/mnt");
        if (isofmnt) {
            return path.replace("/mnt", "");
        } else {
            return path;
        }
    }
    // 提交照片 代码结束 ---------------------------------------------------------------------------------------------------------------

    /**
     * 开始百度定位，结果在onReceiveLocation()中处理
     */
    private void startLocation() {
        // Any earlier client is stopped first, so only one client feeds locationListener.
        stopLocation();
        // 声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // "all" asks for address details, which the listener reads as province, city and district.
        option.setAddrType("all");
        // 设置返回经纬度坐标类型
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);
        // 设置定位参数
        locationClient.setLocOption(option);
        // 开启监听
        locationClient.start();
    }

    /** Stops an earlier or pending client, so its fixes no longer reach the listener. */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so no further fix reaches this destroyed activity.
        stopLocation();
        super.onDestroy();
    }

    // 定位结果监听
    public class MyLocationListener implements BDLocationListener {
        // 定位结果在此处理
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, and the client keeps running until the next result.
            if (location == null) {
                return;
            }
            // Builds a debug summary for the log; it does not affect the stored location.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append(location.getDirection());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
            }
            Logcat.I(sb.toString());
            province = location.getProvince();
            city = location.getCity();
            cityName = location.getCity();
            addressText = location.getAddrStr();
            district = location.getDistrict();
            // Either message stops the client, because the handler does not read the message code;
            // the 0 or 1 only marks the outcome.
            if (TextUtils.isEmpty(city)) {
                Logcat.I("Main 定位城市失败！");
                new HanlderLocal(ComplaintsActivity.this).sendEmptyMessage(0);
            } else {
                Logcat.I("Main 定位城市成功，当前城市：" + city);
                new HanlderLocal(ComplaintsActivity.this).sendEmptyMessage(1);
            }
            // The fix is stored even when no city came back, which can leave an empty city in
            // preferences.
            SharedPreferencesTools.setLocation(ComplaintsActivity.this, location.getCountry(), String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), province, cityName, city, district, addressText);
            // Overwrites any area chosen with the picker with the area looked up from this fix.
            updateCurrentAreaId();
            String curArea = SharedPreferencesTools.getLocationCityPlusDistrict(mContext);
            // Same display rule as initData, now using the freshly stored location.
            if (!TextUtils.isEmpty(curArea)) {
                locationText.setText(curArea);
                locationText.setEnabled(false);
            } else {
                locationText.setText("无法获取您的位置");
                locationText.setEnabled(true);
            }
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed activity in
     * memory.
     */
    private static class HanlderLocal extends Handler {
        WeakReference<ComplaintsActivity> activityRef;

        HanlderLocal(ComplaintsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops the client only while the activity is alive, the client is set and still
            // started.
            if ((activityRef.get() != null) && (activityRef.get().locationClient != null) && activityRef.get().locationClient.isStarted()) {
                activityRef.get().locationClient.stop();
                activityRef.get().locationClient = null;
            }
        }
    }
}
