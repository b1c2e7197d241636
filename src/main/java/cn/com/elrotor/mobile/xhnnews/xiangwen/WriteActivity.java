/*
 * Lets the user write and publish a complaint, consultation or suggestion, with up to nine photos
 * and a picked location. onCreate reads the starting type and the entry flag, then initViews binds
 * the form and builds the photo grid over photoPaths. photoPaths holds the chosen image paths plus
 * a trailing empty entry that acts as the add tile while fewer than nine photos are held. Gallery,
 * camera and location results update that list or the address text. submit validates the fields,
 * copies them into member strings and starts UploadTask, which compresses and uploads each photo
 * in the background, then posts the form with the returned image URLs.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.baidumap.BaiduLocationActivity;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.GridAdapter;
import cn.com.elrotor.mobile.base.util.IDialogCallback;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.CustomDialog;
import cn.com.elrotor.mobile.base.widget.MyGridView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.photo.GlideImageLoader;
import cn.com.elrotor.mobile.base.widget.photo.GlidePauseOnScrollListener;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWUploadImageBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.config.XWType;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWAreaModel;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发布（投诉、咨询、建议）
 */
@Route(path = "/xhnnews/write")
public class WriteActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * Joined after the external storage root and an extra "/" in getPhotoDir, so camera output and
     * compressed upload copies land under this folder.
     */
    private static final String PHOTO_DIR_PATH = "/xhn/takephoto";
    /**
     * Request code for BaiduLocationActivity; its result carries a "name" extra and an optional
     * "address" extra, read in onActivityResult.
     */
    public static final int REQUEST_CODE_LOCATION = 10099;
    /**
     * 发布照片的最大数量
     */
    public static final int MAX_PHOTO_COUNT = 9;
    /**
     * 其他页面
     */
    public static final int REQUEST_CODE_OTHER = 10089;
    //拍照结果
    public static final int REQUEST_CODE_TAKE_PHOTO_RESULT = 10086;
    /**
     * Placeholder kept as the last entry of photoPaths while fewer than MAX_PHOTO_COUNT photos are
     * held; the grid shows it as the add tile, and checks test for it with TextUtils.isEmpty or
     * equals.
     */
    public static final String EMPTY_TEXT = "";
    /**
     * Indexed by currentType: 0 complaint, 1 consultation, 2 suggestion; setType writes the
     * matching entry into the header label.
     */
    public static final String[] TYPE_NAMES = {"发布投诉", "发布咨询", "发布建议"};
    /**
     * 当前选择的类型
     */
    private int currentType = 0;
    /**
     * 分类ID
     */
    private int categoryId;

    /**
     * 图片路径
     */
    private ArrayList<String> photoPaths;
    /**
     * Built over the same photoPaths list; every change to the list is followed by changeData so
     * the grid redraws.
     */
    private GridAdapter photoAdapter;
    /**
     * 添加图片对话框
     */
    private Dialog popupDialog;
    /**
     * Set just before the camera opens and read when a REQUEST_CODE_TAKE_PHOTO_RESULT result
     * arrives, so it must stay in step with the last camera launch.
     */
    private String takePhotoPath;
    /**
     * 上传任务
     */
    private UploadTask uploadTask;

    /**
     * Recreated empty on every initGalleryConfig and passed as the preselected list, so the picker
     * always opens with nothing ticked.
     */
    private List<PhotoInfo> selectedPhotos;
    //是否从个人中心进入
    private boolean fromPersonCenter;

    /**
     * Request codes handed to GalleryFinal; results come back through galleryResultCallback with
     * the code attached.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    //地区选择model
    private XWAreaModel areaModel;

    /**
     * Kept as a field so dismissConfirmDialog can close it when the activity is destroyed.
     */
    private SweetAlertDialog confirmDialog;
    /**
     * Replaced by each showTypePopup call; the touch and item listeners dismiss whichever instance
     * is stored here.
     */
    private PopupWindow typePopupWindow;
    private TextView publishButton;
    private ImageView cancelButton;
    private TextView typeLabel;
    private ImageView typeArrow;
    private LinearLayout titleLayout;
    private LinearLayout positionLayout;
    private MyGridView photoGridView;
    private EditText titleEditText;
    private EditText contentEditText;
    private EditText unitEditText;
    private EditText nameEditText;
    private EditText telEditText;
    private LinearLayout unitLayout;
    private TextView positionTextView;
    private TextView expTextView;
    private TextView noticeTextView;
    private TextView locationNameTextView;
    private TextView locationAddressTextView;
    //定位的title和addr在显示时有一个切换动画
    private ViewFlipper locationFlipper;

    //投诉标题
    private String titleText = "";
    //投诉内容/咨询问题/建议
    private String contentText = "";
    //标题下那个定位获得的地址
    private String addressText = "";
    //获取手机的当前城市名称
    private String areaText = "";
    //被投诉单位
    private String unitText = "";
    //名字
    private String personNameText = "";
    //投诉电话
    private String mobileText = "";

    /**
     * Both are rebuilt by initGalleryConfig; takePhoto uses whatever functionConfig was built
     * last.
     */
    ThemeConfig themeConfig = null;
    FunctionConfig functionConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window instead of resizing it when the keyboard opens, so the focused
        // field stays visible while the layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_publish);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this,true,false,findViewById(R.id.activity_publish_ll));
        // The "position" extra picks the starting type, defaulting to 0 (complaint); a value
        // outside 0..2 matches no case in setType, so the layout keeps its XML defaults.
        currentType = getIntent().getIntExtra("position", 0);
        //是否从个人中心进入，文明曝光数据跟踪
        fromPersonCenter = getIntent().getBooleanExtra("isFromPersonCenterAct", false);
        //城市选择相关model
        areaModel = new XWAreaModel(mContext);
        // Order matters: initViews creates photoPaths, and initGalleryConfig reads its size to
        // compute how many photos may still be picked.
        initViews();
        initGalleryConfig();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        publishButton = (TextView) findViewById(R.id.publish_ok);
        typeLabel = (TextView) findViewById(R.id.publish_type);
        cancelButton = (ImageView) findViewById(R.id.publish_cancel);
        typeArrow = (ImageView) findViewById(R.id.publish_arrow);
        positionTextView = (TextView) findViewById(R.id.publish_position_tv);
        locationFlipper = (ViewFlipper) findViewById(R.id.location_vf);
        locationNameTextView = (TextView) findViewById(R.id.location_name);
        locationAddressTextView = (TextView) findViewById(R.id.location_address);

        cancelButton.setOnClickListener(this);
        typeLabel.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        locationFlipper.setOnClickListener(this);

        titleLayout = (LinearLayout) findViewById(R.id.publish_title_layout);
        positionLayout = (LinearLayout) findViewById(R.id.publish_position_layout);
        photoGridView = (MyGridView) findViewById(R.id.publish_gridview);
        titleEditText = (EditText) findViewById(R.id.publish_title_et);
        contentEditText = (EditText) findViewById(R.id.publish_content_et);
        unitEditText = (EditText) findViewById(R.id.publish_who_et);
        unitLayout = (LinearLayout) findViewById(R.id.publish_who_layout);
        nameEditText = (EditText) findViewById(R.id.publish_name_et);
        telEditText = (EditText) findViewById(R.id.publish_tel_et);

        // Name and phone are prefilled from stored user info; the phone is filled only when
        // Tools.isMobile accepts it.
        nameEditText.setText(SharedPreferencesTools.getUserInfo(this, "username"));

        String mobile = SharedPreferencesTools.getUserInfo(this, "mobile");
        if (Tools.isMobile(mobile)) {
            telEditText.setText(mobile);
        }
        expTextView = (TextView) findViewById(R.id.publish_exp_tv);
        noticeTextView = (TextView) findViewById(R.id.tv_notice);
        noticeTextView.setOnClickListener(this);

        // Applied before the grid is set up so the right fields and hints are visible from the
        // first frame.
        setType(currentType);

        photoPaths = new ArrayList<String>();
        photoAdapter = new GridAdapter(mContext, photoPaths);

        //此处添加一个空项，作为选择加号的控件
        photoPaths.add(EMPTY_TEXT);
        // Worked example at density 3 on a 1080 px screen: width = 1080 − 120 = 960, item = 210,
        // 960 / 210 = 4 items per row, leftover 960 − 840 = 120, split across 3 gaps gives 40 px
        // spacing.
        int width = Tools.get_screenWidth(this) - Tools.dip2px(this, 40f);
        int itemWidth = Tools.dip2px(this, 70f);
        int perScreenPageCount = width / itemWidth;
        //将一行中剩余的宽度平分作为间距
        int space = (width - (itemWidth * perScreenPageCount)) / (perScreenPageCount - 1);
        // The same gap is used between rows and columns so the thumbnails sit on an even grid.
        photoGridView.setHorizontalSpacing(space);
        photoGridView.setVerticalSpacing(space);
        photoGridView.setAdapter(photoAdapter);
        // The listener tells the add tile from a real photo by position and content.
        photoGridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the five registered views: cancel, type label, publish, location
        // flipper and notice link.
        int id = v.getId();
        if (id == R.id.publish_cancel) {
            confirmExit();
        } else if (id == R.id.publish_type) {//选择类型
            showTypePopup(v);
        } else if (id == R.id.publish_ok) {
            //权限判断
            DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    submit();
                }
            });
        } else if (id == R.id.location_vf) { //地址列表
            // Opening the location picker needs coarse location; its pick returns to
            // onActivityResult under REQUEST_CODE_LOCATION.
            DexterExt.checkMethodPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    Intent intent = new Intent(mContext, BaiduLocationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOCATION);

                }
            });
        } else if (id == R.id.tv_notice) { //注意事项H5页面
            // Opens the notice page through the ARouter "/xhnnews/web" route, passing a URL that
            // Tools.getDecodeBase64Str decodes from an XhnAPI constant.
            ARouter.getInstance().build("/xhnnews/web")
                    .withString("url", Tools.getDecodeBase64Str(XhnAPI.encodedXwUrl))
                    .withString("title", "用户投诉须知")
                    .navigation();
            // Tracking fires only for entries that did not come from the personal center, so
            // inside this block each ternary resolves to its second event name.
            if (!fromPersonCenter) {
                switch (currentType) {
                    case 0:
                        Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_complaint_agreement" : "xiangwen_conplaint_agreement");
                        break;
                    case 1:
                        Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_consult_agreement" : "xiangwen_consult_agreement");
                        break;
                    case 2:
                        Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_suggest_back" : "xiangwen_suggest_agreement");
                        break;
                }
            }
        }
    }

    /**
     * 提交参数
     */
    private void submit() {
        // Values are copied into fields here on the UI thread so UploadTask's background thread
        // can read them without touching views.
        titleText = titleEditText.getText().toString().trim();
        contentText = contentEditText.getText().toString().trim();
        // The first element of the stored location address array is mapped to an area string by
        // areaModel.
        areaText = areaModel.getArea(SharedPreferencesTools.getLocationAddress(this)[0]);
        unitText = unitEditText.getText().toString().trim();
        personNameText = nameEditText.getText().toString().trim();
        mobileText = telEditText.getText().toString().trim();

        // Phone checks run first for every type, so a missing or malformed number is reported
        // before any type-specific field.
        if (mobileText.isEmpty()) {
            MyToast.show(mContext, "电话号码不能为空！");
            return;
        }
        if (!Tools.isMobile(mobileText)) {
            MyToast.show(mContext, "请填写正确的电话号码！");
            return;
        }

        // Each branch sets the server category from XWType and checks only the fields that type
        // requires; a failed check shows a toast and returns without starting the upload.
        switch (currentType) {
            case 0:    //投诉
                categoryId = XWType.getComplaintId();
                // Length counts UTF-16 units after trimming: a 4-character title is rejected, 5
                // through 20 pass, 21 is rejected.
                if (titleText.length() < 5 || titleText.length() > 20) {
                    MyToast.show(mContext, "请填写5~20个字的标题！");
                    return;
                }

                if (TextUtils.isEmpty(contentText)) {
                    MyToast.show(mContext, "请填写投诉内容！");
                    return;
                }
                if (TextUtils.isEmpty(personNameText)) {
                    MyToast.show(mContext, "请填写您的姓名！");
                    return;
                }
                if (TextUtils.isEmpty(mobileText)) {
                    MyToast.show(mContext, "请填写联系方式！");
                    return;
                }
                // The publish event is logged only for entries from the personal center.
                if (fromPersonCenter) {
                    Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_complaint_publish" : "xiangwen_conplaint_publish");
                }
                break;
            case 1:     //咨询
                categoryId = XWType.getConsultId();

                if (TextUtils.isEmpty(contentText)) {
                    MyToast.show(mContext, "请填写您要咨询的问题！");
                    return;
                }
                if (fromPersonCenter) {
                    Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_consult_publish" : "xiangwen_consult_publish");
                }
                break;
            case 2:     //建议
                categoryId = XWType.getSuggestId();
                if (TextUtils.isEmpty(contentText)) {
                    MyToast.show(mContext, "请填写建议内容！");
                    return;
                }
                if (fromPersonCenter) {
                    Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_suggest_publish" : "xiangwen_suggest_publish");
                }
                break;
        }
        // A fresh task is created for each publish; its constructor shows the progress dialog on
        // the UI thread before execute moves the work off it.
        uploadTask = new UploadTask(mContext);
        uploadTask.execute();
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    private void setType(int type) {
        // Complaint shows title, position, unit and explanation; consultation hides all four;
        // suggestion shows only position and explanation. Hiding a field does not clear it, so
        // submit still reads and sends any text left in it.
        switch (type) {
            case 0://投诉
                typeLabel.setText(TYPE_NAMES[type]);
                currentType = type;
                titleLayout.setVisibility(View.VISIBLE);
                positionLayout.setVisibility(View.VISIBLE);
                unitEditText.setVisibility(View.VISIBLE);
                unitLayout.setVisibility(View.VISIBLE);
                expTextView.setVisibility(View.VISIBLE);
                titleEditText.setHint(getResources().getString(R.string.publish_tousu_title));
                contentEditText.setHint(getResources().getString(R.string.publish_tousu_content));
                expTextView.setText(getResources().getString(R.string.publish_tousu_exp));
                break;
            case 1://咨询
                typeLabel.setText(TYPE_NAMES[type]);
                currentType = type;
                titleLayout.setVisibility(View.GONE);
                positionLayout.setVisibility(View.GONE);
                unitEditText.setVisibility(View.GONE);
                unitLayout.setVisibility(View.GONE);
                expTextView.setVisibility(View.GONE);
                contentEditText.setHint(getResources().getString(R.string.publish_zixun_content));
                break;
            case 2://建议
                typeLabel.setText(TYPE_NAMES[type]);
                currentType = type;
                titleLayout.setVisibility(View.GONE);
                positionLayout.setVisibility(View.VISIBLE);
                unitEditText.setVisibility(View.GONE);
                unitLayout.setVisibility(View.GONE);
                expTextView.setVisibility(View.VISIBLE);
                contentEditText.setHint(getResources().getString(R.string.publish_jianyi_content));
                expTextView.setText(getResources().getString(R.string.publish_jianyi_exp));
                break;
        }
    }

    /**
     * Positions follow the CustomDialog items built in itemClickListener: 0 gallery, 1 camera, and
     * 2 (cancel) falls to default. The dialog is closed and dropped before either picker opens.
     */
    private IDialogCallback dialogCallback = new IDialogCallback() {
        @Override
        public void onItemClick(int pos) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
                popupDialog = null;
            }
            switch (pos) {
                case 0:         //从相册选择
                    pickFromGallery();
                    break;
                case 1:         //拍照
                    takePhoto();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从相册中选择
     */
    private void pickFromGallery() {

        // The config is rebuilt first so the multi-select limit reflects the photos already
        // chosen.
        initGalleryConfig();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, galleryResultCallback);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Only a path is computed here; no file is created.
        takePhotoPath = createPhotoFile().getPath();
        GalleryFinal.openCamera(REQUEST_CODE_TAKE_PHOTO, functionConfig, galleryResultCallback);
    }

    /**
     * The name is stamped with the current millisecond time, so two calls within the same
     * millisecond produce the same path.
     */
    private File createPhotoFile() {
        File file = new File(getPhotoDir(), "wxhn_bl_" + System.currentTimeMillis() + ".jpg");
        return file;
    }

    /**
     * 拍照图片的存储目录
     *
     * @return String
     */
    private String getPhotoDir() {

        // Creates the directory when missing. When external storage is not mounted the root is "",
        // giving "//xhn/takephoto".
        String path = getExternalStoragePath() + "/" + PHOTO_DIR_PATH;
        File tmpFile = new File(path);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }

        // A leading "/mnt" is stripped only after the directory was created, e.g.
        // "/mnt/sdcard//xhn/takephoto" becomes "/sdcard//xhn/takephoto". The substring is safe
        // because the path always contains PHOTO_DIR_PATH.
        String substr = path.substring(0, 4);
        if (substr.equals("/mnt")) {
            path = path.replace("/mnt", "");
        }
        return path;
    }

    /**
     * Returns the external storage root only while its state is MEDIA_MOUNTED; otherwise an empty
     * string.
     */
    public String getExternalStoragePath() {
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        if (sdcardDir != null) {
            return sdcardDir.toString();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, including a cancelled location pick, so the previous
        // address stays shown.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO_RESULT:
                // The trailing placeholder is replaced by the new photo and re-added only while
                // under the limit: ["a","b",""] becomes ["a","b","c",""], while eight photos plus
                // "" become nine photos with no add tile.
                photoPaths.remove(photoPaths.size() - 1);
                photoPaths.add(takePhotoPath);            //拍照完成加入到照片数据源
                if (photoPaths.size() < MAX_PHOTO_COUNT) {
                    photoPaths.add(EMPTY_TEXT);
                }
                photoAdapter.changeData(photoPaths);
                break;
            case REQUEST_CODE_OTHER:
                break;
            case REQUEST_CODE_LOCATION:
                // With an address, both lines are shown and addressText becomes "name,address";
                // without one, only the name is shown and stored. Either way the flipper switches
                // to its second child.
                if (!TextUtils.isEmpty(data.getStringExtra("address"))) {
                    locationAddressTextView.setVisibility(View.VISIBLE);
                    locationNameTextView.setText(data.getStringExtra("name"));
                    locationAddressTextView.setText(data.getStringExtra("address"));
                    addressText = data.getStringExtra("name") + "," + data.getStringExtra("address");
                    locationFlipper.setDisplayedChild(1);
                } else {
                    locationNameTextView.setText(data.getStringExtra("name"));
                    locationAddressTextView.setVisibility(View.GONE);
                    addressText = data.getStringExtra("name");
                    locationFlipper.setDisplayedChild(1);
                }
                break;
        }
    }


    /**
     * 将指定图片：默认为图库选择和拍照后返回的图片进行质量压缩，压缩到100kb以下，
     * 存于手机外部存储，
     * 用于上传的文件为该文件
     *
     * @param path 待压缩图片的位置
     * @return 上传文件的File对象（压缩后）
     */
    private File resolveUploadFile(String path) {

        File tempFile = saveCompressedImage(path.replace("file://", ""));
        if (tempFile == null) {
            tempFile = new File(path.replace("file://", ""));
        }
        Logcat.I(tempFile.getAbsolutePath());
        return tempFile;
    }

    /**
     * 压缩图片
     *
     * @param filePath 图片位置
     * @return 压缩后的图片
     */
    public File saveCompressedImage(String filePath) {
        // A new timestamped file in the photo directory is the target; if that name already exists
        // the method returns null without writing, and the caller falls back to the original.
        File saveFile = createPhotoFile();
        if (!saveFile.exists()) {
            Bitmap bitmap = null;
            try {  //将进行缩放后更清晰的图片保存在文件中
                bitmap = decodeSampledBitmap(filePath);
                if (bitmap != null) {
                    saveFile.createNewFile();
                    OutputStream outputStream = new FileOutputStream(saveFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
            // A null bitmap means the decode or the write failed. The caller then uploads the
            // original image unchanged.
            if (bitmap == null) {
                return null;
            }
            return saveFile;
        }
        return null;
    }

    /**
     * 通过inSampleSize缩放装载bitmap
     */
    private Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels; the flag
        // is reset so the second decode loads the image.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;

        int inSampleSize = 1;
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        int standardWidth = 720;
        int standardHeight = 1280;
        if (imageWidth >= imageHeight && imageWidth > standardWidth) {
            // Only the longer side is compared. A 4000x3000 photo gives 4000/720 = 5, and the
            // decoder rounds the sample size down to a power of two, so it decodes at 1/4
            // (1000x750). A 3000x4000 photo gives 4000/1280 = 3 and decodes at 1/2. Square images
            // are sampled by their width.
            inSampleSize = (int) (opts.outWidth / (float) standardWidth);
        } else if (imageWidth < imageHeight && imageHeight > standardHeight) {
            inSampleSize = (int) (opts.outHeight / (float) standardHeight);
        }
        opts.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        // A file that cannot be decoded makes this return null, which propagates as null to
        // saveCompressedImage.
        Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
        if (bm == null) {
            return null;
        }
        // The downsampled bitmap is then reduced in JPEG quality by compressBitmap.
        return compressBitmap(bm);
    }

    /**
     * 对Bitmap进行质量压缩
     *
     * @param image bitmap对象
     * @return Bitmap对象
     */
    private Bitmap compressBitmap(Bitmap image) {

        // Quality steps 100, 100, 90, 80 … 0 while the encoded size exceeds 100 KB. Example: 350
        // KB at 100, 200 KB at 90, 120 KB at 80, 90 KB at 70 stops. Size uses integer division, so
        // 102,400 bytes counts as 100 and stops, while 103,424 counts as 101 and continues.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The reduced JPEG bytes are decoded back into a Bitmap, so the quality loss carries into
        // the bitmap the caller writes out.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        // Leaves at once when all five text fields are blank after trimming, hidden ones included,
        // and photoPaths holds at most the placeholder; otherwise it asks for confirmation.
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim())
                && TextUtils.isEmpty(contentEditText.getText().toString().trim())
                && TextUtils.isEmpty(unitEditText.getText().toString().trim())
                && TextUtils.isEmpty(nameEditText.getText().toString().trim())
                && TextUtils.isEmpty(telEditText.getText().toString().trim())
                && (photoPaths == null || photoPaths.size() <= 1)) {
            finish();
        } else {
            confirmDialog = new SweetAlertDialog(mContext, 3)
                    .setTitleText("所编辑的内容将丢失，\n确定取消吗？")
                    .showCancelButton(true)
                    .setCancelText("否")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sd) {
                            sd.dismiss();
                        }
                    })
                    .setConfirmText("是")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sd) {
                            sd.dismiss();
                            // A back event for the current type is logged before closing.
                            if (currentType == 0) {
                                Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_complaint_back" : "xiangwen_conplaint_back");
                            } else if (currentType == 1) {
                                Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_consult_back" : "xiangwen_consult_back");
                            } else if (currentType == 2) {
                                Monitor.instance().onEvent(fromPersonCenter ? "personal_center_disclose_suggest_back" : "xiangwen_consult_back");
                            }
                            finish();
                        }
                    });
            confirmDialog.show();
        }
    }

    @Override
    public void finish() {
        // Logged on every close, including the empty-form exit and the close after a successful
        // publish.
        Monitor.instance().onEvent("personal_center_disclose_back");
        super.finish();
    }

    /**
     * 隐藏确认框
     */
    private void dismissConfirmDialog() {
        // Called from onDestroy so a showing confirmation does not outlive the activity window.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through confirmExit and consumed by returning true, so the system
        // does not finish the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The dialog is closed and the area model released before the base class tears the
        // activity down.
        dismissConfirmDialog();
        areaModel.destroy();
        super.onDestroy();
    }

    /**
     * 图片选择监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Only the last item counts as the add tile, and only when it is the empty
            // placeholder; every other item offers deletion.
            if ((photoPaths.size() - 1 == position) && TextUtils.isEmpty(photoPaths.get(position))) {
                // Stored in popupDialog so dialogCallback can dismiss it once an option is picked.
                popupDialog = new CustomDialog(mContext, new String[]{"选择照片", "拍照", "取消"}, dialogCallback);
                popupDialog.show();
            } else {

                AlertDialog.Builder alertItem = new AlertDialog.Builder(mContext);

                alertItem.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // When the list is full (nine photos, no placeholder), a placeholder
                            // is appended before removing: nine photos, delete index 3, becomes
                            // ten entries, then eight photos plus "". Otherwise the existing
                            // placeholder simply stays at the end.
                            if (photoPaths.size() == MAX_PHOTO_COUNT && !TextUtils.isEmpty(photoPaths.get(MAX_PHOTO_COUNT - 1))) {
                                photoPaths.add(EMPTY_TEXT);
                            }
                            photoPaths.remove(position);
                            photoAdapter.changeData(photoPaths);
                        }
                    }
                });
                AlertDialog item = alertItem.create();
                item.show();
            }
        }
    };

    /**
     * Builds a 200 px wide, full-height focusable popup without showing it; any touch on its
     * content dismisses it, resets the arrow and clears the field.
     */
    protected void createTypePopup() {
        final View popView = getLayoutInflater().inflate(R.layout.ashen_popup_select_layout, null, false);
        typePopupWindow = new PopupWindow(popView, 200, -1, true);
        typePopupWindow.setAnimationStyle(R.style.AnimationFade);
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (typePopupWindow != null && typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                    typeArrow.setSelected(false);
                    typePopupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Dismisses an existing popup and resets the arrow, or builds a new one when none is stored.
     */
    private void toggleTypePopup() {
        if (typePopupWindow != null) {
            typePopupWindow.dismiss();
            typeArrow.setSelected(false);
            return;
        }
        createTypePopup();
    }

    /**
     * 类型选择弹窗
     *
     * @param view 弹窗依附的View
     */
    private void showTypePopup(View view) {
        // Wrap-content size and focusable, anchored under the type arrow whose screen position is
        // read into location.
        final View popView = LayoutInflater.from(this).inflate(R.layout.ashen_pop_selected_window, null);
        typePopupWindow = new PopupWindow(popView, -2, -2, true);
        int[] location = new int[2];
        typeArrow.getLocationOnScreen(location);
        // A touch on the popup content dismisses it and resets the arrow; returning false leaves
        // the touch to continue through normal dispatch.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (typePopupWindow != null && typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                    typeArrow.setSelected(false);
                }
                return false;
            }
        });

        TextView complaint_tv = (TextView) popView.findViewById(R.id.complaint_tv);
        TextView consultation_tv = (TextView) popView.findViewById(R.id.consultation_tv);
        TextView suggest_tv = (TextView) popView.findViewById(R.id.suggest_tv);
        // Each option switches the form with setType, then closes the popup if it is still
        // showing.
        complaint_tv.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ResourceType")
            @Override
            public void onClick(View v) {
                setType(0);
                if (typePopupWindow != null && typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                    typeArrow.setSelected(false);
                }
            }
        });

        consultation_tv.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ResourceType")
            @Override
            public void onClick(View v) {
                setType(1);
                if (typePopupWindow != null && typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                    typeArrow.setSelected(false);

                }
            }
        });

        suggest_tv.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ResourceType")
            @Override
            public void onClick(View v) {
                setType(2);
                if (typePopupWindow != null && typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                    typeArrow.setSelected(false);
                }
            }
        });
        // The int cast binds to getDimension before the multiply: a 96 px dimension gives 96 × 200
        // / 242 = 79, so the popup sits 79 px left of the arrow and just below it.
        typePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - (int) getResources().getDimension(R.dimen.x96) * 200 / 242, location[1] + typeArrow.getHeight());
        typeArrow.setSelected(false);
    }

    /**
     * 异步任务上传请求
     */
    private class UploadTask extends AsyncTask<Void, Integer, Integer> implements DialogInterface.OnCancelListener {

        /**
         * Slots follow photoPaths order; a slot stays null when that photo's response lacks status
         * 1 or an image path.
         */
        private String[] uploadedUrls;
        /**
         * Replaced by the server message after the form is submitted and shown as the toast text
         * whether the publish succeeds or fails.
         */
        private String failMessage = "提交失败";

        /**
         * 上传图片的数量
         */
        private int uploadCount;

        /**
         * 是否运行中
         */
        private volatile boolean running = true;

        /**
         * 是否上传成功
         */
        private volatile boolean uploadSuccess = false;
        private Context context;
        private ProgressDialog progressDialog;

        /**
         * Runs on the UI thread from submit. The dialog can be cancelled with back, which reaches
         * onCancel, but not by touching outside it.
         */
        public UploadTask(Context context) {
            this.context = context;
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("准备中...");
            progressDialog.setMessage("");
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            // More than one entry means at least one real photo, since a lone entry is the
            // placeholder.
            if (photoPaths.size() > 1) {
                progressDialog.setTitle("正在上传照片...");
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return uploadAll(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        protected Integer uploadAll(Void... args) {
            // Resets the bar to zero before any work starts.
            publishProgress(0, 0);
            if (photoPaths.size() > 1) {

                // The trailing placeholder is not uploaded: ["a","b",""] gives 2, a full list of
                // nine photos gives 9.
                if (photoPaths.get(photoPaths.size() - 1).equals(EMPTY_TEXT)) {
                    uploadCount = photoPaths.size() - 1;
                } else {
                    uploadCount = photoPaths.size();
                }
                uploadedUrls = new String[uploadCount];
                for (int i = 0; i < uploadCount; i++) {
                    //上传图片，得到文件
                    File file = resolveUploadFile(photoPaths.get(i));
                    try {
                        //上传图片到服务器，返回服务器存储的URL
                        String imageName = UUID.randomUUID().toString();

                        // Cancellation is checked before each upload and again before the form is
                        // sent; a request already in flight is not interrupted by this flag.
                        if (!running) {
                            return -1;
                        }
                        // 调用上传api
                        Map<String, String> params1 = XhnAPI.getTokenParams();
                        params1.put("FileName", imageName);
                        params1.put("type", "1");
                        params1.put("start", "0");
                        params1.put("op", "uppic");

                        XWUploadImageBean bean = XWApi.uploadImage(params1, file);

                        if (bean != null && bean.status == 1 && !TextUtils.isEmpty(bean.imgPath)) { // status:1
                            uploadedUrls[i] = bean.imgPath;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return 0;
                    }
                    // Photos share the first 90 percent: with three photos progress goes 30, 60,
                    // 90; the form submission then moves it to 100.
                    Integer progress = (int) (((double) (i + 1) / uploadCount) * 90);
                    publishProgress(progress, i + 1);
                }
            }
            // Reporting 90 switches the dialog title to the submitting text in updateProgress,
            // even when there are no photos.
            publishProgress(90, uploadCount);
            //在这里调用任务发布网络请求
            Map<String, String> params = XhnAPI.getTokenParams();
            params.put("op", "addts");
            params.put("cid", String.valueOf(categoryId));
            params.put("area", areaText);
            params.put("uid", SharedPreferencesTools.getUserInfo(mContext, "uid"));
            params.put("device_id", Tools.getDeviceId());
            params.put("tname", personNameText);
            params.put("mobile", mobileText);
            params.put("title", titleText);
            params.put("content", contentText);
            params.put("danwei", unitText);

            // The first two stored location entries are sent as yindex and xindex, and the fourth
            // address entry as location.
            String[] loc = SharedPreferencesTools.getLocation(mContext);
            params.put("yindex", loc[0]);
            params.put("xindex", loc[1]);

            String[] locT = SharedPreferencesTools.getLocationAddress(mContext);

            // The picker's "不选择地址" choice is sent as an empty address.
            String zizhan = addressText.equals("不选择地址") ? "" : addressText;
            params.put("address", zizhan);
            params.put("location", locT[3]);

            // Images are sent as img1 … imgN in list order; a slot whose upload failed is put with
            // a null value.
            if (uploadedUrls != null) {
                for (int i = 0; i < uploadedUrls.length; i++) {
                    params.put("img" + (i + 1), uploadedUrls[i]);
                }
            }
            try {
                if (!running) {
                    return -1;
                }
                BaseBean bean = XWApi.submitForm(params);
                // A null response throws here inside the try and is reported as failure 0 by the
                // catch.
                failMessage = bean.message;
                // Only statecode 1 counts as published; the bar is set to 100 and uploadSuccess
                // marks the form as accepted.
                if (bean.statecode == 1) {
                    publishProgress(100, uploadCount);
                    uploadSuccess = true;
                    return 1;
                }
            } catch (Exception e) {
                return 0;
            }
            return 0;
        }

        /**
         * values[0] is the percentage and values[1] the uploaded count; the "i / n" message is
         * shown only when photos are being sent.
         */
        protected void updateProgress(Integer... values) {
            progressDialog.setProgress(values[0]);
            if (photoPaths.size() > 1) {
                progressDialog.setMessage(values[1] + " / " + uploadCount);
            }
            if (values[0] == 90) {
                progressDialog.setTitle("正在提交...");
            }
        }

        protected void showResult(Integer result) {
            Logcat.I("upload task onPostExecute result = " + result);
            // The dialog is dismissed only while it still has a window, avoiding a dismiss on a
            // dialog already torn down.
            if (progressDialog.getWindow() != null) {
                progressDialog.dismiss();
            }
            // On success the server message is shown, RESULT_OK is set for the caller and the
            // screen closes; −1 shows the cancelled text and anything else shows failMessage.
            if (result == 1) {
                MyToast.show(context, failMessage);
                setResult(RESULT_OK);
                finish();
            } else if (result == -1) {
                MyToast.show(context, "已取消发布");
            } else {
                MyToast.show(context, failMessage);
            }
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Clears the running flag for the worker's checks and cancels the task with
            // interruption; AsyncTask then calls onCancelled instead of onPostExecute.
            Logcat.I("Dialog onCancel()");
            running = false;
            cancel(true);
        }

        @Override
        protected void onCancelled() {

            Logcat.I("upload task is onCancelled() upLoadSuccess = " + uploadSuccess + "----running = " + running);
            // Covers a cancel that came after the server accepted the form: the publish is still
            // reported as successful and the screen closes with RESULT_OK.
            if (uploadSuccess && !running) {
                MyToast.show(context, "发布成功！");
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    private GalleryFinal.OnHanlderResultCallback galleryResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Paths are collected from the picker result, empty ones are dropped and isEmpty
            // records that some were dropped.
            if (resultList != null) {
                boolean isEmpty = false;
                ArrayList<String> photoList = new ArrayList<String>();
                for (PhotoInfo photoInfo : resultList) {
                    photoList.add(photoInfo.getPhotoPath());
                }
                Iterator<String> iterator = photoList.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.isEmpty(iterator.next())) {
                        iterator.remove();
                        isEmpty = true;
                    }
                }
                if (photoList.size() > 0) {
                    // Real photos are size − 1 here. Example: five photos plus "" (size 6) and
                    // five picked gives 10, so the whole batch is rejected; four picked gives
                    // exactly 9, accepted with no placeholder re-added.
                    if (photoPaths.size() - 1 + photoList.size() > MAX_PHOTO_COUNT) {
                        MyToast.show(mContext, "最多选" + MAX_PHOTO_COUNT + "张照片，请重新选择");
                    } else {
                        photoPaths.remove(photoPaths.size() - 1);
                        photoPaths.addAll(photoList);
                        if (photoPaths.size() < MAX_PHOTO_COUNT) {
                            photoPaths.add(EMPTY_TEXT);
                        }
                        photoAdapter.changeData(photoPaths);
                        if (isEmpty) {
                            MyToast.show(mContext, "您选择的部分照片无法获取");
                        }
                    }
                } else {
                    if (isEmpty) {
                        MyToast.show(mContext, "您选择的照片无法获取");
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int i, String s) {
            // Failures show the library's own message.
            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
        }
    };

    private void initGalleryConfig() {
        themeConfig = ThemeConfig.TEAL;
        selectedPhotos = new ArrayList<>();
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        GlideImageLoader imageLoader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        // The limit is the number of free slots: [""] gives 9 − 1 + 1 = 9, ["a","b",""] gives 7.
        // Sizes outside 1..9 fall back to 9.
        if (photoPaths.size() > MAX_PHOTO_COUNT || photoPaths.size() <= 0) {
            functionConfigBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT);
        } else {
            functionConfigBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT - photoPaths.size() + 1);
        }
        // Editing, in-picker camera, cropping and preview are all turned on for the picker.
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setSelected(selectedPhotos);
        functionConfig = functionConfigBuilder.build();

        // 配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(mContext.getApplicationContext(), imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setDebug(false).build();

        // GalleryFinal.init replaces the library-wide configuration, which is why it is called
        // again before each gallery open.
        GalleryFinal.init(coreConfig);
    }
}
