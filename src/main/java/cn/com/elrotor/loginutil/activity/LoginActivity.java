/*
 * Runs the login screen: it checks the typed name and password, or takes a WeChat, QQ or Sina
 * choice, and hands it to LoginUtil together with the single loginCallback. On success the
 * callback saves the last user name and posts a LoginEvent on RxBus. This screen subscribes to
 * that event and answers it by finishing. Successful registration and phone-binding events close
 * it the same way. onCreate must set the layout before initViews looks up views. Every activity
 * result is also forwarded to UMShareAPI, which the third-party logins use.
 */
package cn.com.elrotor.loginutil.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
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
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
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
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.WindowFlagConfig;
import cn.com.elrotor.mobile.base.widget.EditTextWatcher;
import cn.com.elrotor.mobile.base.widget.EditTextWatcherZh;
import cn.com.elrotor.mobile.base.widget.MyToast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

//登录页
@Route(path = "/user/login")
public class LoginActivity extends BaseSlideBackActivity implements View.OnClickListener{

	/**
	 * Top-bar views. initTopBar checks each one for null before use, because the chosen layout may
	 * lack them.
	 */
	private ImageView topLeftButton,topRightButton;
	private TextView titleText;
	
	/**用户名编辑框**/
	private EditText usernameEdit;
	/**密码编辑框**/
	private EditText passwordEdit;
	
	/**登录按钮**/
	private Button loginButton;
	/**注册按钮**/
	private TextView registerText;
	/**忘记密码按钮**/
	private TextView forgotPasswordText;
	
	/**微信登录按钮**/
	private LinearLayout weixinLayout;
	/**QQ登录按钮**/
	private LinearLayout qqLayout;
	/**新浪微博登录按钮**/
	private LinearLayout sinaLayout;
	/**密码显示按钮 0表示隐藏 1表示显示**/
	private ViewFlipper passwordFlipper;
	
	/**用户名**/
	private String userName;
	/**登录密码**/
	private String password;
	
	/**
	 * Loaded in initViews and played on whichever field onClick finds empty.
	 */
	private Animation shakeAnimation;
	
	/**是否显示密码**/
	private boolean passwordVisible = false;
	
	/**登录回调方法**/
	private BaseCallbackInterface loginCallback = new BaseCallbackInterface() {
		
		// Password login and all three third-party logins pass this same callback, so the result
		// is always cast to UserLoginPackage.
		@Override
		public void onSuccess(Object obj) {
			//返回信息处理
			UserLoginPackage ulp = (UserLoginPackage)obj;
			handleLoginSuccess(ulp);
		}
		
		// Left empty because both the success and failure handlers below already dismiss the
		// loading indicator.
		@Override
		public void onFinish() {
			
		}
		
		@Override
		public void onFailure(Object obj) {
			//返回信息处理
			UserLoginPackage ulp = (UserLoginPackage)obj;
			handleLoginFailure(ulp);
		}
		
		public void handleLoginSuccess(UserLoginPackage ulp){
			LoginUtil.dismissLoading();
			MyToast.show(LoginActivity.this, ulp.message);
			// userName holds the last typed name, or the saved one from initViews. When it is null
			// or empty, for example after a third-party login with nothing saved, the package's
			// uname is stored instead. The LoginEvent posted next reaches onLoginEvent, which
			// closes this screen.
			if(userName == null || userName.isEmpty()){
				SharedPreferencesTools.setLastUserName(LoginActivity.this,ulp.uname);
			}else{
				SharedPreferencesTools.setLastUserName(LoginActivity.this,userName);
			}
			//发送RxBus事件
			RxBus.getDefault().post(new LoginEvent(true));
		}
		
		// Only hides the loading indicator and shows the message, so the fields keep their text
		// for another try.
		public void handleLoginFailure(UserLoginPackage ulp){
			LoginUtil.dismissLoading();
			MyToast.show(LoginActivity.this, ulp.message);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowFlagConfig.setSecure(this);
		// An app_type of "0" selects login_activity and any other value selects
		// ashen_login_activity. initTopBar repeats the same test to pick the title colour, so the
		// two places have to agree.
		if (getResources().getString(R.string.app_type).equals("0")) {
			setContentView(R.layout.login_activity);
		} else {
			setContentView(R.layout.ashen_login_activity);
		}

		ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true, findViewById(R.id.login_main));
		//友盟统计页面名称
		setUmPageTitle("登录");
		
		// Must follow setContentView, because every findViewById in initViews depends on the
		// layout already being set.
		initViews();
		bindRxBus();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// PasswordModifyActivity.onDestroy makes the same call.
		LoginUtil.destroyModels();
	}
	
	private void initViews(){
		initTopBar();
		
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		usernameEdit = (EditText)findViewById(R.id.login_username);
		passwordEdit = (EditText)findViewById(R.id.login_password);
		loginButton = (Button)findViewById(R.id.login);
		registerText = (TextView)findViewById(R.id.login_register);
		weixinLayout = (LinearLayout)findViewById(R.id.login_weixin);
		qqLayout = (LinearLayout)findViewById(R.id.login_qq);
		sinaLayout = (LinearLayout)findViewById(R.id.login_sina);
		passwordFlipper = (ViewFlipper) findViewById(R.id.vf_show_or_hide_pw);
		// If the layout has no flipper, the show-password toggle is simply never wired.
		if (passwordFlipper != null) {
			passwordFlipper.setOnClickListener(this);
		}


		// INVISIBLE rather than GONE keeps each disabled platform's space, so the remaining
		// buttons do not shift. The listeners below are still attached, but invisible views
		// receive no taps.
		if(!this.getResources().getBoolean(R.bool.isShowWeiXin)){
			weixinLayout.setVisibility(View.INVISIBLE);
		}
		if(!this.getResources().getBoolean(R.bool.isShowQQ)){
			qqLayout.setVisibility(View.INVISIBLE);
		}
		if(!this.getResources().getBoolean(R.bool.isShowSina)){
			sinaLayout.setVisibility(View.INVISIBLE);
		}
		weixinLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		
		//获取最后一次登录用户名
		userName = SharedPreferencesTools.getLastUserName(this);	
		// When a name was saved it is prefilled, and focus moves to the password box after 100 ms,
		// once the view has been laid out.
		if(!"".equals(userName) ) {
			usernameEdit.setText(userName);
			//光标跳到密码框
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					passwordEdit.requestFocus();
				}
			}, 100);
		}
		
		usernameEdit.addTextChangedListener(new EditTextWatcherZh(this, null));
		passwordEdit.addTextChangedListener(new EditTextWatcher(this, null));
		
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		
		forgotPasswordText = (TextView)findViewById(R.id.login_forgotPw);//忘记密码
		forgotPasswordText.setOnClickListener(this);
	}
	
	public void initTopBar(){
		topLeftButton = (ImageView)findViewById(R.id.top_left_btn);
		if (topLeftButton != null) {
			topLeftButton.setOnClickListener(this);
		}
		topRightButton = (ImageView)findViewById(R.id.top_right_btn);
		if (topRightButton != null) {
			topRightButton.setVisibility(View.INVISIBLE);
		}
		titleText = (TextView)findViewById(R.id.top_title_view);
		if (titleText != null) {
			titleText.setText("登  录");
			if (getResources().getString(R.string.app_type).equals("0")) {
				titleText.setTextColor(getResources().getColor(
						R.color.login_title_clr));
			} else {
				titleText.setTextColor(getResources().getColor(
						R.color.login_util_text_clr));
			}
		}
	}
	
	//忘记密码
	private void gotoFindPassword() {
		Intent forgotpasswordIntent = new Intent(this, FindPWFirstStep.class);
		startActivity(forgotpasswordIntent);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Every branch falls through to setEnableDelay at the end.
		int id = v.getId();
		if (id == R.id.top_left_btn) {
			onBackPressed();
		} else if (id == R.id.login) {
			// Both fields are re-read on each press, so handleLoginSuccess saves what was actually
			// typed rather than the prefilled name.
			userName = usernameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Name is checked before password, so with both empty only the name field shakes and
			// only its prompt shows.
			if("".equals(userName) || userName == null){
				MyToast.show(LoginActivity.this, "请输入手机号或用户名...");
				usernameEdit.requestFocus();
				usernameEdit.startAnimation(shakeAnimation);
			}
			else if(password.isEmpty()){
				MyToast.show(LoginActivity.this, "请输入密码...");
				passwordEdit.requestFocus();
				passwordEdit.startAnimation(shakeAnimation);
			}
			else{
				LoginUtil.login(LoginActivity.this, userName, password, loginCallback);
			}
		} else if (id == R.id.login_forgotPw) {
			gotoFindPassword();
		} else if (id == R.id.login_register) {
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			// Monitor records the tap after registration opens with request code 10001.
			startActivityForResult(registerIntent,10001);
			Monitor.instance().onEvent("activity_login_register");
		} else if (id == R.id.login_weixin) {
			LoginUtil.thirdPartyLoginWithCallback(LoginActivity.this, SHARE_MEDIA.WEIXIN, loginCallback);
		} else if (id == R.id.login_qq) {
			LoginUtil.thirdPartyLoginWithCallback(LoginActivity.this, SHARE_MEDIA.QQ, loginCallback);
		} else if (id == R.id.login_sina) {
			LoginUtil.thirdPartyLoginWithCallback(LoginActivity.this, SHARE_MEDIA.SINA, loginCallback);
		} else if (id == R.id.vf_show_or_hide_pw) {
			// 密码显示切换
			String psw_text = passwordEdit.getText().toString();
			// The toggle does nothing while the password is empty. Otherwise it swaps between the
			// masked type (CLASS_TEXT | VARIATION_PASSWORD) and the visible variant, shows flipper
			// child 0 for hidden or 1 for shown, and moves the cursor back to the end of the text.
			if (!"".equals(psw_text) && psw_text.length() > 0) {
				if (passwordVisible) {// 隐藏密码
					passwordVisible = false;
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordFlipper.setDisplayedChild(0);
				} else {// 显示密码
					passwordVisible = true;
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordFlipper.setDisplayedChild(1);
				}
				passwordEdit.setSelection(psw_text.length());
			}
		}
		// Runs for every clicked view, including ids none of the branches match.
		CommonTools.setEnableDelay(v);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide-out animation applies to every close, including the event-driven ones below.
		overridePendingTransition(R.anim.slide_old_in_left,
				R.anim.slide_out_right);
	}


	@Subscribe
	public void onRegisterEvent(RegisterEvent event){
		//订阅注册事件
		if(event.isSuccess()){
			finish();
		}
	}

	/**
	 * Finishes on any LoginEvent whatever its flag, including the one this screen posts in
	 * handleLoginSuccess.
	 */
	@Subscribe
	public void onLoginEvent(LoginEvent event){
		//订阅登录事件
		finish();
	}

	@Subscribe
	public void onBandPhoneEvent(BandPhoneEvent event){
		//订阅绑定手机号事件
		if(event.success){
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10005 with a non-OK result reaches this block, which commits an edit
		// with no changes to the private USERINFO preferences.
		if(requestCode == 10005 && resultCode != RESULT_OK){
			SharedPreferences pref = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
			pref.edit().commit();
		}
		// Every result is also passed to UMShareAPI, whatever its request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
