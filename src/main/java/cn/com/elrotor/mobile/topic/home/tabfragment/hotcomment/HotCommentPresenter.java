/*
 * Drives the hot comment view: loadComments shows a loading state, asks HotCommentModel for the
 * given interval, and keeps the latest non-empty comment list across loads. A success with data,
 * or a failure that brings cached data, replaces the list; otherwise the old list stays and the
 * view is told that it is empty or failed. When the model finishes, any held list is shown and
 * loading hidden, and the view's refresh is called after every load.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.bean.HotComment;

import java.util.ArrayList;
import java.util.List;

public class HotCommentPresenter extends BasePresenter<HotCommentPresenter.IHotCommentView> {


    private List<HotComment.ValueBean> comments = new ArrayList<>();
    HotCommentModel model;

    public HotCommentPresenter(IHotCommentView topCommentView) {
        attachView(topCommentView);
        model = new HotCommentModel();
    }

    @Override public void detachView() {
        model.destroy();
        super.detachView();
    }

    public void loadComments(int interval,int objType) {
        // showLoading gets true only while no comments are held, as on the first load, and false
        // on reloads once a list has been kept.
        view.showLoading(comments.size() == 0);
        model.loadComments(interval,new BaseCallbackInterface<HotComment>() {
            @Override public void onFailure(HotComment bean) {
                handleFailure(bean);
            }

            @Override public void onSuccess(HotComment bean) {
                handleSuccess(bean);
            }

            public void handleSuccess(HotComment bean) {
                if (bean.data != null
                        && bean.data.value != null
                        && bean.data.value.size() > 0) {
                    comments = bean.data.value;
                } else {
                    view.showEmpty();
                }
            }

            public void handleFailure(HotComment bean) {
                if (bean.data != null
                        && bean.data.value != null
                        && bean.data.value.size() > 0) {
                    comments = bean.data.value;
                    // The first argument is false when cached comments will still be shown and
                    // true when there is nothing to show.
                    view.showError(false,bean.message);
                } else {
                    view.showError(true,bean.message);
                }


            }

            @Override
            public void onFinish() {
                // hideLoading runs only when there is a list; with none, the empty or error state
                // set above stays on screen.
                if (comments != null && comments.size() > 0) {
                    view.showComments(comments);
                    HotCommentPresenter.this.view.hideLoading();
                }
                // Called whether the load succeeded or failed; the fragment forwards it to its
                // ITopicFragmentRefresh listener.
                HotCommentPresenter.this.view.refresh();
            }
        });
    }

    public List<HotComment.ValueBean> getComments() {
        return comments;
    }

    public interface IHotCommentView extends BaseViewInterface {
        void showComments(List<HotComment.ValueBean> articles);

        void refresh();
    }
}
