/*
 * Screen that binds a phone number to a third-party account. The user enters a phone number,
 * requests an SMS code and types it in; the bind button then sends phone and code, with the routed
 * third-party fields, to LoginUtil.socialLogin. An SMS request also starts a 60-second countdown
 * on a Handler that keeps the code button disabled until it resets. On a successful bind the
 * screen posts update, bind and login events on RxBus, sets RESULT_OK, saves the phone as the last
 * user name and closes; a failure only shows the server message. The bind button is enabled only
 * while the agreement flipper shows its accepted state.
 */
package cn.com.elrotor.loginutil.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ViewFlipper;

import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.bean.SMSCodePackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.event.BandPhoneEvent;
import cn.com.elrotor.loginutil.event.UpdateInfoEvent;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.util.WindowFlagConfig;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/user/bandlephone")
public class BandlePhone extends BaseSlideBackActivity {
    public ImageView backButton;
    public TextView titleView;
    /**
     * Progress dialog for showCustomDialog, separate from LoginUtil.dialog, which the SMS and bind
     * requests use.
     */
    public SweetAlertDialog customDialog = null;
    private String phoneNumber;
    /**
     * Starts empty and is refilled from the code field on each bind attempt.
     */
    private String verCode = "";
    private String password = "";
    private TextView countdownView; // 验证码倒计时

    private EditText phoneNumEdit;
    private EditText verCodeEdit;
    private EditText pwdEdit;
    private Button bindButton;

    private ImageView pwdDeleteView;
    // 手机号删除imageview
    private ImageView phoneDeleteView;
    private TextView pwUnderlineView;
    private TextView showPwdView;
    private ImageView showPwdImage;
    private ViewFlipper agreementFlipper;
    private TextView userAgreementView;

    // 密码是否是不可见状态
    private boolean pwdVisible = true;
    // 用户协议状态，初始化时会切换一次
    private boolean agreementUnchecked = true;

    private Animation shakeAnimation;
    /**
     * Created during field initialization, so it posts to the looper of the thread that constructs
     * the activity; countdownTask runs there.
     */
    Handler handler = new Handler();
    /**
     * Decremented before it is shown, so the first label is (59s). Labels run down to (0s), and
     * the tick that reaches -1 resets the button, about 60 seconds after the first tick.
     */
    int countdownSeconds = 60;

    // 绑定成功后事件类
    UpdateInfoEvent updateInfoEvent = new UpdateInfoEvent();

    public ImageButton topLeftImageButton;

    //第三方信息参数
    @Autowired(name = "uid")
    public String userId; // social login user id
    @Autowired(name = "screen_name")
    public String screenName;
    @Autowired(name = "profile_image_url")
    public String profileImageUrl;
    @Autowired(name = "logintype")
    public String loginType;

    // 监听事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every clickable view; the branch is picked by view id.
            int id = v.getId();
            if (id == R.id.top_left_btn) { // 头部
                finish();
            } else if (id == R.id.phonenum_delete) { // 清除手机号
                if (phoneNumEdit != null) {
                    phoneNumEdit.setText("");
                    phoneDeleteView.setVisibility(View.GONE);
                }
            } else if (id == R.id.vf_agreement) { // 接受用户协议按钮
                toggleAgreement();
            } else if (id == R.id.bind_btn) { // 绑定，注册
                // The bind request runs only after READ_PHONE_STATE is granted. The event below is
                // logged whenever the check succeeds, including when bindPhone returns early on
                // invalid input.
                DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE,
                        new DexterExt.CheckPermissionCallback() {
                            @Override
                            public void checkSuccess() {
                                // 权限成功执行的代码
                                bindPhone();
                                Monitor.instance().onEvent("activity_register_ok");
                            }
                        });
            } else if (id == R.id.register_show_pwd) { // 显示密码
                // An empty password field leaves the mode and label unchanged.
                String pass = pwdEdit.getText().toString();
                if (!"".equals(pass)) {
                    if (pass.length() > 0) {   //密码
                        // true means masked: switch to visible-password input and the hide label;
                        // otherwise go back to masked text input and the show label.
                        if (pwdVisible) {
                            pwdVisible = false;
                            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            showPwdView.setText("隐藏密码");
                        } else {
                            pwdVisible = true;
                            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                            showPwdView.setText("显示密码");
                        }
                        showPwdView.setSelected(!pwdVisible);
                        // Keeps the cursor after the last character once the input type has
                        // changed.
                        pwdEdit.setSelection(pass.length());
                    }
                }
            } else if (id == R.id.register_pwd_delete) { // 输入密码删除
                pwdEdit.setText("");
            } else if (id == R.id.register_countdown) { // 验证码
                // 判断是否为空
                phoneNumber = phoneNumEdit.getText().toString();
                // Rejects an empty or badly formatted number with a toast, focus and a shake, the
                // same checks bindPhone runs, before any request is sent.
                if (phoneNumber == null || "".equals(phoneNumber)) { // 如果是空的
                    MyToast.show(BandlePhone.this, "请输入手机号...");
                    phoneNumEdit.requestFocus();
                    phoneNumEdit.startAnimation(shakeAnimation);
                } else if (!Tools.isMobile(phoneNumber)) {
                    MyToast.show(BandlePhone.this, "请输入正确的手机号...");
                    phoneNumEdit.requestFocus();
                    phoneNumEdit.startAnimation(shakeAnimation);
                } else {
                    // sendSmsCode shows LoginUtil's dialog, and smsCallback.onFinish closes it.
                    // The countdown starts whether or not the request later succeeds, and its
                    // first tick disables the code button.
                    LoginUtil.sendSmsCode(BandlePhone.this, "3", phoneNumber,
                            smsCallback);
                    // 开始计时
                    handler.post(countdownTask);
                }
            } else if (id == R.id.user_agreement_tv) { // 用户协议跳转
                // Opens the agreement page through the router, passing the page address as the url
                // extra.
                ARouter.getInstance().build("/xhnnews/web").withString("url", "http://m.portal.example/app/agreement.html").navigation();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlagConfig.setSecure(this);
        // Fills userId, screenName, profileImageUrl and loginType from the launch intent before
        // any of them is read.
        ARouter.getInstance().inject(this);
        // app_type "0" picks the xhn layout. Both branches set up the status bar on
        // activity_bind_phone_main, so each layout needs that id.
        if (getResources().getString(R.string.app_type).equals("0")) {
            setContentView(R.layout.xhn_bind_phone_activity);
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true,
                    findViewById(R.id.activity_bind_phone_main)); // 初始化状态栏
        } else {
            setContentView(R.layout.bind_phone_activity);
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true,
                    findViewById(R.id.activity_bind_phone_main)); // 初始化状态栏
        }
        // 更新信息事件类
        updateInfoEvent = new UpdateInfoEvent();
        // 设置已更新状态
        updateInfoEvent.setUpdated(true);
        setUmPageTitle("注册");
        initViews();
    }

    // 初始化控件
    private void initViews() {
        // 头部
        initTitleBar("绑定手机");

        // 动画
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // 登录绑定按钮
        bindButton = (Button) findViewById(R.id.bind_btn);
        bindButton.setOnClickListener(clickListener);

        // 用户协议
        userAgreementView = (TextView) findViewById(R.id.user_agreement_tv);
        // The agreement link is optional in the layout. When it is present, it is underlined and
        // opens the agreement page on click.
        if (userAgreementView != null) {
            userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // TextView添加下滑线
            userAgreementView.setOnClickListener(clickListener);
        }

        // 是否接受协议
        agreementFlipper = (ViewFlipper) findViewById(R.id.vf_agreement);
        // toggleAgreement reads bindButton, so the button must be found first. The initial toggle
        // turns agreementUnchecked from true to false, which enables the bind button and shows
        // flipper child 1.
        if (agreementFlipper != null) {
            agreementFlipper.setOnClickListener(clickListener);
            // 初始化协议状态
            toggleAgreement();
        }


        phoneDeleteView = (ImageView) findViewById(R.id.phonenum_delete);
        // 手机号
        phoneNumEdit = (EditText) findViewById(R.id.register_phonenum);
        /**
         * 监听手机号输入，有内容显示delete图标，无内容隐藏delete图标
         */
        if (phoneNumEdit != null) {
            phoneNumEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged only ever shows the icon. afterTextChanged then sets it from
                    // the final text either way, so clearing the field hides it.
                    if (!phoneNumEdit.getText().toString().isEmpty() && phoneDeleteView.getVisibility() == View.GONE) {
                        phoneDeleteView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (phoneNumEdit.getText().toString().isEmpty()) {
                        phoneDeleteView.setVisibility(View.GONE);
                    } else {
                        phoneDeleteView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // 验证码
        countdownView = (TextView) findViewById(R.id.register_countdown);
        // countdownView, verCodeEdit and showPwdView are used without null checks, so both layouts
        // must contain them.
        countdownView.setOnClickListener(clickListener);
        if (phoneDeleteView != null)
            phoneDeleteView.setOnClickListener(clickListener);

        pwdDeleteView = (ImageView) findViewById(R.id.register_pwd_delete);
        if (pwdDeleteView != null) {
            pwdDeleteView.setOnClickListener(clickListener);
        }

        verCodeEdit = (EditText) findViewById(R.id.register_ver_code);

        pwdEdit = (EditText) findViewById(R.id.register_pwd);
        /**
         * 监听密码输入，有内容显示delete图标，无内容隐藏delete图标
         */
        if (pwdEdit != null) {
            pwdEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same show and hide rule as the phone field, applied to the password delete
                    // icon.
                    if (!pwdEdit.getText().toString().isEmpty() && pwdDeleteView.getVisibility() == View.GONE) {
                        pwdDeleteView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (pwdEdit.getText().toString().isEmpty()) {
                        pwdDeleteView.setVisibility(View.GONE);
                    } else {
                        pwdDeleteView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        backButton.setOnClickListener(clickListener);
        // 绑定按钮
        bindButton.setOnClickListener(clickListener);

        pwUnderlineView = (TextView) findViewById(R.id.pw_underline);

        // 设置显示密码按钮
        showPwdView = (TextView) findViewById(R.id.register_show_pwd);
        showPwdImage = (ImageView) findViewById(R.id.register_show_pwd_im);
        showPwdView.setOnClickListener(clickListener);
    }

    /**
     * Flips agreementUnchecked and keeps the button and flipper in step. Accepted means an enabled
     * button with the selector background and child 1; not accepted means a disabled button with
     * the disabled background and child 0.
     */
    private void toggleAgreement() {
        if (agreementUnchecked) {
            agreementUnchecked = false;

            bindButton.setEnabled(true);
            bindButton.setBackground(getDrawable(R.drawable.button_base_bg_selector));
            agreementFlipper.setDisplayedChild(1);
        } else {
            agreementUnchecked = true;

            bindButton.setEnabled(false);
            bindButton.setBackground(getDrawable(R.drawable.button_base_bg_enable));
            bindButton.setEnabled(!agreementUnchecked);
            agreementFlipper.setDisplayedChild(0);
        }
    }

    // 初始化头部
    public void initTitleBar(String title) {
        // The back arrow routes through the shared listener, whose top_left_btn branch finishes
        // the activity.
        backButton = (ImageView) findViewById(R.id.top_left_btn);
        if (backButton != null) {
            backButton.setOnClickListener(clickListener);
        }
        titleView = (TextView) findViewById(R.id.top_title_view);
        titleView.setText(title);

        // The title colour follows the same app_type switch that picked the layout.
        if (getResources().getString(R.string.app_type).equals("0")) {
            titleView.setTextColor(getResources().getColor(R.color.login_title_clr));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.login_util_text_clr));
        }
    }

    // 计时器线程
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            // Each tick from 59 down to 0 shows the count and reschedules itself one second later.
            // The tick that reaches -1 resets instead of posting, which ends the loop.
            if (countdownSeconds >= 0) {
                if (countdownView.isEnabled()) {
                    countdownView.setEnabled(false);
                }
                // CD时间60s
                countdownView.setText("(" + countdownSeconds + "s)");
                // 根据CD时间延迟
                handler.postDelayed(this, 1000);
            } else {
                resetCountdown();
            }
        }
    };

    /**
     * Restores the 60-second start value so the next tap counts down again, and re-enables the
     * code button with the retry label.
     */
    private void resetCountdown() {
        // 复位countdown
        countdownSeconds = 60;
        // 复位countdown可点击状态
        if (!countdownView.isEnabled()) {
            countdownView.setEnabled(true);
        }
        // 复位countdown文字显示
        countdownView.setText("重新获取");
    }

    /**
     * Both outcomes only toast the server message; onFinish closes the dialog that sendSmsCode
     * opened.
     */
    private BaseCallbackInterface smsCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object bean) {
            // The bean is cast to SMSCodePackage, so any other type would throw here.
            SMSCodePackage smspack = (SMSCodePackage) bean;
            onSmsSuccess(smspack);
        }

        @Override
        public void onFailure(Object bean) {
            SMSCodePackage smspack = (SMSCodePackage) bean;
            onSmsFailure(smspack);
        }

        @Override
        public void onFinish() {
            LoginUtil.dismissLoading();
        }

        public void onSmsSuccess(SMSCodePackage smspack) {
            MyToast.show(BandlePhone.this, smspack.message);
        }

        public void onSmsFailure(SMSCodePackage smspack) {
            MyToast.show(BandlePhone.this, smspack.message);
        }
    };

    // 绑定手机事件
    @SuppressLint("NewApi")
    private void bindPhone() {
        // All three fields are read fresh on each attempt. phoneNumber is kept in the field so
        // that onLoginSuccess can save it.
        phoneNumber = phoneNumEdit.getText().toString();
        verCode = verCodeEdit.getText().toString();
        password = pwdEdit.getText().toString();
        // 先判断手机号
        if (phoneNumber == null || "".equals(phoneNumber)) {
            MyToast.show(this, "请输入手机号...");
            phoneNumEdit.requestFocus();
            phoneNumEdit.startAnimation(shakeAnimation);
            return;
        } else if (!Tools.isMobile(phoneNumber)) { // 手机号格式错误
            MyToast.show(this, "请输入正确的手机号...");
            phoneNumEdit.requestFocus();
            phoneNumEdit.startAnimation(shakeAnimation);
            return;
        }
        // 再判断验证码
        if (verCode == null || "".equals(verCode)) {
            MyToast.show(this, "请输入验证码...");
            verCodeEdit.requestFocus();
            verCodeEdit.startAnimation(shakeAnimation);
            return;
        }

        // verCode fills socialLogin's password parameter. If the user is already signed in,
        // LoginUtil sends only phone and code to the bind model, and the third-party fields are
        // ignored.
        LoginUtil.socialLogin(BandlePhone.this, phoneNumber, verCode, userId,
                screenName, profileImageUrl, loginType, bindCallback);
    }

    /**
     * Each outcome closes LoginUtil's dialog itself, so onFinish has nothing to do.
     */
    private BaseCallbackInterface bindCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object bean) {
            UserLoginPackage ulp = (UserLoginPackage) bean;
            onLoginSuccess(ulp);
        }

        @Override
        public void onFailure(Object bean) {
            UserLoginPackage ulp = (UserLoginPackage) bean;
            onLoginFailure(ulp);
        }

        @Override
        public void onFinish() {
        }

        public void onLoginSuccess(UserLoginPackage ulp) {
            LoginUtil.dismissLoading();
            MyToast.show(BandlePhone.this, ulp.message);
            // 通知界面更新
            RxBus.getDefault().post(updateInfoEvent);
            // 通知手机号绑定成功
            BandPhoneEvent bandPhoneEvent = new BandPhoneEvent();
            // Posted after the update event, then RESULT_OK is set and the login event follows,
            // before the name is saved and the screen closes.
            bandPhoneEvent.success = true;
            RxBus.getDefault().post(bandPhoneEvent);
            setResult(RESULT_OK);
            RxBus.getDefault().post(new LoginEvent(true));
            // 保存用户名信息
            SharedPreferencesTools.setLastUserName(BandlePhone.this, phoneNumber);
            finish();
        }

        public void onLoginFailure(UserLoginPackage ulp) {
            LoginUtil.dismissLoading();
            MyToast.show(BandlePhone.this, ulp.message);
        }
    };

    @Override
    public void showCustomDialog(int resource) {
        // Reuses a dialog that is still held, keeping its first title, and builds one only when
        // none exists.
        if (customDialog == null) {
            customDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.PROGRESS_TYPE);
            customDialog.setTitleText(getString(resource));
            customDialog.setCancelable(true);
        }

        customDialog.show();
    }

    @Override
    public void dismissCustomDialog() {
        // The reference is cleared only after a showing dialog is dismissed; a dialog that is not
        // showing is kept and reused by showCustomDialog.
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
                customDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyModels acts on LoginUtil's static models, so it releases every model built so
        // far, not only the ones this screen started.
        LoginUtil.destroyModels();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
