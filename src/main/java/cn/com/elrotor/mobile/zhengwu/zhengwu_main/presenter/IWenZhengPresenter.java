/*
 * Presenter for the 问政 screen. Each load method first calls showEmpty6 on the attached view and
 * starts one request through a model. Its callback then sends success data to a view display
 * method, and failures mostly to showLoadError, showErrorTip and hideLoading. Every model except
 * the news-list one is built in the constructor. The news-list model is built on each loadNewsList
 * call, and onDestroy releases whichever models exist.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseListCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.api.NewsApi;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsListModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.bean.jiandu.JianduNewsClassPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.IWenZhengItemContract;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengLboPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypeNewsPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.model.IWenZhengItemModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.model.IWenZhengLboItemModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.model.IWenZhengTypeNewsModel;

import java.util.List;

import model.JianduNewsClassModel;
import model.MyFollowWenZhengListModel;
import model.PublicServiceModel;

/**
 * 问政presenter
 *
 * @brief P层加载数据
 */
public class IWenZhengPresenter extends BasePresenter<IWenZhengItemContract.View> implements IWenZhengItemContract.Presenter {
    /**
     * One model per data source; these are package-private and are set only in the constructor.
     */
    IWenZhengItemModel itemModel;
    IWenZhengLboItemModel lboItemModel;
    JianduNewsClassModel jianduNewsClassModel;
    IWenZhengTypeNewsModel typeNewsModel;
    PublicServiceModel publicServiceModel;
    MyFollowWenZhengListModel myFollowWenZhengListModel;

    /**
     * Stays null until loadNewsList runs, and each later call replaces it with a new instance.
     */
    NewsListModel newsListModel;

    /**
     * attachView runs before any model is built, so the view field is set before a load method can
     * use it.
     */
    public IWenZhengPresenter(IWenZhengItemContract.View view) {
        attachView(view);
        itemModel = new IWenZhengItemModel();
        lboItemModel = new IWenZhengLboItemModel();
        jianduNewsClassModel = new JianduNewsClassModel();
        typeNewsModel = new IWenZhengTypeNewsModel();
        publicServiceModel = new PublicServiceModel();
        myFollowWenZhengListModel = new MyFollowWenZhengListModel();
    }

    /**
     * 获取问政系统公开栏目
     */
    public void loadJianduNewsClass(Context context) {
        jianduNewsClassModel.getJianduNewsClass(context, new BaseCallbackInterface<JianduNewsClassPackage>() {
            @Override
            public void onSuccess(JianduNewsClassPackage data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(JianduNewsClassPackage data) {
                handleFailure(data);
            }

            @Override
            public void onFinish() {

            }

            // Only the app whose appid string resource equals "14" shows the returned classes
            // directly, and only when data and its datas list are non-null. Every other app
            // ignores the data and has the view load its open-column list itself.
            public void handleSuccess(JianduNewsClassPackage data) {
                if (context.getResources().getString(R.string.appid).equals("14")) {
                    if (data != null && data.datas != null) {
                        view.showOpenColumns(data.datas);
                    }

                } else {
                    //获取公开栏目列表
                    view.loadOpenList();
                }

            }

            // Failure here only shows a toast with the package message; unlike the other loaders
            // it does not call showLoadError or hideLoading.
            public void handleFailure(JianduNewsClassPackage data) {
                String message = data.message;
                MyToast.show(context, message);
            }
        });
    }

    /*
     * @brief 获取文政列表
     * */
    @Override
    public void loadWenZhengList(final Context context, final String areaId, final String typeId, final String searchKey,
                                 final String dataType, final int page) {
        view.showEmpty6();
        // The list that queryWenZhengItems returns synchronously is discarded, so only the server
        // result reaches the view.
        itemModel.queryWenZhengItems(context, areaId, typeId, searchKey, dataType, page, new BaseCallbackInterface<WenZhengPackage>() {
            @Override
            public void onSuccess(WenZhengPackage data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(WenZhengPackage data) {
                handleFailure(data);
            }

            @Override
            public void onFinish() {

            }

            // On success the page data is shown before the loading indicator is hidden.
            public void handleSuccess(WenZhengPackage wzp) {
                view.showWenZheng(wzp.data);
                view.hideLoading();
            }

            public void handleFailure(WenZhengPackage wzp) {
                view.showLoadError(wzp.message);
                view.showErrorTip(wzp.message);
                view.hideLoading();
            }
        });
    }

    @Override
    public void loadLbo(Context context) {
        view.showEmpty6();
        // The model invokes only onSuccess, onFailure and onFinish, so the onNoData and onNoMore
        // overrides below are never reached through loadLboItems.
        lboItemModel.loadLboItems(new BaseListCallbackInterface<WenZhengLboPackage>() {
            @Override
            public void onSuccess(WenZhengLboPackage data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(WenZhengLboPackage data) {
                handleFailure(data);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNoMore() {

            }

            @Override
            public void onFinish() {

            }

            public void handleSuccess(WenZhengLboPackage wzlp) {
                view.showLbo(wzlp.data);
                view.hideLoading();
            }

            public void handleFailure(WenZhengLboPackage wzlp) {
                view.showLoadError(wzlp.message);
                view.showErrorTip(wzlp.message);
                view.hideLoading();
            }
        });
    }

    /**
     * 获取栏目新闻列表
     */
    public void loadNewsList(final String columnId, final int page, int pageSize, int isPic) {
        view.showEmpty6();
        // A fresh NewsListModel is built for each call with the column id and picture flag. The
        // page and pageSize arguments are not passed on; the model tracks paging itself through
        // loadNextPage.
        newsListModel = new NewsListModel(isPic, columnId,
                new BaseCallbackInterface() {
                    @Override
                    public void onSuccess(Object data) {
                        // Success data must be a List of NewsNormalViewModel; anything else fails
                        // at the first element access rather than at this cast.
                        List<NewsNormalViewModel> newsList = (List<NewsNormalViewModel>) data;
                        // An empty columnId means there is no column to show, so the view is told
                        // it reached the last page. A non-numeric id such as "abc" makes
                        // Integer.parseInt throw NumberFormatException.
                        if (!columnId.isEmpty())
                            view.showNewsList(newsList, Integer.parseInt(columnId));
                        else
                            view.onLastPage();
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(Object data) {
                        // Failure data is cast to BaseBean so its message can be shown.
                        BaseBean bean = (BaseBean) data;
                        view.showLoadError(bean.message);
                        view.showErrorTip(bean.message);
                        view.hideLoading();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        newsListModel.loadNextPage();
    }

    public void loadTypeNews() {
        view.showEmpty6();
        // Only success changes the view by passing the package's data to showTypeNews. Failure,
        // no-data, no-more and finish leave the view as showEmpty6 left it.
        typeNewsModel.loadTypeNews(new BaseListCallbackInterface<WenZhengTypeNewsPackage>() {
            @Override
            public void onSuccess(WenZhengTypeNewsPackage wenZhengTypeNewsPackage) {
                view.showTypeNews(wenZhengTypeNewsPackage.data);
            }

            @Override
            public void onFailure(WenZhengTypeNewsPackage data) {

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNoMore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void loadPublicServices() {
        view.showEmpty6();
        publicServiceModel.getPublicService(new BaseListCallbackInterface<PublicServicePackage>() {
            @Override
            public void onSuccess(PublicServicePackage data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(PublicServicePackage data) {
                handleFailure(data);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNoMore() {

            }

            @Override
            public void onFinish() {

            }

            // Requires psp.datas to be non-null. Each entry with a non-empty newsItems list gets
            // newsLists built from those items. The column id comes from the first item's classID,
            // so items whose first classID is "12" are converted under column "12". Entries
            // without items keep their existing newsLists.
            public void handleSuccess(PublicServicePackage psp) {
                for (PublicServicePackage.publicServiceData publicServiceData : psp.datas) {
                    //如果newsItems不为空，则转换为新闻列表
                    if (publicServiceData.newsItems != null && !publicServiceData.newsItems.isEmpty()) {
                        String columnId = publicServiceData.newsItems.get(0).classID;
                        publicServiceData.newsLists = NewsListModel.toNewsListItems(publicServiceData.newsItems, columnId, NewsApi.NewsListType.News);
                    }
                }
                // The whole package, with the converted entries, goes to the view in one call once
                // the loop finishes.
                view.showPublicService(psp);
            }

            public void handleFailure(PublicServicePackage psp) {
                view.showLoadError(psp.message);
                view.showErrorTip(psp.message);
                view.hideLoading();
            }
        });

    }

    /**
     * 加载关注的问政列表
     */
    public void loadMyFollowWenZhengList(final String userId) {
        view.showEmpty6();
        // The follow list is requested for the given userId, and on success the whole package is
        // passed to showMyFollowWenZhengList's view method.
        myFollowWenZhengListModel.getMyFollowWenZhengList(userId, new BaseCallbackInterface<MyFollowWenZhengListPackage>() {
            @Override
            public void onSuccess(MyFollowWenZhengListPackage data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(MyFollowWenZhengListPackage data) {
                handleFailure(data);
            }

            @Override
            public void onFinish() {

            }

            public void handleSuccess(MyFollowWenZhengListPackage mfwzlp) {
                view.showMyFollowList(mfwzlp);
            }

            public void handleFailure(MyFollowWenZhengListPackage mfwzlp) {
                view.showLoadError(mfwzlp.message);
                view.showErrorTip(mfwzlp.message);
                view.hideLoading();
            }
        });
    }

    /**
     * Copies only three fields into a new router: type into isAtlas, title into title and url into
     * smallPicUrl. All other router fields keep their defaults.
     */
    public BaseRouter toBaseRouter(NewsNormalViewModel viewModel) {
        BaseRouter baseRouter = new BaseRouter();
        baseRouter.isAtlas = viewModel.type;
        baseRouter.title = viewModel.title;
        baseRouter.smallPicUrl = viewModel.url;
        return baseRouter;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The base cleanup runs first, then each model is destroyed. Those built in the
        // constructor are never null here.
        super.onDestroy(owner);
        itemModel.destroy();
        lboItemModel.destroy();
        // 只有加载过栏目新闻列表时才会创建
        if (newsListModel != null) {
            newsListModel.destroy();
        }
        publicServiceModel.destroy();
        jianduNewsClassModel.destroy();
        typeNewsModel.destroy();
        myFollowWenZhengListModel.destroy();
    }

}
