/*
 * Shows one of several government-affairs lists in a RecyclerView, chosen by the adapterChoiceId
 * argument, with an optional banner or header, an optional footer, and pull-to-refresh. init reads
 * the arguments and wires the adapter, the refresh layout and the tips helper; onViewCreated then
 * shows a spinner and calls loadData, which resets paging and asks IWenZhengPresenter for whatever
 * that mode needs. The presenter answers through the show* callbacks, which bind results on the
 * main thread through AdapterHelper and ViewCreater, and most of them end the refresh state
 * through finishLoading. Paging rests on the shared pageId and isXiala: load-more increments
 * pageId, and the error and end-of-data callbacks roll it back.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsBannerModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.banner.BannerView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.banner.BannerViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ComplaintsActivity;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWenzhengActivity;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWuBanShiListItemViewMode;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWu_itemViewModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_gongkai.ZhengwugongkaiActivity;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.ComplainTellActivity;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.IWenZhengItemContract;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengTypeNewsData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.ZhengWuLboData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.presenter.IWenZhengPresenter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.widget.AdapterHelper;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.widget.ViewCreater;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the contract View the presenter reports to and as the click listener for its own
 * buttons and for the ViewCreater it constructs.
 */
public class WenZhengFragment extends BaseMvpFragment<IWenZhengPresenter> implements View.OnClickListener, IWenZhengItemContract.View {
    private RecyclerView recyclerView;
    /**
     * Created in init with this fragment as its view, and held as the concrete type because
     * loadData also calls methods the contract's Presenter interface does not declare.
     */
    private IWenZhengPresenter presenter;

    private AdapterHelper adapterHelper;
    private ViewCreater viewCreater;

    private BannerView bannerView;
    private NewsBannerModel bannerModel;

    /**
     * Backing list for modes 0 and 3: showWenZheng clears it on page 0, appends to it on later
     * pages, then hands it to AdapterHelper.
     */
    private List<ZhengWu_itemViewModel> wenZhengItems = new ArrayList<>();
    /**
     * Given to setupBanshiList in mode 1; nothing in this class adds to it afterwards.
     */
    private List<ZhengWuBanShiListItemViewMode> banShiItems = new ArrayList<>();
    /**
     * Cleared only in showOpenColumns, and there only when isGetTypeNewsList is set.
     */
    private List<List<News_list>> newsGroups = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;

    private LinearLayout topBar;
    private FontTextView titleView;
    private ImageButton rightButton;
    private ImageView tougaoImage;
    private View headerView;
    private View footerView;
    /**
     * typeId and keyword go out with every question-list request; nothing in this class assigns
     * them, so both stay empty.
     */
    private String typeId = "";
    private String keyword = "";
    private String title = "";

    private TipsHelper tipsHelper;

    /**
     * Mode 3 installs the service list like mode 0, but loadData requests nothing for it apart
     * from the banner.
     */
    private int adapterChoiceId;//服务0，办事1，公告，2
    /**
     * Defaults to true; false skips the header entirely and makes showLbo ignore banner data.
     */
    private boolean isShowHead;
    private boolean isShowTopBar;
    private boolean isOnlyShowWenzheng;
    /**
     * Banner models for appid 63; callback swaps a leading BannerViewModel for the newly loaded
     * items.
     */
    private List<BaseViewModel> bannerItems = new ArrayList<>();

    /**
     * Columns from the last showOpenColumns call, replaced wholesale on each call.
     */
    List<ZhengwuOpenColumn> openColumns = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_zhengwu_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImmersedStatusbarUtils.initAfterSetContentViewForFragment(getActivity(), findViewById(R.id.top_bar));
    }

    @Override
    public void init() {
        // The fragment must be created with an arguments Bundle, because every setting below is
        // read from it without a null check.
        Bundle args = getArguments();
        title = args.getString("title", "政务");
        // getInt returns 0 when the key is absent, so a missing choice falls back to mode 0.
        adapterChoiceId = args.getInt("adapterChoiceId");
        isShowHead = args.getBoolean("isShowHead", true);
        isShowTopBar = args.getBoolean("isShowTopBar", true);
        // The key carries a ZhengWu suffix that the field name lacks, so callers must use that
        // exact key.
        isOnlyShowWenzheng = args.getBoolean("isOnlyShowWenzhengZhengWu", false);
        viewCreater = new ViewCreater(mContext, this);
        adapterHelper = new AdapterHelper(mContext);
        adapterHelper.setType(adapterChoiceId);
        presenter = new IWenZhengPresenter(this);

        topBar = (LinearLayout) contentView.findViewById(R.id.top_bar);
        topBar.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        titleView = (FontTextView) contentView.findViewById(R.id.fragment_jiandu_title);
        titleView.setText(title);

        recyclerView = contentView.findViewById(R.id.newslist_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        refreshLayout = contentView.findViewById(R.id.newslist_smartLayout);
        rightButton = (ImageButton) contentView.findViewById(R.id.common_right);

        // The search button gets a listener only when has_zhengwu_search is on; otherwise it is
        // hidden.
        if(getResources().getBoolean(R.bool.has_zhengwu_search)){
            rightButton.setOnClickListener(this);
        }else{
            rightButton.setVisibility(View.GONE);
        }
        tougaoImage = (ImageView) contentView.findViewById(R.id.tougao_im);
        // The submit image fades in from transparent to 0.8 alpha over 2500 ms; without fillAfter,
        // the view returns to its own alpha once the animation ends.
        if(getResources().getBoolean(R.bool.isShowTougaoBtn)){
            tougaoImage.setOnClickListener(this);
            tougaoImage.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation=new AlphaAnimation(0,0.8f);
            alphaAnimation.setDuration(2500);
            tougaoImage.startAnimation(alphaAnimation);
        }
        // Enables load-more only when isPullWenzhengZhengWu is set, the same flag that guards the
        // load-more listeners below.
        initRefresh();
        if(adapterChoiceId == 0){
            adapterHelper.setupServiceList(wenZhengItems,recyclerView);
            if(getResources().getBoolean(R.bool.isPullWenzhengZhengWu)){
                // Load-more clears isXiala so that failure and end-of-data callbacks roll pageId
                // back, then requests the next page. Example: after the first load pageId is 0, so
                // this asks for page 1; if showLoadError follows, pageId returns to 0.
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        if(adapterChoiceId == 0){
                            isXiala = false;
                            pageId ++;
                            presenter.loadWenZhengList(getActivity(),"0",typeId,keyword,"",pageId);
                        }
                    }

                });
            }

        } else if(adapterChoiceId == 1){
            adapterHelper.setupBanshiList(banShiItems, recyclerView);
        } else if(adapterChoiceId == 2){
            adapterHelper.setupGongGaoList(recyclerView);
            if(getResources().getBoolean(R.bool.isPullWenzhengZhengWu)){
                // Notice load-more uses the same paging as mode 0, but the request depends on
                // whether a notice type id has been saved; with none saved, the type list is
                // fetched instead.
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        if(adapterChoiceId == 2){
                            isXiala = false;
                            pageId ++;
                            if(TextUtils.isEmpty(SharedPreferencesTools.getGongShiGongGaoTypeId(getContext()))){
                                loadTypeList();
                            }else {
                                loadOpenList();
                            }
                        }
                    }

                });
            }

        } else if(adapterChoiceId == 3){
            adapterHelper.setupServiceList(wenZhengItems,recyclerView);
        }
        initHeader();
        initFooter();

        // Created last in init; onViewCreated and the show* callbacks use it, and its retry action
        // reruns loadData from page 0.
        tipsHelper = new DefaultTipsHelper(mContext, recyclerView, new DefaultTipsHelper.RefreshListener() {
            //加载错误后重新加载的操作，在此处加上
            @Override
            public void callRefresh() {
                loadData();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the full loading state before the first request; the show* callbacks hide it
        // again.
        tipsHelper.showLoading(true);
        loadData();
    }

    /**
     * Pull-to-refresh always reloads everything from page 0 through loadData.
     */
    private void initRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(mContext.getResources().getColor(cn.com.elrotor.mobile.xhnnews.R.color.refresh_bg_color));
            boolean canLoadMore = getResources().getBoolean(R.bool.isPullWenzhengZhengWu);
            refreshLayout.setEnableLoadMore(canLoadMore);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    loadData();
                }
            });
        }
    }

    /**
     * For appid 63 a BannerView alone becomes the header and is filled later by callback.
     * Otherwise the shared header layout is inflated through ViewCreater, using the flagged
     * variant when only the question section is wanted. With isShowHead false nothing is added and
     * bannerView stays null, so callback drops banner results.
     */
    private void initHeader() {
        if (isShowHead) {
            if (getResources().getString(R.string.appid).equals("63")){
                bannerView = new BannerView(mContext);
                adapterHelper.addHeader(bannerView, recyclerView);
                return;
            }else {
                if(isOnlyShowWenzheng){
                    headerView = viewCreater.inflateViewWithFlag(R.layout.header_fragment_zhengwu, isOnlyShowWenzheng, recyclerView);
                }else {
                    headerView = viewCreater.inflateView(R.layout.header_fragment_zhengwu, recyclerView);
                }
            }
            adapterHelper.addHeader(headerView, recyclerView);
        }
    }

    /**
     * The footer is added only when isShowFootView is set; its footer_layout click is handled in
     * onClick.
     */
    private void initFooter() {
        if(getResources().getBoolean(R.bool.isShowFootView)){
            footerView = viewCreater.inflateItemView(R.layout.footer_fragment_zhengwu);
            adapterHelper.addFooter(footerView, recyclerView);
        }
    }

    /**
     * Restarts paging: isXiala true marks a pull-down load, so while it holds, showLoadError,
     * onLastPage and showNoMore leave pageId at 0 instead of rolling it back.
     */
    private void loadData() {
        // Returns without sending a request or ending a running refresh when mContext is null.
        if (mContext == null) {
            return;
        }
        isXiala = true;
        pageId = 0;
        if(adapterChoiceId == 0){
            presenter.loadWenZhengList(getActivity(),"0",typeId,keyword,"", 0);
        }
        if(adapterChoiceId == 1){
            // A ShowPublisServicePos of -1 turns off the public-service package. Mode 1 then loads
            // the life-service news class and, when zhengwu_is_show_info_query is set, the
            // info-query class as a second request, both with maxId and two zero arguments.
            if(getResources().getInteger(R.integer.ShowPublisServicePos)!=-1){
                presenter.loadPublicServices();
            }else {
                presenter.loadNewsList(getString(R.string.zhengwu_life_service_class_id), maxId,0,0);//生活服务
                if(BaseApplication.INSTANCE.getResources().getBoolean(R.bool.zhengwu_is_show_info_query)){
                    presenter.loadNewsList(getString(R.string.zhengwu_info_query_class_id), maxId,0,0);//信息查询
                }
            }
        }
        if(adapterChoiceId == 2){
            // isGetTypeNewsList picks the typed notice list. Otherwise the saved notice type id
            // decides: with none saved the type list is loaded, and with one saved that column's
            // list is loaded.
            if(getResources().getBoolean(R.bool.isGetTypeNewsList)){
                presenter.loadTypeNews();
            }else {
                if(TextUtils.isEmpty(SharedPreferencesTools.getGongShiGongGaoTypeId(getContext())))loadTypeList();
                else {
                    loadOpenList();
                }
            }
        }
        //轮播新闻
       if(getResources().getString(R.string.appid).equals("63")){
            bannerModel = new NewsBannerModel("5847",callback);
            bannerModel.getViewModels();
        }else presenter.loadLbo(mContext);
    }

    /**
     * Ends both refresh states directly instead of through finishLoading, so isXiala keeps its
     * value. During a load-more the counter is rolled back so the next attempt asks for the same
     * page: a failed load-more at pageId 2 leaves it at 1, and the next load-more requests 2
     * again.
     */
    @Override
    public void showLoadError(String s) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if(!isXiala){
            pageId--;
        }
        tipsHelper.showError(true, s);
        MyToast.show(mContext, s);
    }

    /**
     * Unlike showLoadError, goes through finishLoading, leaves pageId untouched, and passes false
     * as the first argument to showError.
     */
    @Override
    public void showErrorTip(String errorMsg) {
        finishLoading();
        tipsHelper.showError(false, errorMsg);
        MyToast.show(mContext, errorMsg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showWenZheng(WenZhengData wenZhengData) {
        // The subscribeOn main-thread scheduler posts the binding to the main thread instead of
        // running it inline, so finishLoading below runs first.
        Observable.just(wenZhengData).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                bindWenZheng((WenZhengData) o);
            }

            public void bindWenZheng(@NonNull WenZhengData wenZhengData) throws Exception {
                tipsHelper.hideLoading();
                // Only mode 0 binds question data; replies in other modes only hide the loading
                // tip.
                if(adapterChoiceId == 0){
                    if(wenZhengData.getData().size()>0){
                        // Page 0 (first load or pull-down) replaces the list, a later page is
                        // appended. isXiala is cleared by finishLoading before this runs.
                        if(pageId == 0){
                            wenZhengItems.clear();
                        }
                        wenZhengItems.addAll(wenZhengData.getData());
                        adapterHelper.updateServiceItems(wenZhengItems);
                    }else{
                        // An empty page undoes the load-more increment, so the next load-more asks
                        // for the same page again.
                        pageId--;
                        MyToast.show(mContext, "没有更多了！");
                    }
                }
            }
        });
        finishLoading();
    }

    @SuppressLint("CheckResult")
    @Override
    public void showLbo(ZhengWuLboData zhengWuLboData) {
        // With the header hidden, banner data is ignored completely and finishLoading is not
        // called.
        if(isShowHead) {
            Observable.just(zhengWuLboData).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    bindLbo((ZhengWuLboData) o);
                }

                public void bindLbo(@NonNull ZhengWuLboData zhengWuLboData) throws Exception {
                    // For appid 63 the header is a BannerView fed by callback, so presenter banner
                    // data is not bound.
                    if (!getResources().getString(R.string.appid).equals("63")){
                        viewCreater.bindData(zhengWuLboData);
                    }
                }
            });
            finishLoading();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void showNewsList(List<NewsNormalViewModel> newsList, int type) {
        Observable.just(newsList).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        bindNewsList((List<NewsNormalViewModel>)o);
                    }
                    public void bindNewsList(@NonNull List<NewsNormalViewModel> newsData) throws Exception {
                        tipsHelper.hideLoading();
                        if(newsList.size()>0){
                            // pageId == 0 is evaluated when the binding runs, telling the adapter
                            // helper whether this reply belongs to the first page.
                            adapterHelper.updateNewsList(newsList,type,pageId == 0);
                        }else {
                            pageId--;
                            MyToast.show(mContext, "没有更多了！");
                        }
                        finishLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void showTypeNews(List<WenZhengTypeNewsData> wenZhengTypeNewsDataList) {
        Observable.just(wenZhengTypeNewsDataList).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        bindTypeNews((List<WenZhengTypeNewsData>)o);
                    }
                    public void bindTypeNews(@NonNull List<WenZhengTypeNewsData> wenZhengTypeNewsData) throws Exception {

                        tipsHelper.hideLoading();
                        if(wenZhengTypeNewsDataList.size()>0){
                            // Typed notices are always passed with true, whatever the current
                            // pageId is.
                            adapterHelper.updateGongGaoTypes(wenZhengTypeNewsDataList,true);
                        }else {
                            pageId--;
                            MyToast.show(mContext, "没有更多了！");
                        }

                        finishLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void showPublicService(PublicServicePackage psp) {
        Observable.just(psp).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                bindPublicService((PublicServicePackage) o);
            }

            public void bindPublicService(@NonNull PublicServicePackage psp) throws Exception {
                tipsHelper.hideLoading();
                // finishLoading runs only for a non-empty package; an empty one leaves the refresh
                // state as it was.
                if(psp.datas.size()>0){
                    adapterHelper.updateBanshiPackage(psp);
                    finishLoading();
                }
            }
        });
    }

    @Override
    public void onLastPage() {
        if (!isXiala) {
            pageId--;
            totalPages = pageId;
        }
        finishLoading();
    }
    @Override
    public void showNoMore() {
        if (!isXiala) {
            pageId--;
            totalPages = pageId;
        }
        MyToast.show(getActivity(), "没有更多了！");
        finishLoading();
    }


    /**
     * Clears both isShangla and isXiala, so until loadData sets isXiala again, later replies are
     * handled as page appends (mode 0's questions and mode 2's notices go by pageId instead).
     */
    private void finishLoading() {
        tipsHelper.hideLoading();
        isShangla = false;
        isXiala = false;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_right) {
            ARouter.getInstance().build("/xhnsearch/search").withInt("type", 2).navigation();
        } else if (id == R.id.footer_layout) {
            if(getResources().getBoolean(R.bool.isGetTypeNewsList)){
                Intent cIntent = new Intent(getActivity(), ZhengwugongkaiActivity.class);
                startActivity(cIntent);
            }else {
                startActivity(new Intent(mContext, ZhengwuWenzhengActivity.class));
            }
        } else if (id == R.id.img_wyts) {
            if (SharedPreferencesTools.isLogin(mContext)) {
                startActivity(new Intent(getActivity(), ComplaintsActivity.class));
            } else {
                MyToast.show(mContext, "您还未登录,请先登录");
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        } else if (id == R.id.img_tsrx) {
            startActivity(new Intent(getActivity(), ComplainTellActivity.class));
        } else if (id == R.id.all_open_government_layout) {//政务公开全部
            Intent cIntent = new Intent(getActivity(), ZhengwugongkaiActivity.class);
            startActivity(cIntent);
        } else if (id == R.id.tougao_im) {
            if (SharedPreferencesTools.isLogin(mContext)) {
                startActivity(new Intent(getActivity(), ComplaintsActivity.class));
            } else {
                MyToast.show(mContext, "您还未登录,请先登录");
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
        // Runs after every click, whether or not the id matched a branch.
        Tools.setEnableDelay(v);
    }

    /**
     * Used in mode 2 when no notice type id has been saved yet.
     */
    private void loadTypeList() {
        presenter.loadJianduNewsClass(mContext);
    }

    @Override
    public void loadOpenList() {
        presenter.loadNewsList(SharedPreferencesTools.getGongShiGongGaoTypeId(mContext),maxId,pageId,6);
    }

    @Override
    public void showOpenColumns(List<ZhengwuOpenColumn> response) {
        if(getResources().getBoolean(R.bool.isGetTypeNewsList))newsGroups.clear();
        openColumns.clear();
        openColumns.addAll(response);
        for (int i = 0; i < response.size(); i++) {
            presenter.loadNewsList(response.get(i).getType_id() + "",maxId,pageId,6);//request多次
        }
    }

    /**
     * Does nothing in this fragment.
     */
    @Override
    public void showMyFollowList(MyFollowWenZhengListPackage myFollowWenZhengListPackage) {

    }

    /**
     * Does nothing in this fragment.
     */
    @Override
    public void showEmpty6() {

    }

    //需要加载对应轮播图的回调接口
    private BaseCallbackInterface callback = new BaseCallbackInterface() {
        // Ignores results unless bannerView exists, which happens only for appid 63 with the
        // header shown. Example: bannerItems [oldBanner] and result [a, b] give [a, b], and a is
        // shown; on the first load the list is empty, so the results are inserted as they are.
        @Override
        public void onSuccess(Object bean) {
            if (bean instanceof List && null != bannerView) {
                if (bannerItems.size() > 0 && bannerItems.get(0) instanceof BannerViewModel) {
                    bannerItems.remove(0);
                }
                bannerItems.addAll(0, (List) bean);

                bannerView.setData(bannerItems.get(0));
            }
        }

        // Failures change nothing, so the banner keeps whatever item it last showed.
        @Override
        public void onFailure(Object bean) {

        }

        @Override
        public void onFinish() {

        }
    };
}
