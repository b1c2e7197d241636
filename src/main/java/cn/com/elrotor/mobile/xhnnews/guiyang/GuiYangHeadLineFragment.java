/*
 * Shows a web page in an X5 web view wrapped in a pull-to-refresh layout, loading the URL passed
 * in the fragment arguments. onCreateView builds the views once and then runs initRefresh,
 * initWebView and initData in that order, so the clients and bridges are in place before the first
 * load. Page finish hides the loading view and ends a pull-to-refresh, and load errors show the
 * error view. The page can report a pager region through the "jsCallback" bridge into pagerDesc.
 * When the appid string is "7", each touch is checked against that region and a WebNoScrollEvent
 * is posted on RxBus.
 */
package cn.com.elrotor.mobile.xhnnews.guiyang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.WebNoScrollEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.javascript.JSObject;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class GuiYangHeadLineFragment extends BaseFragment {

    private X5WebView webView;
    /**
     * Stays null until the page calls getH5ViewPagerInfo, and the touch handler skips the range
     * check while it is null.
     */
    private PagerDesc pagerDesc;
    private SmartRefreshLayout refreshLayout;
    private JSObject jsObject; //与H5交互的类
    private String url;
    /**
     * Pixel size taken from a dimension resource and subtracted from every raw touch Y before the
     * range check.
     */
    private int topOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 防止重叠
        if (contentView == null) {
            // The view is built only while contentView is null, so a fragment whose view is
            // recreated reuses the same web view and does not load again.
            contentView = inflater.inflate(R.layout.fragment_web_page, container, false);
            refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.web_page_smartLayout);
            webView = (X5WebView) contentView.findViewById(R.id.webView);
            topOffset = mContext.getResources().getDimensionPixelOffset(R.dimen.x73);
            initRefresh();
            initWebView();
            // Runs last so the first loadUrl happens after initWebView has installed the clients
            // that hide the loading view and report errors.
            initData();
        }
        return contentView;
    }

    private void initRefresh(){
        refreshLayout.setBackgroundColor(mContext.getResources().getColor(R.color.refresh_bg_color));
        refreshLayout.setEnableLoadMore(false);//完全关闭footer区域
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reloads the URL stored by initData, and onPageFinished ends the
                // refresh animation.
                webView.loadUrl(url);
            }
        });


    }

    private void initData() {
        // A missing "url" key gives an empty string, and the check below then skips loading and
        // the loading view.
        url = getArguments().getString("url", "");
        initTips(webView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                webView.loadUrl(url);
            }
        });

        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
            // The loading view stays up until onPageFinished calls hideLoading.
            showLoading(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        jsObject = new JSObject(webView);
        webView.addJavascriptInterface(jsObject, "vmobile");
        //取地址
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getH5ViewPagerInfo(int h5MarginTop, int height, int offY, int canScrollY) {
                // PagerDesc keeps only its first and last arguments. For example, height 200 and
                // canScrollY 300 give start 200 and end 500, and the margin and offset values are
                // not stored.
                pagerDesc = new PagerDesc(height, h5MarginTop, h5MarginTop + offY, height + canScrollY);
            }
        }, "jsCallback");
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebViewClient(new X5WebView.MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                hideLoading();
                // finishRefresh is called only when the load came from a pull-down, not from the
                // first load or a retry.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                return super.shouldOverrideUrlLoading(view, s);
            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                super.onReceivedError(view, i, s, s1);
                showError(true,s);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Shows the raw download arguments in a toast, then hands the first argument to
                // the system as a URL with ACTION_VIEW so another app opens it.
                MyToast.show(getActivity(), "s: " + s + "s1: " + s1 + "s2: " + s2 + "s3: " + s3
                        + "l: " + l);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(s);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }
        });

        // The touch handling below is installed only when the appid string resource equals "7".
        if (mContext.getResources().getString(R.string.appid).equals("7")){
            // 贵阳webview竖向坐标才pagerview滑动冲突处理
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Moves the raw screen Y into the same frame as the pager range by removing
                    // topOffset.
                    float cur = motionEvent.getRawY() - topOffset;
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            if (pagerDesc != null) {
                                int top = pagerDesc.getStart();
                                // Page units are scaled by screen density and shifted by the
                                // status bar height. With start 200, end 500, density 2 and a 50
                                // px status bar, the range is 450 to 1050 px, so a cur of 600
                                // posts true.
                                int height = pagerDesc.getEnd() - pagerDesc.getStart();
                                int max = top + height;
                                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                                int start = (int) (top * dm.density) + CommonTools.getStatusBarHeight(mContext);
                                int end = (int) (max * dm.density) + CommonTools.getStatusBarHeight(mContext);

                                //判断是在pagerDesc范围内
                                if (cur > start && cur < end) {
                                    // True is posted only when the touch starts strictly inside
                                    // the range, and false is posted on every other down.
                                    RxBus.getDefault().post(new WebNoScrollEvent(true));
                                } else {
                                    RxBus.getDefault().post(new WebNoScrollEvent(false));
                                }
                            }
                        }
                        break;
                        // The UP case posts false even when pagerDesc is null, while MOVE and
                        // CANCEL post nothing.
                        case MotionEvent.ACTION_UP: {
                            // 发出允许pagerview滑动的消息
                            RxBus.getDefault().post(new WebNoScrollEvent(false));
                        }
                        break;
                    }
                    // Returning false lets the web view still handle the touch itself.
                    return false;
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Cleared after destroy so no later call reaches a destroyed web view.
            webView.destroy();
            webView = null;
        }
    }
}
