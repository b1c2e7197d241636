/*
 * Loads one item's detail through XWDetailModel, turns it into a complete HTML page by joining
 * fixed markup fragments with escaped text and inserted image tags, and shows that page in an
 * X5WebView under a bottom bar for collecting, sharing and commenting. onCreate reads the intent
 * extras and builds the models, initViews wires the views and web view and then calls loadDetail,
 * and every detail result goes through bindDetail, which rebuilds the whole page. Script in the
 * page calls back into the activity through the "jsCallback" bridge for likes, thread clicks and
 * image taps. Like and collect changes are reported back: a result Intent carrying zanCount on
 * back, and a CollectEvent from finish.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.CollectEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ICommentCallback;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.CommentDialog;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWDetailPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWZanPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_detail;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWDetailModel;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWPinglunModel;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWShoucangModel;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWZanModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.voc.xhn.social_sdk_library.CustomShare;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under the same path that start() builds; the "id", "isNews" and
 * "isOpenPl" extras it sends are read back in onCreate.
 */
@Route(path="/xiangwen/detail")
public class XiangWenDetailActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * Root frame of the layout; the chrome client swaps mainLayout out of it for a fullscreen
     * custom view and puts it back afterwards.
     */
    private FrameLayout detailFrame;
    private LinearLayout bottomBar;
    private RelativeLayout contentLayout;
    private ViewGroup webContainer;
    private X5WebView webView;
    private LinearLayout mainLayout;
    private LinearLayout titleBackLayout;
    private ImageView titleBackIcon;
    private ImageView collectButton;
    private TextView commentCountText;
    private ImageView shareButton;
    private RelativeLayout commentLayout;
    private ImageView sizeButton;
    private Button commentButton;

    /**
     * Current collect state as changed by the collect button; finish compares it with
     * initialCollected to decide whether to post a CollectEvent.
     */
    private boolean collected;
    /**
     * Set from XWZanModel on every bind and to true after a successful like; onClickZan sends
     * nothing while it is true, so one page sends at most one like.
     */
    private boolean zanned;
    /**
     * Taken from the "isOpenPl" extra and consumed once, after the first successful load, by
     * checkPermissionForComment.
     */
    private boolean openCommentOnLoad = false;
    /**
     * Read from the "id" and "isNews" extras; loadDetail refuses to load unless both are
     * non-empty.
     */
    private String newsId, newsFlag;
    private TipsHelper tipsHelper;
    private XWDetailModel detailModel;
    private XWZanModel zanModel;
    private XWPinglunModel commentModel;
    /**
     * Null until a detail arrives; the handlers that need it check for null or run only from a
     * page built from it.
     */
    private XW_detail detail;
    /**
     * Collect state recorded at the latest bind, used as the baseline for the comparison in
     * finish.
     */
    private boolean initialCollected;

    /**
     * First page fragment, holding the CSS and the changeZan script; changeZan sets the #addzan
     * element to the "share_sub_img" class and writes its number into #zannum. The fragments that
     * follow must be joined in the order used by bindDetail, because each one ends inside an open
     * element that the next value fills. This one ends inside the title div.
     */
    private String htmlHead = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
            "<head>\n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
            "<meta content=\"width=device-width, initial-scale_in=1.0, maximum-scale_in=1.0,minimum-scale_in=1.0, user-scalable=no\" name=\"viewport\" >\n" +
            "<meta name=\"MobileOptimized\" content=\"320\"/>\n" +
            "<title>新湖南 - 湘问详情</title>\n" +
            "<style type=\"text/css\">\n" +
            "body,div,dl,dt,dd,ul,ol,li,h1,h2,h3,h4,h5,h6,pre,code,form,fieldset,legend,input,textarea,p,blockquote,th,td{ margin:0; padding:0;}\n" +
            "table{ border-collapse:collapse; border-spacing:0;}\n" +
            "fieldset,img{ border:0;}\n" +
            "a { text-decoration:none; color:#111;}\n" +
            "a:hover { color:#111;}\n" +
            "ol,ul,li{ list-style:none;}\n" +
            "body,button,input,select,textarea{ font:14px \\5FAE\\8F6F\\96C5\\9ED1,helvetica,arial;}\n" +
            "input,textarea,select{ font-family:inherit; font-size:inherit; font-weight:inherit;}\n" +
            "address,caption,cite,code,dfn,em,strong,th,var{ font-style:normal;}\n" +
            "h1,h2,h3,h4,h5,h6{ font-size:100%; font-weight:normal;}\n" +
            "abbr,acronym{ border:0; font-variant:normal;}\n" +
            ".clearfix:before,.clearfix:after {content: \" \";display: table;}\n" +
            ".clearfix:after {clear: both;}\n" +
            "body{ width:100%; height:auto; margin:0 auto; color:#111; background:#fff;}\n" +
            "clearfloat{ display:block; clear:both; height:0; line-height:0; font-size:0; overflow:hidden;}\n" +
            "#container{ min-width:320px; height:auto; margin:0 auto;}\n" +
            "#main { width:100%; height:auto; overflow:hidden;}\n" +
            ".main_content { width:auto; height:auto; margin:0 17px;}\n" +
            ".main_top { width:auto; height:auto;}\n" +
            ".main_top_title { width:auto; height:auto; line-height:36px; margin-top:12px; font-size:24px; font-weight:bold;}\n" +
            ".main_top_other { width:auto; height:14px; margin:10px 0 14px 0;}\n" +
            ".main_top_from { float:left; width:auto; height:14px; line-height:14px; font-size:14px; color:#333;}\n" +
            ".main_top_date { float:left; width:auto; height:14px; line-height:14px; font-size:12px; color:#c4c4c4;}\n" +
            ".main_top_time { float:left; width:auto; height:14px; line-height:14px; margin-left:10px; font-size:14px; color:#999;}\n" +
            ".main_top_data { float:right; width:auto; height:14px; line-height:14px; font-size:12px; color:#c4c4c4;}\n" +
            ".main_top_browse { float:right; width:16px; height:12px; margin:1px 10px 1px 0; background-size:20px 12px;}\n" +
            ".main_top_browse img{ width: 100%;height: 100%;}\n" +
            ".main_word { width:100%; height:auto; line-height:30px; margin:15px 0;margin-top: 25px; font-size:18px;text-align: justify;}\n" +
            ".main_word p { margin:12px 0;}\n" +
            ".main_pic { margin-bottom:15px; text-align:center; overflow:hidden;}\n" +
            ".main_pic img { max-width:100%; max-height:100%; margin:0 auto;}\n" +
            ".main_label { width:auto; height:22px; margin-bottom:35px;}\n" +
            ".main_label_img { float:left; width:22px; height:22px; background:url(file:///android_asset/icon_xw_type.png) no-repeat; background-size:22px 22px;}\n" +
            ".main_label_word { float:left; width:auto; height:22px; line-height:22px; margin-left:10px; font-size:12px; color:#999;}\n" +
            "#share { width:100%; height:auto; overflow:hidden;}\n" +
            ".share_content { width:auto; height:auto;}\n" +
            ".share_huifu { width:auto; height:auto; margin:0 17px 0px 17px;}\n" +
            ".share_send { width:auto; height:auto; margin:0 17px 20px 17px;background: #f6f6f6;}\n" +
            ".share_send_top { width:auto; height:27px; line-height:27px; margin-bottom:16px;display: flex;flex-direction: row;justify-Content: space-between;}\n" +
            ".share_send_top a{color: #3c63b6;}\n" +
            ".share_top_label { float:left; width:27px; height:27px; line-height:27px; font-size:14px; color:#fff; text-align:center; background:#2fb3fe;border-radius: 5px;}\n" +
            ".share_top_word { float:left; width:auto; height:27px; line-height:27px; margin-left:10px; font-size:18px; color:#333; font-weight:bold;}\n" +
            ".share_top_word a { font:14px;color:blue; }\n" +
            ".share_send_content {padding-top: 10px;width:auto; height:auto; border-radius:4px;margin:0 20px 0 20px;border-top: 1px solid #e9e9e9;padding-bottom: 6px;}\n" +
            ".share_content_title { width:auto; height:auto; line-height:30px;  font-size:16px; color:#333;text-align: justify;}\n" +
            ".share_content_img { margin:0 20px 10px 20px; text-align:center; overflow:hidden;}\n" +
            ".share_content_other { width:auto; height:auto;}\n" +
            ".share_content_word { width:auto; height:32px; line-height:32px;overflow:hidden;margin-top: 8px;}\n" +
            ".share_send_content:first-child{border-top: none;margin-top: 10px;}\n" +
            ".share_content_from { float:left; width:auto; height:32px; line-height:32px; font-size:12px; color:#c4c4c4;}\n" +
            ".share_content_date {float:right; width:auto; height:32px; line-height:32px; font-size:12px; color:#c4c4c4;}\n" +
            ".share_sub { width:36px; height:auto; margin:20px auto 20px auto;}\n" +
            ".share_sub_img { float:left; width:46px; height:46px; background:url(file:///android_asset/xw_detail_zan.png) no-repeat; background-size:46px 46px;}\n" +
            ".share_sub_img_no { float:left; width:46px; height:46px; background:url(file:///android_asset/xw_detail_zan_no.png) no-repeat; background-size:46px 46px;}\n" +
            ".share_sub_img_no span { float:left; width:36px; height:36px;}\n" +
            ".share_sub_img_no span { float:left; width:46px; height:46px;}\n" +
            ".share_sub_img span { float:left; width:46px; height:46px;}\n" +
            ".share_sub_word span { float:left; width:46px; height:32px; line-height:32px; font-size:16px; color:#333; text-align:center;}\n" +
            "#thread { width:100%; height:auto; overflow:hidden;}\n" +
            ".thread_content { width:auto; height:auto; overflow:hidden;}\n" +
            ".thread_top { width:auto; height:22px; line-height:22px; margin:0 10px 10px 10px;}\n" +
            ".thread_top_label { float:left; width:22px; height:22px; line-height:22px; margin-right:10px; font-size:12px; color:#fff; text-align:center; background:#66cc00;}\n" +
            ".thread_top_word { float:left; width:auto; height:22px; line-height:22px; font-size:16px; color:#333; font-weight:bold;}\n" +
            ".thread_send { width:auto; height:auto; margin:0 17px 20px 17px;}\n" +
            ".thread_send_content { background:#f6f6f6;width:auto; height:auto; border-radius:4px;}\n" +
            ".thread_content_single { width:auto; height:auto; border-radius:4px;margin:0 20px;padding-top: 10px;padding-bottom: 10px;border-bottom: 1px solid #e9e9e9;}\n" +
            ".thread_content_single:last-child{padding-bottom: 10px;border-bottom: none;}\n" +
            "/*.thread_content_single:first-child{padding-top: 10px;}*/\n" +
            ".thread_content_title { width:auto; height:auto; line-height:24px;  font-size:16px; color:#333;text-align: justify;}\n" +
            ".thread_content_all { width:auto; height:24px;margin-bottom: 10px;}\n" +
            ".thread_content_left { float:left; width:auto; height:24px; line-height:24px; color:#0072c6;font-size: 12px;}\n" +
            ".thread_content_right { float:right; width:auto; height:24px; line-height:24px; color:#c4c4c4;font-size: 12px;}\n" +
            ".thread_content_p { line-height: 30px;overflow:hidden; text-overflow:ellipsis; display:-webkit-box; -webkit-line-clamp:2; -webkit-box-orient:vertical;}\n" +
            ".thread_content_other { width:auto; height:auto;}\n" +
            ".thread_content_word { width:auto; height:32px; line-height:32px; margin:0 20px; overflow:hidden;}\n" +
            ".thread_content_link{ float:left; width:100%; height:32px; line-height:32px; font-size:14px; color:#0072c6; text-align:center;}\n" +
            "/*.main_word img{border-radius:10px ;}\n*/\n" +
            ".threadIcon{background: #f1bd59;}\n" +
            "</style> <script language=\"javascript\" type=\"text/javascript\">\n" +
            "function changeZan(num)\n" +
            "{\n" +
            "\tvar o=document.getElementById(\"addzan\");\n" +
            "\to.className = \"share_sub_img\";\n" +
            "\tvar x=document.getElementById(\"zannum\");\n" +
            "\tx.innerHTML = num;\n" +
            "} \n" +
            "</script> </head> \n" +
            " <body> \n" +
            "  <div id=\"container\"> \n" +
            "   <!--内容--> \n" +
            "   <div id=\"main\"> \n" +
            "    <div class=\"main_content\"> \n" +
            "     <div class=\"main_top\"> \n" +
            "      <div class=\"main_top_title\">";

    /**
     * Closes the title and ends inside the date div, which receives the author and the formatted
     * time.
     */
    private String htmlTitleEnd = "</div> \n" +
            "      <div class=\"main_top_other\"> \n" +
            "       <div class=\"main_top_from\"></div> \n" +
            "       <div class=\"main_top_date\">";
    private String htmlDivEnd = "</div>\n";
    /**
     * Wraps the view count; bindDetail leaves it out entirely when the count is empty.
     */
    private String htmlDataOpen = "<div class=\"main_top_data\">";
    private String htmlDataEnd = "</div>\n";
    /**
     * Closes the header block and ends inside the main_word div, where the item content is placed.
     */
    private String htmlBrowseIcon = "<div class=\"main_top_browse\">\n" +
            "       \t<img src=\"file:///android_asset/icon_item_read.png\" />\n" +
            "       </div> \n" +
            "      </div> \n" +
            "     </div> \n" +
            "     <div class=\"main_word\">";

    /**
     * Closes the content and ends inside the label div that receives the category.
     */
    private String htmlLabelPart = "</div> \n" +
            "     <div class=\"main_label\"> \n" +
            "      <div class=\"main_label_img\"></div> \n" +
            "      <div class=\"main_label_word\">";
    /**
     * Closes the main section and opens the share section, which holds the reply block and the
     * like block.
     */
    private String htmlShareOpen = "</div> \n" +
            "     </div> \n" +
            "    </div> \n" +
            "   </div>\n" +
            "   <div id=\"share\"> \n" +
            "    <div class=\"share_content\">";

    /**
     * Heading for the department/reporter replies; its link target is produced from
     * XhnAPI.encodedXwUrl by Tools.getDecodeBase64Str when the activity object is created. It ends
     * inside an open share_send div, which buildReplyHtml closes with htmlDivClose.
     */
    private String htmlReplyHeader = "<div class=\"share_huifu\"> \n" +
            "      <div class=\"share_send_top\"> \n" +
            "      \t<div>\n" +
            "\t       <div class=\"share_top_label\">\n"+
            "\t        复\n" +
            "\t       </div> \n" +
            "\t       <div class=\"share_top_word\">\n"+
            "\t        部门/记者回复&nbsp;&nbsp;&nbsp; \n" +
            "\t       </div> \n" +
            "       </div>\n" +
            "       <a href=\"" + Tools.getDecodeBase64Str(XhnAPI.encodedXwUrl) + "\">部门回复须知>></a>\n" +
            "      </div> \n" +
            "     </div><div class=\"share_send\"> \n";

    /**
     * The four fragments from here to htmlShareItemClose wrap one reply: content, then name, then
     * formatted time.
     */
    private String htmlShareItemOpen = "<div class=\"share_send_content\"> \n" +
            "       <div class=\"share_content_title\">";
    private String htmlShareFromPart = "</div>\n" +
            "        <div class=\"share_content_word\"> \n" +
            "         <div class=\"share_content_from\">";
    private String htmlShareDatePart = "</div> \n" +
            "         <div class=\"share_content_date\">";
    private String htmlShareItemClose = "</div> \n" +
            "        </div> \n" +
            "      </div> ";
    private String htmlDivClose = "</div>";

    /**
     * Ends inside the class attribute of #addzan, which receives getZanIconClass(); changeZan
     * later finds this element by that id.
     */
    private String htmlZanOpen = "<div class=\"share_sub clearfix\"> \n" +
            "        <div id =\"addzan\" class=\"";
    /**
     * The empty span calls jsCallback.onClickZan when tapped, and #zannum receives the like count.
     */
    private String htmlZanButtonPart = "\">           <span onclick=\"javascript:jsCallback.onClickZan();\"></span>        </div>\n" +
            "        <div class=\"share_sub_word\">           <span id=\"zannum\" onclick=\"javascript:void(0);\" >";
    private String htmlZanCountClose = "</span>        </div>\n" +
            "      </div>\n" +
            "    </div>\n" +
            "  </div>\n";

    /**
     * Heading and box for user thread posts; both the "more" link and a tap anywhere in the box
     * call jsCallback.onClickToClass.
     */
    private String htmlThreadHeader = "\t<!--跟帖-->\n" +
            "<div id=\"thread\"> \n" +
            "    <div class=\"thread_content\"> \n" +
            "     <div class=\"share_huifu\"> \n" +
            "      <div class=\"share_send_top\"> \n" +
            "      \t<div>\n" +
            "\t       <div class=\"share_top_label threadIcon\">\n"+
            "\t        跟\n" +
            "\t       </div> \n" +
            "\t       <div class=\"share_top_word\">\n"+
            "\t        用户跟帖&nbsp;&nbsp;&nbsp; \n" +
            "\t       </div> \n" +
            "       </div>\n" +
            "       <a href=\"javascript:jsCallback.onClickToClass();\">更多>></a>\n" +
            "      </div> \n" +
            "     </div> \n" +
            "     <div class=\"thread_send\"> \n" +
            "      <div class=\"thread_send_content\" onclick=\"jsCallback.onClickToClass();\">";

    /**
     * The fragments from here to htmlThreadItemClose wrap one thread post: author, then time, then
     * content.
     */
    private String htmlThreadItemOpen = "<div class=\"thread_content_single\"> \n" +
            "        <div class=\"thread_content_title\"> \n" +
            "         <div class=\"thread_content_all\"> \n" +
            "          <div class=\"thread_content_left\">";
    private String htmlThreadRightPart = "</div>\n" +
            "                <div class=\"thread_content_right\">";
    private String htmlThreadContentPart = "</div>\n" +
            "              </div>\n" +
            "              <div class=\"thread_content_p\">";
    private String htmlThreadItemClose = "</div>\n" +
            "            </div>\n" +
            "          </div>";
    /**
     * Closes the thread block opened by htmlThreadHeader.
     */
    private String htmlThreadClose = "</div> \n" +
            "     </div> \n" +
            "    </div> \n" +
            "   </div>";

    /**
     * Closes the container and the document, so it must be the last fragment.
     */
    private String htmlPageEnd = "</div>\n" +
            "</body>\n" +
            "</html>";


    /**
     * Must match both the CSS rule names and the class that changeZan sets in htmlHead, or a like
     * would show a different icon than a reload does.
     */
    private String zanIconOnClass = "share_sub_img";
    private String zanIconOffClass ="share_sub_img_no";

    private boolean zanChanged = false; //点赞数是否发生变化
    /**
     * Stays -1 until a like succeeds, then holds the count shown after it; for a served zan of
     * "12" it becomes 13 and is returned to the caller as "zanCount".
     */
    private int zanCount = -1;
    /**
     * Created on first use and then reused for every later opening.
     */
    private CommentDialog commentDialog = null; //评论窗口

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links that are not http or https return false, so the WebView handles them itself;
            // this includes the javascript: links in the generated page.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {

                return false;
            }
            // Web links open in the app's "/xhnnews/web" route, and returning true keeps the
            // generated page in place instead of navigating away from it.
            ARouter.getInstance().build("/xhnnews/web").withString("url", url).navigation();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading view that loadDetail shows; it runs after each generated page
            // finishes loading.
            tipsHelper.hideLoading();
        }
    };

    /**
     * Handles fullscreen custom views, such as video, by replacing the page layout with the
     * supplied view inside detailFrame.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        View customView;
        View customViewParent;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public void onShowCustomView(View paramView, IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // mainLayout is detached and remembered as customViewParent, so onHideCustomView can
            // put it back into the same frame.
            detailFrame.removeView(mainLayout);
            detailFrame.addView(paramView);
            customView = paramView;
            customViewParent = mainLayout;
            customViewCallback = paramCustomViewCallback;
        }

        @Override
        public void onHideCustomView() {
            // The callback is told first and then cleared, so a repeated hide does not notify it a
            // second time.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                // The custom view's parent is detailFrame, where onShowCustomView added it, so the
                // saved mainLayout goes back into that frame.
                ViewGroup p = (ViewGroup) customView.getParent();
                p.removeView(customView);
                p.addView(customViewParent);
            }
        }

        @Override
        public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult) {
            return super.onJsAlert(null, paramString1, paramString2, paramJsResult);
        }

    };

    /**
     * The extras and models are set up before initViews because initViews ends by calling
     * loadDetail, which needs newsId, newsFlag and detailModel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangwen_detail);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.detail_framelayout));
        newsId = getIntent().getStringExtra("id");
        newsFlag = getIntent().getStringExtra("isNews");
        openCommentOnLoad = getIntent().getBooleanExtra("isOpenPl", false);
        detailModel = new XWDetailModel(mContext);
        zanModel = new XWZanModel(mContext);
        commentModel = new XWPinglunModel(mContext);
        initViews();
    }

    /**
     * Finds the views, wires the click listeners and creates the web view. It must create
     * tipsHelper before loadDetail runs, since both loadDetail and the web client's onPageFinished
     * use it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        detailFrame = (FrameLayout) findViewById(R.id.detail_framelayout);
        bottomBar = (LinearLayout) findViewById(R.id.detail_bottom);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        webContainer = (ViewGroup) findViewById(R.id.webView);
        mainLayout = (LinearLayout) findViewById(R.id.details_main);
        titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        titleBackIcon = (ImageView) findViewById(R.id.title_back);
        collectButton = (ImageView) findViewById(R.id.btn_hx_shoucang);
        commentCountText = (TextView) findViewById(R.id.tv_pinglun);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        commentLayout = (RelativeLayout) findViewById(R.id.iv_comment);
        sizeButton = (ImageView) findViewById(R.id.iv_size);


        sizeButton.setVisibility(View.GONE);
        commentButton = (Button) findViewById(R.id.btn_pinglun);

        titleBackLayout.setOnClickListener(this);
        titleBackIcon.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Collect and share stay hidden until bindDetail has a detail to act on.
        collectButton.setVisibility(View.INVISIBLE);//初始隐藏
        shareButton.setVisibility(View.INVISIBLE);//初始隐藏
        commentLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);


        // The web view must exist before loadDetail, because getDetail may hand back a detail at
        // once and bindDetail then loads HTML immediately.
        initWebView();

        // The retry action on the error or loading view simply runs loadDetail again with the same
        // id and flag.
        tipsHelper = new DefaultTipsHelper(this, contentLayout, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadDetail();
            }
        });

        loadDetail();

    }

    private void initWebView() {
        // Built in code and added to fill the container. The bridge and both clients are attached
        // before any page is loaded, so calls from the first page already reach the activity.
        webView = new X5WebView(this, null, null);
        webView.setbCanChangeSize(true);
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addJavascriptInterface();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Exposes the object under the name "jsCallback"; its method names must match the calls
     * written into htmlZanButtonPart, htmlThreadHeader and replaceImageRefs.
     */
    private void addJavascriptInterface() {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onClickZan() {
                // Ignored once liked. detail is present here because the like span exists only in
                // a page built from a loaded detail. The monitor event records the item id and
                // url.
                if (!zanned) {
                    zanModel.addZan(String.valueOf(detail.getId()), String.valueOf(detail.getIsNews()), zanCallback);
                    Monitor.instance().onNewsPaperNetMonitorEvent(2, detail.getId() + "", detail.getUrl());
                }
            }

            @JavascriptInterface
            public void onClickToClass() {
                openCommentPage();
            }

            @JavascriptInterface
            public void onClickImage(String imgUrl) {
                // Opens OnePhotoActivity with the tapped image URL, which replaceImageRefs placed
                // in the onclick call, as the "image" extra.
                Intent intent = new Intent(XiangWenDetailActivity.this, OnePhotoActivity.class);
                intent.putExtra("image", imgUrl);
                startActivity(intent);
            }
        }, "jsCallback");
    }

    /**
     * getDetail may return a detail right away, which is bound without waiting. The result that
     * arrives later through detailCallback binds the page again, so the page can be built twice
     * for one load.
     */
    private void loadDetail() {
        if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(newsFlag)) {
            tipsHelper.showLoading(true);
            detail = detailModel.getDetail(newsId, newsFlag, detailCallback);
            if (detail != null) {
                bindDetail();
            }
        } else {
            // With a missing id or flag no request is made and only the error view is shown.
            tipsHelper.showError(true, "参数错误");
        }
    }

    /**
     * onSuccess replaces detail with the package data and rebuilds the page. A success whose data
     * is null shows the package message as an error instead. onFailure passes whether nothing has
     * been shown yet, so a failure after an immediate result differs from one with an empty
     * screen.
     */
    private BaseCallbackInterface detailCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object model) {
            XWDetailPackage xwdp = (XWDetailPackage) model;
            detail = xwdp.data;
            if (detail != null) {
                bindDetail();
                // Runs only after a successful server result, so the comment dialog requested by
                // "isOpenPl" opens once real data is on screen.
                checkPermissionForComment();

            } else {
                tipsHelper.showError(true, xwdp.message);
            }
        }

        @Override
        public void onFailure(Object model) {
            XWDetailPackage xwdp = (XWDetailPackage) model;
            tipsHelper.showError(detail == null, xwdp.message);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Progress dialog created on first show. Its title comes from the tipRes of that first call,
     * and later calls reuse the dialog and its title until dismissCustomDialog clears the field.
     */
    public SweetAlertDialog loadingDialog = null;

    @Override
    public void showCustomDialog(int tipRes) {
        if(loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(this, 5);
            loadingDialog.setTitleText(getString(tipRes));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissCustomDialog() {
        // Clearing the field after a dismiss makes the next showCustomDialog build a new dialog
        // with the new title.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * When the coarse-location check through DexterExt succeeds and the caller asked for it, opens
     * the comment dialog. The flag is cleared first, so later rebinds do not open it again.
     */
    private void checkPermissionForComment() {
        DexterExt.checkMethodPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, new DexterExt.CheckPermissionCallback() {
            @Override
            public void checkSuccess() {
                if (openCommentOnLoad) {
                    openCommentOnLoad = false;
                    showCommentDialog();
                }
            }
        });
    }

    /**
     * Rebuilds the whole page from detail on every call. Title and content pass through
     * htmlEscape, and the content is escaped before replaceImageRefs inserts the image tags, so
     * those tags stay live markup. getZanIconClass also sets zanned as a side effect, and
     * refreshCollectState resets the collect baseline.
     */
    private void bindDetail() {
        collectButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        // Shows the comment count from the detail with a fixed suffix, for example 5 gives "5评".
        commentCountText.setText(detail.getCmts_num() + "评");
        String html =
                ""
                        + htmlHead
                        + htmlEscape(detail.getTitle())
                        + htmlTitleEnd
                        + detail.getAuthor()
                        + " "
                        + detail.getFormat_time()
                        + htmlDivEnd
                        + (TextUtils.isEmpty(detail.getViews()) ? "" : (htmlDataOpen
                        + detail.getViews()
                        + htmlDataEnd))
                        + htmlBrowseIcon
                        //内容增加图片替换
                        + replaceImageRefs(htmlEscape(detail.getContent()), detail.imgs_json)
                        + htmlLabelPart
                        + detail.getCategory()
                        + htmlShareOpen
                        + buildReplyHtml(detail.offical_json)
                        + htmlZanOpen
                        + getZanIconClass()
                        + htmlZanButtonPart
                        + detail.getZan()
                        + htmlZanCountClose
                        + buildThreadHtml(detail.cmts_json)
                        + htmlPageEnd;

        webView.loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);
        refreshCollectState();
    }

    /**
     * A null value stays null instead of reaching TextUtils.htmlEncode.
     */
    private String htmlEscape(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    //将内容中的图片占位符替换为img标签
    private String replaceImageRefs(String content, String imgJson) {
        if (!TextUtils.isEmpty(imgJson) && !TextUtils.isEmpty(content)) {
            try {
                JSONArray imgs = new JSONArray(imgJson);
                for (int i = 0; i < imgs.length(); i++) {
                    JSONObject element = imgs.getJSONObject(i);
                    String refName = element.getString("ref");
                    String url = element.getString("url");
                    String img = "<img onclick=\"jsCallback.onClickImage('"+url+"');\" src=\"" + url + "\" " + "width=\"100%\" />";
                    // The detail's content arrives here escaped, its placeholders with it.
                    content = content.replace(refName, img).replace(TextUtils.htmlEncode(refName), img);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return content;
    }

    /**
     * Builds the reply block from a JSON array. Each element needs "content", "imgs", "name" and
     * "format_time". An empty string or empty array gives "", which leaves the section out
     * entirely.
     */
    private String buildReplyHtml(String offical_json) {
        String rs = "";
        if (!TextUtils.isEmpty(offical_json)) {
            try {
                JSONArray offical = new JSONArray(offical_json);
                if (offical.length() > 0) {
                    rs = rs + htmlReplyHeader;
                    for (int i = 0; i < offical.length(); i++) {
                        JSONObject ele = offical.getJSONObject(i);
                        rs = rs
                                + htmlShareItemOpen
                                + replaceImageRefs(ele.getString("content"),ele.getString("imgs"))
                                + htmlShareFromPart
                                + ele.getString("name")
                                + htmlShareDatePart
                                + ele.getString("format_time") //formatTime
                                + htmlShareItemClose;
                    }
                    rs = rs + htmlDivClose;
                }
            } catch (JSONException e) {
                // Any missing key or malformed element drops the whole reply block rather than
                // leaving partly built markup.
                rs = "";
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * Builds the thread block. Author, time and content are each escaped, and "author",
     * "format_time" and "content" are required in every element. An empty array gives "".
     */
    private String buildThreadHtml(String cmts_json) {
        String rs = "";
        if (!TextUtils.isEmpty(cmts_json)) {
            try {
                JSONArray cmts = new JSONArray(cmts_json);
                if (cmts.length() > 0) {
                    rs = rs + htmlThreadHeader;
                    for (int i = 0; i < cmts.length(); i++) {
                        JSONObject ele = cmts.getJSONObject(i);
                        rs = rs
                                + htmlThreadItemOpen
                                + TextUtils.htmlEncode(ele.getString("author"))
                                + htmlThreadRightPart
                                + TextUtils.htmlEncode(ele.getString("format_time")) //formatTime
                                + htmlThreadContentPart
                                + TextUtils.htmlEncode(ele.getString("content")) //content
                                + htmlThreadItemClose;
                    }
                    rs = rs + htmlThreadClose;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * Sets the window fullscreen flag; exitFullscreen removes it through the window attributes and
     * then clears a further flag by its raw value.
     */
    private void enterFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(512);
    }

    private void refreshCollectState() {
        // Reads the stored collect state for this id. Because this runs on every bind, a second
        // bind after the user toggles also moves the baseline to the new stored state.
        if (XWShoucangModel.isShoucang(this, detail.getId())) {
            collected = true;
            collectButton.setImageResource(R.mipmap.btn_shoucang_ok);
        } else {
            collected = false;
            collectButton.setImageResource(R.mipmap.btn_shoucang_no);
        }
        initialCollected = collected;
    }

    private String getZanIconClass() {
        // Chooses the icon class from XWZanModel.isZan and keeps zanned in step with it, so the
        // page and the like guard agree after each bind.
        if (XWZanModel.isZan(detail.getId())) {
            zanned = true;
            return zanIconOnClass;
        } else {
            zanned = false;
            return zanIconOffClass;
        }
    }

    /**
     * onFinish always closes the progress dialog. A success also closes and clears the comment
     * dialog, while a failure leaves the dialog and its text open for another try.
     */
    private BaseCallbackInterface addCommentCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object model) {
            onCommentPosted((BaseBean) model);
        }

        @Override
        public void onFailure(Object model) {
            onCommentFailed((BaseBean) model);
        }

        @Override
        public void onFinish() {
            dismissCustomDialog();
        }
    };

    private ICommentCallback commentCallback = new ICommentCallback() {
        @Override
        public void addComment(String text) {
            // Trims before checking, so "  a " becomes "a": length 1 gives the too-short message,
            // and an empty result gives the empty message. Posting also needs a loaded detail and
            // shows the progress dialog until addCommentCallback finishes.
            String content = text.trim();
            if (!"".equals(content) && content != null) {
                if (content.length() <= 1) {
                    MyToast.show(XiangWenDetailActivity.this, getResources().getString(R.string.comm_short));
                } else if (detail != null) {
                    showCustomDialog(R.string.please_wait);
                    commentModel.addComment(String.valueOf(detail.getId()), String.valueOf(detail.getIsNews()), content, addCommentCallback);
                } else {
                    MyToast.show(XiangWenDetailActivity.this, "无内容");
                }
            } else {
                MyToast.show(XiangWenDetailActivity.this, getResources().getString(R.string.comm_empty));
            }
        }

        @Override
        public void dismiss() {
            // Closing the dialog brings back the bottom bar that showCommentDialog hid.
            showBottomBar();
        }
    };

    public BaseCallbackInterface zanCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object model) {
            onZanSuccess((XWZanPackage) model);
        }

        @Override
        public void onFailure(Object model) {
            onZanFailure((XWZanPackage) model);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The served count is parsed and increased by one, so "12" shows 13. Integer.parseInt throws
     * NumberFormatException if zan is not a decimal integer. detail's own zan is not changed,
     * which is why the page and zanCount both read detail.getZan() + 1.
     */
    public void onZanSuccess(XWZanPackage zanPackage) {
        dismissCustomDialog();
        dismissCommentDialog();
        zanned = true;
        zanChanged = true;
        zanCount = Integer.parseInt(detail.getZan()) + 1;
        // WebView calls must be made on the UI thread, so the script call is posted there
        // whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:changeZan(" + (Integer.parseInt(detail.getZan()) + 1) + ")");
            }
        });
    }

    /**
     * zanned stays false after a failure, so tapping the like icon again sends a new request.
     */
    public void onZanFailure(XWZanPackage zanPackage) {
        dismissCustomDialog();
        MyToast.show(mContext, zanPackage.message);
    }

    private void onCommentPosted(BaseBean bb) {
        dismissCommentDialog();
        MyToast.show(mContext, bb.message);
    }

    /**
     * Failure leaves the comment dialog open so the typed text is kept.
     */
    private void onCommentFailed(BaseBean bb) {
        MyToast.show(mContext, bb.message);
    }

    /**
     * Opens the shared comment list route with the Xiang Wen flag, title, url, id and isNews of
     * the current item; with no detail nothing happens.
     */
    private void openCommentPage() {
        if (detail != null) {
            ARouter.getInstance().build("/comment/act")
                    .withBoolean("isXW", true)
                    .withString("title", detail.getTitle())
                    .withString("url", detail.getUrl())
                    .withString("did", String.valueOf(detail.getId()))
                    .withString("isNews", String.valueOf(detail.getIsNews()))
                    .navigation();
        }
    }

    /**
     * Shows the reused dialog and slides the bottom bar out while it is open. The isShown check
     * keeps the animation from replaying when the bar is already hidden.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = CommentDialog.newInstance(commentCallback);
        }
        commentDialog.show(getFragmentManager(), "commentDialog");
        if (bottomBar != null && bottomBar.isShown()) {
            Animation animOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            bottomBar.startAnimation(animOut);
            bottomBar.setVisibility(View.GONE);
        }

    }

    /**
     * Also clears the typed text, so the next opening starts empty; this is called after a comment
     * is posted and after a like.
     */
    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog.clearContent();
        }
    }

    private void showBottomBar() {
        // Slides the bar back in only when it is hidden, mirroring the check in showCommentDialog.
        if (bottomBar != null && !bottomBar.isShown()) {
            Animation animIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            bottomBar.startAnimation(animIn);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void postCollectEvent() {
        RxBus.getDefault().post(new CollectEvent());
    }

    @Override
    public void finish() {
        // Posts only when the state differs from the baseline: collecting and then un-collecting
        // before leaving gives no event.
        if (initialCollected != collected) {
            postCollectEvent();
        }

        super.finish();
        // The exit animation is set after super.finish(), which is when the activity transition
        // takes effect.
        overridePendingTransition(R.anim.no_anim, R.anim.scale_translate_out);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back || id == R.id.title_back_layout) {
            // A successful like is returned to the caller as "zanCount" before finishing; without
            // a like no result is set.
            if (zanChanged) {
                Intent resultData = new Intent();
                resultData.putExtra("zanCount", zanCount);
                setResult(Activity.RESULT_OK, resultData);
            }
            finish();

        } else if (id == R.id.btn_hx_shoucang) {
            if (detail != null) {
                if (collected) {
                    // The button and flag change only when the stored delete or add reports
                    // success, so the UI follows the stored state.
                    if (XWShoucangModel.deleteShoucang(this, detail.getId())) {
                        collected = false;
                        collectButton.setImageResource(R.mipmap.btn_shoucang_no);
                        MyToast.show(this, "取消收藏");
                    }
                } else {
                    if (XWShoucangModel.addShoucang(this, detail)) {
                        collected = true;
                        collectButton.setImageResource(R.mipmap.btn_shoucang_ok);
                        MyToast.show(this, "收藏成功");
                    }
                }
            } else {
                MyToast.show(this, "无内容收藏");
            }


        } else if (id == R.id.iv_share) {
            if (detail != null) {
                CustomShare.share(this, detail.getTitle(), detail.getShare_desc(), detail.getUrl(), detail.getShare_img());
            } else {
                MyToast.show(this, "无数据分享");
            }
        } else if (id == R.id.btn_pinglun) {
            // The comment dialog opens only after the DexterExt coarse-location check succeeds,
            // the same gate used for auto-opening in checkPermissionForComment.
            DexterExt.checkMethodPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    showCommentDialog();
                }
            });

        } else if (id == R.id.iv_comment) {
            openCommentPage();
        }


    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the models are destroyed and the activity goes away.
        dismissCustomDialog();
        dismissCommentDialog();

        if (detailModel != null) {
            detailModel.destroy();
        }
        if (zanModel != null) {
            zanModel.destroy();
        }
        if (commentModel != null) {
            commentModel.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same "zanCount" result as the title back button, before the
        // default handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && zanChanged) {
            Intent resultData = new Intent();
            resultData.putExtra("zanCount", zanCount);
            setResult(Activity.RESULT_OK, resultData);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handler that holds the activity only through a WeakReference and does nothing once the
     * activity is gone. A message with arg1 == 1 applies the same like update as onZanSuccess; any
     * other arg1 shows msg.obj as a toast.
     */
    private static class AddZanHandler extends Handler {
        WeakReference<XiangWenDetailActivity> activityRef;

        AddZanHandler(XiangWenDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().dismissCustomDialog();
                if (msg.arg1 != 1) {
                    MyToast.show(activityRef.get(), msg.obj.toString());
                } else {
                    activityRef.get().dismissCommentDialog();
                    activityRef.get().zanned = true;
                    activityRef.get().zanChanged = true;
                    activityRef.get().zanCount = Integer.parseInt(activityRef.get().detail.getZan()) + 1;
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityRef.get().webView.loadUrl("javascript:changeZan(" + (Integer.parseInt(activityRef.get().detail.getZan()) + 1) + ")");
                        }
                    });
                }
            }
        }
    }

    public static void start(Context context, String newsId, String newsFlag, boolean isOpenPl) {
        if (context == null || TextUtils.isEmpty(newsId) || TextUtils.isEmpty(newsFlag)) {
            return;
        }
        ARouter.getInstance().build("/xiangwen/detail").withString("id", newsId).withString("isNews", newsFlag).withBoolean("isOpenPl", isOpenPl).navigation();
    }
}
