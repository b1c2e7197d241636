/*
 * Personal center screen that shows the user's login state and links to account, push and info
 * pages. Login state comes from SharedPreferencesTools: logged in shows the username, a round
 * avatar and a change-info row; logged out shows a login button and the social-login block. The
 * view is inflated and wired once per fragment instance, then refreshed through updateLoginState.
 * That refresh runs on onResume, on RxBus LoginEvent and UpdateInfoEvent, and after a successful
 * third-party login through loginCallback. The push switch persists its state and broadcasts a
 * JpushEvent.
 */
package cn.com.elrotor.loginutil.activity.xhncloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.loginutil.activity.UserManagerActivity;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.event.UpdateInfoEvent;
import cn.com.elrotor.loginutil.setting.SettingActivity;
import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.JpushEvent;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 个人中心
 */


public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    private ImageView headImage;
    private TextView usernameText;
    private LinearLayout thirdLoginLayout;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView topBarUnused;
    private Button loginButton;
    private RelativeLayout weixinLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout qqLayout;
    private SwitchButton pushSwitch;
    private RelativeLayout aboutLayout;
    private RelativeLayout cloudLayout;
    private RelativeLayout changeInfoLayout;
    private LinearLayout changeInfoUnderline;
    private RelativeLayout favoritesLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout userAgreementLayout;

    private RelativeLayout settingsLayout;
    /**
     * Read from stored user info on every onCreateView; onLoginSuccess uses it to choose which
     * name to save as the last user name.
     */
    private String userName;
    private String userPhoto;
    private RelativeLayout privacyLayout;
    /**
     * Mirrors the push switch; replaced by the stored preference on first inflate, so the true
     * default only matters before then.
     */
    private boolean pushEnabled = true;
    private SharedPreferences pushPreferences;
    /**
     * Set from the "isAct" argument. When true, the top-left icon acts as a back button; otherwise
     * it is hidden.
     */
    boolean fromActivity = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Refreshed even when the cached view is reused, so a later third-party login sees the
        // current stored name.
        userName = SharedPreferencesTools.getUserInfo(getActivity(), "username");
        // The view is built only once and reused on later onCreateView calls, so initViews and
        // bindRxBus do not repeat their wiring.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.personal_center_fragment, container, false);
            pushPreferences = getActivity().getSharedPreferences("push", Context.MODE_PRIVATE);
            pushEnabled = SharedPreferencesTools.getPushEnable();
            // Requires an arguments bundle. PersonalCenterActivity supplies one; a missing key
            // defaults to false, which hides the back icon.
            fromActivity = getArguments().getBoolean("isAct",false);
            initViews();
            // Runs only on first inflate, next to initViews, so any RxBus binding it performs is
            // not repeated when the cached view is returned.
            bindRxBus();

        }
        // A reused view may still be attached to its old container, and Android rejects adding a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (contentView != null) {
            // Adjusts the status bar against top_bar only after the host activity exists and only
            // when a view was built.
            ImmersedStatusbarUtils.initAfterSetContentViewForFragment(getActivity(), contentView.findViewById(R.id.top_bar));
        }
    }

    private void initViews() {
        if (contentView == null) {
            return;
        }
        leftButton = (ImageView) contentView.findViewById(R.id.top_left_btn);
        if (leftButton != null) {
            if (!fromActivity){
                // INVISIBLE rather than GONE keeps the icon's space, so the top bar layout does
                // not shift.
                leftButton.setVisibility(View.INVISIBLE);
            }else {
                leftButton.setOnClickListener(this);
                leftButton.setImageResource(R.mipmap.icon_back_white);
            }
        }

        rightButton = (ImageView) contentView.findViewById(R.id.top_right_btn);
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        }

        loginButton = (Button) contentView.findViewById(R.id.pc_login_btn);
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
        changeInfoLayout = (RelativeLayout) contentView.findViewById(R.id.change_info_layout);
        if (changeInfoLayout != null) {
            changeInfoLayout.setOnClickListener(this);
        }
        changeInfoUnderline = (LinearLayout) contentView.findViewById(R.id.change_info_underline);

        weixinLayout = (RelativeLayout) contentView.findViewById(R.id.third_login_weixin);
        if (weixinLayout != null) {
            weixinLayout.setOnClickListener(this);
        }

        weiboLayout = (RelativeLayout) contentView.findViewById(R.id.third_login_weibo);
        if (weiboLayout != null) {
            weiboLayout.setOnClickListener(this);
        }

        qqLayout = (RelativeLayout) contentView.findViewById(R.id.third_login_qq);
        if (qqLayout != null) {
            qqLayout.setOnClickListener(this);
        }
        // Called only after all three platform rows are looked up. It dereferences them without
        // null checks, so these ids must exist in the layout.
        updateThirdLoginVisibility();

        feedbackLayout = (RelativeLayout) contentView.findViewById(R.id.feedback_layout);
        if (feedbackLayout != null) {
            feedbackLayout.setOnClickListener(this);
        }

        privacyLayout = (RelativeLayout) contentView.findViewById(R.id.privacy_layout);
        if (privacyLayout != null) {
            privacyLayout.setOnClickListener(this);
        }

        userAgreementLayout = (RelativeLayout) contentView.findViewById(R.id.user_agreement_layout);
        if (userAgreementLayout != null) {
            userAgreementLayout.setOnClickListener(this);
        }

        favoritesLayout = (RelativeLayout) contentView.findViewById(R.id.shoucang_layout);
        if (favoritesLayout != null) {
            favoritesLayout.setOnClickListener(this);
        }

        aboutLayout = (RelativeLayout) contentView.findViewById(R.id.about_newhn);
        if (aboutLayout != null) {
            aboutLayout.setOnClickListener(this);
        }

        cloudLayout = (RelativeLayout) contentView.findViewById(R.id.newhn_cloud);
        if (cloudLayout != null) {
            cloudLayout.setOnClickListener(this);
        }

        thirdLoginLayout = (LinearLayout) contentView.findViewById(R.id.pc_third_login_layout);

        usernameText = (TextView) contentView.findViewById(R.id.pc_username);

        headImage = (ImageView) contentView.findViewById(R.id.center_head_img);
        if (headImage != null) {
            headImage.setOnClickListener(this);
        }


        // Sets the initial state of the whole social-login block. updateLoginState later hides it
        // when logged in, and only touches it when socialLogin is true. With socialLogin false it
        // stays GONE in both states.
        if (getResources().getBoolean(R.bool.socialLogin)) {
            thirdLoginLayout.setVisibility(View.VISIBLE);
        } else {
            thirdLoginLayout.setVisibility(View.GONE);
        }

        pushSwitch = (SwitchButton) contentView.findViewById(R.id.push_switch_btn);
        if (pushSwitch != null) {
            // The checked state is applied before the listener is attached, so restoring the
            // stored value fires no analytics event and no JpushEvent.
            pushSwitch.setChecked(pushEnabled);
            pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Monitor.instance().onEvent("personal_center_pushset");
                    // The new state is persisted before the event is posted, so any code that
                    // rereads the preference while handling the event sees the new value.
                    SharedPreferencesTools.setPushEnable(isChecked);
                    pushEnabled = isChecked;
                    // Both branches post a JpushEvent carrying the new state; only the analytics
                    // event name differs.
                    if (pushEnabled) {
                        Monitor.instance().onEvent("activity_push_open");
                        JpushEvent jpushEvent = new JpushEvent(pushEnabled);
                        RxBus.getDefault().post(jpushEvent);

                    } else {
                        Monitor.instance().onEvent("activity_push_close");
                        JpushEvent jpushEvent = new JpushEvent(pushEnabled);
                        RxBus.getDefault().post(jpushEvent);
                    }

                }
            });
        }
        // Runs last, after every view lookup, so it can fill each view it null-checks.
        updateLoginState();

    }

    //显示或隐藏各第三方登录标签
    private void updateThirdLoginVisibility() {
        // Each platform row is shown or removed by its own boolean resource, independent of the
        // overall socialLogin switch.
        weixinLayout.setVisibility(getResources().getBoolean(R.bool.isShowWeiXin) ? View.VISIBLE : View.GONE);
        qqLayout.setVisibility(getResources().getBoolean(R.bool.isShowQQ) ? View.VISIBLE : View.GONE);
        weiboLayout.setVisibility(getResources().getBoolean(R.bool.isShowSina) ? View.VISIBLE : View.GONE);

    }

    /**
     * 根据登录状态更新界面
     */
    public void updateLoginState() {
        // Example: logged in with socialLogin true gives name visible, social block GONE, login
        // button GONE, change-info row and underline VISIBLE. Logged out reverses each of these
        // and clears the name text.
        if (SharedPreferencesTools.isLogin(getActivity())) {
            // The photo URL comes from stored user info. When it cannot be loaded, Glide falls
            // back to icon_user_head through the error option.
            String userPhoto = SharedPreferencesTools.getUserInfo(getActivity(), "photo");
            if (usernameText != null) {
                usernameText.setText(SharedPreferencesTools.getUserInfo(getActivity(), "username"));
                usernameText.setVisibility(View.VISIBLE);
            }
            if (thirdLoginLayout != null) {
                if (getResources().getBoolean(R.bool.socialLogin)) {
                    thirdLoginLayout.setVisibility(View.GONE);
                }
            }
            if (headImage != null) {//设置头像
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.icon_user_head);
                options.error(R.mipmap.icon_user_head);
                // CircleTransform gives the avatar its round crop, and the same options are used
                // in both branches.
                options.transform(new Transformation[]{new CircleTransform(getContext())});
                Glide.with(this).load(userPhoto).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(headImage);
            }
            if (loginButton != null) {
                loginButton.setVisibility(View.GONE);
            }
            if (changeInfoLayout != null) {
                changeInfoLayout.setVisibility(View.VISIBLE);
            }
            if (changeInfoUnderline != null) {
                changeInfoUnderline.setVisibility(View.VISIBLE);
            }
        } else {
            if (usernameText != null) {
                usernameText.setText("");
                usernameText.setVisibility(View.GONE);
            }
            if (thirdLoginLayout != null) {
                if (getResources().getBoolean(R.bool.socialLogin)) {
                    thirdLoginLayout.setVisibility(View.VISIBLE);
                }
            }
            if (headImage != null) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.icon_user_head);
                options.error(R.mipmap.icon_user_head);
                options.transform(new Transformation[]{new CircleTransform(getContext())});
                // Logging out loads the bundled default icon through the same pipeline. This
                // replaces any previous avatar with the same round crop and cross-fade.
                Glide.with(this)
                        .load(Integer.valueOf(R.mipmap.icon_user_head))
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(headImage);
            }
            if (loginButton != null) {
                loginButton.setVisibility(View.VISIBLE);
            }
            if (changeInfoLayout != null) {
                changeInfoLayout.setVisibility(View.GONE);
            }
            if (changeInfoUnderline != null) {
                changeInfoUnderline.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login and user pages are started for a result, but no result handler exists here, so
        // returning to this fragment refreshes state instead.
        updateLoginState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.destroyModels();
    }

    @Override
    public void onClick(View target) {
        int ViewId = target.getId();
        if (ViewId == R.id.top_left_btn) {
            getActivity().finish();
        } else if (ViewId == R.id.top_right_btn) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (ViewId == R.id.center_head_img || ViewId == R.id.pc_login_btn) {
            if (SharedPreferencesTools.isLogin(getActivity())) {
                //已登录，到用户中心
                Intent intent = new Intent(getActivity(), UserManagerActivity.class);
                intent.putExtra("isCallBack", true);
                startActivityForResult(intent, 10003);
            } else {
                //未登录,进入登陆页
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isCallBack", true);
                startActivityForResult(intent, 10010);
            }
            //友盟统计
            Monitor.instance().onEvent("activity_personal_center_login");


        } else if (ViewId == R.id.third_login_weixin) {
            // Each social platform uses the same loginCallback, so success and failure handling is
            // shared across WeChat, Weibo and QQ.
            LoginUtil.thirdPartyLoginWithCallback(getActivity(), SHARE_MEDIA.WEIXIN, loginCallback);
        } else if (ViewId == R.id.third_login_weibo) {
            LoginUtil.thirdPartyLoginWithCallback(getActivity(), SHARE_MEDIA.SINA, loginCallback);
        } else if (ViewId == R.id.third_login_qq) {
            LoginUtil.thirdPartyLoginWithCallback(getActivity(), SHARE_MEDIA.QQ, loginCallback);
        } else if (ViewId == R.id.change_info_layout) {
            //进入更改用户页面
            Intent intent = new Intent(getActivity(), UserManagerActivity.class);
            // Same target and request code as the logged-in avatar tap.
            intent.putExtra("isCallBack", true);
            startActivityForResult(intent, 10003);
        } else if (ViewId == R.id.shoucang_layout) {
            //进入收藏
            ARouter.getInstance().build("/shoucang/act").navigation();
            Monitor.instance().onEvent("personal_center_collect");
        } else if (ViewId == R.id.feedback_layout) {
            //意见反馈
            ARouter.getInstance().build("/xhnnews/web").withBoolean("bAnim", true).withString("url", XhnCloudAPI.qrsysUrl).withString("title", "意见反馈").navigation();
        } else if (ViewId == R.id.privacy_layout) {
            //隐私条款
            ARouter.getInstance().build("/xhnnews/web").withString("url", "http://api.newsapp.example/api/agreement/policy?appid=" + this.getResources().getString(R.string.appid) + "&ph=and").withString("title", "隐私条款").navigation();

        } else if (ViewId == R.id.user_agreement_layout) {
            //用户协议
            ARouter.getInstance().build("/xhnnews/web").withBoolean("bAnim", true).withString("url", "http://api.newsapp.example/api/agreement/index?appid=" + this.getResources().getString(R.string.appid)).withString("title", "用户协议").navigation();
        } else if (ViewId == R.id.about_newhn) {
            //关于
            Monitor.instance().onEvent("activity_about");
            ARouter.getInstance().build("/xhnnews/web").withBoolean("bAnim", true).withString("url", getString(R.string.about_url)).withString("title", "关于我们").navigation();
        } else if (ViewId == R.id.newhn_cloud) {
            //云平台
            ARouter.getInstance().build("/xhnnews/web").withBoolean("bAnim", true).withString("url", XhnCloudAPI.legacyIndexUrl).withString("title", "示例云").navigation();

        }
        // Applied to every clicked view, whichever branch ran, including ids that match no branch.
        CommonTools.setEnableDelay(target);
    }

    @Subscribe
    public void onUpdateInfoEvent(UpdateInfoEvent event) {
        //修改用户信息成功，更新界面
        if (event.isUpdated()) {
            updateLoginState();
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Refreshes on any LoginEvent whatever its payload, including the one this fragment posts
        // after its own third-party login.
        updateLoginState();
    }

    // 回调接口
    private BaseCallbackInterface loginCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object param) {
            onLoginSuccess((UserLoginPackage) param);
        }

        @Override
        public void onFailure(Object param) {
            onLoginFailure((UserLoginPackage) param);
        }

        @Override
        public void onFinish() {

        }

        /**
         * 后台返回登录成功
         */
        public void onLoginSuccess(UserLoginPackage userLoginPackage) {
            //显示返回信息
            LoginUtil.dismissLoading();
            // The server's message is toasted on success as well as on failure.
            MyToast.show(getActivity(), userLoginPackage.message);
            //判断用户名是否为空
            if (userName != null && !userName.isEmpty()) {//不为空本地保存为注册用户名
                SharedPreferencesTools.setLastUserName(getActivity(), userName);
            } else {//为空,保存为服务端返回
                SharedPreferencesTools.setLastUserName(getActivity(), userLoginPackage.uname);
            }
            //更新当前登录状态
            updateLoginState();
            //发送登录事件
            RxBus.getDefault().post(new LoginEvent(true));
        }

        /**
         * 后台返回登录失败
         *
         * @param userLoginPackage 登录返回信息
         */
        public void onLoginFailure(UserLoginPackage userLoginPackage) {
            //显示返回信息
            LoginUtil.dismissLoading();
            // Failure only closes the loading indicator and shows the message; stored login state
            // and the screen stay as they were.
            MyToast.show(getActivity(), userLoginPackage.message);

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginUtil.dismissLoading();
            //后台返回信息
            String text = (String) msg.obj;
            MyToast.show(getActivity(), text);
            if (msg.arg1 == 1) {//成功
                SharedPreferencesTools.setLastUserName(getActivity(), userName);
                updateLoginState();
                RxBus.getDefault().post(new LoginEvent(true));
            }
        }
    };
}
