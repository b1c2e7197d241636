/*
 * Shows a web page in an embedded X5WebView under a toolbar with back, close, reload, share and
 * favorite buttons, and passes page events into the rest of the app. onCreate reads intent extras
 * and builds the views and web view through initViews and initWebView. When a URL is given it
 * loads the page and sets newsId to the MD5 of that URL, and refreshFavoriteState then reads the
 * stored favorite state under that key. The web view and chrome clients drive the progress bar,
 * title, home button, fullscreen video and file picking; the picked file returns through
 * onActivityResult under request code 1060. Favorite requests reply through two weak-reference
 * handlers, and RxBus events deliver share results and trigger long-screenshot sharing.
 */
package cn.com.elrotor.mobile.xhnnews.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.FavoritesEvent;
import cn.com.elrotor.mobile.base.rxbus.event.LongPicEvent;
import cn.com.elrotor.mobile.base.rxbus.event.ShareResultEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.MD5Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.tbswebview.Utils.LongPicUtil;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangAddParser;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangDelParser;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.web.javascript.JSObject;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.voc.xhn.social_sdk_library.CustomShare;
import com.voc.xhn.social_sdk_library.CustomShareLongPic;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * 通用网页
 */
@Route(path = "/xhnnews/web")
public class WebPageActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * Filled by ARouter at inject time, but initViews then reassigns pageTitle, pageUrl and
     * pageContent from the extras title, url and Content, so those extras decide the final values
     * (null when an extra is absent).
     */
    @Autowired
    String pageTitle="";//标题
    @Autowired
    String pageUrl="";//url
    @Autowired
    String pageContent="";
    /**
     * Replaced by the MD5 of pageUrl once a URL is loaded; it is the key for the favorite lookup
     * and for the add and delete requests.
     */
    @Autowired
    String newsId="";

    /**
     * From the extras IsBigPic and BigPic; used only to fill the favorite record built in
     * toggleFavorite.
     */
    int bigPicFlag=0;
    String bigPicUrl="";
    /**
     * From the extra needSB, default true; false turns off slide-back, and it also decides whether
     * onActivityResult forwards results to UMShareAPI.
     */
    private boolean swipeBackNeeded;
    /**
     * Cleared when an http(s) navigation URL contains liveapp and never set back to true in this
     * class; while false, back finishes the activity instead of stepping through history, and the
     * home button stays hidden.
     */
    private boolean backEnabled = true;
    /**
     * Mirrors the favorite icon; set by refreshFavoriteState and by the two reply handlers only on
     * a success reply.
     */
    private boolean favorited = false;
    /**
     * When true the share button uses the four share fields below; this class never sets it true
     * and resets it on every http(s) navigation, so custom share data lasts only for the current
     * page.
     */
    public boolean customShareEnabled = false;
    public String shareTitle;
    public String shareContent;
    public String shareLinkUrl;
    public String shareImageUrl;

    private X5WebView webView;
    private ViewGroup webViewContainer;
    private LinearLayout detailsMainLayout;
    private FrameLayout detailFrameLayout;

    private ImageView returnTv;
    private ProgressBar progressBar;
    private ImageView homeImage;
    private ViewFlipper refreshFlipper;
    private ImageView shareImage;
    private ImageView favoriteImage;

    /**
     * Played on the progress bar when loading reaches 100 just before the bar is hidden.
     */
    private Animation alphaOutAnimation;

    /**
     * Exposed to page scripts as vmobile; its isGame flag makes both back paths show an exit
     * dialog instead of navigating.
     */
    private JSObject jsObject;
    private TipsHelper tipsHelper;
    private View customView;
    public SweetAlertDialog loadingDialog = null;
    /**
     * Single-Uri callback from the openFileChooser variants, while fileChooserCallback below holds
     * the Uri[] callback from onShowFileChooser; onActivityResult answers and clears each under
     * request code 1060.
     */
    private ValueCallback<Uri> uploadMessage;
    public ValueCallback<android.net.Uri[]> fileChooserCallback;

    /**
     * Injection runs before initViews, which overwrites some injected fields, and
     * refreshFavoriteState must follow initViews because it needs favoriteImage and the newsId
     * computed there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        // Applies the immersive status bar handling to the outer frame layout, which is also the
        // parent swapped during fullscreen video.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
                this,
                true,
                false,
                findViewById(R.id.detail_framelayout));
        //传递的参数
        swipeBackNeeded = getIntent().getBooleanExtra("needSB", true);
        bigPicFlag = getIntent().getIntExtra("IsBigPic", 0);
        bigPicUrl = getIntent().getStringExtra("BigPic");

        if (!swipeBackNeeded) {
            setSwipeBackEnable(false);
        }
        ARouter.getInstance().inject(this);
        initViews();
        // pageTitle here is already the title extra set in initViews, reported with the prefix
        // web站.
        setUmPageTitle("web站" + pageTitle);
        refreshFavoriteState();
        RxBus.getDefault().register(this);
    }

    /**
     * Reads the extras, wires the toolbar clicks, builds the web view, then starts the first load.
     */
    private void initViews() {

        pageTitle = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("url");
        pageContent = getIntent().getStringExtra("Content");

        detailFrameLayout = findViewById(R.id.detail_framelayout);
        detailsMainLayout = findViewById(R.id.details_main);

        returnTv = findViewById(R.id.title_back);
        returnTv.setOnClickListener(this);
        progressBar = findViewById(R.id.myProgressBar);
        homeImage = findViewById(R.id.web_page_home_iv);
        refreshFlipper = findViewById(R.id.web_page_refresh_vf);
        shareImage = findViewById(R.id.web_page_share_iv);
        favoriteImage = findViewById(R.id.btn_hx_shoucang);
        homeImage.setOnClickListener(this);
        refreshFlipper.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);
        alphaOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);

        // Must run before the tips helper is built, because the helper wraps webView and its
        // refresh listener reloads it.
        initWebView();
        tipsHelper = new DefaultTipsHelper(this, webView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                webView.reload();
            }
        });

        // With a null or empty URL nothing loads, no loading tip appears, and newsId keeps its
        // injected value.
        if (!TextUtils.isEmpty(pageUrl)) {
            tipsHelper.showLoading(true);
            // A true result means X5WebView dealt with the URL itself, so the activity closes
            // without loading it.
            if(webView.interceptUrl(pageUrl)){
                finish();
            }else{
                webView.loadUrl(pageUrl);
                // A digest of the URL, so reopening the same URL finds the same favorite entry.
                newsId = MD5Tools.getMD5Str(pageUrl);
            }
        }
        // Monitor event 0 is sent when the page opens; event 3 follows a share and event 1 is sent
        // from onDestroy.
        Monitor.instance().onNewsPaperNetMonitorEvent(0, "", pageUrl);
    }

    /**
     * The web view is created in code and added to the R.id.webView container so that onDestroy
     * can detach and destroy it.
     */
    private void initWebView() {
        webViewContainer = findViewById(R.id.webView);
        webView = new X5WebView(this, null);
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Page scripts reach jsObject through the name vmobile.
        jsObject = new JSObject(webView);
        webView.addJavascriptInterface(jsObject, "vmobile");
        // Every download link is handed to the system as an ACTION_VIEW intent on its URL rather
        // than downloaded in place.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        // Autoplay without a user gesture is turned on only when no X5 extension is present and
        // the API level is 17 or higher.
        if (webView.getX5WebViewExtension() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebViewClient(new X5WebView.MyWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Index 0 of the refresh flipper is shown while a load runs; onProgressChanged
                // switches to index 1 at 100.
                refreshFlipper.setDisplayedChild(0);
                // Only http and https URLs reset the share override or can disable back; other
                // schemes go straight to the superclass.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("liveapp")) {
                        backEnabled = false;
                    }
                    customShareEnabled = false;
                }
                // Whether the load is overridden is left entirely to the superclass.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tipsHelper.hideLoading();
                // The home button, which finishes the activity, appears only when there is history
                // to go back over and back navigation is allowed.
                if (webView.canGoBack() && backEnabled) {
                    homeImage.setVisibility(View.VISIBLE);
                } else {
                    homeImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Shows the engine's error description; the tips helper's refresh listener reloads
                // the page.
                tipsHelper.showError(true, description);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Held between onShowCustomView and onHideCustomView so the original layout can be
            // restored afterwards.
            View fullscreenView, originalView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissionsCallback callback) {
                // The page gets the location only once the user allows it; the cancel button or
                // back refuses it. The default of WebChromeClient is not called, as it grants and
                // remembers every request.
                SweetAlertDialog locationDialog = new SweetAlertDialog(WebPageActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否允许网页获取您的位置？")
                        .setContentText(origin)
                        .showCancelButton(true)
                        .setCancelText("不允许")
                        .setConfirmText("允许").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                callback.invoke(origin, true, false);
                            }
                        });
                locationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        callback.invoke(origin, false, false);
                    }
                });
                locationDialog.show();
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // At 100 the flipper shows its reload state and the bar fades out; any lower value
                // makes a hidden bar visible again.
                if (progress == 100) {
                    refreshFlipper.setDisplayedChild(1);
                    progressBar.startAnimation(alphaOutAnimation);
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Empty titles are ignored, so pageTitle keeps the extra or earlier title that
                // sharing and favorites use.
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Fullscreen content replaces the whole main layout inside detailFrameLayout
                // rather than overlaying it.
                detailFrameLayout.removeView(detailsMainLayout);
                detailFrameLayout.addView(view);
                this.fullscreenView = view;
                this.originalView = detailsMainLayout;
                this.customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                // The engine is told the view is hidden first, then the main layout is put back
                // into the fullscreen view's parent.
                if (this.customViewCallback != null) {
                    this.customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (this.fullscreenView != null) {
                    ViewGroup parent = (ViewGroup) this.fullscreenView.getParent();
                    parent.removeView(this.fullscreenView);
                    parent.addView(this.originalView);
                }
            }

            // Each file-chooser entry point stores its callback and opens the same picker; a new
            // request overwrites a callback of the same kind that is still pending.
            public void openFileChooserWithAccept(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                startFileChooser();
            }

            public void openFileChooserSimple(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                startFileChooser();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                uploadMessage = uploadMsg;
                startFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<android.net.Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                fileChooserCallback = filePathCallback;
                startFileChooser();
                // Returning true tells the engine that the callback will be answered later, in
                // onActivityResult.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                // Confirms whose message contains 安装最新 return true without calling the superclass,
                // so no dialog is shown for them.
                if (message.contains("安装最新")) {
                    return true;
                }
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }
        });

        // The sync manager must be created before getInstance is called here.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Opens the system chooser for any openable file type; 1060 is the code onActivityResult
     * matches to answer the stored callbacks.
     */
    private void startFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "文件选择器"), 1060);
    }

    private void refreshFavoriteState() {
        // The lookup returns an int; only 1 counts as favorited, any other value shows the empty
        // icon.
        boolean isFavorited = ShoucangAddParser.isFavorited(this, newsId, "", "0", pageUrl) == 1;
        if (isFavorited) {
            favorited = true;
            favoriteImage.setImageResource(R.mipmap.btn_shoucang_ok);
        } else {
            favorited = false;
            favoriteImage.setImageResource(R.mipmap.btn_shoucang_no);
        }
    }

    private void postFavoritesEvent() {
        RxBus.getDefault().post(new FavoritesEvent());
    }

    /**
     * Sends a delete or an add request depending on favorited; favorited and the icon change only
     * when the matching handler gets a success reply, so a failed request leaves them as they
     * were.
     */
    private void toggleFavorite() {
        if (favorited) {
            ShoucangDelParser.startDelRequest(
                    this,
                    SharedPreferencesTools.getUserInfo(this, "oauth_token"),
                    newsId,
                    "",
                    "0",
                    new Messenger(new DelShoucangHandler(this)));
        } else {
            // Builds the record from the current page title, URL and image extras; IsAtlas 6 is
            // also passed to getFavItemType, so change both together.
            Shoucang shoucang = new Shoucang();
            shoucang.newsID = newsId;
            shoucang.zt = 0;
            shoucang.flag = 1;
            shoucang.IsAtlas = 6;
            shoucang.IsPic = 0;
            shoucang.PublishTime = 0L;
            shoucang.title = pageTitle;
            shoucang.Url = pageUrl;
            shoucang.IsBigPic = bigPicFlag;
            shoucang.BigPic = bigPicUrl;
            shoucang.itemType = News_list.getFavItemType(6, bigPicFlag, 0);
            ShoucangAddParser.startAddRequest(
                    this,
                    SharedPreferencesTools.getUserInfo(this, "oauth_token"),
                    shoucang,
                    new Messenger(new AddShoucangHandler(this))
            );
        }
    }

    /**
     * Dispatches the toolbar buttons by view id; unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            // On a game page back shows the exit dialog and does not navigate or close.
            if (jsObject.isGame) {
                jsObject.showExitDialog();
            } else {
                // Goes back a page with a loading tip when history exists and back is allowed;
                // otherwise closes the activity.
                if (webView.canGoBack() && backEnabled) {
                    tipsHelper.showLoading(true);
                    webView.goBack();
                } else {
                    finish();
                }

            }
        } else if (id == R.id.web_page_home_iv) {
            finish();
        } else if (id == R.id.web_page_refresh_vf) {
            refreshFlipper.setDisplayedChild(0);
            webView.reload();
        } else if (id == R.id.web_page_share_iv) {
            // Default sharing uses webView.getUrl, the page currently shown, not the URL the
            // activity opened with, and sends no image.
            if (customShareEnabled) {
                CustomShare.share(this, shareTitle, shareContent, shareLinkUrl, shareImageUrl, true);
            } else {
                CustomShare.share(this, pageTitle, pageContent, webView.getUrl(), null, true);
            }
            Monitor.instance().onNewsPaperNetMonitorEvent(3, "", pageUrl);
        } else if (id == R.id.btn_hx_shoucang) {
            toggleFavorite();
        }
    }

    /**
     * Hands the share status from RxBus back to the page through jsObject; a null event is
     * ignored.
     */
    @Subscribe
    public void onShareResult(ShareResultEvent shareResultEvent) {
        if (shareResultEvent != null) {
            jsObject.setShareResult(shareResultEvent.status);
        }

    }

    /**
     * Keeps the screen on in landscape and clears that in portrait; any other orientation value
     * leaves the flag unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Handles the phone-state request 1001 and the file-picker request 1060, then forwards the
     * result to UMShareAPI and the superclass.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1001:
                // After the phone-state permission check passes, the page's setUserInfo function
                // is called with the text from getUserInfoForWeb pasted in as its argument.
                DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE,
                        new DexterExt.CheckPermissionCallback() {
                            @Override
                            public void checkSuccess() {
                                webView.loadUrl("javascript:setUserInfo(" + jsObject.getUserInfoForWeb() + ")");
                                Logcat.D(resultCode + "");
                            }
                        });
                break;
            case 1060: {
                // On success each pending callback receives data.getData(), or null when no intent
                // came back, and is cleared so the next pick can start.
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadMessage != null) {
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    if (fileChooserCallback != null) {
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        fileChooserCallback.onReceiveValue(new Uri[]{result});
                        fileChooserCallback = null;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    if (fileChooserCallback != null) {
                        fileChooserCallback.onReceiveValue(null);
                        fileChooserCallback = null;
                    }
                }

                break;
            }
            default:
                break;
        }

        // Results reach UMShareAPI only when slide-back is on.
        if (swipeBackNeeded) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is handled here only when a URL was given; otherwise every key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (TextUtils.isEmpty(pageUrl)) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (jsObject.isGame) {
                jsObject.showExitDialog();
            } else {
                if (customView != null) {
                    // a custom view is showing: fall through to the default handling
                } else if (webView.canGoBack() && backEnabled) {
                    // Returns true to consume the back key after stepping back; every other case
                    // falls through to the superclass, which normally finishes.
                    refreshFlipper.setDisplayedChild(0);
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        // webView is null after onDestroy, so the lifecycle calls skip it then.
        if (webView != null) {
            webView.onResume();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * The web view is detached before it is destroyed and then nulled so the resume and pause
     * guards skip it; the RxBus registration from onCreate is removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null){
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        jsObject.dismissExitDialog();
        RxBus.getDefault().unRegister(this);
        Monitor.instance().onNewsPaperNetMonitorEvent(1, "", pageUrl);
    }

    /**
     * Every close, including the home button and back, uses this exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.scale_translate_out);
    }

    /**
     * Captures the whole page as one image, appends the R.mipmap.xhn_qrcode image through
     * mergeBitmaps, saves it and opens the long-image share.
     */
    @Subscribe
    public void onLongPicEvent(final LongPicEvent event) {
        if (event != null) {
            showCustomDialog(R.string.please_wait);
            // Content size is read before subscribing, on the thread that delivered the event.
            final int contentWidth = webView.getContentWidth();
            final int contentHeight = webView.getContentHeight();
            // Capture, merge and save run on a new thread; the resulting file path is handled on
            // the main thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    Bitmap bitmap = LongPicUtil.captureWebView(webView, contentWidth, contentHeight);
                    Bitmap large = LongPicUtil.mergeBitmaps(bitmap, BitmapFactory.decodeResource(getResources(), R.mipmap.xhn_qrcode));
                    e.onNext(LongPicUtil.saveBitmap(WebPageActivity.this, large));
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            // An empty path counts as failure just as a thrown error does; the
                            // wait dialog is dismissed on both paths.
                            if (TextUtils.isEmpty(path)) {
                                MyToast.show(WebPageActivity.this, "截图失败");
                            } else {
                                CustomShareLongPic.share(WebPageActivity.this, path);
                            }
                            dismissCustomDialog();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MyToast.show(WebPageActivity.this, "截图失败");
                            dismissCustomDialog();
                        }
                    });
        }
    }

    /**
     * Holds the activity weakly so a late reply does not keep a closed activity alive; arg1 of -99
     * or -1 shows the message text, 1 marks the page unfavorited and posts a FavoritesEvent, and
     * other values are ignored.
     */
    private static class DelShoucangHandler extends Handler {

        WeakReference<WebPageActivity> activityRef;

        DelShoucangHandler(WebPageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                /**
                 * 更新UI
                 */
                switch (msg.arg1) {
                    case -99:
                    case -1:
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        break;
                    case 1:
                        activityRef.get().favorited = false;
                        activityRef.get().favoriteImage.setImageResource(R.mipmap.btn_shoucang_no);
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        activityRef.get().postFavoritesEvent();
                        break;
                }
            }
        }
    }

    /**
     * Counterpart of DelShoucangHandler for add replies: -99 or -1 shows the message, 1 marks the
     * page favorited and posts a FavoritesEvent, and other values are ignored.
     */
    private static class AddShoucangHandler extends Handler {

        WeakReference<WebPageActivity> activityRef;

        AddShoucangHandler(WebPageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.arg1) {
                    case -99:
                    case -1:
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        break;
                    case 1:
                        activityRef.get().favorited = true;
                        activityRef.get().favoriteImage.setImageResource(R.mipmap.btn_shoucang_ok);
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        activityRef.get().postFavoritesEvent();
                        break;
                }
            }
        }
    }

}
