/*
 * Changes the user's password. submitPasswordChange checks the three fields locally and only then
 * calls LoginUtil.modifyPassword with the shared callback. On success the callback hides the
 * loading indicator, shows the package's message and closes the screen; on failure it leaves the
 * screen open. The layout is chosen by app_type before initViews runs, and initViews calls
 * initTitleBar first so that backButton exists before it is wired. showCustomDialog and
 * dismissCustomDialog override the base versions to keep a single SweetAlertDialog in the dialog
 * field.
 */
package cn.com.elrotor.loginutil.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import cn.com.elrotor.loginutil.bean.UserModifyPwdPackage;
import cn.com.elrotor.loginutil.model.UserModifyPwdModel;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.WindowFlagConfig;
import cn.com.elrotor.mobile.base.widget.EditTextWatcher;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

public class PasswordModifyActivity extends BaseSlideBackActivity implements View.OnClickListener{
	/**
	 * Assigned by initTitleBar. backButton must be set there before initViews attaches its
	 * listener, or that call hits null.
	 */
	public ImageView backButton;
	public FontTextView titleText;
	public ImageButton rightButton;
	/**当前密码编辑框**/
	private EditText oldPasswordEdit;
	/**新密码编辑框**/
	private EditText newPasswordEdit;
	/**确认密码编辑框**/
	private EditText confirmPasswordEdit;
	
	/**提交按钮**/
	private Button submitButton;
	/**密码输入面板抖动动画**/
	private Animation shakeAnimation;
	
	/**当前密码**/
	private String oldPassword;
	/**新密码**/
	private String newPassword;
	/**二次确认密码**/
	private String confirmPassword;
	/**密码显示**/
	private TextView showPasswordText;
	/**密码显示切换标记，为true时下次点击显示密码**/
	boolean passwordVisible;
	/**请求模型**/
	private UserModifyPwdModel model;
	
	/**修改密码回调方法**/
	private BaseCallbackInterface callback = new BaseCallbackInterface() {
		@Override
		public void onSuccess(Object obj) {
			//成功返回处理
			UserModifyPwdPackage umpp = (UserModifyPwdPackage) obj; 
			// modifyPassword receives this callback, so the result is always cast to
			// UserModifyPwdPackage.
			handleModifySuccess(umpp);
		}
		
		// Left empty because both handlers below already dismiss the loading indicator.
		@Override
		public void onFinish() {
			
		}
		
		@Override
		public void onFailure(Object obj) {
			//失败返回处理
			UserModifyPwdPackage umpp = (UserModifyPwdPackage)obj;
			handleModifyFailure(umpp);
		}
		
		/**成功处理**/
		public void handleModifySuccess(UserModifyPwdPackage umpp){
			
			LoginUtil.dismissLoading();
			
			MyToast.show(PasswordModifyActivity.this, umpp.message);
			
			// Finishes only after the toast, so the message stays visible over the screen
			// underneath.
			PasswordModifyActivity.this.finish();
		}
		
		/**失败处理**/
		public void handleModifyFailure(UserModifyPwdPackage umpp){
						
			// Leaves the screen open and keeps the typed passwords, so the user can correct them
			// and resubmit.
			LoginUtil.dismissLoading();
			
			MyToast.show(PasswordModifyActivity.this, umpp.message);
		}
	};
	
	/**处理刷新UI**/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		// Contract for senders: obj must be a String message, and arg1 == 1 closes the screen
		// after the toast. Any other arg1 only shows the message.
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			LoginUtil.dismissLoading();
			
			String back_msg = (String) msg.obj;
			
			MyToast.show(PasswordModifyActivity.this, back_msg);
			
			if(msg.arg1==1){
				
				PasswordModifyActivity.this.finish();
			}
		}
	};
	public SweetAlertDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowFlagConfig.setSecure(this);
		
		model = new UserModifyPwdModel(mContext);
		// Both layouts are looked up through main_layout. The two branches differ only in the
		// second argument to initAfterSetContentViewForActivity.
		if (getResources().getString(R.string.app_type).equals("0")) {
			setContentView(R.layout.xhn_activity_password_modify);
			ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true, findViewById(R.id.main_layout));
		} else {
			setContentView(R.layout.activity_password_modify);
			ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, false, true, findViewById(R.id.main_layout));
		}

		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		LoginUtil.destroyModels();
	}

	/**
	 * 初始化页面
	 */
	private void initViews(){
		
		// Runs first because it assigns backButton, which is wired a few lines below.
		initTitleBar("修改密码");
		shakeAnimation = AnimationUtils.loadAnimation(PasswordModifyActivity.this, R.anim.shake);
		
		oldPasswordEdit = (EditText)findViewById(R.id.activity_pwd_modify_old_et);
		newPasswordEdit = (EditText)findViewById(R.id.activity_pwd_modify_new1_et);
		confirmPasswordEdit = (EditText)findViewById(R.id.activity_pwd_modify_new2_et);
		
		submitButton = (Button)findViewById(R.id.activity_pwd_modify_ok_btn);
		showPasswordText = (TextView) findViewById(R.id.tv_show_pwd);
		
		
		oldPasswordEdit.addTextChangedListener(new EditTextWatcher(this, null));
		newPasswordEdit.addTextChangedListener(new EditTextWatcher(this, null));
		confirmPasswordEdit.addTextChangedListener(new EditTextWatcher(this, null));
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		showPasswordText.setOnClickListener(this);
	}
	
	public void initTitleBar(String title) {
		
		backButton = (ImageView)findViewById(R.id.common_left);
		rightButton = (ImageButton)findViewById(R.id.common_right);
		titleText = (FontTextView)findViewById(R.id.common_center);
		
		titleText.setText(title);
	}

	/**
	 * 修改密码点击事件处理
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.common_left){
			finish();
			Monitor.instance().onEvent("personal_center_resetpassword_back");
		}else if(id == R.id.activity_pwd_modify_ok_btn){
			submitPasswordChange();
			Monitor.instance().onEvent("personal_center_resetpassword_submit");
		}else if(id == R.id.tv_show_pwd){
			// 密码显示切换
			String psw_text = newPasswordEdit.getText().toString();
			// Acts only when the new-password field has text. It changes the old and new fields
			// together and leaves the confirmation field's input type untouched.
			if (!"".equals(psw_text) && psw_text.length() > 0) {
				if (passwordVisible) {//显示密码
					passwordVisible = false;
					oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPasswordText.setText("隐藏密码");
				} else {//隐藏密码
					passwordVisible = true;
					oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showPasswordText.setText("显示密码");
				}
				// Selected is the inverse of the updated flag. It is therefore true exactly when
				// the fields were just made visible, for example when the flag goes from true to
				// false.
				showPasswordText.setSelected(!passwordVisible); 
				// Only the new-password field gets its cursor moved to the end, using the length
				// read before the type change.
				newPasswordEdit.setSelection(psw_text.length());
			}
		}
	}

	/**
	 * 提交密码修改
	 */
	private void submitPasswordChange() {
		// The checks run in order and stop at the first failure: old empty, new empty, new shorter
		// than 6, new equal to old, confirmation differing from new. "abc12" stops at the length
		// check (5 < 6).
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		
		if(oldPassword.isEmpty()){
			MyToast.show(PasswordModifyActivity.this, "当前密码不能为空");
			oldPasswordEdit.requestFocus();
			oldPasswordEdit.startAnimation(shakeAnimation);
		}else if(newPassword.isEmpty()){
			MyToast.show(PasswordModifyActivity.this, "新密码不能为空");
			newPasswordEdit.requestFocus();
			newPasswordEdit.startAnimation(shakeAnimation);
		}else if(newPassword.length()<6){
			MyToast.show(PasswordModifyActivity.this, "新密码不能少于6位");
			newPasswordEdit.requestFocus();
			newPasswordEdit.startAnimation(shakeAnimation);
		}
		else if(oldPassword.equals(newPassword)){
			MyToast.show(PasswordModifyActivity.this, "新密码不能与当前密码相同");
			newPasswordEdit.requestFocus();
			newPasswordEdit.startAnimation(shakeAnimation);
			confirmPasswordEdit.startAnimation(shakeAnimation);
		}
		else if(!newPassword.equals(confirmPassword)){
			MyToast.show(PasswordModifyActivity.this, "两次输入的新密码不一致");
			confirmPasswordEdit.requestFocus();
			confirmPasswordEdit.startAnimation(shakeAnimation);
		}
		else{
			// Reached only when every check above passes. The outcome comes back through callback,
			// not through handler.
			LoginUtil.modifyPassword(PasswordModifyActivity.this,oldPassword, newPassword,callback);
		}
	}

	@Override
	public void showCustomDialog(int resId) {
		// The dialog is built once and then reused. Its title is set only when it is created, so a
		// second call with another resId shows the first title until dismissCustomDialog clears
		// the field.
		if (dialog  == null) {
			dialog = new SweetAlertDialog(this, 5);
			dialog.setTitleText(getString(resId));
			dialog.setCancelable(true);
		}
		dialog.show();
	}

	@Override
	public void dismissCustomDialog() {
		// The field is cleared only if the dialog was showing. A dialog that was created but never
		// shown stays cached, along with its original title.
		if (dialog  != null) {
			if (dialog!= null && dialog.isShowing()) {
			dialog.dismiss();
				dialog = null;
			}

		}
	}
}
