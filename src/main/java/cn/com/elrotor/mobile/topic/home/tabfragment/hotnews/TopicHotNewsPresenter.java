/*
 * Links the hot-news fragment to TopicHotNewsModel. loadNews fetches the data, copies any view
 * models into a list that the fragment's adapter also reads, and drives the view's loading, empty
 * and error states. updateVideoState turns a row's on-screen visibility into RxBus video events.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotnews;

import android.graphics.Rect;
import android.view.View;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.VideoPlayEvent;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotnews.bean.TopicHotNews;
import cn.com.elrotor.mobile.video.event.VideoHideEvent;

import java.util.ArrayList;
import java.util.List;

public class TopicHotNewsPresenter extends BasePresenter<TopicHotNewsPresenter.IHotNewsView> {
    TopicHotNewsModel model;
    /**
     * Shared with the adapter through getViewModels, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<BaseViewModel> viewModels = new ArrayList<>();

    public interface IHotNewsView extends BaseViewInterface {
        void showHotNews(List<BaseViewModel> viewModels);

        void onLoadFinished();
    }

    public TopicHotNewsPresenter(IHotNewsView view) {
        this.attachView(view);
        model = new TopicHotNewsModel();
    }

    @Override
    public void detachView() {
        model.destroy();
        super.detachView();
    }

    public void loadNews(int interval, int objId) {
        // Passes true only while the list is empty, as on the first load, and false on later
        // refreshes.
        view.showLoading(viewModels.size() == 0);
        // interval is the value sent to the model as the request id.
        model.loadHotNews(interval,new BaseCallbackInterface<TopicHotNews>() {
            @Override
            public void onFailure(TopicHotNews hotNews) {
                // A failure that still carries cached items replaces the list; otherwise the error
                // state is shown and the old list is kept.
                if (hotNews != null && hotNews.viewModels != null && hotNews.viewModels.size() > 0) {
                    viewModels.clear();
                    viewModels.addAll(hotNews.viewModels);
                } else {
                    view.showError(true);
                }
            }

            @Override
            public void onSuccess(TopicHotNews hotNews) {
                if (hotNews != null && hotNews.viewModels != null && hotNews.viewModels.size() > 0) {
                    viewModels.clear();
                    viewModels.addAll(hotNews.viewModels);
                } else {
                    // An empty success with statecode 1 shows the empty state; any other code
                    // shows the server message as an error.
                    if(hotNews.statecode == 1){
                        view.showEmpty();
                    }else{
                        view.showError(true, hotNews.message);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Whatever the outcome, a non-empty list, whether new or kept from before, is
                // pushed to the view; onLoadFinished is always called.
                if (viewModels != null && viewModels.size() > 0) {
                    view.showHotNews(viewModels);
                    view.hideLoading();
                }
                view.onLoadFinished();
            }
        });
    }

    public List<BaseViewModel> getViewModels() {
        return viewModels;
    }

    public synchronized void updateVideoState(boolean isVisibleToUser, int videoPosition, View videoView) {
        if (videoPosition < 0) {
            return;
        }
        if (!isVisibleToUser) {
            RxBus.getDefault().post(new VideoPlayEvent(false));
        } else {
            if (videoView == null) {
                return;
            }
            boolean visible = isViewVisible(videoView);
            if (visible) {
                RxBus.getDefault().post(new VideoHideEvent(true));
            } else {
                RxBus.getDefault().post(new VideoHideEvent(false));
            }
        }
    }

    // true when the view is not fully shown on screen
    protected boolean isViewVisible(View view) {
        Rect rect = new Rect();
        boolean localVisibleRect = view.getGlobalVisibleRect(rect);
        // For a view measured 1080 by 600 whose visible rect is 1080 by 300, the height test makes
        // this true.
        return !localVisibleRect || (rect.width() < view.getMeasuredWidth() || rect.height() < view.getMeasuredHeight());
    }

}
