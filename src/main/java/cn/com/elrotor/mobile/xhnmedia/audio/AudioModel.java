/*
 * Fetches one page of today's news from the Xhn service and reports the outcome through a
 * BaseCallbackInterface. The request runs on the RxJava io scheduler and its results are delivered
 * on the Android main thread, so the callbacks may touch views.
 */
package cn.com.elrotor.mobile.xhnmedia.audio;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnmedia.audio.api.TodayNewsApi;
import cn.com.elrotor.mobile.xhnmedia.audio.bean.TodayNewsPackage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 新闻联播
 */

public class AudioModel extends BaseModel {
    /**
     * Fixed page size, sent as the size parameter of every request.
     */
    private final int pageSize = 10;

    public AudioModel() {
    }

    /**
     * 拉取新闻联播列表
     */
    public void loadTodayNews(int page, final BaseCallbackInterface<TodayNewsPackage> callback) {
        // Common parameters come first, then action, page and size are added; with page 2 the
        // request carries page "2" and size "10".
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("action", "get_news_today");
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        TodayNewsApi api = Network.createXhnService(TodayNewsApi.class);
        api.getTodayNews(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<TodayNewsPackage>(this) {
                    @Override
                    public void onResult(TodayNewsPackage tnp) {
                        callback.onSuccess(tnp);
                    }

                    @Override
                    public void onBeanResult(BaseBean baseBean) {
                        // Failure answers are wrapped into a TodayNewsPackage, so the callback
                        // receives one type in both cases.
                        callback.onFailure(new TodayNewsPackage(baseBean));
                    }

                    @Override
                    public void onFinished() {
                        // Forwarded so the caller can clear its loading state.
                        callback.onFinish();
                    }
                });
    }

}
