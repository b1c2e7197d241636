package cn.com.elrotor.mobile.xhnnews.newspaper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.loginutil.activity.xhn.PersonalCenterActivity;
import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.MessageEvent;
import cn.com.elrotor.mobile.base.rxbus.event.NewsPaperBackEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.xhnmessage.config.MessageConfig;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.javascript.JSObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the newspaper page in an X5 web view. A second web view and a switch bar are added only
 * when sec_newspaper_url is non-empty. The page reloads in onResume once the calendar day changes.
 */
public class NewspaperFragment extends BaseFragment implements View.OnClickListener {

    private String newspaperUrl = "";
    private String title = "";
    private ViewFlipper webViewFlipper;
    private ImageView backIv;
    private ImageView refreshIv;
    private TextView titleTv;
    private LinearLayout headLayout;
    private boolean isLogin = false;
    private ImageView userHeadIv;
    private X5WebView webView;
    private ViewGroup webViewContainer;
    private TipsHelper tipsHelper;
    private String userPhoto = "";
    private int lastDate;
    private JSObject jsObject;
    private boolean hasSecondUrl = false; // 判断是否包含第二个webview（切换按钮及其点击事件）
    private X5WebView secondWebView; // 第二个webview
    private TipsHelper secondTipsHelper;// 第二个webview提示帮助类
    private ImageView hnrbBtn;// 第一个切换按钮
    private ImageView sxdsBtn;// 第二个切换按钮
    private LinearLayout switchLayout;// 切换按钮布局
    private TextView messageNumTv;// 消息数量
    private TextView messageRedDotTv;// 消息数量小红点的textview

    /**
     * Both web views get this listener, but it checks and navigates back only in webView. It
     * consumes only the ACTION_DOWN of BACK; otherwise it returns false so the host still handles
     * back.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Ended in onPageFinished, so the measured time runs until the first page finishes.
        Monitor.instance().beginEvent("newspager_responsetime", null);

        // These are read on every call, even when contentView is reused, so onResume compares
        // against current values.
        isLogin = SharedPreferencesTools.isLogin(getActivity());
        userPhoto = SharedPreferencesTools.getUserInfo(getActivity(), "photo");

        // contentView is kept across view recreation, so inflation, web view creation and the
        // first load run only once.
        if (contentView == null) {
            Bundle bundle = getArguments();

            hasSecondUrl = !mContext.getString(R.string.sec_newspaper_url).isEmpty();
            newspaperUrl = getString(R.string.newspaper_url);
            // The fragment must be created with arguments; a null bundle throws here.
            title = bundle.getString("title");

            contentView = inflater.inflate(R.layout.fragment_newspaper, container, false);
            initViews();
            initHeader();
            bindRxBus();
            setUmPageTitle(title);
        }

        return contentView;
    }

    private void initViews() {
        userHeadIv = (ImageView) contentView.findViewById(R.id.common_user_head_iv);
        messageNumTv = (TextView) contentView.findViewById(R.id.message_num);
        messageRedDotTv = (TextView) contentView.findViewById(R.id.message_red_dot);

        refreshIv = (ImageView) contentView.findViewById(R.id.iv_refresh);
        backIv = (ImageView) contentView.findViewById(R.id.common_back_iv);
        titleTv = (TextView) contentView.findViewById(R.id.fragment_newspaper_title);
        headLayout = (LinearLayout) contentView.findViewById(R.id.fragment_paper_head);
        userHeadIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        switchLayout = (LinearLayout) contentView.findViewById(R.id.switch_layout);
        webViewFlipper = (ViewFlipper) contentView.findViewById(R.id.webview_vf);
        // These app_type and appid values get a back button and a black title. All others show the
        // header and the immersive status bar instead.
        if (mContext.getString(R.string.app_type).equals("0") || mContext.getString(R.string.appid).equals("7") || mContext.getString(R.string.appid).equals("40") || mContext.getString(R.string.appid).equals("19")) {
            backIv.setVisibility(View.VISIBLE);
            titleTv.setTextColor(getResources().getColor(R.color.black));
        } else {
            headLayout.setVisibility(View.VISIBLE);
            ImmersedStatusbarUtils.initAfterSetContentViewForFragment(getActivity(), contentView.findViewById(R.id.fragment_paper_main));
        }

        // Call this first. createWebView overwrites webViewContainer and jsObject, so after a
        // second call both refer to the second view.
        webView = createWebView(R.id.webView);
        tipsHelper = new DefaultTipsHelper(getContext(), webView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                webView.reload();
            }
        });
        webView.setOnKeyListener(keyListener);
        // An empty newspaper_url leaves the page blank, with no loading tip.
        if (!TextUtils.isEmpty(newspaperUrl)) {
            tipsHelper.showLoading(true);
            webView.loadUrl(newspaperUrl);
        }
        // 第二个webview的展示特殊处理
        if (hasSecondUrl) {
            switchLayout.setVisibility(View.VISIBLE);
            secondWebView = createWebView(R.id.sxds_webView);
            secondTipsHelper = new DefaultTipsHelper(getContext(), webView, new DefaultTipsHelper.RefreshListener() {
                @Override
                public void callRefresh() {
                    secondWebView.reload();
                }
            });
            secondWebView.setOnKeyListener(keyListener);
            secondTipsHelper.showLoading(true);
            if (!mContext.getString(R.string.sec_newspaper_url).isEmpty()) {
                secondWebView.loadUrl(mContext.getString(R.string.sec_newspaper_url));
            }
            // 切换按钮点击事件
            hnrbBtn = (ImageView) contentView.findViewById(R.id.hnrb_btn);
            hnrbBtn.setOnClickListener(this);

            sxdsBtn = (ImageView) contentView.findViewById(R.id.sxdsb_btn);
            sxdsBtn.setOnClickListener(this);

            // 设置默认选中
            setSwitchChecked(R.id.hnrb_btn);
            // Flipper child 0 is the first web view and 1 the second; onClick switches with the
            // same indices.
            webViewFlipper.setDisplayedChild(0);
        }
    }

    // 设置选中的btn
    private void setSwitchChecked(int viewId) {
        // Any id other than hnrb_btn selects the second button.
        if (viewId == R.id.hnrb_btn) {
            hnrbBtn.setBackgroundResource(R.mipmap.hnrb_checked);
            sxdsBtn.setBackgroundResource(R.mipmap.sec_newspaper_unchecked);
        } else {
            hnrbBtn.setBackgroundResource(R.mipmap.hnrb_unchecked);
            sxdsBtn.setBackgroundResource(R.mipmap.sec_newspaper_checked);
        }
    }

    private void initHeader() {
        if (getResources().getBoolean(R.bool.has_pager_head)) {
            userHeadIv.setVisibility(View.VISIBLE);
            loadHeadPhoto();
        } else {
            // INVISIBLE keeps the avatar's space in the header layout.
            userHeadIv.setVisibility(View.INVISIBLE);
        }
    }

    private X5WebView createWebView(int viewId) {
        // 在java中创建WebView
        webViewContainer = (ViewGroup) contentView.findViewById(viewId);
        X5WebView x5WebView = new X5WebView(getContext(), null);
        // The web view fills its container; onDestroy removes and destroys it.
        webViewContainer.addView(x5WebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // 添加JS事件交互类
        jsObject = new JSObject(x5WebView);
        // Page scripts reach jsObject under the name "vmobile".
        x5WebView.addJavascriptInterface(jsObject, "vmobile");

        x5WebView.requestFocus();
        x5WebView.requestFocusFromTouch();

        // 访问出错时显示错误页面
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This always hides the first web view's loading tip and ends the timing event,
                // whichever view finished.
                tipsHelper.hideLoading();
                if (mContext != null) {
                    Monitor.instance().endEvent("newspager_responsetime");
                }
            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                super.onReceivedError(view, i, s, s1);
                // Errors are routed by the container id this view was created for.
                if (viewId == R.id.webView) {
                    tipsHelper.showError(true, s);
                } else {
                    secondTipsHelper.showError(true, s);
                }


            }
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // An empty or null title keeps the previous one; either web view can overwrite it.
                if (!TextUtils.isEmpty(title)) {
                    NewspaperFragment.this.title = title;
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }
        });

        return x5WebView;
    }

    private void loadHeadPhoto() {
        if (isLogin) {
            userPhoto = SharedPreferencesTools.getUserInfo(getActivity(), "photo");
            Glide.with(this).load(userPhoto).apply(new RequestOptions().transforms(new Transformation[]{new CircleTransform(getActivity())})).transition(DrawableTransitionOptions.withCrossFade()).into(userHeadIv);
        } else {
            // Resource 0 clears the image when logged out.
            userHeadIv.setImageResource(0);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.common_user_head_iv) {
            startActivity(new Intent(getContext(), PersonalCenterActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_old_out_right);
            Monitor.instance().onEvent("newspaper_headportrait");
        } else if (viewId == R.id.iv_refresh) {
            // The reload target is picked by the id of the flipper's current child, so that
            // child's id must match R.id.webView.
            if (webViewFlipper.getCurrentView().getId() == R.id.webView) {
                if (!TextUtils.isEmpty(newspaperUrl)) {
                    tipsHelper.showLoading(true);
                    webView.loadUrl(newspaperUrl);
                    Monitor.instance().onEvent("newspaper_refresh");
                }
            } else {
                secondTipsHelper.showLoading(true);
                secondWebView.loadUrl(XhnAPI.xhnServerUrl);
                Monitor.instance().onEvent("newspaper_refresh");
            }
        } else if (viewId == R.id.hnrb_btn) {
            setSwitchChecked(R.id.hnrb_btn);
            webViewFlipper.setDisplayedChild(0);
        } else if (viewId == R.id.sxdsb_btn) {
            setSwitchChecked(R.id.sxdsb_btn);
            webViewFlipper.setDisplayedChild(1);
        } else if (viewId == R.id.common_back_iv) {
            RxBus.getDefault().post(new NewsPaperBackEvent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfNewDay();

        if (getResources().getBoolean(R.bool.has_pager_head)) {
            // Reload the avatar only if the login state or the stored photo changed since it was
            // last loaded.
            if (isLogin != SharedPreferencesTools.isLogin(getActivity())
                    || !userPhoto.equals(SharedPreferencesTools.getUserInfo(getActivity(), "photo"))) {
                isLogin = SharedPreferencesTools.isLogin(getActivity());
                loadHeadPhoto();
            }

            // Badges are refreshed on every resume as well as on each MessageEvent.
            MessageConfig.updateUnreadBadges(getContext(), messageNumTv, messageRedDotTv);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // The web view is detached from its parent before destroy, then nulled so this runs
            // only once.
            webViewContainer.removeView(webView);//从VIew中移除WebView
            webView.destroy();//webView调用destroy并且为null
            webView = null;
        }

    }

    /**
     * The yyyyMMdd digits are parsed as an int. Because year, month and day run from most to least
     * significant, a later day always gives a larger number. lastDate 0 means the first resume,
     * which only records the day. Only the first web view is reloaded.
     */
    private void reloadIfNewDay() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyyMMdd");
            String dateStr = simpleDateFormat.format(new Date(System
                    .currentTimeMillis()));

            int currentDate = Integer.parseInt(dateStr);

            if (lastDate != 0 && currentDate > lastDate && !TextUtils.isEmpty(newspaperUrl)) {
                tipsHelper.showLoading(true);
                webView.loadUrl(newspaperUrl);
            }

            lastDate = currentDate;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Delivered through the subscription made by bindRxBus in onCreateView; updates badges only
     * when the header is enabled.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (getResources().getBoolean(R.bool.has_pager_head)) {
            MessageConfig.updateUnreadBadges(getContext(), messageNumTv, messageRedDotTv);

        }
    }
}
