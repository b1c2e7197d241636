/*
 * Static entry points that run paginated keyword searches against three backends: the main xhn
 * service, the cloud service for news and wenzheng, and the Ts service. Each method builds a
 * Retrofit service through Network and runs the request on the RxJava io scheduler. Results are
 * delivered on the Android main thread to the caller's NetworkObserver. Calls return at once, and
 * results arrive only through the observer.
 */
package cn.com.elrotor.mobile.xhnsearch.api;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnsearch.R;
import cn.com.elrotor.mobile.xhnsearch.api.beans.WenzhengSearchResultBean;
import cn.com.elrotor.mobile.xhnsearch.api.beans.XWSearchResultBean;
import cn.com.elrotor.mobile.xhnsearch.api.beans.XhnSearchResultBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public final class SearchApi {

    /**
     * The private constructor blocks instantiation, so all use goes through the static methods.
     */
    private SearchApi() {
    }

    public static void searchNews(int page, String keyword, NetworkObserver<XhnSearchResultBean> networkObserver) {
        // Starts from XhnAPI's common parameter map and adds action, word and page. The page goes
        // out as its decimal string, so 2 becomes "2".
        Map<String, String> enc = XhnAPI.getCommonParams();
        enc.put("action", "get_news_search");
        enc.put("word", keyword);
        enc.put("page", String.valueOf(page));

        // subscribeOn moves the network call off the caller's thread, and observeOn brings the
        // callbacks back so the observer runs on the main thread.
        Network.createXhnService(SearchApiInterface.class)
                .search(enc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkObserver);
    }

    //搜索问政
    public static void searchWenzheng(int page, String keyword, NetworkObserver<WenzhengSearchResultBean> networkObserver) {
        // Arguments are positional and must match XhnCloudSearchApiInterface.searchWenzheng in
        // order: act, version "3", token, page, keyword.
        Network.createXhnCloudService(XhnCloudSearchApiInterface.class)
                .searchWenzheng("xhn", "3", "APP_TOKEN_PLACEHOLDER", String.valueOf(page), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkObserver);
    }

    public static void searchXhnCloud(int page, String keyword, NetworkObserver<XhnSearchResultBean> networkObserver) {
        // The appid is read from the R.string.appid resource through BaseApplication.INSTANCE, so
        // the application instance must exist before this is called.
        Network.createXhnCloudService(XhnCloudSearchApiInterface.class)
                .searchXhnCloud(BaseApplication.INSTANCE.getString(R.string.appid), "1", String.valueOf(page), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkObserver);
    }

    public static void searchXw(int page, String keyword, NetworkObserver<XWSearchResultBean> networkObserver) {
        // Positional arguments map in order to act, token, op, version, page and keyword in
        // TsSearchApiInterface.searchTs.
        Network.createTsService(TsSearchApiInterface.class)
                .searchTs("xhn", "APP_TOKEN_PLACEHOLDER", "search", "3", String.valueOf(page), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkObserver);
    }
}
