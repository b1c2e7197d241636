/*
 * Loads today's news page by page for the view. It advances a page counter after each non-empty
 * result and starts over from page 0 once a later page comes back empty.
 */
package cn.com.elrotor.mobile.xhnmedia.audio;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.audio.bean.TodayNewsPackage;

/**
 * 新闻联播
 */

public class AudioPresenter extends BasePresenter<AudioContract.View> implements AudioContract.Presenter {
    private AudioModel model;
    /**
     * Next page to request; starts at 0 and only rises after a page with items.
     */
    private int page = 0;

    public AudioPresenter(AudioContract.View view) {
        super();
        attachView(view);
        model = new AudioModel();
    }

    @Override
    public void loadNews() {
        view.showLoadingTips();
        model.loadTodayNews(page, new BaseCallbackInterface<TodayNewsPackage>() {
            @Override
            public void onSuccess(TodayNewsPackage tnp) {
                // E.g. after pages 0 to 2 return items, page is 3; an empty page 3 resets it to 0
                // and loads page 0 again, while an empty page 0 leaves page unchanged and shows
                // nothing.
                if (tnp.list.size() > 0) {
                    view.showNews(tnp.list);
                    page++;
                } else if (page > 0) {
                    // No more items: start over from the first page
                    page = 0;
                    view.showCustomDialog(R.string.loading);
                    loadNews();
                }
            }

            @Override
            public void onFailure(TodayNewsPackage tnp) {
                view.showErrorTips(tnp.message);
            }

            @Override
            public void onFinish() {
                // Clears both the loading tip and the custom dialog.
                view.hideLoading();
                view.dismissCustomDialog();
            }
        });
    }

    @Override
    public void detachView() {
        // The model is destroyed before the view is detached.
        model.destroy();
        super.detachView();
    }
}
