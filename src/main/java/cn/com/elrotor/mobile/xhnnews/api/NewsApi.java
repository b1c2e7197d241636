/*
 * Builds query maps for several list requests, picks a Retrofit service and endpoint, and
 * subscribes the caller's NetworkObserver on the io scheduler, with results delivered on the
 * Android main thread. loadNewsList picks its backend by isNewsAppType, which is read once from a
 * string resource. loadDingyueList and loadLboList pick theirs by BaseApplication.sIsXinhunan, and
 * loadPushList always uses the XhnAPI parameters. Each request starts from base parameters and
 * then adds action, paging, id and device fields.
 */
package cn.com.elrotor.mobile.xhnnews.api;

import android.text.TextUtils;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.api.beans.DingyueListBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.LboListBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class NewsApi {
    public static final String LOG_TAG  = "RetrofiNewsListApi";

    public static final String WHAT_KEY = "what";
    public static final String CLASS_ID_KEY = "classid";
    public static final String ID_KEY = "ID";
    public static final String RTIME_KEY = "rtime";
    public static final String UDID_KEY = "udid";
    public static final String TYPE_ID_KEY = "type_id";

    /**
     * Evaluated once at class load from the app_type string resource. It is true only when that
     * string equals "0", and it then selects XhnAPI over XhnCloudAPI throughout loadNewsList.
     */
    public static final boolean isNewsAppType = BaseApplication.INSTANCE.getResources().getString(R.string.app_type).equals("0");

    /**
     * Returns null for types with no action, and loadNewsList then sends no action parameter.
     * ZhuanTi gets an action only when isNewsAppType is true.
     */
    private static String getActionName(NewsListType listType) {
        switch (listType) {
            case News:
                return "get_news_list";
            case ZhuanTi:
                if (isNewsAppType) {
                    return "get_zhtnews";
                }
                return null;
            case XiangZheng:
                return "get_leader_list";
            default:
                return null;
        }
    }
    /**
     * HuaTi always uses XhnAPI.getParams("huati"), whatever the app type. Every other type takes
     * its base parameters from the backend chosen by isNewsAppType.
     */
    private static Map<String, String> buildBaseParams(NewsListType listType) {
        if (listType == NewsListType.HuaTi) {
            return XhnAPI.getParams("huati");
        } else {
            return isNewsAppType ? XhnAPI.getBaseParams() : XhnCloudAPI.getBaseParams();
        }
    }


    /**
     *
     * @param listType 列表类型
     * @param classId 频道ID
     * @param page 页码
     * @param limit 数量限制
     * @param rtime 刷新时间戳
     * @param observer 网络观察者
     */
    public static void loadNewsList(
            NewsListType listType,
            String classId,
            int page,
            int limit,
            String rtime,
            NetworkObserver<NewsListBean> observer){
        Observable<NewsListBean> observable = null;
        Map<String, String> map = buildBaseParams(listType);
        String actionName = getActionName(listType);
        if (!TextUtils.isEmpty(actionName)) {
            map.put("action", actionName);
        }
        // Non-HuaTi lists in the news app type send the caller's page unchanged, and every other
        // request adds one. So page 0 goes out as "0" for News in the news app, but as "1" for
        // HuaTi or on the cloud backend.
        map.put("page", String.valueOf(page + ((listType != NewsListType.HuaTi && isNewsAppType) ? 0 : 1)));
        map.put("limit", String.valueOf(limit));
        // The same classId is sent under classid, ID and type_id. Retrofit rejects null values in
        // a @QueryMap, so classId must not be null.
        map.put(CLASS_ID_KEY, classId);
        map.put(ID_KEY, classId);
        map.put(TYPE_ID_KEY,classId);
        map.put(UDID_KEY, Tools.getDeviceId());
        // rtime is added only when it is non-empty, so a null or empty timestamp leaves the key
        // out.
        if (!TextUtils.isEmpty(rtime)) {
            map.put(RTIME_KEY, rtime);
        }

        // The type's value goes into the what parameter, for example "5" for HuaTi.
        map.put(WHAT_KEY, listType.getValue());
        if (isNewsAppType){
            if (listType == NewsListType.HuaTi) {
                // HuaTi goes through createApiService and also uses classId as a path segment. The
                // other news-app types use createXhnService.
                XhnNewNewsListApiInterface newsListApi = Network.createApiService(XhnNewNewsListApiInterface.class);
                observable = newsListApi.getHuatiNewsList(classId, map);
            } else if (listType == NewsListType.ZhuanTi) {
                XhnNewNewsListApiInterface newsListApi = Network.createXhnService(XhnNewNewsListApiInterface.class);
                observable = newsListApi.getPushNewsList(map);
            } else {
                XhnNewsListApiInterface listApiInterface = Network.createXhnService(XhnNewsListApiInterface.class);
                observable = listApiInterface.getNewsPushList(map);
            }
        }else {
            // Only News, ZhuanTi and ZhengWu have a cloud endpoint, and any other type leaves
            // observable null.
            XhnCloudNewsListApiInterface listApiInterface = Network.createXhnCloudService(XhnCloudNewsListApiInterface.class);
            if (listType == NewsListType.News){
                observable = listApiInterface.getNewsList(map);
            }
            else if (listType == NewsListType.ZhuanTi){
                observable = listApiInterface.getTopicNewsList(map);
            }
            else if (listType == NewsListType.ZhengWu){
                observable = listApiInterface.getLivelihoodList(map);
            }
        }

        if (observable != null){
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // With a null observable the error is only logged and the observer is never
            // subscribed, so it receives no callback.
            Log.e(LOG_TAG, "Parameter error.");
        }
    }

    /**
     * 加载全部订阅列表
     * @param observer 观察者
     */
    public static void loadDingyueList(NetworkObserver<DingyueListBean> observer){
        Observable<DingyueListBean> observable = null;
        // Chooses the backend by BaseApplication.sIsXinhunan, not by isNewsAppType, so the two
        // flags decide independently.
        if (BaseApplication.sIsXinhunan) {
            Map<String, String> params = XhnAPI.getBaseParams();
            params.put("action", "get_dingyue_all");
            XhnNewsListApiInterface apiInterface = Network.createXhnService(XhnNewsListApiInterface.class);
            observable = apiInterface.getDingyueList(params);
        }else {
            Map<String, String> params = XhnCloudAPI.getBaseParams();
            // The cloud request carries the device id, while the other branch sends only the
            // action on top of the base parameters.
            params.put(UDID_KEY,Tools.getDeviceId());
            XhnCloudNewsListApiInterface apiInterface = Network.createXhnCloudService(XhnCloudNewsListApiInterface.class);
            observable = apiInterface.getAllMenu(params);
        }
        if (observable != null){
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }
    /**
     * 加载走马灯列表
     * @param classId 频道ID
     * @param observer 网络观察者
     */
    public static void loadLboList(String classId, NetworkObserver<LboListBean> observer){
        Observable<LboListBean> observable = null;
        if (BaseApplication.sIsXinhunan) {
            Map<String, String> params = XhnAPI.getBaseParams();
            // Uses the same action value that News lists get in loadNewsList, but the reply is
            // parsed as LboListBean.
            params.put("action", "get_news_list");
            params.put(CLASS_ID_KEY,classId);
            XhnNewsListApiInterface apiInterface = Network.createXhnService(XhnNewsListApiInterface.class);
            observable = apiInterface.getLboList(params);

        }else {
            Map<String, String> params = XhnCloudAPI.getBaseParams();
            params.put(UDID_KEY,Tools.getDeviceId());
            params.put(CLASS_ID_KEY,classId);
            // The cloud call hits the same news/getlist path as getNewsList, but its reply is
            // parsed as LboListBean.
            XhnCloudNewsListApiInterface apiInterface = Network.createXhnCloudService(XhnCloudNewsListApiInterface.class);
            observable = apiInterface.getNewsLboList(params);
        }

        if (observable != null){
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }

    }

    /**
     * 加载推送列表
     * @param limit 数量限制
     * @param page 页码
     * @param observer 网络观察者
     */
    public static void loadPushList(int limit, int page, NetworkObserver<NewsListBean> observer){
        // Always uses XhnAPI parameters, regardless of either backend flag. page is sent as given,
        // without the offset that loadNewsList adds.
        Map<String, String> params = XhnAPI.getBaseParams();
        params.put("action","get_push_list");
        params.put("limit",String.valueOf(limit));
        params.put("page",String.valueOf(page));
        params.put("userid", SharedPreferencesTools.getPushDeviceToken());
        XhnNewsListApiInterface apiInterface = Network.createXhnService(XhnNewsListApiInterface.class);
        Observable<NewsListBean> observable = apiInterface.getUserPushList(params);
        if (observable != null){
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 新闻列表的类型
     */
    public enum NewsListType {
        /**
         * loadNewsList sends each value as the what parameter. getActionName, buildBaseParams and
         * the backend routing switch on the constant itself.
         */
        News("0"),
        XiangZheng("1"),
        ShouChang("2"),
        PushList("4"),
        HuaTi("5"),
        ZhengWu("6"),
        ZhuanTi("8");
        NewsListType(String value) {
            this.value = value;
        }

        private final String value;

        public String getValue() {
            return this.value;
        }
    }

}
