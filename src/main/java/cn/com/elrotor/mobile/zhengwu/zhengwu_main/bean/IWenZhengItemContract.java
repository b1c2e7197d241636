/*
 * Defines the contract between the government-affairs list screen and its presenter. View lists
 * the callbacks the presenter uses to deliver public-service packages, question lists, banner
 * data, news and notice lists, the end of paging, and errors. Presenter declares the two load
 * requests. WenZhengFragment implements View and holds the concrete IWenZhengPresenter, on which
 * it also calls load methods not declared here.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import android.content.Context;

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengTypeNewsData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.ZhengWuLboData;

import java.util.List;

public class IWenZhengItemContract {
    public interface View extends BaseViewInterface{
        void showPublicService(PublicServicePackage publicServicePackage);
        void showWenZheng(WenZhengData wenZhengData);
        void showLbo(ZhengWuLboData zhengWuLboData);
        void showNewsList(List<NewsNormalViewModel> newsNormal,int type);
        void showTypeNews(List<WenZhengTypeNewsData> wenZhengTypeNewsDataList);
        void onLastPage();
        void showNoMore();
        void showLoadError(String errorMsg);
        void showErrorTip(String errorMsg);

        void showMyFollowList(MyFollowWenZhengListPackage myFollowWenZhengListPackage);

        void showEmpty6();

        /**
         * Lets the view itself issue the request for the saved notice column.
         */
        void loadOpenList();

        void showOpenColumns(List<ZhengwuOpenColumn> response);

        @Override
        void hideLoading();
    }

    public interface Presenter extends BasePresenterInterface<View>{
        /**
         * WenZhengFragment passes "0" as appid, an empty adapterChoiceId, and a zero-based pageid
         * that its load-more increments.
         */
        public void loadWenZhengList(Context mContext,String appid, String typeid, String keyword, String adapterChoiceId, int pageid);
        public void loadLbo(Context mContext);
    }
}
