/*
 * Drives a paged message list. refresh and the load-more listener set a flag, then call loadPage,
 * and the shared callback reads the refreshing and loadingMore flags to decide whether a result
 * replaces the list or is appended. currentPage advances only after a successful load-more, and
 * onFinish clears both flags. A login-expired error clears stored user data, posts a LoginEvent
 * and sends the view to login. detachView also destroys the model.
 */
package cn.com.elrotor.mobile.xhnmessage.my;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseListCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.network.ErrorID;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessageDetailPackage;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessagePackage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyMessagePresenter extends BasePresenter<MyMessageContact.View> implements MyMessageContact.Presenter {

    /**
     * Pages count from 0 here, and the load-more listener asks for currentPage + 1, so the first
     * load-more after a refresh requests page 1.
     */
    private final int firstPage = 0;
    private final int pageSize = 10;
    private int currentPage = firstPage;
    /**
     * onPageLoaded checks refreshing before loadingMore, so if both are set the result replaces
     * the list instead of being appended.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private MyMessageModel model;
    private Context context;


    public MyMessagePresenter(MyMessageContact.View view, Context context) {
        this.context = context;
        bindView(view);
        model = new MyMessageModel(context);
    }

    @Override
    public void attachView(MyMessageContact.View view) {
        // The view must be a MyMessageContact.View; a call through the raw base type with any
        // other view throws ClassCastException.
        bindView(view);
    }

    /**
     * Runs the base attach before bindRxBus, and does so on every attach, including the one from
     * the constructor.
     */
    public void bindView(MyMessageContact.View view) {
        super.attachView(view);
        bindRxBus();
    }

    @Override
    public void detachView() {
        super.detachView();
        model.destroy();
    }


    public void loadPage(int page) {
        model.loadMessages(page, pageSize, new BaseListCallbackInterface<MyMessagePackage>() {
            public void onPageLoaded(MyMessagePackage mmp) {
                if (mmp != null) {
                    if (refreshing) {
                        // A successful refresh restarts paging, so the next load-more asks for
                        // page 1 again.
                        currentPage = firstPage;
                        view.showMessages(mmp.listBean.list);
                        // A full page means more may follow. With pageSize 10, a page of 7 items
                        // disables load-more, while exactly 10 leaves it enabled.
                        if (mmp.listBean.list.size() < pageSize) {
                            view.setLoadMoreEnabled(false);
                        } else {
                            view.setLoadMoreEnabled(true);
                        }
                    } else if (loadingMore) {
                        // Incremented only on success, so a failed load-more leaves currentPage
                        // unchanged and the next request asks for the same page.
                        currentPage++;
                        view.showMoreMessages(mmp.listBean.list);
                    }
                }
            }

            public void onPageError(MyMessagePackage mmp) {
                if (refreshing) {
                    // A failed refresh still shows any list carried by the failure package. Only
                    // an absent or empty list gives the error view.
                    if (mmp != null && mmp.listBean.list.size() > 0)
                        view.showMessages(mmp.listBean.list);
                    else {
                        view.showError();
                    }
                }
                view.setLoadMoreEnabled(false);
                view.showToast(mmp.message);

                if (loadingMore) {
                    view.showLoadMoreEnd();
                }

                // login expired: clear the stored user and announce the logout
                if (mmp.ErrorID == ErrorID.LOGIN_EXPIRED) {
                    SharedPreferencesTools.clearUserInfo(context);
                    RxBus.getDefault().post(new LoginEvent(false));
                    view.navigateToLogin();
                    view.showNoLogin();
                }
            }

            @Override
            public void onSuccess(MyMessagePackage baseBean) {
                onPageLoaded(baseBean);
            }

            @Override
            public void onFailure(MyMessagePackage baseBean) {
                onPageError(baseBean);
            }

            @Override
            public void onNoData() {
                // Whichever flag was set, no data disables load-more and shows the empty state.
                view.setLoadMoreEnabled(false);
                view.showEmpty();
            }

            @Override
            public void onNoMore() {
                view.setLoadMoreEnabled(false);
                view.showToast("没有更多了！");
            }

            @Override
            public void onFinish() {
                // Resets both request flags. Until this runs, a result is routed by whichever
                // flags are still set.
                refreshing = false;
                loadingMore = false;
                view.finishLoading();
                view.hideLoading();
            }
        });
    }

    @Override
    public void refresh() {
        refreshing = true;
        loadPage(firstPage);
    }

    @Override
    public void loadDetail(String id, BaseListCallbackInterface<MyMessageDetailPackage> callback) {
        model.loadDetail(id, callback);
    }

    @Override
    public OnRefreshListener getRefreshListener() {
        // Returns a new listener on each call, and that listener only forwards to refresh.
        return new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        };
    }

    @Override
    public BaseQuickAdapter.RequestLoadMoreListener getLoadMoreListener() {
        return new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The flag is set before the request so that the shared callback appends the
                // result.
                loadingMore = true;
                loadPage(currentPage + 1);
            }
        };
    }

    //region rx bus
    @Subscribe
    public void onLoginEvent(final LoginEvent event) {
        // Calls onLoggedIn for every LoginEvent without reading the event.
        view.onLoggedIn();
    }
    //endregion
}
