/*
 * Keeps a paged list of news for one column and saves it to a local cache. It loads favourites
 * from the local database, and every other list type from the network. The constructor maps an
 * integer type to a NewsApi.NewsListType. getCachedNews starts a refresh request and at once
 * returns whatever rows the database already holds for the column. loadNextPage asks for the page
 * at pageIndex. Network results arrive in NewsListNetworkObserver, which caches the first page and
 * any refresh, moves pageIndex on and passes converted view models to the callback. Favourite
 * pages come from a delayed Handler task that slices the saved rows.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.model;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.video.bean.VideoParser;
import cn.com.elrotor.mobile.xhnnews.api.NewsApi;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsListConverterUtil;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListModel extends BaseModel {
    /**
     * Column id that every PushList model uses, whatever id the caller passes in.
     */
    private static final String DEFAULT_PUSH_COLUMN_ID = "-1000";
    final NewsApi.NewsListType listType;
    private String columnId;
    /**
     * Index of the next page to request. The observer and the favourite loader set it to 1 after a
     * refresh and add one after each page that follows.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * The lasttime value from the most recent cached response, sent back with each later news-list
     * request.
     */
    private String lastTime = "";
    private BaseCallbackInterface callback;
    /**
     * One observer serves every request from this model, so its refreshing flag always belongs to
     * the latest request.
     */
    private NewsListNetworkObserver networkObserver = new NewsListNetworkObserver(this);

    public NewsListModel(int type, String columnId, BaseCallbackInterface callback) {
        this.callback = callback;
        // Any type without a case here, such as 0 or 3, falls through to News.
        switch (type) {
            case 2:
                listType = NewsApi.NewsListType.ShouChang;
                break;
            case 1:
                listType = NewsApi.NewsListType.XiangZheng;
                break;
            case 4:
                listType = NewsApi.NewsListType.PushList;
                break;
            case 5:
                listType = NewsApi.NewsListType.HuaTi;
                break;
            case 6:
                listType = NewsApi.NewsListType.ZhengWu;
                break;
            case 8:
                listType = NewsApi.NewsListType.ZhuanTi;
                break;
            default:
                listType = NewsApi.NewsListType.News;
                break;
        }

        if (listType == NewsApi.NewsListType.PushList) {
            this.columnId = DEFAULT_PUSH_COLUMN_ID;
        } else {
            this.columnId = columnId;
        }
    }

    /**
     * The returned list is the previous cache for columnId, read before the refresh started above
     * has any chance to finish. Fresh data reaches the callback later.
     */
    public List<BaseViewModel> getCachedNews() {
        requestPage(true);
        List<News_list> newsList = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(News_list.class)
                .queryForEq("ColId", columnId);
        return NewsListConverterUtil.fromNewsList(newsList);
    }

    public void loadNextPage() {
        requestPage(false);
    }

    /**
     * Pages through the Shoucang rows, newest id first, and hands each slice to the callback. new
     * Handler() binds to the calling thread's Looper, and the task runs there after 50 ms.
     */
    private void loadFavoritePage(final boolean isRefresh) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This uses XhnAPI.pageSize, not the pageSize field, so favourite pages can differ
                // in size from network pages.
                int pageSize = XhnAPI.pageSize;
                if (isRefresh) {
                    pageIndex = 0;
                }

                RuntimeExceptionDao<Shoucang, Integer> shoucangDao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(Shoucang.class);

                try {
                    List<Shoucang> allFavNews = shoucangDao.queryBuilder().orderBy("id", false).query();

                    // An empty favourites table reports onSuccess(null) rather than a failure.
                    if (allFavNews != null && (allFavNews == null || allFavNews.size() != 0)) {
                        List<Shoucang> list = allFavNews;
                        // A start offset at or past the end means no page is left, so null is
                        // reported.
                        if (list.size() <= pageIndex * pageSize) {
                            callback.onSuccess(null);
                            return;
                        }
                        // The end of the slice is clamped to the list size. With 25 rows, a page
                        // size of 10 and pageIndex 2, the slice is rows 20 to 25.
                        List<Shoucang> displayList = list.subList(pageIndex * pageSize, list.size() < (pageIndex + 1) * pageSize ? list.size() : pageSize * (pageIndex
                                + 1));
                        // A refresh always serves page 0, so the next page is 1.
                        pageIndex = isRefresh ? 1 : pageIndex + 1;
                        callback.onSuccess(NewsListConverterUtil.fromFavoriteList(displayList));
                    } else {
                        callback.onSuccess(null);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }, 50);
    }

    /**
     * A refresh always asks for page 0 and marks the observer as refreshing. Favourites never
     * touch the network.
     */
    private void requestPage(boolean isRefresh) {
        if (listType == NewsApi.NewsListType.PushList) {
            networkObserver.setRefreshing(isRefresh);
            NewsApi.loadPushList(pageSize, isRefresh ? 0 : pageIndex, networkObserver);
        } else if (listType == NewsApi.NewsListType.ShouChang) {
            loadFavoritePage(isRefresh);
        } else {
            networkObserver.setRefreshing(isRefresh);
            NewsApi.loadNewsList(listType,
                    columnId,
                    isRefresh ? 0 : pageIndex,
                    pageSize,
                    lastTime,
                    networkObserver);
        }
    }

    /**
     * Swaps the cache for one column: the old rows are deleted, then the new ones are inserted. An
     * empty columnId leaves the cache alone, and an empty items list just clears the column.
     */
    private void saveNewsList(final List<News_list> items, final String columnId) {
        if (!TextUtils.isEmpty(columnId)) {

            RuntimeExceptionDao<News_list, Integer> listDao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(News_list.class);
            List<News_list> itemsForDelete = listDao.queryForEq("ColId", columnId);
            if (itemsForDelete != null && itemsForDelete.size() > 0) {
                listDao.delete(itemsForDelete);//先删除，再插入
            }

            if (items != null && items.size() > 0) {
                listDao.create(items);
            }
        }
    }

    /**
     * Replaces every stored menu for the column with the given ones. If IsAtlas cannot be parsed
     * as an integer, that field keeps its default and the menu is still saved.
     */
    private void saveMenus(final List<NewsListBean.Menu> menuItems, final String columnId) {
        RuntimeExceptionDao<NewsMenu, String> dao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(NewsMenu.class);
        dao.delete(dao.queryForEq("ColumnID", columnId));
        for (NewsListBean.Menu item : menuItems) {
            NewsMenu menu = new NewsMenu();
            try {
                menu.IsAtlas = Integer.valueOf(item.IsAtlas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            menu.Url = item.Url;
            menu.Title = item.Title;
            menu.ID = item.ID;
            menu.ClassID = item.ClassID;
            menu.pic = item.pic;
            menu.toppic = item.toppic;
            menu.ColumnID = columnId;
            dao.create(menu);
        }
    }

    /**
     * Turns API news items into News_list rows tagged with the column id. A field that fails to
     * convert is skipped on its own, so one bad value does not lose the rest of the row.
     */
    public static synchronized List<News_list> toNewsListItems(List<NewsListBean.NewsItem> newsItems, String columnID, NewsApi.NewsListType type) {
        List<News_list> itemList = new ArrayList<>();
        if (newsItems != null) {
            for (NewsListBean.NewsItem newsItem : newsItems) {
                News_list item = new News_list();
                item.ColId = columnID;
                if (newsItem.tId != null) {
                    item.tid = newsItem.tId;
                } else {
                    item.tid = "";
                }
                // For ZhuanTi lists, a non-empty dID is used as the news id. Otherwise iD is used.
                if (type == NewsApi.NewsListType.ZhuanTi && newsItem.dID != null && !newsItem.dID.isEmpty()) {
                    item.newsID = newsItem.dID;
                } else {
                    item.newsID = newsItem.iD;
                }
                item.title = newsItem.title;
                item.ClassID = newsItem.classID;
                item.ClassCn = newsItem.classCn;
                item.absContent = newsItem.absContent;
                item.PublishTime = newsItem.publishTime.intValue();
                if (newsItem.zt != null) {
                    item.zt = newsItem.zt;
                }
                try {
                    item.IsPic = Integer.valueOf(newsItem.isPic);
                } catch (Exception e) {
                }
                try {
                    item.IsAtlas = Integer.valueOf(newsItem.isAtlas);
                } catch (Exception e) {
                }
                item.Url = newsItem.url;
                item.show = newsItem.show;
                try {
                    item.IsBigPic = Integer.valueOf(newsItem.isBigPic.intValue());//大图新闻类型
                    item.BigPic = newsItem.bigPic;//大图url
                } catch (Exception e) {
                }
                try {
                    item.flag = Integer.valueOf(newsItem.flag.intValue());
                } catch (Exception e) {
                }
                // setNewsItemType runs before pic is set, so it sees the flags but not the
                // picture.
                News_list.setNewsItemType(item);
                // Rows with IsPic 1 take ypic when IsAtlas is 7, 12 or 20. All other picture rows
                // take pic.
                if (item.IsPic == 1) {
                    if (item.IsAtlas == 7
                            || item.IsAtlas == 12
                            || item.IsAtlas == 20) {
                        item.pic = newsItem.ypic;
                    } else {
                        item.pic = newsItem.pic;
                    }
                }

                try {
                    item.reply = Integer.valueOf(newsItem.reply.intValue());
                } catch (Exception e) {
                }

                item.replynumber = newsItem.replynumber;
                item.biaoqian = newsItem.biaoqian;
                try {
                    item.tnum = Integer.valueOf(newsItem.tnum.intValue());
                } catch (Exception e) {
                }
                // Atlas rows with a positive tnum take the first three tuji image URLs. If fewer
                // than three exist, the URLs already set are kept and the rest stay unset.
                if (item.IsAtlas == 1 && item.tnum > 0) {
                    try {
                        item.ImageUrl1 = newsItem.tuji.get(0).imageUrl;
                        item.ImageUrl2 = newsItem.tuji.get(1).imageUrl;
                        item.ImageUrl3 = newsItem.tuji.get(2).imageUrl;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The video is stored as JSON and also parsed into videoPackage, which takes the
                // row's title.
                if (newsItem.video != null) {
                    item.video = GsonUtils.toJson(newsItem.video);
                    item.videoPackage = VideoParser.parse(item.video);
                    item.videoPackage.title = item.title;
                }
                item.channel = GsonUtils.toJson(newsItem.channel);
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Parses a JSON array of news objects into rows. A blank News_list is added after all parsed
     * entries. If any entry lacks a required key, the exception stops parsing and the rows read so
     * far are returned without that blank entry.
     */
    public static synchronized ArrayList<News_list> parseNewsListJson(String json) {
        ArrayList<News_list> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int index = 0; index < jsonArray.length(); index++) {
                    News_list item_bean = new News_list();
                    JSONObject json_obj = jsonArray.getJSONObject(index);
                    item_bean.newsID = json_obj.getString("NewsID");
                    item_bean.title = json_obj.getString("title");
                    item_bean.ClassID = json_obj.getString("ClassID");
                    item_bean.ClassCn = json_obj.getString("ClassCn");
                    item_bean.IsPic = json_obj.getInt("IsPic");
                    item_bean.pic = json_obj.getString("Pic");
                    item_bean.IsAtlas = json_obj.getInt("IsAtlas");
                    item_bean.Url = json_obj.getString("Url");
                    list.add(item_bean);
                }
                list.add(new News_list());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Returns the menus last saved by saveMenus for the column.
     */
    public static List<NewsMenu> getMenus(String columnID) {
        RuntimeExceptionDao<NewsMenu, String> menuDao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao
                (NewsMenu.class);
        List<NewsMenu> menus = menuDao.queryForEq("ColumnID", columnID);
        return menus;
    }

    public static Dingyue_list getSubscription(int id) {
        RuntimeExceptionDao<Dingyue_list, Integer> menuDao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao
                (Dingyue_list.class);
        return menuDao.queryForId(id);
    }


    /**
     * Receives network results for requestPage and passes them to the owning model's callback.
     */
    public class NewsListNetworkObserver extends NetworkObserver<NewsListBean> {
        /**
         * Set before each request, so the result handler knows whether to treat the response as a
         * refresh.
         */
        private boolean refreshing;

        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }

        public NewsListNetworkObserver(BaseModel model) {
            super(model);
        }

        @Override
        public void onResult(NewsListBean bean) {
            // A response without data is reported to onFailure together with the bean.
            if (callback != null && bean != null && bean.data != null) {
                // The item list is read from data.value or data.data, depending on
                // NewsApi.isNewsAppType.
                List<News_list> items = toNewsListItems(NewsApi.isNewsAppType ? bean.data.value : bean.data.data, columnId,
                        listType);
                if (bean.data.menu != null && bean.data.menu.size() > 0) {
                    saveMenus(bean.data.menu, columnId);
                }
                // Only the first page or a refresh replaces the cache and lastTime, so later pages
                // never overwrite the cached first page.
                if (pageIndex == 0 || refreshing) {
                    saveNewsList(items, columnId);
                    lastTime = bean.data.lasttime;
                }
                // For example, a refresh sets pageIndex to 1, and the next loadNextPage then asks
                // for page 1 and moves it to 2.
                pageIndex = refreshing ? 1 : pageIndex + 1;
                callback.onSuccess(NewsListConverterUtil.fromNewsList(items));
            } else {
                callback.onFailure(bean);
            }
        }

        @Override
        public void onBeanResult(BaseBean bean) {
            if (callback != null) {
                callback.onFailure(bean);
            }
        }

        /**
         * Tells the callback the request is over, after the base observer's own finish handling.
         */
        @Override
        public void onFinished() {
            super.onFinished();
            if (callback != null) {
                callback.onFinish();
            }

        }
    }
}
