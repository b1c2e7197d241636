/*
 * Loads one topic's detail through TopicDetailModel as soon as it is constructed and forwards a
 * successful result to the attached view as a TopicDetailViewModel. The getters read fields of the
 * model's stored detail for sharing, favoriting and the publish hint. The model is destroyed in
 * onDestroy.
 */
package cn.com.elrotor.mobile.topic.detail;

import android.arch.lifecycle.LifecycleOwner;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.topic.detail.model.TopicDetailModel;

public class TopicDetailPresenter extends BasePresenter<TopicDetailPresenter.ITopicDetailView> implements BaseCallbackInterface {
    private TopicDetailModel model = new TopicDetailModel();

    public TopicDetailPresenter(String id) {
        // Loading starts in the constructor, so a result may arrive before a view is attached. In
        // that case publishDetail drops it.
        model.loadTopicDetail(id, this);
    }

    public void publishDetail(TopicDetailViewModel viewModel) {
        if (view != null) {
            view.showDetail(viewModel);
        }
    }

    @Override
    public void onFailure(Object reason) {
        // Failures go to showError, which does nothing.
        showError((TopicDetailViewModel) reason);
    }

    @Override
    public void onSuccess(Object result) {
        publishDetail((TopicDetailViewModel) result);
    }

    public void showError(TopicDetailViewModel result) {
        // 暂不处理
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        //nothing
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        model.destroy();
    }

    @Override
    public void onFinish() {
        //nothing
    }

    /**
     * Each getter reads model.getTopicDetail().data directly, so it returns whatever detail the
     * model holds at the time of the call.
     */
    public String getTitle() {
        return model.getTopicDetail().data.title;
    }

    public String getUrl() {
        return model.getTopicDetail().data.url;
    }

    public String getIntroduction() {
        return model.getTopicDetail().data.introduction;
    }

    public String getPic() {
        return model.getTopicDetail().data.pic;
    }

    public long getPublishTime() {
        return model.getTopicDetail().data.publishTime;
    }

    public interface ITopicDetailView extends BaseViewInterface {
        void showDetail(TopicDetailViewModel viewModel);
    }
}
