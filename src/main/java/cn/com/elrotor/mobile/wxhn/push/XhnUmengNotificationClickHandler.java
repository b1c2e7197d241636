/*
 * Handles taps on push notifications. Only launchApp is customized: it brings up MainActivity,
 * parses the message extras into IDs and a type, and calls openTarget. openTarget maps the type to
 * a detail, topic, gallery, web or message screen. URL and activity clicks keep the SDK's default
 * behaviour, and custom actions do nothing.
 */
package cn.com.elrotor.mobile.wxhn.push;

import android.content.Context;
import android.content.Intent;

import cn.com.elrotor.mobile.wxhn.main.MainActivity;
import cn.com.elrotor.mobile.xhnmessage.main.MessageMainActivity;
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity;
import cn.com.elrotor.mobile.xhnnews.gallery.GalleryActivity;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiActivity;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class XhnUmengNotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void launchApp(Context context, UMessage msg) {
        // Every launch-app click is routed here, so the main screen always opens even when the
        // type leads to no second screen.
        routeNotification(context, msg);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }

    private void routeNotification(Context context, UMessage msg) {
        // 业务逻辑处理
        extractAndOpen(context, msg);
    }

    private void extractAndOpen(Context context, UMessage msg) {
        String title = msg.title;
        Map<String, String> extraMap = msg.extra;
        // MainActivity is started first, with the welcome screen off, so the target screen opened
        // after it sits on top of the main screen. NEW_TASK is needed because the context passed
        // in may not be an Activity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isShowWelcome", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);

        int type;
        try {
            // A missing or non-numeric value makes parseInt throw. The value then becomes -1, and
            // the same holds for the id, classid and tid fields below.
            type = Integer.parseInt(extraMap.get("type"));
        } catch (Exception e) {
            e.printStackTrace();
            type = -1;
        }
        int tid;
        try {
            tid = Integer.parseInt(extraMap.get("id"));
        } catch (Exception e) {
            e.printStackTrace();
            tid = -1;
        }
        int classid;
        try {
            classid = Integer.parseInt(extraMap.get("classid"));
        } catch (Exception e) {
            e.printStackTrace();
            classid = -1;
        }
        int rootId;
        try {
            rootId = Integer.parseInt(extraMap.get("tid"));
        } catch (Exception e) {
            e.printStackTrace();
            rootId = -1;
        }
        String avatar;
        try {
            avatar = extraMap.get("url");
        } catch (Exception e) {
            e.printStackTrace();
            avatar = "";
        }
        // The extra keys map onto the parameters like this: "id" to newsID, "tid" to rootId and
        // "url" to picUrl. Example: type "2", id "105", classid "7" opens GalleryActivity with ID
        // "105" and classid "7".
        openTarget(context, tid, classid, type, rootId, avatar, title);
    }

    /**
     * Public and static, so it can also be called from outside with already-parsed values. An
     * unknown type, including -1, starts nothing. The IDs are passed as strings in the intent
     * extras.
     */
    public static void openTarget(Context context, int newsID, int classid, int type, int rootId, String picUrl, String title) {
        Intent intent = null;
        switch (type) {
            case 0:
            case 14:
                // The check only skips an explicit 0. A missing id becomes -1 and still opens the
                // screen. Type 14 uses the same detail screen and only adds the isAtlas extra.
                if (newsID != 0) {
                    //普通稿件 图集
                    intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("newsID", String.valueOf(newsID));
                    intent.putExtra("id", String.valueOf(rootId));
                    intent.putExtra("title", title);
                    intent.putExtra("zt", 0);
                    intent.putExtra("classid", String.valueOf(classid));
                    intent.putExtra("dontShowDingyue", true);
                    if (type == 14) {
                        intent.putExtra("isAtlas", 14);
                    }
                }
                break;
            case 1:
                //专题
                if (newsID != 0) {
                    intent = new Intent(context, ZhuantiActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", String.valueOf(newsID));
                    intent.putExtra("pic", picUrl);
                }
                break;
            case 2:
                //图集
                if (newsID != 0) {
                    intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("classid", classid + "");
                    intent.putExtra("ID", String.valueOf(newsID));
                    intent.putExtra("url", picUrl);
                    intent.putExtra("tid", String.valueOf(rootId));
                }
                break;
            case 6:
                //wap
                if (!"".equals(picUrl)) {
                    intent = new Intent(context, WebPageActivity.class);
                    intent.putExtra("url", picUrl);
                    intent.putExtra("title", title);
                }
                break;
            case 13:
                //站内信
                intent = new Intent(context, MessageMainActivity.class);
                break;
            default:

                break;
        }

        if (intent != null) {
            // NEW_TASK is required because the context passed in may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
