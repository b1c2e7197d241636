/*
 * Completes password recovery for the phone number passed in the "phonenum" extra: the user enters
 * the SMS code and a new password, which submitReset validates and sends with
 * LoginUtil.findPassword. initViews wires every control to one click listener and immediately
 * starts a 60-second countdown on the resend label, which stays disabled until the countdown runs
 * out. Clicking the label once it is enabled requests a new code through smsCallback, which only
 * shows the server message. resetCallback closes the screen on success and shows the server
 * message on failure. A tap on the show-password text or icon toggles the input type, with
 * passwordHidden tracking the current state.
 */
package cn.com.elrotor.loginutil.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.bean.SMSCodePackage;
import cn.com.elrotor.loginutil.bean.UserFindPwdPackage;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.WindowFlagConfig;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

/**
 * 找回密码
 */
public class FindPWSecondStep extends BaseSlideBackActivity {

    /**
     * Read once from the intent in onCreate and passed unchanged to both the resend and the reset
     * requests; it is null if the extra is absent.
     */
    private String phoneNum;
    private EditText verifyCodeEdit;
    private ImageView pwdDeleteButton;
    private EditText passwordEdit;
    private Button registerButton;
    private TextView showPwdText;
    private ImageView showPwdImage;
    private TextView countdownText;
    private Animation shakeAnimation;
    private String verifyCode = "";
    private String password = "";
    /**
     * Starts true, so the first toggle reveals the password.
     */
    private boolean passwordHidden = true;
    public ImageView backButton;
    public ImageButton leftImageButton;
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlagConfig.setSecure(this);
        // app_type chooses between two layouts, and initTitleBar makes the same choice for the
        // title colour.
        if(getResources().getString(R.string.app_type).equals("0")) {
            this.setContentView(R.layout.xhn_setting_find_pw_second_step_activity);
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true, findViewById(R.id.find_pw_main));
        }
        else {
            this.setContentView(R.layout.ashen_setting_find_pw_second_step_activity);
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true, findViewById(R.id.find_pw_main));
        }
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phonenum");
        setUmPageTitle("注册");
        initViews();
    }

    /**
     * 加载控件
     */
    private void initViews() {
        // Runs first because it assigns backButton, which gets its listener further down.
        initTitleBar("找回密码");
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        registerButton = (Button) findViewById(R.id.register_register);
        pwdDeleteButton = (ImageView) findViewById(R.id.register_pwd_delete);
        // The delete icon is null-checked here, but the password watcher below uses it without a
        // check.
        if (pwdDeleteButton != null) {
            pwdDeleteButton.setOnClickListener(clickListener);
        }
        verifyCodeEdit = (EditText) findViewById(R.id.register_ver_code);
        passwordEdit = (EditText) findViewById(R.id.register_pwd);
        if (passwordEdit != null) {
            passwordEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only ever shows the delete icon; afterTextChanged handles hiding it when the
                    // field is empty.
                    if (!passwordEdit.getText().toString().isEmpty() && pwdDeleteButton.getVisibility() == View.GONE) {
                        pwdDeleteButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (passwordEdit.getText().toString().isEmpty()) {
                        pwdDeleteButton.setVisibility(View.GONE);
                    } else {
                        pwdDeleteButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        showPwdText = (TextView) findViewById(R.id.register_show_pwd);
        showPwdImage = (ImageView) findViewById(R.id.register_show_pwd_im);
        // showPwdImage, countdownText, showPwdText and registerButton are used without null
        // checks, so both layouts must contain these ids.
        showPwdImage.setOnClickListener(clickListener);
        countdownText = (TextView) findViewById(R.id.register_countdown);
        countdownText.setOnClickListener(clickListener);

        showPwdText.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);

        // Starts the countdown at once, because the first step opens this screen only after a code
        // was sent successfully.
        handler.post(countdownRunnable);
    }

    public void initTitleBar(String title) {
        backButton = (ImageView) findViewById(R.id.top_left_btn);
        titleView = (TextView) findViewById(R.id.top_title_view);
        titleView.setText(title);
        if(getResources().getString(R.string.app_type).equals("0")) {
            titleView.setTextColor(getResources().getColor(R.color.login_title_clr));
        }
        else {
            titleView.setTextColor(getResources().getColor(R.color.login_util_text_clr));
        }
    }

    /**
     * Shared between runs of countdownRunnable; it counts down from 60 and is reset to 60 once it
     * drops below zero.
     */
    int countdown = 60;
    Handler handler = new Handler();
    Runnable countdownRunnable = new Runnable() {

        public void run() {
            // Trace: the first run turns 60 into 59 and shows "(59s)", each later run one second
            // apart shows one less, down to "(0s)", and the next run gets -1 and takes the else
            // branch. That re-enables the label about 60 seconds after the start.
            countdown--;
            if (countdown >= 0) {
                if (countdownText.isEnabled()) {
                    countdownText.setEnabled(false);
                }
                countdownText.setTextColor(getResources().getColor(R.color.font_red));
                countdownText.setText("(" + countdown + "s)");
                // Each run schedules the next, so the chain stops only when it takes the else
                // branch.
                handler.postDelayed(this, 1000);
            } else {
                // Only initViews posts this runnable, so a resend click does not restart the
                // countdown.
                countdown = 60;
                if (!countdownText.isEnabled()) {
                    countdownText.setEnabled(true);
                }
                countdownText.setTextColor(getResources().getColor(R.color.gray));
                countdownText.setText("重新获取");
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.top_left_btn) {
                FindPWSecondStep.this.finish();
            } else if (id == R.id.register_register) {
                DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback(){
                    @Override
                    public void checkSuccess() {
                        submitReset();
                        Monitor.instance().onEvent("activity_register_ok");
                    }
                });
            } else if (id == R.id.register_show_pwd || id == R.id.register_show_pwd_im) {
                String pwdStr = passwordEdit.getText().toString();
                // With an empty field the toggle does nothing, and passwordHidden stays unchanged.
                if (!"".equals(pwdStr) && pwdStr.length() > 0) {
                    if (passwordHidden) {
                        passwordHidden = false;
                        // Revealing sets only the visible-password variation, while hiding sets
                        // the text class together with the password variation.
                        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        passwordHidden = true;
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // The icon's selected state mirrors visibility, and setSelection puts the
                    // cursor back at the end after the input type change.
                    showPwdImage.setSelected(!passwordHidden);
                    passwordEdit.setSelection(pwdStr.length());
                }
            } else if (id == R.id.register_pwd_delete) {
                // Clearing the text fires the watcher's afterTextChanged, which hides the delete
                // icon.
                passwordEdit.setText("");
            } else if (id == R.id.register_countdown) {
                // Uses smsCallback, which never leaves this screen, unlike the first step's
                // callback.
                LoginUtil.sendSmsCode(FindPWSecondStep.this, "2", phoneNum, smsCallback);
            }
            // Runs for every clicked view in this listener, whichever branch was taken.
            CommonTools.setEnableDelay(v);
        }
    };

    /**
     * Dismisses the loading indicator in onFinish, while success and failure only show the
     * server's message.
     */
    private BaseCallbackInterface smsCallback = new BaseCallbackInterface() {

        @Override
        public void onSuccess(Object object) {
            MyToast.show(FindPWSecondStep.this, ((SMSCodePackage)object).message);
        }

        @Override
        public void onFailure(Object object) {
            MyToast.show(FindPWSecondStep.this, ((SMSCodePackage)object).message);
        }

        @Override
        public void onFinish() {
            LoginUtil.dismissLoading();
        }
    };

    /**
     * Unlike smsCallback, this one dismisses the loading indicator in onSuccess and onFailure and
     * leaves onFinish empty.
     */
    private BaseCallbackInterface resetCallback = new BaseCallbackInterface() {

        @Override
        public void onSuccess(Object object) {
            handleResetSuccess((UserFindPwdPackage)object);
        }

        @Override
        public void onFailure(Object object) {
            handleResetFailure((UserFindPwdPackage)object);
        }

        @Override
        public void onFinish() {}

        // Closing here does not bring back the first step, which finished itself when it opened
        // this screen.
        public void handleResetSuccess(UserFindPwdPackage resetPackage) {
            LoginUtil.dismissLoading();
            MyToast.show(mContext, "修改成功！");
            finish();
        }

        public void handleResetFailure(UserFindPwdPackage resetPackage) {
            LoginUtil.dismissLoading();
            MyToast.show(mContext, resetPackage.message);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Expects msg.obj to be a String to show as a toast; an arg1 of 1 also closes the screen.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginUtil.dismissLoading();
            String resultStr = (String) msg.obj;
            MyToast.show(FindPWSecondStep.this, resultStr);
            if (msg.arg1 == 1) {
                finish();
            }
        }
    };

    /**
     * 提交验证码和新密码
     */
    @SuppressLint("NewApi")
    private void submitReset() {
        verifyCode = verifyCodeEdit.getText().toString();
        password = passwordEdit.getText().toString();
        // Checks run in order: code present, password present, password at least 6 characters; the
        // first failure shakes its field and stops. For example "12345" fails the length check,
        // while "123456" is sent.
        if (verifyCode == null || "".equals(verifyCode)) {
            MyToast.show(this, "请输入验证码...");
            verifyCodeEdit.requestFocus();
            verifyCodeEdit.startAnimation(shakeAnimation);
            return;
        }
        if (password == null || "".equals(password)) {
            MyToast.show(this, "请输入密码...");
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            return;
        }
        if (password.length() < 6) {
            MyToast.show(this, "密码至少为6位...");
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            return;
        }
        // Arguments go in the order code, new password, phone number.
        LoginUtil.findPassword(this, verifyCode, password, phoneNum, resetCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.destroyModels();
    }

    public SweetAlertDialog customDialog = null;

    @Override
    public void showCustomDialog(int textResId) {
        // The dialog is built once with the first title; later calls reuse it until
        // dismissCustomDialog clears it.
        if (customDialog == null) {
            customDialog = new SweetAlertDialog(FindPWSecondStep.this, 5);
            customDialog.setTitleText(getString(textResId));
            customDialog.setCancelable(true);
        }
        customDialog.show();
    }

    @Override
    public void dismissCustomDialog() {
        // The instance is cleared only if it is showing; a dialog that was cancelled is kept and
        // reused with its old title.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
