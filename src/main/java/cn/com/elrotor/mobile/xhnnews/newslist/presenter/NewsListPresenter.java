/*
 * Builds the single item list behind a news list screen and tells the view when it changes. The
 * list holds a banner at index 0 when one exists, then local items (cached JSON, stored menus, a
 * subscription entry), then news pages. loadData fills it from caches while a refresh runs. On the
 * first result, listCallback rebuilds the list, keeping only the banner, and appends the news. The
 * firstLoad flag decides whether a result rebuilds the list or appends to it, and it gates
 * refreshList and loadNextPage. When autoRefresh is on, a Timer re-fetches page 0 through a
 * separate NewsListModel and shows an update prompt if the news ids differ from the ones recorded
 * at the last first load.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.video.VideoManager;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsBannerModel;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsListModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsListConverterUtil;
import cn.com.elrotor.mobile.xhnnews.newslist.views.banner.BannerViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.NewsUtil;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewsListPresenter extends BasePresenter<NewsListPresenter.INewsListView> {
    private static final String LOG_TAG = "NewsListPresenter";
    private NewsBannerModel bannerModel;
    private NewsListModel listModel;
    /**
     * Backing list for the view. Index 0 is a BannerViewModel whenever a banner is present.
     */
    private List<BaseViewModel> items = new ArrayList<>();
    private boolean disableSubscription;
    private String cachedJson;
    private String columnId;

    /**
     * True from construction, and again after refreshList, until the next list result or failure
     * arrives.
     */
    private boolean firstLoad = true;
    /**
     * News ids from the most recent first-load result, in order, compared later by
     * checkForUpdates.
     */
    private ArrayList<String> lastNewsIds = new ArrayList<>();
    private int listType;
    private long lastUpdateTime = System.currentTimeMillis();
    private Timer refreshTimer;

    private boolean autoRefresh;

    public static final int SHOUCANG_TYPE = 2;

    public NewsListPresenter(int listType, String columnId, String classId, boolean disableSubscription, String cachedJson, boolean autoRefresh) {
        this.listType = listType;
        this.columnId = columnId;
        this.disableSubscription = disableSubscription;
        this.cachedJson = cachedJson;
        listModel = new NewsListModel(listType, columnId, listCallback);
        bannerModel = new NewsBannerModel(classId, modelCallback);
        // disableSubscription also turns auto refresh on, whatever value autoRefresh has.
        this.autoRefresh = disableSubscription || autoRefresh;
    }

    public List<BaseViewModel> getItems() {
        return items;
    }

    /**
     * Fills the list from caches only. getCachedNews also starts the network refresh, whose result
     * later rebuilds the list because firstLoad is still true.
     */
    public void loadData() {
        List<BaseViewModel> bannerItems = bannerModel.getViewModels();
        if (bannerItems.size() > 0) {
            items.addAll(bannerItems);
        }
        loadLocalData();
        List<BaseViewModel> cachedItems = listModel.getCachedNews();
        if (cachedItems != null && cachedItems.size() > 0) {
            items.addAll(cachedItems);
        }

        if (items.size() > 0 && view != null) {
            view.notifyDataChanged();
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopAutoRefresh();
        bannerModel.destroy();
        listModel.destroy();
    }

    /**
     * Banner results replace any existing banner at index 0 and are put back at the front.
     */
    private BaseCallbackInterface modelCallback = new BaseCallbackInterface() {

        @Override
        public void onSuccess(Object data) {
            boolean hasData = data instanceof List;
            if (data instanceof List && view != null) {
                if (items.size() > 0 && items.get(0) instanceof BannerViewModel) {
                    items.remove(0);
                }

                items.addAll(0, (List) data);
                view.notifyDataChanged();
            }
            updateFooterState(hasData && ((List) data).size() > 0);
        }

        @Override
        public void onFailure(Object o) {
            showError(o instanceof BaseBean ? ((BaseBean) o).message : "");
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * List results. On a first load the list is rebuilt, keeping only the banner and reloading
     * local items, before the news is appended.
     */
    private BaseCallbackInterface listCallback = new BaseCallbackInterface() {

        @Override
        public void onSuccess(Object data) {
            if (firstLoad) {
                if (items.size() > 0 && items.get(0) instanceof BannerViewModel) {
                    List<BaseViewModel> toKeep = new ArrayList<>();
                    toKeep.addAll(items.subList(0, 1));
                    items.clear();
                    items.addAll(toKeep);
                } else {
                    items.clear();
                }
                loadLocalData();
            }

            // A null result, as favourite loading sends at the end, counts as no data and leads to
            // a no-more-data or empty footer.
            boolean hasData = data instanceof List;
            if (data instanceof List && view != null) {
                if (firstLoad) {
                    recordNewsIds((List<BaseViewModel>) data);
                }
                items.addAll((List) data);
                view.notifyDataChanged();
            }
            updateFooterState(hasData && ((List) data).size() > 0);
            // Cleared only after the data is added, so recordNewsIds and the rebuild above both
            // see the first-load state.
            firstLoad = false;
        }

        @Override
        public void onFailure(Object data) {
            showError(data instanceof BaseBean ? ((BaseBean) data).message : "");
            // showError runs before the flag is cleared, so a failed first load is reported as a
            // refresh error.
            firstLoad = false;
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * An empty list shows the empty state. A non-empty list with no new data shows the
     * no-more-data footer.
     */
    private void updateFooterState(boolean hasData) {
        if ((items == null || items.size() == 0) && view != null) {
            view.showEmpty5();
        } else if (items != null && items.size() > 0 && !hasData && view != null) {
            view.showNoMoreData();
        }
    }

    /**
     * Picks the error display: a full-screen error when nothing is listed, otherwise a refresh
     * error or a load-more error depending on firstLoad.
     */
    private void showError(String msg) {
        if (view != null) {
            if (items == null || items.size() == 0) {
                view.showError5(msg);
            } else {
                if (firstLoad) {
                    view.showRefreshError(msg);
                } else {
                    view.showLoadMoreError(msg);
                }
            }
        }
    }

    /**
     * Order matters: cached JSON items, then menus, then the subscription entry, all placed after
     * any banner.
     */
    private void loadLocalData() {
        addCachedItems();
        addMenus();
        addSubscriptionItems();
    }

    private void addCachedItems() {
        if (!TextUtils.isEmpty(cachedJson))
            items.addAll(NewsListConverterUtil.fromString(cachedJson));
    }

    private void addMenus() {
        if (!TextUtils.isEmpty(columnId)) {
            List<NewsMenu> menuList = NewsListModel.getMenus(columnId);
            if (menuList != null && menuList.size() > 0) {
                items.addAll(NewsListConverterUtil.fromMenuList((ArrayList<NewsMenu>) NewsListModel.getMenus(columnId)));
            }
        }
    }

    private void addSubscriptionItems() {
        if (!disableSubscription && !TextUtils.isEmpty(columnId)) {
            // columnId must be numeric here, because parseInt throws NumberFormatException on any
            // other text.
            Dingyue_list subscription = NewsListModel.getSubscription(Integer.parseInt(columnId));
            if (NewsUtil.isSubscribed(subscription)) {
                items.addAll(NewsListConverterUtil.fromSubscribeList(subscription));
            }
        }
    }


    public void setBannerEnabled(boolean enabled) {
        if (items.size() > 0 && items.get(0) instanceof BannerViewModel &&
                ((BannerViewModel) items.get(0)).getView() != null) {
            ((BannerViewModel) items.get(0)).getView().setBannerHidden(enabled);
        }
    }

    public void pauseBannerAutoScroll() {
        if (items.size() > 0 && items.get(0) instanceof BannerViewModel &&
                ((BannerViewModel) items.get(0)).getView() != null) {
            ((BannerViewModel) items.get(0)).getView().setAutoScrollStatus(false);
        }
    }

    public void resumeBannerAutoScroll() {
        if (items.size() > 0 && items.get(0) instanceof BannerViewModel &&
                ((BannerViewModel) items.get(0)).getView() != null) {
            ((BannerViewModel) items.get(0)).getView().setAutoScrollStatus(true);
        }
    }

    /**
     * Does nothing while a first load is pending. Otherwise it sets firstLoad so the next result
     * rebuilds the list. The returned cached lists are discarded, because only the requests they
     * start matter.
     */
    public void refreshList() {
        if (!firstLoad) {
            firstLoad = true;
            listModel.getCachedNews();
            bannerModel.getViewModels();
        }
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * Paging is blocked until the first load has delivered, so page numbers cannot run ahead of
     * the refresh.
     */
    public void loadNextPage() {
        if (!firstLoad) {
            listModel.loadNextPage();
        }
    }

    public boolean isVideoPlaying() {
        return VideoManager.onBackPressed();
    }

    public interface INewsListView extends BaseViewInterface {
        void notifyDataChanged();

        void showNoMoreData();

        void showLoadMoreError(String msg);

        void showError5(String msg);

        void showEmpty5();

        void showRefreshError(String msg);

        void showUpdateLayout();
    }


    /**
     * Saves the ids and the time of a first-load page for later update checks. SHOUCANG_TYPE lists
     * record nothing, so checkForUpdates never runs for them.
     */
    private void recordNewsIds(List<BaseViewModel> itemList) {
        if (itemList != null && itemList.size() > 0) {
            if (listType != 2) {
                lastUpdateTime = System.currentTimeMillis();
                lastNewsIds.clear();

                for (BaseViewModel item : itemList) {
                    lastNewsIds.add(item.router.newsId);
                }
            }

        }
    }

    public void stopAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Cancels any earlier timer first, so only one schedule is ever active.
     */
    private void startAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i(LOG_TAG, "Check if news list page 0 is updated from timer.");
                checkForUpdates();
            }
        };
        // The first check comes 30 s after start and then every 30 s, on the Timer's background
        // thread.
        refreshTimer.scheduleAtFixedRate(task, 30 * 1000, 30 * 1000);
    }


    /**
     * Restarts the timer and checks at once if more than 30 s have passed since the last recorded
     * first page.
     */
    public void checkUpdateOnResume() {
        if (autoRefresh) {
            startAutoRefresh();
            Log.i(LOG_TAG, "Check if news list page 0 is updated..." + columnId);
            if (System.currentTimeMillis() - lastUpdateTime > 30 * 1000) {
                Log.i(LOG_TAG, "30 Seconds passed after last page 0 data returned, let's request new page 0 data to check.");
                checkForUpdates();
            } else {
                Log.i(LOG_TAG, "Within 30 seconds:" + (System.currentTimeMillis() - lastUpdateTime));
            }
        }
    }

    /**
     * Runs only after a first load has recorded ids. The temporary model fetches page 0, and
     * because its pageIndex is 0 it also rewrites the column's cache.
     */
    private void checkForUpdates() {
        if (items != null && items.size() > 0 && lastNewsIds.size() > 0) {
            if (autoRefresh) {
                NewsListModel tempListModel = new NewsListModel(listType, columnId, new BaseCallbackInterface() {
                    @Override
                    public void onSuccess(Object data) {
                        if (view != null && data != null) {
                            List<BaseViewModel> newList = (List<BaseViewModel>) data;

                            ArrayList<String> newNewsIds = new ArrayList<>();
                            for (BaseViewModel item : newList) {
                                newNewsIds.add(item.router.newsId);
                            }

                            // The comparison depends on order: a new page [d, a, b] against
                            // recorded [a, b, c] differs, so the update prompt is shown.
                            if (!newNewsIds.equals(lastNewsIds)) {
                                Log.i(LOG_TAG, "Page 0 data is updated. Show update layout now.");
                                if (view != null) {
                                    view.showUpdateLayout();
                                }
                            } else {
                                Log.i(LOG_TAG, "Page 0 data is same as last one.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object data) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                tempListModel.getCachedNews();
            }
        }

    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Finds the item by identity, and the loop breaks right after removing it so the iterator is
     * never advanced over a changed list. The matching favourite rows are then deleted whatever
     * the list type.
     */
    public void removeItem(BaseViewModel item) {
        for (BaseViewModel current : items) {
            if (item == current) {
                items.remove(item);
                if (view != null) {
                    if (items.size() > 0) {
                        view.notifyDataChanged();
                    } else {
                        view.showEmpty5();
                    }
                }
                break;
            }
        }

        if (item == null || item.router == null)
            return;

        RuntimeExceptionDao<Shoucang, String> shoucangDao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao
                (Shoucang.class);

        // Favourite rows match only when newsID, classId and zt are all equal to the item's router
        // values.
        Map<String, Object> searchItems = new HashMap<>();
        searchItems.put("newsID", item.router.newsId);
        searchItems.put("classId", item.router.classId);
        searchItems.put("zt", item.router.zt);
        List<Shoucang> deleteList = shoucangDao.queryForFieldValues(searchItems);
        if (deleteList != null && deleteList.size() > 0) {
            shoucangDao.delete(deleteList);
        }
    }
}
