/*
 * Lets a user write complaint text, attach up to nine photos from a gallery picker or the camera,
 * optionally pick a place, and submit it all to the server. imagePaths is the state shared by the
 * grid, the picker callback and the upload: it holds the chosen paths, followed by one empty
 * placeholder entry while fewer than nine are chosen. Publishing passes a permission check, then
 * submitComplaint starts UploadTask, which compresses and uploads each photo in turn and then
 * posts the text with the returned image paths and stored coordinates. The outcome is shown as a
 * toast and broadcast as a PublishEvent, and on success the activity ends with RESULT_OK.
 */
package cn.com.elrotor.mobile.xhnnews.comment.publish;

import android.Manifest;
import android.app.Activity;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.PublishEvent;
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
import cn.com.elrotor.mobile.xhnnews.comment.api.CommentApi;
import cn.com.elrotor.mobile.xhnnews.comment.bean.UploadImageBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWAreaModel;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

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

/**
 * 投诉爆料发布Activity
 * <p/>
 * 提供的接口：
 * 1）获取当前位置
 * 2）发布
 * 3）取消
 *
 */
@Route(path = "/comment/publish")
public class CommentPublishActivity extends BaseSlideBackActivity implements
        View.OnClickListener {

    private LinearLayout positionLayout;
    //发布内容控件
    private EditText contentEditText;
    //位置信息控件
    private ViewFlipper locationFlipper;
    /**
     * Both views are filled from the location picker's result; the address view is hidden when no
     * address comes back.
     */
    private TextView locationNameView;
    private TextView locationAddressView;
    private MyGridView photoGridView;
    //所选择的所有图片的路径
    private ArrayList<String> imagePaths;
    //发布按钮
    private TextView publishButton;
    //取消按钮
    private ImageView cancelButton;

    private GridAdapter gridAdapter;
    /**
     * Holds the photo-source chooser while it is showing; itemDialogCallback dismisses it and
     * clears this field.
     */
    private Dialog dialog;

    /**
     * Request code for BaiduLocationActivity; its result is read in onActivityResult.
     */
    public static final int LOCATION_REQUEST_CODE = 10099;
    /**
     * Upper bound on attached photos; a placeholder is only appended while fewer than this many
     * entries are present.
     */
    public static final int MAX_PHOTO_COUNT = 9;
    public static final int ALBUM_REQUEST_CODE = 10089;
    /**
     * Matched in onActivityResult, where the trailing placeholder is replaced by takenPhotoPath.
     */
    public static final int TAKE_PHOTO_REQUEST_CODE = 10086;

    public static final String EMPTY_TEXT = "";
    /**
     * Path named in openCamera and read when a TAKE_PHOTO_REQUEST_CODE result arrives.
     */
    private String takenPhotoPath;
    private SweetAlertDialog confirmDialog;
    /**
     * Holds either "name,address" or just the name from the location picker; it is sent as the
     * address parameter, with "不选择地址" mapped to an empty string.
     */
    private String location = "";

    private final static String TAKEPHOTO_DIR_PATH = "/xhn/takephoto";
    private String areaName = "";
    /**
     * Used in submitComplaint to look up areaName from the first stored location-address entry.
     */
    private XWAreaModel areaModel;

    private String topicid;  //稿件ID
    private String url;  //正文链接
    private String hint;  //输入框提示

    /**
     * Replaced by a new empty list on each initGalleryConfig call and handed to the picker as its
     * selection.
     */
    private List<PhotoInfo> selectedPhotos;
    /**
     * Trimmed text captured in submitComplaint before UploadTask starts; the background thread
     * reads this copy, not the EditText.
     */
    private String content = "";

    /**
     * Both configs are rebuilt by initGalleryConfig; openCamera reuses whatever functionConfig the
     * last call built.
     */
    ThemeConfig themeConfig = null;
    FunctionConfig functionConfig = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.publish_layout_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false,
                findViewById(R.id.activity_publish_ll));
        // These extras may be absent; topicid and url then stay null, and a null hint falls back
        // to a string resource in setupContentHint.
        topicid = getIntent().getStringExtra("topicid");
        url = getIntent().getStringExtra("url");
        hint = getIntent().getStringExtra("hint");
        areaModel = new XWAreaModel(mContext);
        // initViews must run first, because initGalleryConfig reads imagePaths, which initViews
        // creates with its single placeholder.
        initViews();
        initGalleryConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.publish_cancel);
        publishButton = (TextView) findViewById(R.id.publish_ok);
        locationFlipper = (ViewFlipper) findViewById(R.id.location_vf);
        locationNameView = (TextView) findViewById(R.id.location_name);
        locationAddressView = (TextView) findViewById(R.id.location_address);

        cancelButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        locationFlipper.setOnClickListener(this);

        positionLayout = (LinearLayout) findViewById(R.id.publish_position_layout);
        photoGridView = (MyGridView) findViewById(R.id.publish_gridview);
        contentEditText = (EditText) findViewById(R.id.publish_content_et);

        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables publishing once any character is present, spaces included;
                // submitComplaint trims the text and rejects whitespace-only input with a toast.
                publishButton.setEnabled(s.length() > 0);
                updateButtonTextColor(publishButton);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        setupContentHint();

        // Starts as a single empty placeholder, which the grid shows as the add-photo cell; the
        // grid, picker and camera paths keep one placeholder at the end while fewer than nine
        // photos are chosen.
        imagePaths = new ArrayList<String>();
        gridAdapter = new GridAdapter(mContext, imagePaths);
        imagePaths.add("");
        // Example: on a screen 720 px wide at density 2, gridWidth = 720 - 80 = 640 px and
        // itemWidth = 140 px, so 640 / 140 gives four columns.
        int gridWidth = Tools.get_screenWidth(this) - Tools.dip2px(this, 40.0F);
        int itemWidth = Tools.dip2px(this, 70.0F);
        int columnCount = gridWidth / itemWidth;
        //将剩余空间平均分配到各列之间
        int horizontalSpacing = (gridWidth - itemWidth * columnCount) / (columnCount - 1);
        // Continuing the example, (640 - 4 * 140) / 3 = 26 px goes between the columns, and the
        // same gap is used vertically.
        photoGridView.setHorizontalSpacing(horizontalSpacing);
        photoGridView.setVerticalSpacing(horizontalSpacing);
        photoGridView.setAdapter(gridAdapter);
        photoGridView.setOnItemClickListener(gridItemClickListener);

        // Sets the initial state as well, because the watcher only fires on later edits.
        publishButton.setEnabled(contentEditText.getText().length() > 0);
        updateButtonTextColor(publishButton);
    }

    private void updateButtonTextColor(TextView button) {
        // Red when publishing is possible and gray otherwise; it is called after every enable
        // change so the colour and the state stay in step.
        button.setTextColor(button.isEnabled() ? getResources().getColor(R.color.red) : getResources().getColor(R.color.gray));
    }

    @Override
    public void onClick(View v) {
        // Location and publish both wait for a runtime permission; their actions run only from
        // checkSuccess.
        int id = v.getId();
        if (id == R.id.location_vf) {
            DexterExt.checkMethodPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    Intent intent = new Intent(mContext, BaiduLocationActivity.class);
                    startActivityForResult(intent, LOCATION_REQUEST_CODE);
                }
            });
        } else if (id == R.id.publish_cancel) {
            confirmExit();
        } else if (id != R.id.publish_type) {
            if (id == R.id.publish_ok) {
                DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback() {
                    @Override
                    public void checkSuccess() {
                        submitComplaint();
                    }
                });
            } else if (id == R.id.tv_notice) {
                // Opens the complaint-notice page through the in-app web route, with the address
                // produced by Tools.getDecodeBase64Str from XhnAPI.encodedXwUrl.
                ARouter.getInstance().build("/xhnnews/web")
                        .withString("url", Tools.getDecodeBase64Str(XhnAPI.encodedXwUrl))
                        .withString("title", "用户投诉须知").navigation();
            }
        }
    }

    /**
     * Keeps a reference to the running task; each publish tap replaces it with a new one.
     */
    private UploadTask uploadTask;

    /**
     * 投诉爆料或者发布评论
     */
    private void submitComplaint() {
        // Takes a snapshot of the text before validation, because UploadTask later reads content
        // from the background thread.
        content = contentEditText.getText().toString().trim();
        // areaName is resolved from the first stored address entry on every attempt, even when
        // validation then fails.
        areaName = areaModel.getAreaName(SharedPreferencesTools.getLocationAddress(this)[0]);
        // Example: the input "   " enabled the button, but it trims to empty, so the method stops
        // here with a toast.
        if (TextUtils.isEmpty(content)) {
            MyToast.show(mContext, "请填写投诉内容！");
            return;
        }
        // The task constructor shows the progress dialog at once, before execute schedules the
        // background work.
        uploadTask = new UploadTask(mContext);
        // The analytics event is logged right after the task starts, so it fires whether or not
        // the upload later succeeds.
        uploadTask.execute();
        //投诉
        Monitor.instance().onNewsPaperNetMonitorEvent(4, topicid, url, content);
    }

    /**
     * 设置提示文案信息
     */
    private void setupContentHint() {

        // The position row is shown whichever hint is used.
        positionLayout.setVisibility(View.VISIBLE);
        // A null or empty hint extra falls back to the default complaint prompt.
        if (null != hint && !hint.isEmpty()) {
            contentEditText.setHint(hint);
        } else {
            contentEditText.setHint(this.getResources().getString(R.string.publish_tousu_content));
        }

    }

    /**
     * These request codes go to GalleryFinal together with galleryResultCallback, which receives
     * the picked paths.
     */
    private final int CAMERA_REQUEST_CODE = 1000;
    private final int PICK_PHOTO_REQUEST_CODE = 1001;

    private IDialogCallback itemDialogCallback = new IDialogCallback() {

        @Override
        public void onItemClick(int which) {
            // The chooser is dismissed and cleared before acting; a later tap on the grid builds a
            // fresh one.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            // The indices follow the chooser labels: 0 opens the gallery and 1 the camera, while
            // the third entry only closes the dialog.
            switch (which) {
                case 0:
                    openGallery();
                    break;
                case 1:
                    openCamera();
                    break;
            }
        }
    };


    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Only the trailing empty placeholder opens the photo chooser; a tap on any real photo
            // offers deletion instead.
            if ((imagePaths.size() - 1 == position) &&
                    TextUtils.isEmpty(imagePaths.get(position))) {
                dialog = new CustomDialog(mContext, new String[]{"选择照片", "拍照", "取消"}, itemDialogCallback);
                dialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // When all nine slots hold photos there is no placeholder, so one
                                // is appended before removal. Example: with nine photos, deleting
                                // index 3 gives ten entries and then eight photos plus a
                                // placeholder.
                                if (imagePaths.size() == MAX_PHOTO_COUNT && !TextUtils.isEmpty(imagePaths.get(8))) {
                                    imagePaths.add("");
                                }
                                // position is an int, so this removes by index, not by value.
                                imagePaths.remove(position);
                                gridAdapter.changeData(imagePaths);
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        }
    };

    private void openGallery() {

        // Rebuilt on every open so the picker's maximum reflects the photos already attached.
        initGalleryConfig();
        GalleryFinal.openGalleryMuti(PICK_PHOTO_REQUEST_CODE, functionConfig, galleryResultCallback);
    }


    private void openCamera() {

        // Only the path is computed and stored here; getPhotoDirectory creates the directory, but
        // the file itself is not created.
        takenPhotoPath = createPhotoFile().getPath();

        // Uses the functionConfig from the most recent initGalleryConfig call.
        GalleryFinal.openCamera(CAMERA_REQUEST_CODE, functionConfig, galleryResultCallback);

    }

    private File createPhotoFile(){
        // The millisecond timestamp gives different names to calls made in different milliseconds;
        // the same helper names the compressed copies made for upload.
        return new File(getPhotoDirectory(), "wxhn_bl_"+ System.currentTimeMillis() + ".jpg");
    }

    private String getPhotoDirectory() {
        // TAKEPHOTO_DIR_PATH already starts with a slash, so the result reads like
        // "/storage/emulated/0//xhn/takephoto"; with no mounted storage the root is empty and the
        // path becomes "//xhn/takephoto".
        String path = getExternalStoragePath() + "/" + TAKEPHOTO_DIR_PATH;
        File file = new File(path);
        // The directory is created on demand each time a photo path is needed.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Once the path starts with "/mnt", every "/mnt" in it is removed. Example:
        // "/mnt/sdcard//xhn/takephoto" becomes "/sdcard//xhn/takephoto", while the directory was
        // created under the unchanged path.
        if (path.substring(0, 4).equals("/mnt")) {
            path = path.replace("/mnt", "");
        }
        return path;
    }

    public String getExternalStoragePath() {
        File sdDir = null;
        // Returns "" when external storage is not mounted, and getPhotoDirectory then joins that
        // empty value as if it were a root.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            //获取根目录
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir != null) {
            return sdDir.toString();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code, so data is only read
        // after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                // Replaces the trailing placeholder with the new photo, then adds a placeholder
                // back if there is room. Example: two photos plus a placeholder become three
                // photos plus a placeholder.
                imagePaths.remove(imagePaths.size() - 1);
                imagePaths.add(takenPhotoPath);
                if (imagePaths.size() < MAX_PHOTO_COUNT) {
                    imagePaths.add("");
                }
                gridAdapter.changeData(imagePaths);
                break;
            case ALBUM_REQUEST_CODE:
                break;
            case LOCATION_REQUEST_CODE:
                //返回的地图位置

                if (!TextUtils.isEmpty(data.getStringExtra("address"))) {
                    // With an address, both lines show and location becomes "name,address"; the
                    // flipper's second child displays the picked place.
                    locationAddressView.setVisibility(View.VISIBLE);
                    locationNameView.setText(data.getStringExtra("name"));
                    locationAddressView.setText(data.getStringExtra("address"));
                    location = data.getStringExtra("name") + "," + data.getStringExtra("address");
                    locationFlipper.setDisplayedChild(1);
                } else {
                    // Without an address, only the name is shown and stored.
                    locationNameView.setText(data.getStringExtra("name"));
                    locationAddressView.setVisibility(View.GONE);
                    location = data.getStringExtra("name");
                    locationFlipper.setDisplayedChild(1);
                }
                break;
        }
    }

    private File resolveLocalFile(String localPath) {
        File file = saveCompressedImage(localPath.replace("file://", ""));
        //如果压缩失败，则使用原文件
        if (file == null) {
            file = new File(localPath.replace("file://", ""));
        }

        Logcat.I(file.getAbsolutePath());
        return file;
    }

    public File saveCompressedImage(String fileName) {
        // The target is a fresh timestamped name in the photo directory, so the exists check
        // normally passes and a new file is written.
        File file = createPhotoFile();
        Bitmap bitmap = null;
        if (!file.exists()) {
            try {
                bitmap = decodeScaledBitmap(fileName);
                if (null != bitmap) {
                    file.createNewFile();
                    OutputStream outputStream = new FileOutputStream(file);
                    // Writes the decoded, size-reduced bitmap as a JPEG at full quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing the bitmap makes the method return null, so the caller falls back to
                // the original file.
                bitmap = null;
            }
        }
        // A null return means decoding or writing failed. resolveLocalFile then uploads the
        // original file instead.
        return bitmap == null ? null : file;
    }

    private Bitmap decodeScaledBitmap(String originalImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalImage, options);
        options.inJustDecodeBounds = false;
        float width = options.outWidth;
        float height = options.outHeight;
        int scale = 1;
        // Landscape and square images are measured against a 720 px width, portrait ones against a
        // 1280 px height. Example: 3000x2000 gives (int)(3000/720) = 4, while 1080x1920 gives
        // (int)1.5 = 1 and is decoded at full size.
        if (width >= height && width > 720.0F) {
            scale = (int) (options.outWidth / 720.0F);
        } else if (width < height && height > 1280.0F) {
            scale = (int) (options.outHeight / 1280.0F);
        }
        // A sample size below 1 means no subsampling; a value such as 4 reads every fourth pixel
        // in each direction, and the decoder may round it down to a power of two.
        options.inSampleSize = scale > 0 ? scale : 1;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(originalImage, options);
        // A failed decode, for example of an unreadable file, returns null up to
        // saveCompressedImage.
        return scaledBitmap == null ? null : compressBitmap(scaledBitmap);
    }

    private Bitmap compressBitmap(Bitmap orgBitmap) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        orgBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Each pass re-encodes at the current quality and then lowers it by 10; the first pass
        // repeats quality 100. Integer division means the loop stops once the JPEG is under 101 *
        // 1024 bytes, so 103,000 bytes counts as 100 KB and ends it.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            orgBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
        
        // Decoding the reduced JPEG bytes gives a bitmap of the same pixel size that carries the
        // compression loss.
        return BitmapFactory.decodeStream(byteArrayInputStream, null, null);
    }

    /**
     * 当用户点击取消时，如果有内容还未发布给予提示
     */
    private void confirmExit() {
        String editContentString = contentEditText.getText().toString().trim();
        // size() > 1 means at least one real photo besides the placeholder; either text or photos
        // bring up the confirmation, and otherwise the screen closes at once.
        if (!TextUtils.isEmpty(editContentString) || (null != imagePaths && imagePaths.size() > 1)) {
            confirmDialog = new SweetAlertDialog(mContext, 3)
                    .setTitleText("所编辑的内容将丢失，\n确定取消吗？")
                    .showCancelButton(true)
                    .setCancelText("否")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmText("是")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            finish();
                        }
                    });
            confirmDialog.show();
        } else {
            finish();
        }
    }


    @Override
    public void finish() {
        // Logged on every finish, including the one that follows a successful publish.
        Monitor.instance().onEvent("personal_center_disclose_back");
        super.finish();
    }

    private void dismissConfirmDialog() {
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always routed through confirmExit and consumed, so unsent text or photos
        // prompt first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Dismissed here so that a showing confirmation does not outlive the activity's window.
        dismissConfirmDialog();
        super.onDestroy();
    }

    protected void showPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.ashen_popup_select_layout, null, false);
        // The width is 200 px, not dp; focusable true lets the popup take touches and the back
        // key.
        popupWindow = new PopupWindow(contentView, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content dismisses and drops the popup; returning false lets the
                // touch continue to the child views.
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }

    private PopupWindow popupWindow;


    /**
     * Runs the whole publish: it shows its own dialog when constructed, uploads the photos and
     * then the post in doInBackground, and reports through onProgressUpdate and onPostExecute. It
     * reads the activity's imagePaths, content, topicid and location directly.
     */
    private class UploadTask extends AsyncTask<Void, Integer, Integer> implements DialogInterface.OnCancelListener {

        /**
         * result为以下几种情况：
         * -1 取消发布
         * 0  上传图片失败和发布评论失败
         * 1  上传成功
         */
        private volatile boolean running = true;

        /**
         * Horizontal bar whose value is a percentage and whose message counts the photos done.
         */
        private ProgressDialog progressDialog;
        private Context context;
        /**
         * Shown when an image upload or the post returns null; server messages replace it
         * otherwise.
         */
        private String message = "提交失败";
        private int picCount;

        /**
         * Server paths in upload order, later joined with commas for the imgs parameter.
         */
        private String[] uploadedPaths;

        /**
         * Set only after the post succeeds, so onCancelled can still report success if the dialog
         * was canceled after the post went through.
         */
        private volatile boolean uploadSucceeded = false;

        public UploadTask(Context context) {
            this.context = context;

            progressDialog = new ProgressDialog(this.context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("准备中...");
            progressDialog.setMessage("");
            // Back cancels the dialog, so onCancel can stop the task; outside touches do not
            // cancel it.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            //如果有图片
            if (imagePaths.size() > 1) {
                progressDialog.setTitle("正在上传照片...");
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Resets the bar to 0 with 0 photos done before any work starts.
            publishProgress(0, 0);
            if (imagePaths.size() > 1) {
                //如果有图片，判断最后一个是否为空的占位字符串
                if (imagePaths.get(imagePaths.size() - 1).equals("")) {
                    picCount = imagePaths.size() - 1;
                } else {
                    picCount = imagePaths.size();
                }
                uploadedPaths = new String[picCount];
                /**
                 * 上传投诉图片
                 */
                for (int i = 0; i < picCount; i++) {
                    // Cancellation is checked only between requests, so an upload already under
                    // way is not interrupted.
                    if (!running) {
                        return -1;
                    }
                    // Compresses into a new file on this background thread and falls back to the
                    // original file if that fails.
                    File file = resolveLocalFile(CommentPublishActivity.this.imagePaths.get(i));

                    //上传图片
                    UploadImageBean imageBean = CommentApi.Companion.uploadImage(topicid, file);
                    // A null response ends the task with the default failure message.
                    if (imageBean == null) {
                        //失败
                        return 0;
                    }
                    // Success needs statecode 1 and a JSON object that has imgPath; any other
                    // reply ends the task with the server's message.
                    if (imageBean.statecode == 1 && imageBean.data != null && imageBean.data.isJsonObject() && imageBean.data.getAsJsonObject().has("imgPath")) {
                        JsonObject object = imageBean.data.getAsJsonObject();
                        uploadedPaths[i] = object.get("imgPath").getAsString();
                        // Reports the bar before and after photo i, scaled to 90%. Example with 3
                        // photos and i = 1: 30% at 1 done, then 60% at 2 done.
                        publishProgress((int) ((double) i / picCount * 90), i);
                        publishProgress((int) ((double) (i + 1) / picCount * 90), i + 1);
                    } else {
                        //失败
                        message = imageBean.message;
                        return 0;
                    }
                }
            }
            // 90% marks the switch to posting, and updateProgress changes the title on exactly
            // this value; with no photos picCount is still 0 here.
            publishProgress(90, picCount);
            /**
             * 上传投诉
             */
            Map<String, String> params1 = XhnAPI.getSignedParams("news");
            params1.put("id", topicid);
            params1.put("content", content);
            String[] position = SharedPreferencesTools.getLocation(CommentPublishActivity.this.mContext);
            // yindex takes the first stored coordinate and xindex the second.
            params1.put("yindex", position[0]);
            params1.put("xindex", position[1]);
            String[] addressInfo = SharedPreferencesTools.getLocationAddress(CommentPublishActivity.this.mContext);

            //增加选择地址和不选择地址的判断，不选择则传空字符串
            String strLocation = CommentPublishActivity.this.location;
            if (strLocation.equals("不选择地址")) {
                strLocation = "";
            }

            params1.put("address", strLocation);

            // The fourth entry of the stored address array is sent as location.
            params1.put("location", addressInfo[3]);
            String strImages = "";
            if (uploadedPaths != null) {
                // Example: ["p1", "p2", "p3"] yields "p1,p2,p3"; with no photos uploadedPaths
                // stays null and imgs is empty.
                for (int i = 0; i < uploadedPaths.length; i++) {
                    strImages += uploadedPaths[i];
                    if (i < uploadedPaths.length - 1) {
                        strImages += ",";
                    }
                }
            }
            params1.put("imgs", strImages);

            // Last cancellation check; once the post starts, it runs to completion.
            if (!running) {
                return -1;
            }

            //发布评论
            BaseBean baseBean = CommentApi.Companion.postNewsSync(params1);

            if (baseBean != null) {
                message = baseBean.message;
                // Only statecode 1 counts as success; the server's message is shown either way.
                if (baseBean.statecode == 1) {
                    publishProgress(100, picCount);
                    uploadSucceeded = true;
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        protected void updateProgress(Integer... progress) {
            // progress[0] is the percentage and progress[1] the number of photos done.
            progressDialog.setProgress(progress[0]);
            //如果包含图片
            if (imagePaths.size() > 1) {
                // Shows text such as "2 / 3"; without photos the message stays empty.
                progressDialog.setMessage(progress[1] + " / " + picCount);
            }

            if (progress[0] == 90) {
                //90%表示投诉提交中
                progressDialog.setTitle("正在提交...");
            }
        }

        protected void handleUploadResult(Integer result) {
            Logcat.I("upload task onPostExecute result = " + result);
            // Dismisses only while the dialog still has a window.
            if (progressDialog.getWindow() != null) {
                progressDialog.dismiss();
            }
            // An event is posted for every outcome, and only result 1 marks it successful.
            PublishEvent event = new PublishEvent();
            if (result == 1) {
                MyToast.show(context, message);
                event.setSuccess(true);
                // RESULT_OK tells the caller that a comment was published before the screen
                // closes.
                CommentPublishActivity.this.setResult(Activity.RESULT_OK);
                CommentPublishActivity.this.finish();
            } else if (result == -1) {
                //用户已取消,不做出错提示
                MyToast.show(context, "已取消发布");
            } else {
                MyToast.show(context, message);
            }
            RxBus.getDefault().post(event);
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleUploadResult(result);
        }

        @Override
        protected void onCancelled() {
            Logcat.I("upload task is onCancelled() upLoadSuccess = " + uploadSucceeded + "----running = " + running);
            // Runs in place of onPostExecute after cancel; if the post had already succeeded,
            // success is reported as in handleUploadResult, and otherwise nothing is shown.
            if (uploadSucceeded && !running) {
                MyToast.show(context, "发布成功！");
                PublishEvent event = new PublishEvent();
                event.setSuccess(true);
                RxBus.getDefault().post(event);
                CommentPublishActivity.this.setResult(Activity.RESULT_OK);
                CommentPublishActivity.this.finish();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            Logcat.I("Dialog onCancel()");
            //取消发布
            running = false;
            // Clearing running makes doInBackground return -1 at its next check; cancel(true) also
            // marks the task as cancelled.
            cancel(true);
        }
    }


    //一下是图片选择器配置

    private GalleryFinal.OnHanlderResultCallback galleryResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Paths are copied out, empty ones are dropped, and the rest are appended only if the
            // total stays within nine.
            if (resultList != null) {
                ArrayList<String> paths = new ArrayList<>();
                for (PhotoInfo info : resultList) {
                    paths.add(info.getPhotoPath());
                }
                //添加判断图片路径不合法，剔除不合法的
                boolean hasPathErrors = false;
                Iterator<String> iterator = paths.iterator();
                while (iterator.hasNext()) {
                    //判空
                    if (TextUtils.isEmpty(iterator.next())) {
                        iterator.remove();
                        hasPathErrors = true;
                    }
                }

                if (paths.size() > 0) {

                    // Counts real photos only, since size - 1 leaves out the placeholder. Example:
                    // three photos plus a placeholder with seven picked gives 3 + 7 = 10 > 9, so
                    // nothing is added.
                    if (imagePaths.size() - 1 + paths.size() > MAX_PHOTO_COUNT) {
                        MyToast.show(mContext, "最多选9张照片，请重新选择");
                    } else {
                        // Drops the placeholder, appends the picks and adds a placeholder back
                        // only below nine. Example: three photos plus six picks give nine photos
                        // and no placeholder.
                        imagePaths.remove(imagePaths.size() - 1);
                        imagePaths.addAll(paths);

                        if (imagePaths.size() < MAX_PHOTO_COUNT) {
                            imagePaths.add("");
                        }

                        gridAdapter.changeData(imagePaths);

                        if (hasPathErrors) {
                            MyToast.show(mContext, "您选择的部分照片无法获取");
                        }
                    }
                } else {
                    if (hasPathErrors) {
                        MyToast.show(mContext, "您选择的照片无法获取");
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int i, String s) {
            // The picker's failure message is shown unchanged.
            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
        }
    };

    private void initGalleryConfig() {

        themeConfig = ThemeConfig.TEAL;
        selectedPhotos = new ArrayList<>();

        FunctionConfig.Builder configBuilder = new FunctionConfig.Builder();
        GlideImageLoader imageLoader = new GlideImageLoader();
        GlidePauseOnScrollListener listener = new GlidePauseOnScrollListener(false, true);

        //选择图片张数限制
        if (imagePaths.size() > MAX_PHOTO_COUNT || imagePaths.size() <= 0) {
            configBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT);
        } else {
            configBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT - imagePaths.size() + 1);
        }
        // Editing, the in-picker camera and preview are on, and cropping is off.
        configBuilder.setEnableEdit(true);
        configBuilder.setEnableCamera(true);
        configBuilder.setEnableCrop(false);
        configBuilder.setEnablePreview(true);
        configBuilder.setSelected(selectedPhotos);
        functionConfig = configBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(mContext.getApplicationContext(), imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(listener)
                .setDebug(false)
                .build();
        // Re-initialising GalleryFinal on each open replaces the global config that the next
        // picker call uses.
        GalleryFinal.init(coreConfig);
    }
}
