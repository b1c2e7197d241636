/*
 * Drives the personal-center screen. It inflates or reuses one content view, wires the entry rows
 * and buttons to a single onClick dispatcher, and switches the header between logged-in and
 * logged-out layouts using the login flag and user info from SharedPreferencesTools. Login changes
 * come from the third-party loginCallback, RxBus LoginEvent and UpdateInfoEvent subscriptions, and
 * onActivityCreated, and each of these can call refreshLoginState. Most rows open another screen
 * by ARouter path or explicit Intent and log a Monitor analytics event. The push switch and the
 * text-size dialog write preferences, and unread-message badges are redrawn on resume and on each
 * MessageEvent.
 */
package cn.com.elrotor.loginutil.activity.xhn;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import cn.com.elrotor.loginutil.activity.RegisterActivity;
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
import cn.com.elrotor.mobile.base.rxbus.event.MessageEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.TextSizeDialog;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnmessage.config.MessageConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.voc.xhn.social_sdk_library.UmengThirdLogins;

/**
 * Implements TextSizeListener so that the dialog opened from the word-size row can report the
 * chosen level back through changeTextSize.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener, TextSizeDialog.TextSizeListener {

    private RelativeLayout aboutLayout;
    private SharedPreferences.Editor editor;
    /**
     * Found by the same id as centerHeadImage, so both fields refer to one view; refreshLoginState
     * draws the avatar into it.
     */
    private ImageView headImage;
    private ImageView centerHeadImage;
    private UmengThirdLogins thirdLogins;
    private LinearLayout qqLoginLayout;
    private String userHeadUrl;
    private RelativeLayout feedbackLayout;
    private RelativeLayout wordSizeLayout;
    private RelativeLayout loggedLayout;
    private LinearLayout weixinLoginLayout;
    private LinearLayout weiboLoginLayout;
    private ImageView commonUserHead;
    private LinearLayout loginLayout;
    private LinearLayout collectionLayout;
    private LinearLayout thirdLoginLayout;
    private ImageView topRightButton;
    private TextView titleView;
    private TextView usernameText;
    private TextView introText;
    private Button loginButton;
    private Button registerButton;
    private LinearLayout commentLayout;
    private RelativeLayout hor24Layout;
    private LinearLayout myMessageLayout;
    private TextView messageNumText;
    private TextView messageRedDot;
    private RelativeLayout promotionLayout;
    private RelativeLayout exposureLayout;
    private RelativeLayout baoliaoLayout;
    private RelativeLayout hotLayout;
    private RelativeLayout lifeLayout;
    private RelativeLayout publicizeLayout;
    private LinearLayout buttonLayout;
    /**
     * Read only in onCreateView, so a name saved later is not seen until the view is created
     * again; loginCallback and messageHandler save it as the last user name.
     */
    private String userName;
    /**
     * The default of true is replaced by the stored preference in onCreateView before the switch
     * is set up; after that, the switch listener keeps it in step.
     */
    private boolean pushEnable = true;
    private SwitchButton pushSwitch;
    private boolean initialized = false;
    /**
     * A new dialog is built on each tap of the word-size row, and this field holds only the latest
     * one.
     */
    private TextSizeDialog textSizeDialog;
    /**
     * changeTextSize writes to this label without a null check, so initViews must run before the
     * first changeTextSize call.
     */
    private TextView curWordSizeText;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userName = SharedPreferencesTools.getUserInfo(getActivity(), "username");
        thirdLogins = new UmengThirdLogins();
        // contentView survives across onCreateView calls, so the layout is inflated only once per
        // fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.xhn_personal_center_activity, container, false);
        }
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        // Must be loaded before initViews, which sets the switch to this value.
        pushEnable = SharedPreferencesTools.getPushEnable();

        initViews();
        // Shows the stored size on the row; this also logs a fontset analytics event each time the
        // view is created.
        changeTextSize(SharedPreferencesTools.getTextSize(getContext()));
        bindRxBus();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Proceeds only when onCreateView produced a view; status-bar padding is applied to the
        // top bar, and the login layout is chosen once the activity exists.
        if (contentView != null) {
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(getActivity(), true, false, contentView.findViewById(R.id.top_bar));
            refreshLoginState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the LoginUtil models after the fragment itself has been torn down.
        LoginUtil.destroyModels();
    }

    /**
     * Looks up each view once and registers this fragment as the click listener. Most lookups are
     * null-checked so that a layout without a row skips it, but center_head_img is used unchecked,
     * so the layout must contain it.
     */
    private void initViews() {
        titleView = contentView.findViewById(R.id.top_title_view);
        if (titleView != null) {
            titleView.setText("个人中心");
            titleView.setTextColor(getResources().getColor(R.color.white));
        }
        commonUserHead = contentView.findViewById(R.id.common_user_head_iv);
        if (commonUserHead != null) {
            // The shared top bar's avatar is hidden but keeps its space, because INVISIBLE is used
            // rather than GONE.
            commonUserHead.setVisibility(View.INVISIBLE);
        }
        topRightButton = contentView.findViewById(R.id.top_right_btn);
        if (topRightButton != null) {
            topRightButton.setVisibility(View.VISIBLE);
            topRightButton.setOnClickListener(this);
        }
        centerHeadImage = contentView.findViewById(R.id.center_head_img);
        centerHeadImage.setOnClickListener(this);
        buttonLayout = contentView.findViewById(R.id.pc_button_layout);
        loginButton = contentView.findViewById(R.id.pc_login_btn);
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
        registerButton = contentView.findViewById(R.id.pc_register_btn);
        if (registerButton != null) {
            registerButton.setOnClickListener(this);
        }
        weixinLoginLayout = contentView.findViewById(R.id.third_login_weixin);
        if (weixinLoginLayout != null) {
            weixinLoginLayout.setOnClickListener(this);
        }
        weiboLoginLayout = contentView.findViewById(R.id.third_login_weibo);
        if (weiboLoginLayout != null) {
            weiboLoginLayout.setOnClickListener(this);
        }
        qqLoginLayout = contentView.findViewById(R.id.third_login_qq);
        if (qqLoginLayout != null) {
            qqLoginLayout.setOnClickListener(this);
        }
        baoliaoLayout = contentView.findViewById(R.id.baoliao_layout);
        if (baoliaoLayout != null) {
            baoliaoLayout.setOnClickListener(this);
        }
        feedbackLayout = contentView.findViewById(R.id.feedback_layout);
        if (feedbackLayout != null) {
            feedbackLayout.setOnClickListener(this);
        }
        wordSizeLayout = contentView.findViewById(R.id.wordsize_layout);
        if (wordSizeLayout != null) {
            wordSizeLayout.setOnClickListener(this);
        }
        // Not null-checked, because changeTextSize writes to it directly, so the layout must
        // provide tv_cur_wordsize.
        curWordSizeText = contentView.findViewById(R.id.tv_cur_wordsize);
        collectionLayout = contentView.findViewById(R.id.my_collection_layout);
        if (collectionLayout != null) {
            collectionLayout.setOnClickListener(this);
        }
        promotionLayout = contentView.findViewById(R.id.pc_promotion_layout);
        if (promotionLayout != null) {
            promotionLayout.setOnClickListener(this);
        }
        exposureLayout = contentView.findViewById(R.id.exposure_layout);
        if (exposureLayout != null) {
            exposureLayout.setOnClickListener(this);
        }
        commentLayout = contentView.findViewById(R.id.pc_comment_layout);
        if (commentLayout != null) {
            commentLayout.setOnClickListener(this);
        }
        hor24Layout = contentView.findViewById(R.id.pc_24hor_layout);
        if (hor24Layout != null) {
            hor24Layout.setOnClickListener(this);
        }
        myMessageLayout = (LinearLayout) contentView.findViewById(R.id.pc_my_message);
        if (myMessageLayout != null) {
            myMessageLayout.setOnClickListener(this);
        }
        // These badge views are not clickable; they are passed to MessageConfig.updateUnreadBadges
        // in onResume and onMessageEvent.
        messageNumText = contentView.findViewById(R.id.message_num);
        messageRedDot = contentView.findViewById(R.id.message_red_dot);
        hotLayout = contentView.findViewById(R.id.hot_layout);
        if (hotLayout != null) {
            hotLayout.setOnClickListener(this);
        }
        lifeLayout = contentView.findViewById(R.id.pc_life_layout);
        if (lifeLayout != null) {
            lifeLayout.setOnClickListener(this);
        }
        publicizeLayout = contentView.findViewById(R.id.publicize_layout);
        if (publicizeLayout != null) {
            publicizeLayout.setOnClickListener(this);
        }
        aboutLayout = contentView.findViewById(R.id.about_layout);
        if (aboutLayout != null) {
            aboutLayout.setOnClickListener(this);
        }

        // These layout groups are toggled only by refreshLoginState.
        loginLayout = contentView.findViewById(R.id.pc_login_layout);
        thirdLoginLayout = contentView.findViewById(R.id.pc_third_login_layout);
        loggedLayout = contentView.findViewById(R.id.pc_logged_layout);
        usernameText = contentView.findViewById(R.id.pc_username);
        introText = contentView.findViewById(R.id.pc_jianjie);
        headImage = contentView.findViewById(R.id.center_head_img);
        if (headImage != null) {
            headImage.setOnClickListener(this);
        }
        pushSwitch = contentView.findViewById(R.id.push_switch_btn);
        if (pushSwitch != null) {
            // Set before the listener is attached, so restoring the stored state does not fire
            // onCheckedChanged or post a JpushEvent.
            pushSwitch.setChecked(pushEnable);
            pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle logs a generic event, stores the new state, updates the field
                    // and posts a JpushEvent that carries it. The two branches differ only in the
                    // analytics event name.
                    Monitor.instance().onEvent("personal_center_pushset");
                    SharedPreferencesTools.setPushEnable(isChecked);
                    PersonalCenterFragment.this.pushEnable = isChecked;
                    if (PersonalCenterFragment.this.pushEnable) {
                        Monitor.instance().onEvent("activity_push_open");

                        JpushEvent event = new JpushEvent(pushEnable);
                        RxBus.getDefault().post(event);
                    } else {
                        Monitor.instance().onEvent("activity_push_close");
                        JpushEvent event = new JpushEvent(pushEnable);
                        RxBus.getDefault().post(event);
                    }
                }
            });
        }
    }

    /**
     * Chooses the header layout. The logged-in branch runs only when the login flag is set and the
     * call is on the main thread; otherwise the logged-out layout is applied. The title is hidden
     * in both branches.
     */
    private void refreshLoginState() {
        if (SharedPreferencesTools.isLogin(getContext()) && Tools.isOnMainThread()) {
            // The avatar source is taken from the stored user info and loaded into headImage
            // below.
            final String userHead = SharedPreferencesTools.getUserInfo(getContext(), "photo");
            titleView.setVisibility(View.INVISIBLE);
            if (usernameText != null) {
                usernameText.setVisibility(View.VISIBLE);
                usernameText.setText(SharedPreferencesTools.getUserInfo(getContext(), "username"));
            }
            if (loginLayout != null) {
                loggedLayout.setVisibility(View.VISIBLE);
            }
            if (thirdLoginLayout != null) {
                loginLayout.setVisibility(View.GONE);
            }
            if (thirdLoginLayout != null) {
                thirdLoginLayout.setVisibility(View.GONE);
            }

            if (headImage != null) {
                // Shows ic_unlogin_avater while loading and icon_personal if loading fails, then
                // crops the image to a circle and cross-fades it in. Glide.with(this) ties the
                // request to this fragment's lifecycle.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_unlogin_avater);
                requestOptions.error(R.mipmap.icon_personal);
                requestOptions.transform(new Transformation[]{new CircleTransform(getContext())});
                Glide.with(this).load(userHead).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(headImage);
            }
            if (buttonLayout != null) {
                // The login and register buttons are hidden once the user is logged in.
                buttonLayout.setVisibility(View.GONE);
            }

        } else {
            titleView.setVisibility(View.INVISIBLE);
            if (loginLayout != null) {
                loggedLayout.setVisibility(View.GONE);
            }
            if (thirdLoginLayout != null) {
                loginLayout.setVisibility(View.VISIBLE);
            }
            if (thirdLoginLayout != null) {
                thirdLoginLayout.setVisibility(View.VISIBLE);
            }

            // Replaces any previously loaded avatar with the logged-out image; headImage is used
            // here without a null check.
            headImage.setImageResource(R.drawable.ic_unlogin_avater);
            if (usernameText != null) {
                usernameText.setVisibility(View.GONE);
                usernameText.setText(SharedPreferencesTools.getUserInfo(getContext(), "username"));
            }
            if (buttonLayout != null) {
                buttonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume, so the counts from MessageConfig are current after the user
        // returns from another screen.
        MessageConfig.updateUnreadBadges(getContext(), messageNumText, messageRedDot);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Branches that start a screen usually also apply a slide
        // transition on the host activity and log a Monitor event.
        int id = view.getId();
        if (id == R.id.top_left_btn) {
            Monitor.instance().onEvent("personal_center_back");
            onBackPressed();
        } else if (id == R.id.top_right_btn) {
            Monitor.instance().onEvent("personal_center_set");
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
        } else if (id == R.id.center_head_img || id == R.id.pc_login_btn) {
            if (SharedPreferencesTools.isLogin(getActivity())) {
                Monitor.instance().onEvent("personal_center_headportrait");
                Intent intent = new Intent(getActivity(), UserManagerActivity.class);
                startActivityForResult(intent, 10003);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isCallBack", true);
                startActivityForResult(intent, 10010);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            }
            Monitor.instance().onEvent("personal_center_login");
        } else if (id == R.id.pc_register_btn) {
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            startActivityForResult(intent, 10001);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            Monitor.instance().onEvent("personal_center_signin");
        } else if (id == R.id.center_head_img_login) {

            Monitor.instance().onEvent("personal_center_headportrait");
            Intent intent = new Intent(getActivity(), UserManagerActivity.class);
            startActivityForResult(intent, 10003);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);

        } else if (id == R.id.third_login_weixin) {
            // The three third-party buttons differ only in the SHARE_MEDIA platform and the event
            // name; the result comes back through loginCallback.
            LoginUtil.thirdPartyLoginWithCallback(getActivity(), SHARE_MEDIA.WEIXIN, loginCallback);
            Monitor.instance().onEvent("personal_center_wechat_login");
        } else if (id == R.id.third_login_weibo) {
            LoginUtil.thirdPartyLoginWithCallback(getActivity(), SHARE_MEDIA.SINA, loginCallback);
            Monitor.instance().onEvent("personal_center_sinablog_login");
        } else if (id == R.id.third_login_qq) {
            LoginUtil.thirdPartyLoginWithCallback(getActivity(), SHARE_MEDIA.QQ, loginCallback);
            Monitor.instance().onEvent("personal_center_qq_login");
        } else if (id == R.id.pc_24hor_layout) {
            ARouter.getInstance().build("/xhnnews/pushlist").withString("title", "24小时热闻").navigation();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            Monitor.instance().onEvent("personal_center_24news");
        } else if (id == R.id.pc_my_message) {
            // The transition is passed to ARouter here, instead of calling
            // overridePendingTransition afterwards as the other rows do.
            ARouter.getInstance().build("/xhnmessage/main").withTransition(R.anim.slide_in_right, R.anim.slide_old_out_left).navigation();
            Monitor.instance().onEvent("personal_center_mymessage");
        } else if (id == R.id.my_collection_layout) {
            ARouter.getInstance().build("/shoucang/act").navigation();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            Monitor.instance().onEvent("personal_center_collect");

        } else if (id == R.id.pc_promotion_layout) {
            // Opens the web route with a fixed address and logs no transition or analytics event.
            ARouter.getInstance().build("/xhnnews/web").withString("url", "https://promotion.example/app/index.php").navigation();
        } else if (id == R.id.exposure_layout) {
            // Uses the same route as the baoliao row, but sends a position of 0 instead of the
            // isFromPersonCenterAct flag.
            ARouter.getInstance().build("/xiangwen/typeSelect").withInt("position",0).navigation();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
        } else if (id == R.id.pc_comment_layout) {
            ARouter.getInstance().build("/comment/my").navigation();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            Monitor.instance().onEvent("personal_center_mycomment");
        } else if (id == R.id.baoliao_layout) {
            ARouter.getInstance().build("/xiangwen/typeSelect").withBoolean("isFromPersonCenterAct", true).navigation();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            Monitor.instance().onEvent("personal_center_disclose");
        } else if (id == R.id.pc_life_layout) {
            ARouter.getInstance().build("/xhnnews/serviceActivity").navigation();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
        } else if (id == R.id.publicize_layout) {
            ARouter.getInstance().build("/xhnnews/web").withString("url", "https://ads.example/postad/post_ad/index").navigation();
        } else if (id == R.id.feedback_layout) {
            // The feedback address comes from XhnAPI.feedbackUrl and is passed through
            // Tools.getDecodeBase64Str before it is handed to the web route. bAnim is set together
            // with the scale-in transition applied below.
            ARouter.getInstance()
                    .build("/xhnnews/web")
                    .withBoolean("bAnim", true)
                    .withString("url", Tools.getDecodeBase64Str(XhnAPI.feedbackUrl))
                    .withString("title", "意见反馈")
                    .navigation();
            getActivity().overridePendingTransition(R.anim.scale_translate_in, R.anim.no_anim);
            Monitor.instance().onEvent("personal_center_feedback");
        } else if (id == R.id.wordsize_layout) {
            // Passing this fragment as the listener routes the chosen size back into
            // changeTextSize.
            textSizeDialog = new TextSizeDialog(mContext, this);
            textSizeDialog.show();
            Monitor.instance().onEvent("personal_center_wordsize ");
        } else if (id == R.id.about_layout) {
            Monitor.instance().onEvent("personal_center_about");
            // The about-page address is read from a string resource rather than a constant.
            ARouter.getInstance()
                    .build("/xhnnews/web")
                    .withBoolean("bAnim", true)
                    .withString("url", getString(R.string.about_url))
                    .withString("title", "关于新湖南")
                    .navigation();
            getActivity().overridePendingTransition(R.anim.scale_translate_in, R.anim.no_anim);
        }
        // Runs after every click, including clicks on ids that no branch matches.
        CommonTools.setEnableDelay(view);

    }

    /**
     * Maps levels 0 to 4 to a label and logs the matching fontset event; any other value is shown
     * and logged as standard. For example, a level of 3 shows 大, while 7 falls to the default and
     * shows 标准. Only the label is updated here.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void changeTextSize(int textSize) {
        switch (textSize) {
            case 0:
                curWordSizeText.setText("超小");
                Monitor.instance().onEvent("detail_fontset_super_small");
                break;
            case 1:
                curWordSizeText.setText("小");
                Monitor.instance().onEvent("detail_fontset_small ");
                break;
            case 2:
                curWordSizeText.setText("标准");
                Monitor.instance().onEvent("detail_fontset_standard ");
                break;
            case 3:
                curWordSizeText.setText("大");
                Monitor.instance().onEvent("detail_fontset_big ");
                break;
            case 4:
                curWordSizeText.setText("超大");
                Monitor.instance().onEvent("detail_fontset_huge ");
                break;
            default:
                curWordSizeText.setText("标准");
                Monitor.instance().onEvent("detail_fontset_standard ");
                break;
        }
    }

    /**
     * 登录的回调
     */
    private BaseCallbackInterface loginCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object obj) {
            // obj is cast without a check, so the login flow must pass a UserLoginPackage; any
            // other type throws ClassCastException.
            UserLoginPackage ulp = (UserLoginPackage) obj;
            handleLoginSuccess(ulp);
        }

        @Override
        public void onFailure(Object obj) {
            // The same cast rule applies on failure, where the package carries the message to
            // show.
            UserLoginPackage ulp = (UserLoginPackage) obj;
            handleLoginFailure(ulp);
        }

        // Does nothing; the loading indicator is dismissed in the success and failure handlers
        // instead.
        @Override
        public void onFinish() {

        }

        // Dismisses the loading indicator, shows the returned message, records the last user name,
        // redraws this fragment and posts a LoginEvent for other subscribers.
        public void handleLoginSuccess(UserLoginPackage ulp) {
            LoginUtil.dismissLoading();
            MyToast.show(getActivity(), ulp.message);
            // Prefers the name read when the view was created and saves the login package's name
            // only when that is null or empty. For example, with no stored username, userName is
            // null, so ulp.uname is saved.
            if (userName != null && !userName.isEmpty()) {
                SharedPreferencesTools.setLastUserName(getActivity(), userName);
            } else {
                SharedPreferencesTools.setLastUserName(getActivity(), ulp.uname);
            }
            PersonalCenterFragment.this.refreshLoginState();
            RxBus.getDefault().post(new LoginEvent(true));
        }

        public void handleLoginFailure(UserLoginPackage ulp) {
            LoginUtil.dismissLoading();
            MyToast.show(getActivity(), ulp.message);
        }


    };

    /**
     * Refreshes only when the event reports an update; otherwise the event is ignored.
     */
    @Subscribe
    public void onUpdateInfoEvent(UpdateInfoEvent event) {
        if (event.isUpdated()) {
            refreshLoginState();
        }
    }

    /**
     * Redraws on every LoginEvent, whatever value the event carries.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        refreshLoginState();
    }

    /**
     * Runs the same badge refresh as onResume whenever a MessageEvent is posted.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        MessageConfig.updateUnreadBadges(getContext(), messageNumText, messageRedDot);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Each
     * message carries the text to toast in obj. arg1 equal to 1 marks a successful login, which
     * saves userName as the last user name and posts a LoginEvent. Loading is dismissed for every
     * message.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = (String) msg.obj;
            MyToast.show(getActivity(), message);
            if (msg.arg1 == 1) {
                SharedPreferencesTools.setLastUserName(getActivity(), userName);
                RxBus.getDefault().post(new LoginEvent(true));
            }
            LoginUtil.dismissLoading();
        }
    };


}
