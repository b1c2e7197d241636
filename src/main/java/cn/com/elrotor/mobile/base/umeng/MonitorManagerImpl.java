/*
 * Sends analytics through Umeng's MobclickAgent with the app-wide BaseApplication instance as
 * context. Plain events go straight through; timed events store a start time and parameters under
 * the event id and are reported as one value event when endEvent runs. News actions map an int
 * type onto a fixed event name, and page and resume/pause calls pass on unchanged.
 */
package cn.com.elrotor.mobile.base.umeng;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计的实现：事件、计时事件、页面路径和 Activity 时长都交给 MobclickAgent
 */
public class MonitorManagerImpl {

    /**
     * 新闻行为事件的名称，下标即 onNewsPaperNetMonitorEvent 的 type：
     * 0 打开页面，1 关闭页面，2 点赞，3 分享，4 评论，5 播放视频
     */
    private static final String[] NEWS_ACTIONS = {
            "news_open", "news_close", "news_like", "news_share", "news_comment", "news_video_play"
    };

    /**
     * Both maps are touched only inside the synchronized beginEvent and endEvent, keyed by event
     * id.
     */
    private final Map<String, Long> beginTimes = new HashMap<>();
    private final Map<String, Map<String, String>> beginParams = new HashMap<>();

    MonitorManagerImpl() {
    }

    private Context context() {
        return BaseApplication.INSTANCE;
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(context(), eventId);
    }

    public void onEvent(String eventId, Map<String, String> params) {
        if (params == null) {
            MobclickAgent.onEvent(context(), eventId);
        } else {
            MobclickAgent.onEvent(context(), eventId, params);
        }
    }

    /**
     * 开始一个计时事件，与同名的 endEvent 配对
     */
    public synchronized void beginEvent(String eventId, Map<String, String> params) {
        // A second begin with the same id before its end overwrites the first, so only the later
        // start is timed.
        beginTimes.put(eventId, SystemClock.elapsedRealtime());
        beginParams.put(eventId, params);
    }

    /**
     * 结束计时事件，以毫秒时长作为事件数值上报；没有对应的 beginEvent 时不上报
     */
    public synchronized void endEvent(String eventId) {
        Long begin = beginTimes.remove(eventId);
        Map<String, String> params = beginParams.remove(eventId);
        if (begin == null) {
            return;
        }
        // Milliseconds on the elapsedRealtime clock, which ignores wall-clock changes; begin at
        // 5000 and end at 7350 gives 2350.
        int duration = (int) (SystemClock.elapsedRealtime() - begin);
        MobclickAgent.onEventValue(context(), eventId,
                params == null ? new HashMap<String, String>() : params, duration);
    }

    /**
     * 新闻的打开、关闭、点赞、分享、评论、视频播放
     */
    public void onNewsPaperNetMonitorEvent(int type, String newsId, String url) {
        onNewsPaperNetMonitorEvent(type, newsId, url, null);
    }

    public void onNewsPaperNetMonitorEvent(int type, String newsId, String url, String content) {
        // Types outside 0 to 5 are dropped without a report; type 3, for example, sends
        // news_share.
        if (type < 0 || type >= NEWS_ACTIONS.length) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsId == null ? "" : newsId);
        params.put("url", url == null ? "" : url);
        // Empty or null content is left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        MobclickAgent.onEvent(context(), NEWS_ACTIONS[type], params);
    }

    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
