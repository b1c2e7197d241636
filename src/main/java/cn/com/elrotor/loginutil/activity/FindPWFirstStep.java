/*
 * Collects a phone number for password recovery, asks the server to send an SMS code to it, and on
 * success hands the number to FindPWSecondStep. onCreate picks a layout from the app_type string
 * and calls initViews, which wires the clear icon, the back button and the submit button to one
 * shared click listener. Submitting first passes a READ_PHONE_STATE permission check, then
 * requestSmsCode validates the input and calls LoginUtil.sendSmsCode with sendCodeCallback. The
 * phoneNum field carries the submitted number from requestSmsCode to the success handler, which
 * saves it, opens the second step and closes this screen.
 */
package cn.com.elrotor.loginutil.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.WindowFlagConfig;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

/**
 * 找回密码
 *
 */
public class FindPWFirstStep extends BaseSlideBackActivity {

	private EditText phoneNumEdit;
	private ImageView phoneDeleteButton;
	private Button findPwButton;
	private Animation shakeAnimation;
	/**
	 * Set in requestSmsCode just before the request, so the success handler uses the number that
	 * was submitted even if the field is edited while the request is pending.
	 */
	private String phoneNum="";
	private String pendingText ="";
	public ImageView backButton;
	public ImageButton leftImageButton;
	public TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowFlagConfig.setSecure(this);
		// An app_type of "0" selects the xhn layout and any other value selects the cloud layout;
		// both branches then look up find_pw_main in whichever layout was loaded.
		if(getResources().getString(R.string.app_type).equals("0")) {
			this.setContentView(R.layout.xhn_find_pw_activity);
			ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true, findViewById(R.id.find_pw_main));
		}
		else {
			this.setContentView(R.layout.xhncloud_find_pw_activity);
			ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true, findViewById(R.id.find_pw_main));
		}
		setUmPageTitle("注册");
		initViews();
	}

	/**
	 * 加载控件
	 */
	private void initViews() {
		// Must run before the back button's listener is set below, because backButton is only
		// assigned inside initTitleBar.
		initTitleBar("找回密码");
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		findPwButton = (Button) findViewById(R.id.find_pw_btn);
		phoneDeleteButton = (ImageView) findViewById(R.id.phonenum_delete);
		phoneNumEdit = (EditText) findViewById(R.id.register_phonenum);
		// Only the edit field and the clear icon are null-checked; find_pw_btn and top_left_btn
		// must exist in both layouts or initViews throws.
		if( phoneNumEdit !=null){
			phoneNumEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Only ever shows the clear icon; hiding it when the field becomes empty
					// happens in afterTextChanged.
					if( !phoneNumEdit.getText().toString().isEmpty()  && phoneDeleteButton.getVisibility() == View.GONE ){
						phoneDeleteButton.setVisibility(View.VISIBLE);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					if( phoneNumEdit.getText().toString().isEmpty() ){
						phoneDeleteButton.setVisibility(View.GONE);
					}else{
						phoneDeleteButton.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		if(phoneDeleteButton !=null) {
			phoneDeleteButton.setOnClickListener(clickListener);
		}
		backButton.setOnClickListener(clickListener);
        findPwButton.setOnClickListener(clickListener);
	}
	public void initTitleBar(String title) {
		backButton = (ImageView) findViewById(R.id.top_left_btn);
		titleView = (TextView) findViewById(R.id.top_title_view);
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(R.color.login_title_clr));
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if(id == R.id.top_left_btn) {
				FindPWFirstStep.this.finish();
			} else if(id == R.id.find_pw_btn) {
					// The SMS request and the analytics event run only from the success callback,
					// so nothing is sent until the permission check passes.
					DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE,new DexterExt.CheckPermissionCallback(){
						@Override
						public void checkSuccess() {
							requestSmsCode();
							Monitor.instance().onEvent("activity_register_ok");
						}
					});
			} else if(id == R.id.phonenum_delete) {
				if (phoneNumEdit != null) {
					phoneNumEdit.setText("");
					phoneDeleteButton.setVisibility(View.GONE);
				}
			}
			CommonTools.setEnableDelay(v);
		}
	};

	private BaseCallbackInterface sendCodeCallback = new BaseCallbackInterface() {

		@Override
		public void onSuccess(Object object) {
			handleSendSuccess((SMSCodePackage)object);
		}

		@Override
		public void onFailure(Object object) {
			handleSendFailure((SMSCodePackage)object);
		}

		@Override
		public void onFinish() {}

		// setResult is called before finish so the caller receives code 10002 with the phone
		// number, and the number is stored as the last user name before the second step starts.
		public void handleSendSuccess(SMSCodePackage smscp) {
			LoginUtil.dismissLoading();
			MyToast.show(FindPWFirstStep.this, smscp.message);
			Intent intent = new Intent(getBaseContext(), FindPWSecondStep.class);
			intent.putExtra("phonenum", phoneNum);
			setResult(10002, intent);
			// 保存输入的手机号码
			SharedPreferencesTools.setLastUserName(FindPWFirstStep.this, phoneNum);
			startActivity(intent);
			finish();
		}

		// On failure the screen stays open with the server's message shown, so the user can
		// correct the number and retry.
		public void handleSendFailure(SMSCodePackage smscp) {
			LoginUtil.dismissLoading();
			MyToast.show(FindPWFirstStep.this, smscp.message);
		}
	};
	
	/**
	 * 请求获取短信验证码
	 */
	@SuppressLint("NewApi") private void requestSmsCode() {
		phoneNum = phoneNumEdit.getText().toString();
		// Empty input shakes the field, moves focus to it and sends nothing.
		if (phoneNum == null || "".equals(phoneNum)) {
			MyToast.show(FindPWFirstStep.this, "请输入手机号...");
			phoneNumEdit.requestFocus();
			phoneNumEdit.startAnimation(shakeAnimation);
			return;
		}
		// FindPWSecondStep passes the same "2" when resending the code.
		LoginUtil.sendSmsCode(this, "2", phoneNum, sendCodeCallback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginUtil.destroyModels();
	}
	
	public SweetAlertDialog customDialog = null;
	@Override
	public void showCustomDialog( int textResId) {
		if(customDialog == null){
			customDialog = new SweetAlertDialog(FindPWFirstStep.this, 5);
			customDialog.setTitleText(getString(textResId));
			customDialog.setCancelable(true);
		}
		customDialog.show();
	}
	
	@Override
	public void dismissCustomDialog() {
		// The instance is cleared only if it is showing when dismissed; a dialog closed another
		// way, such as by cancelling it, is kept and reused.
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
			customDialog = null;
		}
	}
}
