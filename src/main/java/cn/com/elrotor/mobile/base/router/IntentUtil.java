/*
 * Turns a BaseRouter item into navigation: createIntent maps the isAtlas code to an ARouter
 * Postcard carrying the item's fields as extras, or performs a side action instead, and the
 * startIntent overloads launch the result. Some codes post RxBus events or open a system VIEW
 * intent and return null, and unknown codes also yield null, so callers treat null as nothing left
 * to navigate. The hasStarted flag blocks navigation globally but not those side actions. The
 * overload that takes a view can play a circular reveal on the calling Activity before the launch.
 */
package cn.com.elrotor.mobile.base.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.JumpTabMsgEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpXiangWenEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircularAnim;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class IntentUtil {
    /**
     * While true, both startIntent overloads still build the postcard, running its side effects,
     * but skip navigation; nothing in this class resets it.
     */
    public static boolean hasStarted = false;

    /**
     * Returns null for a null context or data, for a code that opens nothing, and for a link code
     * with an empty url.
     */
    private static Postcard createIntent(final Context context, final BaseRouter data, View view) {
        Postcard postcard=null;
        if (context == null) {
            return null;
        }
        if (data == null) {
            return null;
        }
        if (data.isAtlas == 1) { //图片新闻
             postcard= ARouter.getInstance().build(NewsRouter.NEWS_GALLERY)
                            .withString("title", data.title)
                            .withString("ID", data.newsId)
                            .withString("tid", data.tid)
                            .withString("classid", data.classId)
                            .withString("absContent",data.absContent)
                            .withString("url", data.url)
                            .withString("pic", data.smallPicUrl)
                            .withInt("zt", data.zt)
                            .withInt("IsBigPic", data.IsBigPic)
                            .withString("BigPic", data.BigPic);
        } else if (data.isAtlas == 2) {//专题
            postcard = ARouter.getInstance().build(NewsRouter.NEWS_ZHUANTI)
                            .withString("title", data.title)
                            .withString("pic", data.smallPicUrl)
                            .withInt("IsBigPic", data.IsBigPic)
                            .withString("BigPic", data.BigPic);

            // The id extra depends on the app_type resource: in type 1, tid wins unless it is -1,
            // so tid "35" gives id "35" while tid "-1" falls back to classId; other types send
            // newsId. A non-numeric tid here throws NumberFormatException.
            if (context.getResources().getString(R.string.app_type).equals("1")) {
                if (Integer.parseInt(data.tid) != -1)
                    postcard.withString("id", data.tid);
                else
                    postcard.withString("id", data.classId);
            } else {
                postcard.withString("id", data.newsId);
            }
            Monitor.instance().onEvent("ZHUAN_TI_CLICK");
        } else if(data.isAtlas == 0
                || data.isAtlas == 8
                || data.isAtlas == 5
                || data.isAtlas == 14){
            // Codes 0, 5, 8 and 14 share the detail page; isAtlas itself is forwarded as an extra,
            // and channleId carries columnId in string form.
            postcard=ARouter.getInstance().build(NewsRouter.NEWS_DETAIL)
                            .withString("newsID", data.newsId)
                            .withString("id", data.tid)
                            .withString("classid", data.classId)
                            .withString("channleId", data.columnId + "")
                            .withString("title", data.title)
                            .withString("pic", data.smallPicUrl)
                            .withString("Url", data.url)
                            .withInt("zt", data.zt)
                            .withInt("flag", data.flag)
                            .withInt("isAtlas", data.isAtlas)
                            .withInt("IsBigPic", data.IsBigPic)
                            .withString("BigPic", data.BigPic)
                            .withBoolean("isFromRelated", data.isFromRelated);
            Monitor.instance().beginEvent("listview_to_contentview",null);
        }else if(data.isAtlas == 20){
            postcard=ARouter.getInstance().build("/xhntopic/detail")
                    .withString("url", data.url)
                    .withString("topic_id",data.newsId);
        }else if(data.isAtlas == 6
                || data.isAtlas == 7
                || data.isAtlas == 3){//外部链接
            // An empty url leaves postcard null, so nothing opens.
            if (!TextUtils.isEmpty(data.url)) {
                boolean flag = false;
                //app_type 为 1 且 appid 为 7 时，允许的 scheme 交给系统打开
                if (context.getString(R.string.app_type).equals("1") && context.getString(R.string.appid).equals("7")) {
                    // Each stored prefix that the url starts with launches a system VIEW intent; a
                    // missing handler is only logged, yet any match still sets flag, so the in-app
                    // web page is skipped.
                    List<String> jyList = SharedPreferencesTools.getAllowScheme(context);

                    if (jyList != null) {
                        for (int i = 0; i < jyList.size(); i++) {
                            if (data.url.startsWith(jyList.get(i))) {
                                try {
                                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(data.url)));
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                flag = true;
                            }
                        }
                    }
                }
                // Reached with flag false when the app is not type 1 with appid 7, or when no
                // allowed prefix matched; the url then opens in the in-app web page.
                if (!flag) {
                    postcard= ARouter.getInstance().build(NewsRouter.NEWS_WEB)
                            .withString("url", data.url)
                            .withString("title", data.title)
                            .withString("content", data.absContent)
                            .withInt("IsBigPic", data.IsBigPic)
                            .withString("BigPic", data.BigPic);
                }
            }
        }
        //不做跳转
        else if (data.isAtlas == 9||data.isAtlas == 10) {
        }else if (data.isAtlas == 11) {
            // Only posts an event for a subscriber elsewhere to act on; no postcard is built, so
            // startIntent navigates nowhere.
            RxBus.getDefault().post(new JumpXiangWenEvent());
        }else if (data.isAtlas == 12) {
            //不做跳转
        }else if (data.isAtlas == 13) {
            //问政链接
            if (!TextUtils.isEmpty(data.url)){
                // zt is sent as the wid extra in string form, so zt 12 becomes "12".
                postcard=ARouter.getInstance().build(ZhengWuRouter.ZHENGWU_WEB)
                                .withString("url",data.url)
                                .withString("title",data.title)
                                .withString("wid",data.zt+"")
                                .withString("content",data.absContent)
                                .withInt("IsBigPic", data.IsBigPic)
                                .withString("BigPic", data.BigPic)
                ;
            }
        }
        else if (data.isAtlas == 15) { //栏目
            // Two exact column ids get their own column pages, with the title and id sent as
            // ParentName and ParentID; any other column opens the secondary column page keyed by
            // classId and toppic.
            if(data.columnId==2736){
                postcard = ARouter.getInstance().build(NewsRouter.NEWS_XIANGYING_CLOUMN)
                        .withString("ParentName", data.title)
                        .withString("ParentID", String.valueOf(data.columnId));
            }else if(data.columnId==2637){
                postcard =ARouter.getInstance().build(NewsRouter.NEWS_XIANGZHENG_CLOUMN)
                        .withString("ParentName", data.title)
                        .withString("ParentID", String.valueOf(data.columnId));
            }else{
                postcard = ARouter.getInstance().build(NewsRouter.NEWS_CLOUMN_SECONDARYCOLUMN)
                        .withString("title", data.title)
                        .withString("classId", String.valueOf(data.classId))
                        .withString("toppic", data.toppic);
            }

        }else if (data.isAtlas == 16) {//问政栏目
            // Here columnId, not classId, fills the classid extra.
            postcard = ARouter.getInstance().build(ZhengWuRouter.ZHENGWU_WENZHENG_LIST)
                    .withString("title", data.title)
                    .withString("classid",String.valueOf(data.columnId))
                    ;
        }else if (data.isAtlas == 17){
            postcard = ARouter.getInstance().build(NewsRouter.NEWS_XIANGYING_SHOW).withString("title",data.title)
                    .withString("classId",data.classId).withInt("columnId",data.columnId);
        }else if (data.isAtlas == 18){
            postcard=ARouter.getInstance().build("/riverchief/area");
        }else if (data.isAtlas == 19){//切换到第二个标签页
            // Only newsId "2" switches tabs, to index 1; any other value does nothing and returns
            // null.
            if (data.newsId.equals("2")){
                busJumpTab(1);
            }
        }
        return postcard;
    }

    /**
     * Navigates without animation; createIntent still runs, side effects included, when hasStarted
     * is true.
     */
    public static void startIntent(final Context context, final BaseRouter data) {

        if (context == null) {
            return;
        }
        if (data == null) {
            return;
        }
        Postcard postcard = createIntent(context, data, null);
        if (postcard != null && !hasStarted) {
            postcard.navigation();
        }

    }

    public static void startIntent(final Context context, final BaseRouter data, View view) {
        if (context == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // A null view, or app_type 0 or 1, falls back to the plain overload, so the reveal only
        // plays in other app types.
        if (view == null || context.getResources().getString(R.string.app_type).equals("1") || context.getResources().getString(R.string.app_type).equals("0")) {
            startIntent(context, data);
            return;
        }

        final Postcard postcard = createIntent(context, data, view);
        if (postcard != null && !hasStarted && data != null) {
            // context must be an Activity here or the cast throws; the 400 ms white reveal covers
            // the screen first, and only its end callback navigates, using zero-resource custom
            // animations so no second transition plays over it.
            CircularAnim.fullActivity((Activity) context, view)
                    .duration(400)
                    .colorOrImageRes(R.color.white)
                    .go(new CircularAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, 0, 0);
                            postcard.withOptionsCompat(options).navigation();
                        }
                    });
        }

    }


    /**
     * Posts a JumpTabMsgEvent carrying the tab index on the default RxBus; createIntent uses index
     * 1 for code 19.
     */
    public static void busJumpTab(int index){

        JumpTabMsgEvent msg = new JumpTabMsgEvent();
        msg.setIndex(index);
        RxBus.getDefault().post(msg);
    }
}
