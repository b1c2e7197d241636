/*
 * Shows and edits the logged-in user's account: avatar, nickname, phone number and which
 * third-party logins are bound, with every view filled from SharedPreferencesTools by
 * refreshUserInfo. Nickname edits go through UserModifyNickNameModel, and avatar uploads and
 * profile fetches go through UserInfoModel; each reports back through a BaseCallbackInterface
 * whose onFinish dismisses the progress dialog. The avatar path runs from a tap on the avatar,
 * through the storage permission check and a CustomDialog, to the camera or the gallery.
 * onActivityResult then shrinks the picture, writes it as a PNG file and uploads it. A successful
 * upload posts an UpdateInfoEvent on RxBus; onUpdateInfoEvent receives it, refetches the user
 * info, and that fetch's success handler redraws the views.
 */
package cn.com.elrotor.loginutil.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.bean.UpdateAvatarBean;
import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.loginutil.bean.UserLoginOutPackage;
import cn.com.elrotor.loginutil.bean.UserModifyNickNamePackage;
import cn.com.elrotor.loginutil.event.UpdateInfoEvent;
import cn.com.elrotor.loginutil.model.UserInfoModel;
import cn.com.elrotor.loginutil.model.UserModifyNickNameModel;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.IDialogCallback;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.CustomDialog;
import cn.com.elrotor.mobile.base.widget.MyToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserManagerActivity extends BaseSlideBackActivity implements View.OnClickListener {
    /**
     * Set to this in initViews; openCamera's permission callback uses it to reach the content
     * resolver, and the nickname success toast uses it as its context.
     */
    private UserManagerActivity activity;
    ImageView topLeftBtn;   // 顶部导航条：返回按钮
    ImageView topRightBtn; // 顶部导航条：右侧按钮
    /**
     * Holds the avatar-source chooser while it is open; dialogCallback dismisses it and sets it
     * back to null before acting on the chosen item.
     */
    private Dialog dialog;  // 显示修改头像方式Dialog

    ImageView avatarView;   // 头像

    TextView nicknameView;  // 用户昵称
    EditText nicknameEdit;   // 编辑昵称
    RelativeLayout nicknameLayout;

    TextView phoneView; // 用户手机号

    Button logoutButton;    // 退出按钮
    TextView titleView; // 顶部导航条：标题
    TextView saveView;  // 顶部导航条：保存按钮

    private ImageView wxLoginView;
    private ImageView sinaLoginView;
    private ImageView qqLoginView;

    private RelativeLayout thirdLoginLayout;
    RelativeLayout resetPwLayout;
    TextView bindPhoneView;


    private UserInfoModel userInfoModel;
    private UserModifyNickNameModel nickNameModel;

    /**
     * Both request codes are matched in onActivityResult, and only a RESULT_OK result is
     * processed.
     */
    public static final int REQUEST_PICK_IMAGE = 50002;   // 从相册选取照片请求码
    public static final int REQUEST_CAPTURE_IMAGE = 50003;// 从相机选取照片请求码

    /**
     * Written by openCamera just before the capture intent starts and read when
     * REQUEST_CAPTURE_IMAGE returns; while it is still empty, a capture result is not decoded or
     * uploaded.
     */
    private String cameraImagePath = ""; // 相机拍摄图片路径

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_user_manager_main));
        // initViews has to run first, because refreshUserInfo and the callbacks dereference the
        // view fields without null checks.
        initViews();
        userInfoModel = new UserInfoModel(this);
        userInfoModel.fetchUserInfo(userInfoCallback);
        nickNameModel = new UserModifyNickNameModel(mContext);
        // Fills the views from the stored values at once; the fetch started above calls
        // refreshUserInfo again through userInfoCallback when it succeeds.
        refreshUserInfo();
        bindRxBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.destroyModels();
    }

    private void initViews() {
        activity = this;
        topLeftBtn = (ImageView) findViewById(R.id.top_left_btn);
        topLeftBtn.setOnClickListener(this);

        topRightBtn = (ImageView) findViewById(R.id.top_right_btn);
        // The image button on the right is hidden, and the text button tv_top_right_btn serves as
        // the save action instead.
        topRightBtn.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.top_title_view);
        titleView.setText("账户管理");

        saveView = (TextView) findViewById(R.id.tv_top_right_btn);
        saveView.setText("保存");
        saveView.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.im_avatar);
        avatarView.setOnClickListener(this);

        nicknameLayout = (RelativeLayout) findViewById(R.id.user_nickname_layout);
        nicknameView = (TextView) findViewById(R.id.tv_user_nickname);
        nicknameView.setOnClickListener(this);
        nicknameEdit = (EditText) findViewById(R.id.et_user_nickname);
        // Keeps the save button visible only while the edited text differs from the stored
        // username. beforeTextChanged still sees the old text, so afterTextChanged decides the
        // final state. For example, with "Tom" stored, typing "Tomx" shows the button, and
        // deleting the "x" hides it again.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!SharedPreferencesTools.getUserInfo(UserManagerActivity.this, "username").equals(nicknameEdit.getText().toString())) {
                    saveView.setVisibility(View.VISIBLE);
                } else {
                    saveView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!SharedPreferencesTools.getUserInfo(UserManagerActivity.this, "username").equals(nicknameEdit.getText().toString())) {
                    saveView.setVisibility(View.VISIBLE);
                } else {
                    saveView.setVisibility(View.GONE);
                }
            }
        });

        phoneView = (TextView) findViewById(R.id.tv_user_phonenum);
        bindPhoneView = (TextView) findViewById(R.id.tv_bind_user_phonenum);
        bindPhoneView.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.loginout_btn);
        logoutButton.setOnClickListener(this);

        wxLoginView = findViewById(R.id.im_third_login_wx);
        // These three booleans from resources decide whether each third-party icon exists on
        // screen at all; refreshUserInfo later enables or disables the visible icons according to
        // the stored binding flags.
        wxLoginView.setVisibility(getResources().getBoolean(R.bool.isShowWeiXin) ? View.VISIBLE : View.GONE);
        sinaLoginView = findViewById(R.id.im_third_login_wb);
        sinaLoginView.setVisibility(getResources().getBoolean(R.bool.isShowSina) ? View.VISIBLE : View.GONE);
        qqLoginView = findViewById(R.id.im_third_login_qq);
        qqLoginView.setVisibility(getResources().getBoolean(R.bool.isShowQQ) ? View.VISIBLE : View.GONE);
        thirdLoginLayout = (RelativeLayout) findViewById(R.id.third_login_layout);
        thirdLoginLayout.setOnClickListener(this);
        resetPwLayout = (RelativeLayout) findViewById(R.id.reset_pw_layout);
        resetPwLayout.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    private void refreshUserInfo() {
        // refreshUserInfo is also called from network callbacks and from the logout path, which
        // may run after the activity is gone, so it stops here before touching views or starting a
        // Glide load.
        if (isDestroyed()) {
            return;
        }
        // When the user is not logged in nothing is updated, and the views keep whatever they last
        // showed.
        if (SharedPreferencesTools.isLogin(this)) {
            String photo = SharedPreferencesTools.getUserInfo(this, "photo");
            nicknameView.setText(SharedPreferencesTools.getUserInfo(this, "username"));
            nicknameEdit.setText(SharedPreferencesTools.getUserInfo(this, "username"));
            nicknameEdit.setTag(SharedPreferencesTools.getUserInfo(this, "username"));
            phoneView.setText(SharedPreferencesTools.getUserInfo(this, "mobile"));
            // With no stored mobile number the phone text is hidden and the bind-phone link is
            // shown in its place; with a number, the reverse.
            if (SharedPreferencesTools.getUserInfo(this, "mobile").isEmpty()|| (SharedPreferencesTools.getUserInfo(this, "mobile") == null) ){
                phoneView.setVisibility(View.GONE);
                bindPhoneView.setVisibility(View.VISIBLE);
            }else{
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(SharedPreferencesTools.getUserInfo(this, "mobile"));
                bindPhoneView.setVisibility(View.GONE);
            }

            // The default personal icon is used both as the placeholder and as the error image, so
            // an empty photo URL or a failed load still shows an icon, cropped to a circle by
            // CircleTransform.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.icon_personal);
            options.error(R.mipmap.icon_personal);
            options.transform(new Transformation[]{new CircleTransform(this)});
            Glide.with(this).load(photo).apply(options).transition(DrawableTransitionOptions.withCrossFade())
                    .into(avatarView);

            // Each platform flag enables its icon only when the stored value is exactly "1"; any
            // other value disables it.
            if (SharedPreferencesTools.getUserInfo(this, "qq").equals("1")) {
                qqLoginView.setEnabled(true);
            } else {
                qqLoginView.setEnabled(false);
            }

            if (SharedPreferencesTools.getUserInfo(this, "wechat").equals("1")) {
                wxLoginView.setEnabled(true);
            } else {
                wxLoginView.setEnabled(false);
            }

            if (SharedPreferencesTools.getUserInfo(this, "sina").equals("1")) {
                sinaLoginView.setEnabled(true);
            } else {
                sinaLoginView.setEnabled(false);
            }
        }
    }

    //关闭键盘
    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the base class handles back, because the window token of
        // nicknameEdit is needed to hide it.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the preferences every time the screen comes back to the front, so values stored
        // while another screen was on top show up here.
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_btn) { // 左上角返回按钮
            onBackPressed();
        } else if (id == R.id.tv_top_right_btn) { // 右上角保存按钮
            // A request is sent only when the edited nickname differs from the stored one. The
            // keyboard is closed, the progress dialog is shown, and nickNameCallback.onFinish
            // dismisses it. The analytics event below fires on every tap, including taps where
            // nothing changed.
            if (!SharedPreferencesTools.getUserInfo(this, "username").equals(nicknameEdit.getText().toString())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nicknameEdit, 2);
                imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
                showCustomDialog(R.string.modify_nickname);
                nickNameModel.modifyNickName(nicknameEdit.getText().toString(), nickNameCallback);
            }
            Monitor.instance().onEvent("personal_center_changenickname");
        } else if (id == R.id.im_avatar) {    // 点击头像
            // Write access to external storage is checked before the chooser opens, since both the
            // camera and gallery paths write image files there; the chooser is shown only to a
            // logged-in user.
            DexterExt.checkMethodPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    if (SharedPreferencesTools.isLogin(mContext)) {
                        dialog = new CustomDialog(UserManagerActivity.this, new String[]{"使用相机拍照", "选择照片", "取消"}, dialogCallback);
                        dialog.show();
                    }
                }
            });
            Monitor.instance().onEvent("personal_center_changeheadportrait");
        } else if (id == R.id.loginout_btn) { // 退出按钮
            LoginUtil.loginOut(this, logoutCallback);
            Monitor.instance().onEvent("personal_center_logoff");
        } else if (id == R.id.tv_user_nickname) { // 点击用户昵称
            // Swaps the nickname TextView for the EditText with the same text, gives it focus with
            // the cursor at the end, and then raises the soft keyboard.
            nicknameView.setVisibility(View.GONE);
            nicknameEdit.setText(nicknameView.getText());
            nicknameEdit.setVisibility(View.VISIBLE);

            nicknameEdit.setFocusable(true);
            nicknameEdit.setFocusableInTouchMode(true);
            nicknameEdit.requestFocus();
            nicknameEdit.requestFocusFromTouch();
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nicknameEdit, 2);
            imm.toggleSoftInput(2, 1);

            Monitor.instance().onEvent("personal_center_changenickname");
        } else if (id == R.id.third_login_layout) {
            startActivity(new Intent(this, RelationThirdLoginActivity.class));
            Monitor.instance().onEvent("personal_center_logoff");
        } else if (id == R.id.reset_pw_layout) {
            startActivity(new Intent(this, PasswordModifyActivity.class));
            Monitor.instance().onEvent("personal_center_resetpassword");
        } else if (id == R.id.tv_bind_user_phonenum) {
            startActivity(new Intent(this, BandlePhone.class));
        }
    }

    // 打开相册
    private void openGallery() {
        // Opens the system picker on the external image collection; the chosen Uri comes back in
        // onActivityResult under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    // 打开相机
    private void openCamera() {
        // Below API 23 there is no runtime camera permission, so the capture starts at once with a
        // file Uri as its output.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Photos go into a folder under external storage that is created when missing,
                // named with the current time in milliseconds so that each capture gets its own
                // file.
                String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hnrb";
                File path = new File(imgPath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                cameraImagePath = imgPath + "/" + System.currentTimeMillis() + ".jpg";
                it.putExtra("orientation", 0);
                it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                it.putExtra("reture-data", true);
                startActivityForResult(it, REQUEST_CAPTURE_IMAGE);
            } else {
                MyToast.show(this, "请确认已经插入SD卡");
            }
        } else {
            DexterExt.checkMethodPermission(mContext, Manifest.permission.CAMERA, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hnrb";
                            File path = new File(imgPath);
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            cameraImagePath = imgPath + "/" + System.currentTimeMillis() + ".jpg";
                            it.putExtra("orientation", 0);
                            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                            it.putExtra("reture-data", true);
                            startActivityForResult(it, REQUEST_CAPTURE_IMAGE);
                        } else {
                            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hnrb";
                            File path = new File(imgPath);
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            cameraImagePath = imgPath + "/" + System.currentTimeMillis() + ".jpg";
                            it.putExtra("orientation", 0);
                            it.putExtra("reture-data", true);
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA, cameraImagePath);
                            it.putExtra(MediaStore.EXTRA_OUTPUT, activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                            startActivityForResult(it, REQUEST_CAPTURE_IMAGE);
                        }
                    } else {
                        MyToast.show(UserManagerActivity.this, "请确认已经插入SD卡");
                    }
                }
            });
        }
    }

    // 上传头像
    private void uploadAvatar(final String fileName) {
        // The file written by saveBitmapToFile must exist; if it does not, a toast is shown and no
        // upload starts.
        final File imageFile = new File(fileName);
        if (!imageFile.exists()) {
            MyToast.show(this, "图片获取失败！");
            return;
        }
        // Both result handlers cast the callback result to UpdateAvatarBean, and onFinish closes
        // the progress dialog opened in onActivityResult.
        userInfoModel.uploadAvatar(imageFile, new BaseCallbackInterface() {
            @Override
            public void onSuccess(Object result) {
                onAvatarUploaded((UpdateAvatarBean) result);
            }

            @Override
            public void onFailure(Object result) {
                onAvatarUploadFailed((UpdateAvatarBean) result);
            }

            @Override
            public void onFinish() {
                UserManagerActivity.this.dismissCustomDialog();
            }

            public void onAvatarUploaded(UpdateAvatarBean uploadResult) {
                if (uploadResult != null) {
                    // The upload counts as a success only when statecode is 1 and a URL came back.
                    // The URL is then stored under "photo", the avatar is reloaded from it,
                    // RESULT_OK is set for the caller, and an UpdateInfoEvent is posted so
                    // onUpdateInfoEvent refetches the profile. Any other statecode shows the
                    // server's message.
                    if (uploadResult.statecode == 1 && !TextUtils.isEmpty(uploadResult.url)) {
                        SharedPreferences.Editor editor = UserManagerActivity.this.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit();
                        editor.putString("photo", uploadResult.url);
                        // commit writes synchronously, so the new photo URL is already stored
                        // before the event below is posted.
                        editor.commit();
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.icon_personal);
                        options.error(R.mipmap.icon_personal);
                        options.transform(new Transformation[]{new CircleTransform(UserManagerActivity.this)});
                        Glide.with(UserManagerActivity.this).load(uploadResult.url).apply(options).transition(DrawableTransitionOptions.withCrossFade())
                                .into(avatarView);
                        setResult(RESULT_OK);
                        RxBus.getDefault().post(new UpdateInfoEvent(true));
                    } else {
                        MyToast.show(UserManagerActivity.this, uploadResult.message);
                    }
                } else {
                    MyToast.show(UserManagerActivity.this, "头像设置失败");
                }
            }

            public void onAvatarUploadFailed(UpdateAvatarBean uploadResult) {

                // Falls back to a fixed text when there is no result or it carries no message.
                String message = "头像上传失败";
                if (uploadResult != null && !TextUtils.isEmpty(uploadResult.message)) {
                    message = uploadResult.message;
                }
                MyToast.show(UserManagerActivity.this, message);

            }
        });
    }

    // 生成图片
    private void saveBitmapToFile(String filePath, Bitmap bitmap) throws IOException {
        // Writes the bitmap as a PNG, which is lossless and ignores the quality value, so the
        // saved file is not held to the 100 KB target that compressBitmap aims for.
        File file = new File(filePath);
        file.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //压缩照片大小，防止像素太高造成OOM异常
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size into outWidth and outHeight and allocates no
        // pixels; the flag is then cleared so the second decode loads the actual bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int inSampleSize = 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        // Landscape and square images are bounded by reqWidth and portrait ones by reqHeight.
        // With 480x320, a 4000x3000 photo gets 4000/480 = 8 and decodes near 500x375. A 3000x4000
        // photo gets 4000/320 = 12, which BitmapFactory rounds down to the power of two 8.
        if (width >= height && width > reqWidth) {
            inSampleSize = options.outWidth / reqWidth;
        } else if (width < height && height > reqHeight) {
            inSampleSize = options.outHeight / reqHeight;
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // The sampled bitmap is then passed through JPEG recompression and decoded again, and the
        // bitmap returned is a new object.
        Bitmap newBitmap = compressBitmap(bitmap);
        return newBitmap;
    }

    private Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes once at quality 80. While the output is over 100 KB, where the integer division
        // lets up to 102399 bytes pass, it re-encodes at 100, 90, 80 and so on down to 0. For
        // example, if quality 80 gives 250 KB, the loop tries 100 and then 90, continuing until a
        // result fits or quality 0 has been tried, after which options becomes -10 and the loop
        // ends.
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        // The input bitmap is recycled here, so callers must use only the returned bitmap
        // afterwards.
        image.recycle();
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            showCustomDialog(R.string.set_headimg);
            Uri imgPath = data.getData();
            String imgPathStr = imgPath.toString();
            Cursor c = getContentResolver().query(imgPath, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
                int columnCount = c.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    if (c.getColumnName(i).equals(MediaStore.Images.Media.DATA)) {
                        //列name：_data,value：路径
                        String filePath = c.getString(i);

                        String imgPathStr1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wxhn";
                        File path1 = new File(imgPathStr1);
                        if (!path1.exists()) {
                            path1.mkdirs();
                        }
                        // Each processed picture gets a new PNG name from the current
                        // milliseconds, so successive uploads do not overwrite one another.
                        String fileName = imgPathStr1 + "/" + System.currentTimeMillis() + ".png";
                        try {
                            // The picture is bounded to 480 by 320 before saving, so a large photo
                            // is never decoded at full resolution.
                            Bitmap bitmap = decodeSampledBitmap(filePath, 480, 320);
                            saveBitmapToFile(fileName, bitmap);
                            uploadAvatar(fileName);
                        } catch (IOException e) {
                            dismissCustomDialog();
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } else if (imgPathStr.startsWith("file:///storage/")) {
                String filePath = imgPathStr.replace("file://", "");
                String imgPathStr1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wxhn";
                File path1 = new File(imgPathStr1);
                if (!path1.exists()) {
                    path1.mkdirs();
                }
                String fileName = imgPathStr1 + "/" + System.currentTimeMillis() + ".png";
                try {
                    Bitmap bitmap = decodeSampledBitmap(filePath, 480, 320);
                    saveBitmapToFile(fileName, bitmap);
                    uploadAvatar(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                dismissCustomDialog();
                MyToast.show(this, "设置头像失败!");
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // When EXTRA_OUTPUT is given, the camera writes the photo to that location instead of
            // returning it in data, so the image is read back from cameraImagePath.
            showCustomDialog(R.string.set_headimg);
            if (!TextUtils.isEmpty(cameraImagePath)) {
                String imgPathStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wxhn";
                File path1 = new File(imgPathStr);
                if (!path1.exists()) {
                    path1.mkdirs();
                }
                String fileName = imgPathStr + "/" + System.currentTimeMillis() + ".png";
                try {
                    Bitmap bitmap = decodeSampledBitmap(cameraImagePath, 480, 320);
                    saveBitmapToFile(fileName, bitmap);
                    uploadAvatar(fileName);
                } catch (IOException e) {
                    dismissCustomDialog();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the nickname save. On success the TextView takes the edited text, the edit field and
     * save button are hidden, and the profile is refetched so the stored username is read again.
     * On failure the server's message is shown.
     */
    private BaseCallbackInterface nickNameCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object result) {
            onNickNameSaved((UserModifyNickNamePackage) result);
        }

        @Override
        public void onFailure(Object result) {
            onNickNameFailed((UserModifyNickNamePackage) result);
        }

        @Override
        public void onFinish() {
            UserManagerActivity.this.dismissCustomDialog();
        }

        public void onNickNameSaved(UserModifyNickNamePackage result) {
            setResult(RESULT_OK);
            nicknameView.setText(nicknameEdit.getText().toString());
            nicknameView.setVisibility(View.VISIBLE);
            // The fetch's success handler reruns refreshUserInfo, which rewrites both nickname
            // views from the stored username.
            userInfoModel.fetchUserInfo(userInfoCallback);

            nicknameEdit.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);

            MyToast.show(activity, "修改成功！");
        }

        public void onNickNameFailed(UserModifyNickNamePackage result) {
            MyToast.show(UserManagerActivity.this, result.message);
        }
    };

    /**
     * Receives UpdateInfoEvent from RxBus; the profile is refetched only when the event reports an
     * update and the user is still logged in, so a post after logout starts no request.
     */
    @Subscribe
    public void onUpdateInfoEvent(UpdateInfoEvent event) {
        if (event.isUpdated() && SharedPreferencesTools.isLogin(this)) {
            userInfoModel.fetchUserInfo(userInfoCallback);
        }
    }

    /**
     * Shared by onCreate, the nickname save and onUpdateInfoEvent. Success redraws the views from
     * storage, failure shows the result's message, and onFinish also closes any progress dialog
     * still open.
     */
    private BaseCallbackInterface userInfoCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object result) {
            onUserInfoLoaded((UserInfoPackage) result);
        }

        @Override
        public void onFailure(Object result) {
            onUserInfoFailed((UserInfoPackage) result);
        }

        @Override
        public void onFinish() {
            UserManagerActivity.this.dismissCustomDialog();
        }

        public void onUserInfoLoaded(UserInfoPackage result) {
            refreshUserInfo();
        }

        public void onUserInfoFailed(UserInfoPackage result) {
            MyToast.show(mContext, result.message);
        }
    };

    /**
     * The positions follow the order of the three chooser labels: 0 opens the camera, 1 opens the
     * gallery, and 2 only closes the dialog.
     */
    private IDialogCallback dialogCallback = new IDialogCallback() {
        @Override
        public void onItemClick(int pos) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            switch (pos) {
                case 0: // 相机拍照
                    openCamera();
                    break;
                case 1: // 从相册选取
                    openGallery();
                    break;
                case 2: // 取消
                    break;
            }
        }
    };


    @Override
    public void finish() {
        // Every exit, including the one after logout, plays the slide-out-to-the-right animation.
        super.finish();
        overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
    }

    /**
     * Logout is applied locally in onFinish, not in the success or failure handlers, which are
     * empty. Stored user info is cleared before LoginEvent(false) and UpdateInfoEvent are posted,
     * so subscribers already read the logged-out state. The views are then refreshed and the
     * screen closes.
     */
    private BaseCallbackInterface logoutCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object result) {
            onLogoutSuccess((UserLoginOutPackage) result);
        }

        @Override
        public void onFailure(Object result) {
            onLogoutFailed((UserLoginOutPackage) result);
        }

        @Override
        public void onFinish() {
            LoginUtil.dismissLoading();
            SharedPreferencesTools.clearUserInfo(UserManagerActivity.this);
            RxBus.getDefault().post(new LoginEvent(false));
            RxBus.getDefault().post(new UpdateInfoEvent(true));//刷新账户管理
            Monitor.instance().onEvent("activity_personal_center_outlogin");
            refreshUserInfo();
            finish();
        }

        public void onLogoutSuccess(UserLoginOutPackage result) {

        }

        public void onLogoutFailed(UserLoginOutPackage result) {

        }
    };

    private void hideKeyboard() {
        // Hides the keyboard through nicknameEdit's window token, so it closes whichever nickname
        // view currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nicknameEdit, 2);
        imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
    }
}
