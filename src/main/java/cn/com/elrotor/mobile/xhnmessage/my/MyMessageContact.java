/*
 * Declares the screen contract for the user's message list. The Presenter side hands out listeners
 * and loads details, and the View side is how list data, loading states and login prompts reach
 * the screen.
 */
package cn.com.elrotor.mobile.xhnmessage.my;

import cn.com.elrotor.mobile.base.model.BaseListCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessage;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessageDetailPackage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public interface MyMessageContact {

    /**
     * 职责：提供View层需要的操作，与业务逻辑
     */
    interface Presenter extends BasePresenterInterface<View> {
        void refresh();

        /**
         * Detail results come back through the given callback rather than through a View method.
         */
        void loadDetail(String id, BaseListCallbackInterface<MyMessageDetailPackage> callback);

        /**
         * The fragment attaches this listener to its pull-to-refresh layout and the load-more
         * listener below to its list adapter.
         */
        OnRefreshListener getRefreshListener();

        BaseQuickAdapter.RequestLoadMoreListener getLoadMoreListener();
    }

    interface View extends BaseViewInterface {
        void showMessages(List<MyMessage> data);

        void showMoreMessages(List<MyMessage> data);

        void finishLoading();

        void showToast(String msg);

        void setLoadMoreEnabled(boolean enable);

        void showLoadMoreEnd();

        void showError();

        void showNoLogin();

        void navigateToLogin();

        void showEmpty();

        void hideLoading();

        void onLoggedIn();
    }
}
