/*
 * Runs the phone-number registration screen, which also offers third-party sign-in. Clicks on
 * every control go through onClick. The code-request button starts a 60-second countdown through
 * handler and countdownTask once the SMS request reports it has finished. doRegister checks the
 * input before it calls LoginUtil.register. The three BaseCallbackInterface fields pass each
 * result to a handle method, which dismisses the loading indicator and shows the server message. A
 * successful register or login saves the last user name and posts a bus event; a login or
 * phone-binding event received through the @Subscribe methods closes the screen.
 */
package cn.com.elrotor.loginutil.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.bean.SMSCodePackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.bean.UserRegisterPackage;
import cn.com.elrotor.loginutil.event.BandPhoneEvent;
import cn.com.elrotor.loginutil.event.RegisterEvent;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.util.WindowFlagConfig;
import cn.com.elrotor.mobile.base.widget.EditTextWatcher;
import cn.com.elrotor.mobile.base.widget.EditTextWatcherZh;
import cn.com.elrotor.mobile.base.widget.MyToast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 注册activity（含三方登录入口）
 */
public class RegisterActivity extends BaseSlideBackActivity implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText verCodeEdit;

	private TextView countdownText;
	private Button registerButton;

	private LinearLayout weixinLayout;
	private LinearLayout qqLayout;
	private LinearLayout sinaLayout;

	private Animation shakeAnimation;

	/**
	 * Last user name read from preferences in initViews; a non-empty value makes
	 * handleLoginSuccess save it instead of the name returned by the login.
	 */
	private String lastUserName;

	/**
	 * Holds the phone entered at the latest doRegister call or code request; handleRegisterSuccess
	 * reads it later, so a code request made after submitting replaces it.
	 */
	private String phoneNumber;

	private ImageView phoneDeleteIcon;
	private ImageView verCodeDeleteIcon;

	// 密码是否可见切换
	private ViewFlipper pwToggleFlipper;

	/**
	 * Filled by doRegister so that handleRegisterSuccess can later put the password into the
	 * RegisterEvent.
	 */
	private String verCode = "";
	private String password = "";

	/**
	 * Tracks which child pwToggleFlipper shows: false means masked with child 0, true means plain
	 * text with child 1.
	 */
	private boolean pwVisible = false;

	private ImageView topLeftButton;
	private ImageView topRightButton;
	private TextView topTitleView;

	/**
	 * 注册协议
	 */
	private TextView agreementText;
	private ViewFlipper agreementFlipper;
	/**
	 * true means the agreement box is unticked and registerButton is disabled; toggleAgreement
	 * flips it and keeps the button and agreementFlipper in step.
	 */
	private boolean agreementUnchecked = true;

	/**
	 * Activity创建方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowFlagConfig.setSecure(this); //设置禁止录屏和截屏
		// An app_type of "0" picks the alternate layout. Both layouts must contain
		// activiy_register_main for the status-bar setup.
		if (getResources().getString(R.string.app_type).equals("0")) {
			setContentView(R.layout.xhn_register_activity);
			ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true,findViewById(R.id.activiy_register_main));
		} else {
			setContentView(R.layout.register_activity);
			ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true,findViewById(R.id.activiy_register_main));
		}
		// 友盟页面统计用
		setUmPageTitle("登录");
		// Must run after setContentView, because every findViewById in initViews depends on the
		// chosen layout.
		initViews();
		// 订阅登录实体 rxBus
		bindRxBus();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown and releases the models held by LoginUtil for this screen.
		LoginUtil.destroyModels();
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		initTopBar();
		// 输入错误抖动
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		// 输入框
		phoneEdit = (EditText) findViewById(R.id.register_name);
		phoneDeleteIcon = (ImageView) findViewById(R.id.register_name_delete);
		if (phoneEdit != null && phoneDeleteIcon != null) {
			phoneEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// onTextChanged only ever shows the icon; afterTextChanged below makes the
					// final call in both directions, so an empty field hides the icon.
					if (!phoneEdit.getText().toString().isEmpty()) {
						if (phoneDeleteIcon.getVisibility() == View.GONE) {
							phoneDeleteIcon.setVisibility(View.VISIBLE);
						}
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					if (phoneEdit.getText().toString().isEmpty()) {
						phoneDeleteIcon.setVisibility(View.GONE);
					} else {
						phoneDeleteIcon.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		passwordEdit = (EditText) findViewById(R.id.register_pwd);
		registerButton = (Button) findViewById(R.id.register_register);
		// agreementUnchecked is still true here, so the button starts enabled; toggleAgreement at
		// the end of initViews then flips the state to ticked, and the screen opens with the
		// agreement accepted.
		registerButton.setEnabled(agreementUnchecked);
		registerButton.setBackground(getDrawable(R.drawable.button_base_bg_enable));
		// weixinLayout和qqLayout,sinaLayout 设置
		weixinLayout = (LinearLayout) findViewById(R.id.login_weixin);
		qqLayout = (LinearLayout) findViewById(R.id.login_qq);
		sinaLayout = (LinearLayout) findViewById(R.id.login_sina);
		// 1、设置是否显示三方登录按钮
		if (!getResources().getBoolean(R.bool.isShowWeiXin)) {
			weixinLayout.setVisibility(View.GONE);
		}
		if (!getResources().getBoolean(R.bool.isShowSina)) {
			sinaLayout.setVisibility(View.GONE);
		}
		if (!getResources().getBoolean(R.bool.isShowQQ)) {
			qqLayout.setVisibility(View.GONE);
		}

		if (null != weixinLayout) {
			weixinLayout.setOnClickListener(this);
		}
		if (null != qqLayout) {
			qqLayout.setOnClickListener(this);
		}
		if (null != sinaLayout) {
			sinaLayout.setOnClickListener(this);
		}

		// 如果有上次登录用户名自动填上
		lastUserName = SharedPreferencesTools.getLastUserName(this);
		// A saved name fills the phone field. Focus moves to the password field 100 ms later on
		// the main thread, after the rest of the setup has run.
		if (!"".equals(lastUserName)) {
			phoneEdit.setText(lastUserName);
			// 延迟焦点转移
			new Handler().postDelayed(new Runnable() {
				public void run() {
					passwordEdit.requestFocus();
				}
			}, 100);
		}
		if (phoneEdit != null) {
			phoneEdit.addTextChangedListener(new EditTextWatcherZh(this,null));
		}
		if (passwordEdit != null) {
			passwordEdit.addTextChangedListener(new EditTextWatcher(this, null));
		}
		if (registerButton != null) {
			registerButton.setOnClickListener(this);
		}

		verCodeEdit = (EditText) findViewById(R.id.register_ver_code);

		verCodeDeleteIcon = (ImageView) findViewById(R.id.register_ver_code_delete);
		if (verCodeEdit != null && verCodeDeleteIcon != null) {
			verCodeEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!verCodeEdit.getText().toString().isEmpty()) {
						if (verCodeDeleteIcon.getVisibility() == View.GONE) {
							verCodeDeleteIcon.setVisibility(View.VISIBLE);
						}
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					if (verCodeEdit.getText().toString().isEmpty()) {
						verCodeDeleteIcon.setVisibility(View.GONE);
					} else {
						verCodeDeleteIcon.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		if (null != phoneDeleteIcon) {
			phoneDeleteIcon.setOnClickListener(this);
		}
		if (null != verCodeDeleteIcon) {
			verCodeDeleteIcon.setOnClickListener(this);
		}

		countdownText = (TextView) findViewById(R.id.register_countdown);
		countdownText.setOnClickListener(this);

		pwToggleFlipper = (ViewFlipper) findViewById(R.id.vf_show_or_hide_pw);
		if (pwToggleFlipper != null) {
			pwToggleFlipper.setOnClickListener(this);
		}

		agreementFlipper = (ViewFlipper) findViewById(R.id.vf_agreement);
		agreementFlipper.setOnClickListener(this);
		// Called once on purpose: the first call moves from the initial unticked state to ticked,
		// which enables the button and shows flipper child 1.
		toggleAgreement();
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		if (agreementText != null) {
			agreementText.setText(getResources().getString(R.string.application_name) + "用户协议");
			// Underlines the agreement link by setting the paint flags directly; this replaces any
			// other flags on that paint.
			agreementText.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
			agreementText.setOnClickListener(this);
		}

	}

	/**
	 * 初始化顶端bar
	 * 
	 */
	public void initTopBar() {
		// 返回按钮
		topLeftButton = (ImageView) findViewById(R.id.top_left_btn);
		if (topLeftButton != null) {
			topLeftButton.setOnClickListener(this);
		}

		// 设置隐藏按钮
		topRightButton = (ImageView) findViewById(R.id.top_right_btn);
		if (topRightButton != null) {
			// INVISIBLE, not GONE, so the button keeps its space and the title stays centred
			// between the two slots.
			topRightButton.setVisibility(View.INVISIBLE);
		}

		// tilte
		topTitleView = (TextView) findViewById(R.id.top_title_view);
		if (topTitleView != null) {
			topTitleView.setText("注  册");
			// Chooses the title colour with the same app_type test that chose the layout in
			// onCreate.
			if (getResources().getString(R.string.app_type).equals("0")) {
				topTitleView.setTextColor(getResources().getColor(R.color.login_title_clr));
			}else{
				topTitleView.setTextColor(getResources().getColor(R.color.login_util_text_clr));
			}
		}
	}

	/**
	 * 启动找回密码
	 */
	private void startFindPassword() {
		Intent findPasswordIntent = new Intent(this, FindPWFirstStep.class);
		startActivity(findPasswordIntent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left_btn) {
			this.onBackPressed();
		} else if (v.getId() == R.id.register_register) {
			// Registration runs only after READ_PHONE_STATE is granted. The analytics event fires
			// whenever the permission check passes, even if doRegister then rejects the input.
			DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE,
					new DexterExt.CheckPermissionCallback() {
						@Override
						public void checkSuccess() {
							doRegister();
							Monitor.instance().onEvent("activity_register_ok");
						}
					});
		} else if (v.getId() == R.id.login_forgotPw) {
			startFindPassword();
		} else if (v.getId() == R.id.login_weixin) {
			// 微信登陆
			LoginUtil.thirdPartyLoginWithCallback(RegisterActivity.this, SHARE_MEDIA.WEIXIN, loginCallback);
		} else if (v.getId() == R.id.login_qq) {
			// qq登陆
			LoginUtil.thirdPartyLoginWithCallback(RegisterActivity.this, SHARE_MEDIA.QQ, loginCallback);
		} else if (v.getId() == R.id.login_sina) {
			// sina登陆
			LoginUtil.thirdPartyLoginWithCallback(RegisterActivity.this, SHARE_MEDIA.SINA, loginCallback);
		} else if (v.getId() == R.id.register_countdown) {
			// Checks the phone number before asking for a code: an empty field prompts for a
			// number and an invalid one prompts for a correct number, each with a shake. Only a
			// number accepted by Tools.isMobile reaches sendSmsCode.
			phoneNumber = phoneEdit.getText().toString();
			if (null != phoneNumber && !"".equals(phoneNumber)) {
				if (!Tools.isMobile(phoneNumber)) {
					MyToast.show(this, "请输入正确的手机号...");
					phoneEdit.requestFocus();
					phoneEdit.startAnimation(shakeAnimation);
				} else {
					LoginUtil.sendSmsCode(RegisterActivity.this, "1", phoneNumber, smsCallback);
				}
			} else {
				MyToast.show(this, "请输入手机号...");
				phoneEdit.requestFocus();
				phoneEdit.startAnimation(shakeAnimation);
			}

		} else if (v.getId() == R.id.register_name_delete) {
			if (phoneEdit != null) {
				phoneEdit.setText("");
				phoneDeleteIcon.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.register_ver_code_delete) {
			// Clears the verification-code field and hides its delete icon.
			if (phoneEdit != null) {
				verCodeEdit.setText("");
				verCodeDeleteIcon.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.vf_show_or_hide_pw) {
			String pwText = passwordEdit.getText().toString();
			// The toggle does nothing while the password is empty, so the flipper and pwVisible
			// change only when there is text to show or hide.
			if (!"".equals(pwText) && pwText.length() > 0) {
				if (pwVisible) {
					pwVisible = false;
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pwToggleFlipper.setDisplayedChild(0);
				} else {
					pwVisible = true;
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwToggleFlipper.setDisplayedChild(1);
				}
				// Changing the input type can move the cursor, so it is put back at the end of the
				// current text.
				passwordEdit.setSelection(pwText.length());
			}
		} else if (v.getId() == R.id.vf_agreement) {
			toggleAgreement();
		} else if (v.getId() == R.id.tv_agreement) {
			//协议
			String url;
			// An app_type of "1" opens an agreement page chosen by the appid resource; any other
			// app_type opens a fixed page. Either address is passed as the "url" extra to the
			// /xhnnews/web route.
			if (getResources().getString(R.string.app_type).equals("1")) {
				url = "http://api.news-app.example/api/agreement/index?appid=" + getResources().getString(R.string.appid);
			} else {
				url = "http://m.news-app.example/agreement.html";
			}
			ARouter.getInstance().build("/xhnnews/web").withString("url", url).navigation();
		}
		// 点击后延迟再次可用
		CommonTools.setEnableDelay(v);
	}

	/**
	 * Every call flips agreementUnchecked and sets the button's enabled state, its background and
	 * the flipper child to match: ticked enables the button and shows child 1, unticked disables
	 * it and shows child 0.
	 */
	private void toggleAgreement() {
		if (agreementUnchecked) {
			agreementUnchecked = false;
			registerButton.setEnabled(true);
			registerButton.setBackground(getDrawable(R.drawable.button_base_bg_selector));
			agreementFlipper.setDisplayedChild(1);
		} else {
			agreementUnchecked = true;
			registerButton.setEnabled(false);

			registerButton.setBackground(getDrawable(R.drawable.button_base_bg_enable));
			registerButton.setEnabled(!agreementUnchecked);
			agreementFlipper.setDisplayedChild(0);
		}
	}

	// 校验输入后提交注册
	@SuppressLint("NewApi")
	private void doRegister() {
		// The three values are stored in fields rather than locals because handleRegisterSuccess
		// reads phoneNumber and password after the asynchronous register call returns.
		verCode = verCodeEdit.getText().toString();
		password = passwordEdit.getText().toString();
		phoneNumber = phoneEdit.getText().toString();
		// Checks run in order: phone present, phone valid, code present, password present,
		// password length. Only the first failure is reported, by a toast plus a shake on the
		// field at fault.
		if (null != phoneNumber && !"".equals(phoneNumber)) {
			// 验证手机号
			if (!Tools.isMobile(phoneNumber)) {
				MyToast.show(this, "请输入正确的手机号...");
				phoneEdit.requestFocus();
				phoneEdit.startAnimation(shakeAnimation);
			} else {
				// 验证验证码
				if (null != verCode && !"".equals(verCode)) {
					// 验证密码
					if (null != password && !"".equals(password)) {
						// Length is counted in Java chars: "12345" is rejected, while "123456"
						// passes and reaches LoginUtil.register.
						if (password.length() < 6) {
							MyToast.show(this, "密码至少为6位...");
							passwordEdit.requestFocus();
							passwordEdit.startAnimation(shakeAnimation);
						} else {
							LoginUtil.register(RegisterActivity.this, verCode, password, phoneNumber, registerCallback);
						}

					} else {
						MyToast.show(this, "请输入密码...");
						passwordEdit.requestFocus();
						passwordEdit.startAnimation(shakeAnimation);
					}

				} else {
					MyToast.show(this, "请输入验证码...");
					verCodeEdit.requestFocus();
					verCodeEdit.startAnimation(shakeAnimation);
				}
			}
		} else {
			MyToast.show(this, "请输入手机号...");
			phoneEdit.requestFocus();
			phoneEdit.startAnimation(shakeAnimation);
		}

	}

	// 验证码短信回调
	private BaseCallbackInterface smsCallback = new BaseCallbackInterface() {
		@Override
		public void onFinish() {
			// The countdown starts on onFinish rather than onSuccess, so it runs for a failed
			// request as well.
			handler.post(countdownTask);
		}

		@Override
		public void onSuccess(Object successObject) {
			// Casts without checking; the SMS request has to report SMSCodePackage objects,
			// otherwise this throws ClassCastException.
			handleSMSSuccess((SMSCodePackage) successObject);
		}

		@Override
		public void onFailure(Object failureObject) {
			handleSMSFailure((SMSCodePackage) failureObject);
		}
	};
	/**
	 * Created with the activity, so countdownTask runs on the thread whose Looper builds the
	 * activity.
	 */
	Handler handler = new Handler();
	/**
	 * Seconds left in the countdown; 60 is the idle value that each run lowers by one before it
	 * shows anything.
	 */
	int i = 60;

	/**
	 * Re-posts itself every 1000 ms. Starting from i = 60, the label shows "(59s)" through "(0s)"
	 * while the view stays disabled. On the next tick i reaches -1, so it goes back to 60, the
	 * view is enabled again and the label asks for a new code.
	 */
	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			i--;
			if (i >= 0) {
				if (countdownText.isEnabled()) {
					countdownText.setEnabled(false);
				}
				countdownText.setText("(" + i + "s)");
				handler.postDelayed(this, 1000);
			} else {
				i = 60;
				if (!countdownText.isEnabled())
					countdownText.setEnabled(true);
				countdownText.setText("重新获取");
			}
		}
	};

	private void handleSMSSuccess(SMSCodePackage smscp) {
		LoginUtil.dismissLoading();
		MyToast.show(RegisterActivity.this, smscp.message);

	}

	private void handleSMSFailure(SMSCodePackage smscp) {
		MyToast.show(RegisterActivity.this, smscp.message);
		LoginUtil.dismissLoading();
	}

	// 三方登陆回调
	private BaseCallbackInterface loginCallback = new BaseCallbackInterface() {
		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(Object successObject) {
			// Casts the result to UserLoginPackage; handleLoginSuccess and handleLoginFailure read
			// message and uname from it.
			handleLoginSuccess((UserLoginPackage) successObject);
		}

		@Override
		public void onFailure(Object failureObject) {
			handleLoginFailure((UserLoginPackage) failureObject);

		}
	};

	protected void handleLoginSuccess(UserLoginPackage ulp) {
		LoginUtil.dismissLoading();
		MyToast.show(RegisterActivity.this, ulp.message);
		// 保存本次成功登录的用户名
		if (lastUserName != null && !lastUserName.isEmpty()) {
			SharedPreferencesTools.setLastUserName(RegisterActivity.this, lastUserName);
		} else {
			SharedPreferencesTools.setLastUserName(RegisterActivity.this, ulp.uname);
		}

		// 登录成功事件传递
		RxBus.getDefault().post(new LoginEvent(true));
	}

	protected void handleLoginFailure(UserLoginPackage ulp) {
		LoginUtil.dismissLoading();
		// 登录失败提示
		MyToast.show(RegisterActivity.this, ulp.message);
	}

	// 注册回调
	private BaseCallbackInterface registerCallback = new BaseCallbackInterface() {
		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(Object successObject) {
			// Casts the result to UserRegisterPackage; both register handlers read only its
			// message.
			handleRegisterSuccess((UserRegisterPackage) successObject);
		}

		@Override
		public void onFailure(Object failureObject) {
			handleRegisterFailure((UserRegisterPackage) failureObject);
		}
	};

	protected void handleRegisterSuccess(UserRegisterPackage urp) {
		LoginUtil.dismissLoading();
		// 提示
		MyToast.show(RegisterActivity.this, urp.message);
		// 通知注册成功
		RegisterEvent registerEvent = new RegisterEvent();
		// The RegisterEvent carries the phone in message and the password in token, taken from the
		// fields doRegister set.
		registerEvent.setSuccess(true);
		// 手机号作为用户名
		registerEvent.setMessage(phoneNumber);
		// 注册成功的密码
		registerEvent.setToken(password);
		RxBus.getDefault().post(registerEvent);
		// 保存本次成功登录的用户名为手机号并结束
		SharedPreferencesTools.setLastUserName(RegisterActivity.this, phoneNumber);
		RegisterActivity.this.finish();
	}

	protected void handleRegisterFailure(UserRegisterPackage urp) {
		LoginUtil.dismissLoading();
		// 提示
		MyToast.show(RegisterActivity.this, urp.message);
	}

	@Override
	public void finish() {
		// Every close path, including the event handlers below, goes through here and so plays the
		// slide-out-right transition.
		super.finish();
		overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
	}

	@Subscribe
	public void onLoginEvent(LoginEvent loginEvent) {
		// Closes only on a logged-in event; an event with isLogin false is ignored.
		if (loginEvent.isLogin) {
			finish();
		}
	}

	@Subscribe
	public void onBandPhoneEvent(BandPhoneEvent bandPhoneEvent) {
		// Closes the screen once phone binding succeeds; a failed binding leaves it open.
		if (bandPhoneEvent.success) {
			finish();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 10005 with any result code other than -1, an editor with no changes is
		// committed to the USERINFO preferences.
		if (requestCode == 10005 && resultCode != -1) {
			getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit().commit();
		}
		// Passes every activity result to the share SDK so it can finish any third-party
		// authorization started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
