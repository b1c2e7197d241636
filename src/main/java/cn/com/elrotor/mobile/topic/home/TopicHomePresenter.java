/*
 * Loads hot topics for TopicHomeFragment through HotTopicModel and acts as the model's callback,
 * handing the model's stored list to the view. Loading starts in onCreate and runs again on each
 * loadHotTopics call from the fragment's pull-to-refresh. onDestroy calls the model's destroy().
 */
package cn.com.elrotor.mobile.topic.home;

import android.arch.lifecycle.LifecycleOwner;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.topic.home.model.HotTopicModel;

import java.util.List;

public class TopicHomePresenter extends BasePresenter<TopicHomePresenter.ITopicHomeView> implements BaseCallbackInterface {

    private HotTopicModel hotTopicModel;

    public TopicHomePresenter() {
        this.hotTopicModel = new HotTopicModel();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        hotTopicModel.loadHotTopics(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        hotTopicModel.destroy();
    }

    @Override
    public void onSuccess(Object data) {
        // The data argument is ignored and the list is read back from the model; nothing is sent
        // while no view is attached.
        if (view != null) {
            view.showHotTopics(hotTopicModel.getTopics());
        }
    }

    public void loadHotTopics() {
        hotTopicModel.loadHotTopics(this);
    }

    @Override
    public void onFailure(Object data) {

    }

    @Override
    public void onFinish() {

    }


    /**
     * Implemented by TopicHomeFragment, which only guards against showHotTopics arriving before
     * its adapter exists.
     */
    public interface ITopicHomeView extends BaseViewInterface {
        public void showHotTopics(List<BaseViewModel> viewModels);
    }
}
