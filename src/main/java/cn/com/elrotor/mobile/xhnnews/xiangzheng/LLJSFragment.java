/*
 * Shows one news article in an embedded X5 web view, taking the article id from a JSON string
 * passed in through the fragment's arguments. onCreateView inflates the layout once; loadArguments
 * then parses the id and calls bindViews, which wires the views, builds the web view and starts
 * the detail request. The callback stores the result in newsDetail, or falls back to
 * findNewsDetail on failure, and renderNewsContent wraps the content in HTML templates held as
 * string fields before loading it. A ViewFlipper switches between a loading child and the content,
 * and the reload button repeats the request. Links with an http or https scheme are routed to
 * another screen instead of loading in place.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailModel;
import cn.com.elrotor.mobile.xhnnews.detail.bean.NewsDetailPackage;
import cn.com.elrotor.mobile.xhnnews.detail.db.News_detail;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The fragment is its own click listener; onClick only reacts to the reload button's id.
 */
public class LLJSFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Child 0 is displayed while a request is running and child 1 once rendering starts.
     */
    private ViewFlipper loadFlipper;
    private ImageView reloadButton;

    private ViewGroup webViewContainer;
    /**
     * Created in code by setupWebView and added to webViewContainer, not inflated from the layout.
     */
    private X5WebView webView;
    /**
     * Parsed from the dingyue_indicator argument; its id becomes newsId.
     */
    private XZ_leader leader;
    /**
     * The last article delivered by the callback, or found by findNewsDetail after a failure;
     * renderNewsContent reads its Content field.
     */
    private News_detail newsDetail;

    /**
     * Java runs field initializers in textual order, so this field and divClose must stay above
     * htmlHeadTail and largeHtmlHeadTail. Those fields copy the current values into the
     * changeDingyue script when the fragment is constructed, so reassigning these two later does
     * not change the scripts.
     */
    private String styledDivOpen = "<div style='float:left;width:86px;height:60px;line-height:60px;font-size:16px;color:#666666;text-align:center;'>";
    private String divClose = "</div>";
    /**
     * Ends right after initial-scale_in= inside the viewport meta content attribute, so the caller
     * must append a scale value. renderNewsContent appends 1.2, and htmlHeadTail then begins with
     * the closing quote.
     */
    private String htmlPageStart = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, maximum-scale_in=2.0,minimum-scale_in=1.1,initial-scale_in=";
    /**
     * Besides the CSS, its script defines functions that forward clicks to an object named
     * onimage. Other functions update the subscribe area (id dingyue) and the like count (ids
     * addzan and zannum). The string ends by opening three nested divs (an outer one, a margin
     * wrapper and an indented text block), and the article content is written into the last of
     * these.
     */
    private String htmlHeadTail = "\" /><title></title><style type=\"text/css\">\n" +
            "img{border:0px; max-width:100%; clear: both; display: block; margin:auto;}\n" +
            ".share_sub{ width:36px; height:auto; margin:20px auto 30px auto;}\n" +
            ".share_sub_img{ float:left; width:36px; height:36px; background:url(file:///android_asset/xw_detail_zan.png) no-repeat; background-size:36px 36px;}\n" +
            ".share_sub_img_no{ float:left; width:36px; height:36px; background:url(file:///android_asset/xw_detail_zan_no.png) no-repeat; background-size:36px 36px;}\n" +
            ".share_sub_img_no a{ float:left; width:36px; height:36px;}\n" +
            " .share_sub_img a { float:left; width:36px; height:36px;}\n" +
            ".share_sub_word{ float:left; width:36px; height:32px;}\n" +
            ".share_sub_word a{ float:left; width:36px; height:32px; line-height:32px; font-size:16px; color:#333; text-align:center;}\n" +
            "/*--阅读--*/\n" +
            "#read { width:100%; height:auto; overflow:hidden;}\n" +
            ".read_content { width:auto; height:auto; overflow:hidden;}\n" +
            ".read_top { float:left; width:100%; height:30px; line-height:30px; font-size:14px; color:#000; background:#f8f8f8; border-bottom:1px solid #e9e9e9;}\n" +
            ".read_top span { float:left; width:14px; height:14px; margin:8px 6px 8px 12px; background:url(file:///android_asset/read.png) no-repeat; background-size:14px 14px;}\n" +
            ".read_plate { width:auto; height:auto; padding:0 10px; border-bottom:1px solid #e9e9e9; overflow:hidden;}\n" +
            ".read_article { width:auto; height:57px; margin:10px 0;}\n" +
            ".read_photo { float:left; width:78px; height:58px; margin-right:10px;}\n" +
            ".read_word { width:auto; height:57px;}\n" +
            ".read_word_top { width:auto; height:40px; line-height:20px; font-size:16px; font-weight:bold; color:#333;}" +
            ".read_word_class { float:right; width:auto; height:18px; line-height:18px; font-size:12px;color:#999;}" +
            ".read_word_class span { float:left; width:16px; height:16px; margin:1px 6px 1px 0; background:url(file:///android_asset/wpp_logo.png) no-repeat; background-size:16px 16px;}" +
            "</style>\n" +
            "<script language=\"javascript\" type=\"text/javascript\">\n" +
            "\tfunction onclickimage(index)\n" +
            "\t{\n" +
            " \t\tonimage.onclick(index);\n" +
            " \t}\n" +
            " \tfunction onclickxiangguan(id)\n" +
            "\t{ \n" +
            "\t\tonimage.onclickxiangguan(id);\n" +
            "\t}\n" +
            " \tfunction changeDingyue()\n" +
            "\t{\n" +
            "\t\tvar o=document.getElementById(\"dingyue\");\n" +
            "\t\to.innerHTML=\"" + styledDivOpen + "已订阅" + divClose + "\";\n" +
            "\t}\n" +
            "\tfunction changeZan(num)\n" +
            "\t{\n" +
            "\t\tvar o=document.getElementById(\"addzan\");\n" +
            "\t\to.className = \"share_sub_img\";\n" +
            "\t\tvar x=document.getElementById(\"zannum\");\n" +
            "\t\tx.innerHTML = num;\n" +
            "\t}\n" +
            "</script>\n" +
            "</head><body style=\"width:100%; height:auto; margin:0 auto;\"><div><div style=\"margin:0 8px 0 8px;padding:0px 2px\"><div style=\"font-size:18px; color:#555; line-height:24px; padding-bottom:10px; text-indent:2em;\">";

    /**
     * Closes the indented text div and the margin wrapper opened at the end of htmlHeadTail, and
     * htmlDocumentEnd closes the third, outer div. Example: the body opens divs 1, 2 and 3; these
     * two tags close 3 and 2.
     */
    private String contentDivClose = "</div></div>";

    /**
     * The three buttons call onimage.onClickShare with 0, 1 and 2, from left to right.
     */
    private String shareBlockHtml = "<div id=\"share\" style=\"width:100%;height:auto;overflow:hidden;padding-bottom:20px;\"><div class=\"share_content\" style=\"width:auto;height:auto\"><div class=\"share_send\" style=\"width:auto;height:86px;margin:0 auto\"><div class=\"share_send_top\" style=\"position:absolute;width:100%;height:12px;z-index:2;\"><div class=\"share_send_name\" style=\"width:60px;height:12px;line-height:12px;margin:0 auto;font-size:12px;text-align:center;background:#fff\">分享到</div></div><div class=\"share_send_bottom\" style=\"position:absolute;width:100%;height:80px;margin-top:6px;z-index:1\"><div class=\"share_send_content\" style=\"width:90%;height:78px;margin:0 auto;border-radius:4px;border:1px solid #e9e9e9\"><div class=\"share_send_sina\" style=\"float:left;width:33.3%;height:78px\" onclick=\"onimage.onClickShare(0)\"><img style=\"width:36px;height:36px;margin:12px auto 6px auto;background-size:36px 36px\" src=\"file:///android_asset/logo_sinaweibo.png\"><div class=\"share_sina_bottom\" style=\"width:100%;height:12px;line-height:12px;font-size:12px;color:#929292;text-align:center\">新浪微博</div></div><div class=\"share_send_weibo\" style=\"float:left;width:33.4%;height:78px\" onclick=\"onimage.onClickShare(1)\"><img style=\"width:36px;height:36px;margin:12px auto 6px auto;background-size:36px 36px\" src=\"file:///android_asset/logo_wechat.png\"><div class=\"share_weibo_bottom\" style=\"width:100%;height:12px;line-height:12px;font-size:12px;color:#929292;text-align:center\">微信好友</div></div><div class=\"share_send_friend\" style=\"float:left;width:33.3%;height:78px\" onclick=\"onimage.onClickShare(2)\"><img style=\"width:36px;height:36px;margin:12px auto 6px auto;background-size:36px 36px\" src=\"file:///android_asset/logo_wechatmoments.png\"><div class=\"share_friend_bottom\" style=\"width:100%;height:12px;line-height:12px;font-size:12px;color:#929292;text-align:center\">微信朋友圈</div></div></div></div></div>";

    /**
     * These fragments are joined in order. This one opens the left box, whose click calls
     * onimage.onClickToClass, and a label goes next. shareSubMiddleHtml then closes that box and
     * opens the dingyue box.
     */
    private String shareSubLeftHtml = "<div class=\"share_sub\" style=\"width:240px;height:60px;margin:0 auto;margin-top:20px;background:#f8f8f8;border:1px solid #e9e9e9\"><div class=\"share_sub_left\" style=\"float:left;width:153px;height:60px;\"><div style=\"float:left;width:153px;height:60px;line-height:60px;font-size:16px;color:#333;text-align:center;\" onclick=\"onimage.onClickToClass()\">";
    /**
     * changeDingyue in the head script looks up the id dingyue on the right box to replace its
     * contents.
     */
    private String shareSubMiddleHtml = "</div></div><div class=\"share_sub_line\" style=\"float:left;width:1px;height:60px;background:#e9e9e9;overflow:hidden;\"></div><div class=\"share_sub_right\" id=\"dingyue\" style=\"float:left;width:86px;height:60px;\">";

    /**
     * The blue, clickable form of the subscribe box, which calls onimage.onClickDingyue.
     * styledDivOpen is the grey, non-clickable form that changeDingyue swaps in.
     */
    private String subscribeLinkOpenHtml = "<div style=\"float:left;width:86px;height:60px;line-height:60px;font-size:16px;color:#0072c6;text-align:center;\" onclick=\"onimage.onClickDingyue()\">";

    /**
     * Copies the value of styledDivOpen at construction; later changes to either field are not
     * shared.
     */
    private String openDivTagCopy = styledDivOpen;
    private String closeDivTagCopy = divClose;

    private String subDivTailHtml = "</div></div>";
    private String divTailHtml = "</div></div>";

    private String relatedHeaderHtml = "<div style=\"float:left; width:100%; height:30px; line-height:30px; font-size:14px; color:#000; background:#f8f8f8; border-top:1px solid #e9e9e9; border-bottom:1px solid #e9e9e9;\"><img src=\"file:///android_asset/icon_related.png\" style=\"float:left; width:14px; height:14px; margin:8px 6px 8px 12px;\"/>";
    private String relatedCloseHtml = "</div>";


    /**
     * The %s is a format slot for the id passed to onclickxiangguan, which forwards it to
     * onimage.onclickxiangguan. The id is inserted unquoted, so JavaScript reads it as an
     * expression, such as a number.
     */
    private String relatedItemHtml = "<div onclick=\"onclickxiangguan(%s)\" style=\"float:left; width:100%; height:auto; border-bottom:1px solid #e9e9e9; overflow:hidden; line-height:auto; font-size:14px; color:#333;\" ><div style=\"margin:7px 0px 7px 14px;\">";
    private String relatedItemCloseHtml = "</div></div>";
    private String commentHeaderHtml = "<div id=\"comment\"> <div class=\"comment_content\"> <div class=\"comment_top\" style=\" width:auto; height:20px; line-height:20px; font-size:14px; font-weight:bold;\"><span style=\"float:left; width:4px; height:20px; margin-right:6px; background:#ff6600;\"></span>用户评论</div>";
    /**
     * A comment entry is built by appending, in order: this fragment, an avatar image URL,
     * commentSectorHtml, a sector label, commentTimeHtml, a time text, commentPicHtml, the comment
     * text, then commentWordCloseHtml.
     */
    private String commentItemHtml = "<div class=\"comment_other\" style=\"width:auto; height:auto; border-bottom:1px solid #ccc;\"> <div class=\"comment_user\" style=\"width:auto; height:56px;margin:0 8px 0 8px;\"> <div class=\"comment_user_image\" style=\"float:left; width:30px; height:30px; margin-top:14px; border-radius:100px; border:2px solid #fff; overflow:hidden; -webkit-box-shadow:0 0 3px #ccc; box-shadow:0 0 3px #ccc;\"><img src=\"";
    private String commentSectorHtml = "\" width=\"30\" height=\"30\" /></div> <div class=\"comment_user_sector\" style=\"float:left; width:auto; height:14px; line-height:14px; margin:28px 0 0 10px; font-size:14px; color:#999;\">";
    private String commentTimeHtml = "</div><div class=\"comment_user_time\" style=\"float:right; width:auto; height:14px; line-height:14px; margin:28px 0 0 10px; font-size:14px; color:#999;\">";
    private String commentPicHtml = "</div> <div class=\"comment_user_pic\" style=\"float:right; width:26px; height:26px; margin-top:23px; background:url(../images/time@2X.png) no-repeat;\"></div> </div> <div class=\"comment_word\" style=\"width:100%; height:auto; line-height:28px; margin:0 13px 10px 13px; font-size:14px;\"><p style=\"margin:5px 0;\">";
    private String commentWordCloseHtml = "</p></div> </div>";
    /**
     * Closes the comment section with a link that calls onimage.onclicktopinglun; its onFocus
     * handler blurs the link.
     */
    private String commentMoreHtml = "<div class=\"comment_more\" style=\"width:auto; height:40px; line-height:40px;font-size:14px; font-weight:bold; text-align:center;\"><a style=\"float:left; width:100%; height:40px; color:#999;\" href=\"javascript:void(0);\" onclick=\"onimage.onclicktopinglun();\" onFocus=\"this.blur()\">查看更多</a></div> </div></div>";
    /**
     * Ends inside the class attribute of the addzan element, so a class name such as
     * shareSubImgClass or shareSubImgNoClass must come next. zanCountHtml, the count and
     * zanEndHtml follow.
     */
    private String zanOpenHtml = "<div class=\"share_sub\"><div id=\"addzan\" class=\"";
    private String zanCountHtml = "\"><a href=\"javascript:onimage.onClickZan();\"></a></div><div class=\"share_sub_word\"><a style=\"text-decoration:none; color:#111;\" id=\"zannum\" href=\"javascript:void(0);\" >";
    private String zanEndHtml = "</a></div></div>\n";
    private String htmlDocumentEnd = "</div></body></html>";

    /**
     * The class for the like icon drawn from xw_detail_zan.png; changeZan switches addzan to this
     * class when it updates the count.
     */
    private String shareSubImgClass = "share_sub_img";
    /**
     * The class for the like icon drawn from xw_detail_zan_no.png.
     */
    private String shareSubImgNoClass = "share_sub_img_no";

    private String readHeaderHtml = " <!--阅读-->\n" +
            "  <div id=\"read\">\n" +
            "    <div class=\"read_content\">\n" +
            "      <div class=\"read_top\"><span></span>猜你喜欢</div>";

    /**
     * The %s slot is wrapped in single quotes, so the value reaches jsCallback.onclicktuijian as a
     * string. The fragment ends inside the img src attribute, so the photo URL must be appended
     * before readPhotoHtml.
     */
    private String readPlateHtml = "<div class=\"read_plate\" onclick=\"jsCallback.onclicktuijian('%s')\">\n" +
            "        <div class=\"read_article\">\n" +
            "            <div class=\"read_photo\"><img src=\"";

    private String readPhotoHtml = "\" width=\"78\" height=\"57\" /></div>\n" +
            "            <div class=\"read_word\"><div class=\"read_word_top\">";

    private String readWordCloseHtml = "</div>";
    /**
     * A label in the read_word_class style, floated right under the title.
     */
    private String adLabelHtml = "<div class=\"read_word_class\">广告</div>";

    private String readPlateCloseHtml = "</div>\n" +
            "        </div>\n" +
            "      </div>";

    /**
     * Closes the read section and appends a footer row crediting plista.
     */
    private String plistaFooterHtml = "   </div>\n" +
            "  </div><div class=\"read_plate\">\n" +
            "        <div class=\"read_article\">\n" +
            "          <div class=\"read_word\">\n" +
            "            <div class=\"read_word_class\"><span></span>由plista提供</div>\n" +
            "          </div>\n" +
            "        </div>\n" +
            "      </div>";

    /**
     * The width reported by Tools.get_screenWidth, set in loadArguments; applyLargeScreenStyles
     * compares it with 1080.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * The wide-screen counterpart of htmlPageStart; it likewise stops after initial-scale_in= so
     * the caller can supply the scale value.
     */
    private String largeHtmlPageStart = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" Content=\"text/html; charset=utf-8\" /><meta id=\"viewport\" name=\"viewport\" Content=\"width=device-width, maximum-scale_in=2.0,minimum-scale_in=1.1,initial-scale_in=";
    /**
     * Has the same structure as htmlHeadTail, but its script forwards to an object named
     * jsCallback instead of onimage. Its body also opens with a bold title div rather than the
     * indented text div.
     */
    private String largeHtmlHeadTail = "\" /><title></title><style type=\"text/css\">\n" +
            "img{border:0px; max-width:100%; clear: both; display: block; margin:auto;}\n" +
            ".share_sub{ width:36px; height:auto; margin:20px auto 30px auto;}\n" +
            ".share_sub_img{ float:left; width:36px; height:36px; background:url(file:///android_asset/xw_detail_zan.png) no-repeat; background-size:36px 36px;}\n" +
            ".share_sub_img_no{ float:left; width:36px; height:36px; background:url(file:///android_asset/xw_detail_zan_no.png) no-repeat; background-size:36px 36px;}\n" +
            ".share_sub_img_no a{ float:left; width:36px; height:36px;}\n" +
            " .share_sub_img a { float:left; width:36px; height:36px;}\n" +
            ".share_sub_word{ float:left; width:36px; height:32px;}\n" +
            ".share_sub_word a{ float:left; width:36px; height:32px; line-height:32px;font-size:18px; color:#333; text-align:center;}\n" +
            "/*--阅读--*/\n" +
            "#read { width:100%; height:auto; overflow:hidden;}\n" +
            ".read_content { width:auto; height:auto; overflow:hidden;}\n" +
            ".read_top { float:left; width:100%; height:30px; line-height:30px; font-size:<!--14-->px; color:#000; background:#f8f8f8; border-bottom:1px solid #e9e9e9;}\n" +
            ".read_top span { float:left; width:14px; height:14px; margin:8px 6px 8px 12px; background:url(file:///android_asset/read.png) no-repeat; background-size:14px 14px;}\n" +
            ".read_plate { width:auto; height:auto; padding:0 10px; border-bottom:1px solid #e9e9e9; overflow:hidden;}\n" +
            ".read_article { width:auto; height:57px; margin:10px 0;}\n" +
            ".read_photo { float:left; width:78px; height:58px; margin-right:10px;}\n" +
            ".read_word { width:auto; height:57px;}\n" +
            ".read_word_top { width:auto; height:40px; line-height:20px; font-size:16px; font-weight:bold; color:#333;}" +
            ".read_word_class { float:right; width:auto; height:18px; line-height:18px; font-size:12px;color:#999;}" +
            ".read_word_class span { float:left; width:16px; height:16px; margin:1px 6px 1px 0; background:url(file:///android_asset/wpp_logo.png) no-repeat; background-size:16px 16px;}" +
            "</style>\n" +
            "<script language=\"javascript\" type=\"text/javascript\">\n" +
            "\tfunction onclickimage(index)\n" +
            "\t{\n" +
            " \t\tjsCallback.onclick(index);\n" +
            " \t}\n" +
            " \tfunction onclickxiangguan(id)\n" +
            "\t{ \n" +
            "\t\tjsCallback.onclickxiangguan(id);\n" +
            "\t}\n" +
            " \tfunction changeDingyue()\n" +
            "\t{\n" +
            "\t\tvar o=document.getElementById(\"dingyue\");\n" +
            "\t\to.innerHTML=\"" + styledDivOpen + "已订阅" + divClose + "\";\n" +
            "\t}\n" +
            "\tfunction changeZan(num)\n" +
            "\t{\n" +
            "\t\tvar o=document.getElementById(\"addzan\");\n" +
            "\t\to.className = \"share_sub_img\";\n" +
            "\t\tvar x=document.getElementById(\"zannum\");\n" +
            "\t\tx.innerHTML = num;\n" +
            "\t}\n" +
            "</script>\n" +
            "</head><body style=\"width:100%; height:auto; margin:0 auto;\"><div><div style=\"margin:8px 8px 0 8px;font-size:<!--18-->px;letter-spacing:1px; color:#333; line-height:1.5em;padding:0 2px; font-weight:bold;\">";
    /**
     * The wide-screen article header is built in order: title text after largeHtmlHeadTail, then
     * this fragment, a first meta value, sourceSeparatorHtml, a second meta value, and
     * largeBodyMiddleHtml before the body text.
     */
    private String largeTitleMiddleHtml = "</div><div style=\"margin:0 8px 0 8px;font-size:12px; color:#999; line-height:16px; padding:4px 2px; overflow:hidden\"><div style=\"float:left; font-size:12px; padding-right:20px;\">";
    private String sourceSeparatorHtml = "</div><div style=\"float:left;\">";
    /**
     * Closes the title block and opens the margin wrapper and the indented body text, which
     * largeBodyCloseHtml then closes.
     */
    private String largeBodyMiddleHtml = "</div></div><div style=\"margin:0 8px 0 8px;padding:0px 2px\"><div style=\"font-size:<!--16-->px; color:#555; line-height:28px;letter-spacing:1px; padding-bottom:10px; text-indent:2em;\">";
    private String largeBodyCloseHtml = "</div></div>";

    private String largeRelatedHeaderHtml = "<div style=\"float:left; width:100%; height:30px; line-height:30px; font-size:<!--14-->px; color:#000; background:#f8f8f8; border-top:1px solid #e9e9e9; border-bottom:1px solid #e9e9e9;\"><img src=\"file:///android_asset/icon_related.png\" style=\"float:left; width:14px; height:14px; margin:8px 6px 8px 12px;\"/>";
    private String largeRelatedCloseHtml = "</div>";

    /**
     * Uses the same unquoted %s slot as relatedItemHtml.
     */
    private String largeRelatedItemHtml = "<div onclick=\"onclickxiangguan(%s)\" style=\"float:left; width:100%; height:auto; border-bottom:1px solid #e9e9e9; overflow:hidden; line-height:auto; font-size:<!--16-->px; color:#333;\" ><div style=\"margin:7px 0px 7px 14px;\">";
    private String largeRelatedItemCloseHtml = "</div></div>";

    private String largeCommentHeaderHtml = "<div id=\"comment\"> <div class=\"comment_content\"> <div class=\"comment_top\" style=\" width:auto; height:20px; line-height:20px; font-size:<!--18-->px; font-weight:bold;\"><span style=\"float:left; width:4px; height:20px; margin-right:6px; background:#ff6600;\"></span>用户评论</div>";
    private String largeCommentItemHtml = "<div class=\"comment_other\" style=\"width:auto; height:auto; border-bottom:1px solid #ccc;\"> <div class=\"comment_user\" style=\"width:auto; height:56px;margin:0 8px 0 8px;\"> <div class=\"comment_user_image\" style=\"float:left; width:30px; height:30px; margin-top:14px; border-radius:100px; border:2px solid #fff; overflow:hidden; -webkit-box-shadow:0 0 3px #ccc; box-shadow:0 0 3px #ccc;\"><img src=\"";
    private String largeCommentSectorHtml = "\" width=\"30\" height=\"30\" /></div> <div class=\"comment_user_sector\" style=\"float:left; width:auto; height:14px; line-height:14px; margin:28px 0 0 10px; font-size:<!--18-->px; color:#999;\">";
    private String largeCommentTimeHtml = "</div><div class=\"comment_user_time\" style=\"float:right; width:auto; height:14px; line-height:14px; margin:28px 0 0 10px; font-size:<!--18-->px; color:#999;\">";
    private String largeCommentWordHtml = "</div> <div class=\"comment_user_pic\" style=\"float:right; width:26px; height:26px; margin-top:23px; background:url(../images/time@2X.png) no-repeat;\"></div> </div> <div class=\"comment_word\" style=\"width:100%; height:auto; line-height:28px; margin:0 13px 10px 13px; font-size:<!--18-->px;\"><p style=\"margin:5px 0;\">";
    private String largeCommentWordCloseHtml = "</p></div> </div>";
    /**
     * Like commentMoreHtml, but calls jsCallback.onclicktopinglun.
     */
    private String largeCommentMoreHtml = "<div class=\"comment_more\" style=\"width:auto; height:40px; line-height:40px;font-size:<!--18-->px; font-weight:bold; text-align:center;\"><a style=\"float:left; width:100%; height:40px; color:#999;\" href=\"javascript:void(0);\" onclick=\"jsCallback.onclicktopinglun();\" onFocus=\"this.blur()\">查看更多</a></div> </div></div>";
    /**
     * Stays empty until loadArguments sets it from leader.
     */
    private String newsId = "";
    /**
     * Stays empty and is passed unchanged to loadNewsDetail.
     */
    private String extraParam = "";
    /**
     * Created with the fragment and released in onDestroy.
     */
    private NewsDetailModel detailModel = new NewsDetailModel();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView survives across onCreateView calls on the same fragment instance, so
        // inflation, argument parsing and the first request happen only once. Later calls reuse
        // the existing view tree and web view.
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = inflater.inflate(R.layout.fragment_lljs, container, false);
            loadArguments();
        }
        // A reused view may still be attached to the container from an earlier onCreateView. A
        // View can have only one parent, so it is detached before being returned for the new
        // container to add.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void loadArguments() {
        // The fragment must be created with an arguments Bundle that holds a dingyue_indicator
        // JSON string.
        Bundle args = getArguments();
        String dingyue_indicator = args.getString("dingyue_indicator");
        // GsonUtils.fromLocalJson turns that string into the leader object whose id selects the
        // article.
        leader = GsonUtils.fromLocalJson(dingyue_indicator, XZ_leader.class);
        newsId = leader.getId();

        // The screen size is read before bindViews, so it is set before any request or rendering
        // starts.
        screenWidth = Tools.get_screenWidth(getActivity());
        screenHeight = Tools.get_screenHeight(getActivity());
        // Runs last, after newsId is known, because bindViews starts the request for that id.
        bindViews();
    }

    // Swaps in the templates meant for wide screens
    private void applyLargeScreenStyles() {
        // screenWidth is set in loadArguments, so this check only has effect after that runs.
        // Below 1080 the regular templates stay in place.
        if (screenWidth >= 1080) {
            htmlPageStart = largeHtmlPageStart;
            htmlHeadTail = largeHtmlHeadTail;
            contentDivClose = largeBodyCloseHtml;
            relatedHeaderHtml = largeRelatedHeaderHtml;
            relatedCloseHtml = largeRelatedCloseHtml;
            relatedItemHtml = largeRelatedItemHtml;
            relatedItemCloseHtml = largeRelatedItemCloseHtml;
            commentHeaderHtml = largeCommentHeaderHtml;
            commentItemHtml = largeCommentItemHtml;
            commentSectorHtml = largeCommentSectorHtml;
            commentTimeHtml = largeCommentTimeHtml;
            // largeCommentWordHtml fills the same slot as commentPicHtml: it closes the time div
            // and opens the comment text paragraph.
            commentPicHtml = largeCommentWordHtml;
            commentWordCloseHtml = largeCommentWordCloseHtml;
            commentMoreHtml = largeCommentMoreHtml;
        }
    }

    private void bindViews() {
        loadFlipper = (ViewFlipper) contentView.findViewById(R.id.vf_load);
        reloadButton = (ImageView) contentView.findViewById(R.id.tv_reload);
        // The click lands in onClick, which matches on R.id.tv_reload.
        reloadButton.setOnClickListener(this);
        // The web view is set up before the request starts, so the callback has a view to render
        // into.
        setupWebView();
        // Shows the loading child while the request is pending; renderNewsContent later switches
        // to child 1.
        loadFlipper.setDisplayedChild(0);
        requestNewsDetail();
    }

    private void setupWebView() {
        webViewContainer = (ViewGroup) contentView.findViewById(R.id.webView);
        // The web view is built in code with null as its second and third arguments, then placed
        // in the container from the layout.
        webView = new X5WebView(getContext(), null, null);
        webView.setbCanChangeSize(false);
        // MATCH_PARENT in both directions makes the web view fill the container.
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every navigation inside the page goes through linkInterceptClient.
        webView.setWebViewClient(linkInterceptClient);
        // createInstance is called first so that getInstance has an instance to return before
        // sync.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
    }


    private void requestNewsDetail() {
        // Apart from newsId and detailCallback, the arguments are constants, and extraParam stays
        // empty. Results arrive in detailCallback.
        detailModel.loadNewsDetail(newsId, "", extraParam, "0", 1, detailCallback);
    }

    /**
     * onSuccess and onFailure both end in renderNewsContent, but only when the article is non-null
     * and mContext is non-null.
     */
    BaseCallbackInterface detailCallback = new BaseCallbackInterface<Object>() {
        @Override
        public void onSuccess(Object data) {
            // The data object is cast to News_detail without a type check.
            newsDetail = (News_detail) data;
            // A null mContext or a null article skips rendering and leaves the loading child
            // displayed.
            if (newsDetail == null || mContext == null) {
                return;
            }
            renderNewsContent();
        }

        @Override
        public void onFailure(Object data) {
            // On failure the data is read as a NewsDetailPackage, and its message is shown in a
            // toast before any fallback.
            NewsDetailPackage ndp = (NewsDetailPackage) data;
            MyToast.show(mContext, ndp.message);
            // Falls back to findNewsDetail for the same id, so a failed request can still show an
            // article the model holds for newsId.
            newsDetail = detailModel.findNewsDetail(newsId);
            // If the fallback finds nothing, child 0 stays displayed.
            if (newsDetail == null || mContext == null) {
                return;
            }
            renderNewsContent();
        }

        // Does nothing; all handling happens in onSuccess and onFailure.
        @Override
        public void onFinish() {

        }
    };

    private void renderNewsContent() {
        // Switches to the content child before the HTML has finished loading.
        loadFlipper.setDisplayedChild(1);
        Logcat.I("newsContent=" + newsDetail.Content);
        // The page is assembled from htmlPageStart, the scale 1.2, htmlHeadTail, the raw article
        // HTML, contentDivClose and htmlDocumentEnd. Content is inserted without escaping, so its
        // tags become part of the page. Example: if Content is <p>Hi</p>, the text block div holds
        // that paragraph, and the closing tags balance the three divs opened by htmlHeadTail.
        String html = htmlPageStart + "1.2" + htmlHeadTail + newsDetail.Content + contentDivClose;
        html = html + htmlDocumentEnd;
        webView.loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);
    }


    private WebViewClient linkInterceptClient = new WebViewClient() {
        // Returning true stops the web view from loading the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //阻止webview打开超链接事件
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // http and https links go to the route /xhnnews/web with the URL as its url extra,
                // so the article page stays loaded here.
                ARouter.getInstance().build("/xhnnews/web").withString("url", url).navigation();
                return true;
            } else {
                // Other schemes, such as file or javascript URLs, are left for the web view to
                // load.
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only defers to the base class.
            super.onPageFinished(view, url);
        }
    };

    @Override
    public void onClick(View view) {
        // Only the reload button is handled; other ids are ignored.
        if (view.getId() == R.id.tv_reload) {
            // Shows the loading child again and repeats the same request; the new result is
            // rendered through detailCallback.
            loadFlipper.setDisplayedChild(0);
            requestNewsDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the detail model when the fragment is destroyed, after the base class's own
        // teardown.
        detailModel.destroy();
    }
}
