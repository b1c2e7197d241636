/*
 * Builds and feeds the RecyclerView adapters for three modes chosen by type: a service list, a
 * banshi list of titled grids, and a gonggao list of titled news lists. Each setup method creates
 * an adapter over one of the helper's own lists and installs it through RecyclerViewHelper. The
 * update methods later clear and refill those same list objects and call notifyDataSetChanged, so
 * the adapters must keep pointing at the lists built here. Updates check type and whether the
 * matching adapter was set up, and are dropped when those checks fail. Nested grids and news lists
 * are rebuilt as new adapters wrapped in row view models on each refresh.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.xhnnews.newslist.adapter.NewsListRecyclerViewAdapter;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsListConverterUtil;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWuBanShiListItemViewMode;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWu_itemViewModel;
import cn.com.elrotor.mobile.zhengwu.views.ZhengwuGonggao_list_itemViewModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengWuBanshiRecyclerViewAdapter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengWuGongGaoRecyclerViewAdapter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengWuRecyclerViewAdapter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengwuBanshiGridAdapter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengTypeNewsData;

import com.cncoderx.recyclerviewhelper.RecyclerViewHelper;
import com.cncoderx.recyclerviewhelper.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterHelper {

    private Context context;

    // 0:服务 1:办事 2:公告
    private int type = 0;

    /**
     * Only stored and handed back by the getter and setter; nothing in this class reads it.
     */
    private boolean visible = false;

    /**
     * Must be set before the update methods run, since each checks type to decide whether to act;
     * with the default 0 only updateServiceItems can have any effect.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Stays null until setupServiceList runs, and updateServiceItems does nothing while it is
     * null.
     */
    private ZhengWuRecyclerViewAdapter serviceAdapter;

    /**
     * Grid adapters for the two fixed banshi sections, created in setupBanshiList over
     * lifeServiceItems and infoQueryItems and wrapped as rows by refreshBanshiModes.
     */
    private ZhengwuBanshiGridAdapter lifeServiceAdapter;
    private ZhengwuBanshiGridAdapter infoQueryAdapter;
    private ZhengWuBanshiRecyclerViewAdapter banshiAdapter;

    private ZhengWuGongGaoRecyclerViewAdapter gongGaoAdapter;

    /**
     * Holds only the last nested news adapter built by buildNewsGroup or buildGongGaoModels;
     * earlier ones stay reachable through their row models.
     */
    private NewsListRecyclerViewAdapter newsListAdapter;

    /**
     * These lists back the adapters and are cleared and refilled in place, never reassigned, so
     * each adapter keeps seeing the current contents.
     */
    private List<ZhengWu_itemViewModel> serviceItems = new ArrayList<ZhengWu_itemViewModel>();

    private List<NewsNormalViewModel> lifeServiceItems = new ArrayList<NewsNormalViewModel>();
    private List<NewsNormalViewModel> infoQueryItems = new ArrayList<NewsNormalViewModel>();

    private List<ZhengwuGonggao_list_itemViewModel> gongGaoItems = new ArrayList<ZhengwuGonggao_list_itemViewModel>();
    /**
     * Notices collected across pages for the single group row of buildNewsGroup; an init load
     * resets it, other loads append.
     */
    private List<NewsNormalViewModel> gongGaoNews = new ArrayList<NewsNormalViewModel>();
    /**
     * Notice categories collected across pages, each becoming one titled row in
     * buildGongGaoModels.
     */
    private List<WenZhengTypeNewsData> wenZhengTypeNews = new ArrayList<WenZhengTypeNewsData>();

    /**
     * Rows of the banshi list, replaced wholesale by refreshBanshiModes or buildBanshiModes.
     */
    List<ZhengWuBanShiListItemViewMode> banshiItems = new ArrayList<>();

    public AdapterHelper(Context context) {
        this.context = context;
    }

    public void addHeader(View view, RecyclerView recyclerView) {
        RecyclerViewHelper.addHeaderView(recyclerView, view, false);
    }

    public void removeHeader(View view, RecyclerView recyclerView) {
        RecyclerViewHelper.removeHeaderView(recyclerView, view);
    }

    public void addFooter(View view, RecyclerView recyclerView) {
        RecyclerViewHelper.addFooterView(recyclerView, view);
    }

    /**
     * 刷新服务列表的数据
     * @param items
     */
    public void updateServiceItems(List<ZhengWu_itemViewModel> items) {
        // The adapter holds serviceItems itself, so refilling that list in place before notifying
        // is enough to show the new items.
        if (type == 0 && serviceAdapter != null) {
            serviceItems.clear();
            serviceItems.addAll(items);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes a page of news by classId. In banshi mode it fills the life-service or info-query
     * grid, whose class ids are read from string resources, then rebuilds the banshi rows; in
     * notice mode it accepts only the notice type id stored in SharedPreferences. init true
     * replaces the collected notices, false appends the page.
     */
    public void updateNewsList(List<NewsNormalViewModel> items, int classId, boolean init) {
        if (type == 1 && banshiAdapter != null) {
            // The ids are parsed from resources on every call; a classId matching neither leaves
            // both grids as they are, but the rows below are still rebuilt.
            if (classId == Integer.valueOf(BaseApplication.INSTANCE.getString(R.string.zhengwu_life_service_class_id))) {
                lifeServiceItems.clear();
                lifeServiceItems.addAll(items);
                lifeServiceAdapter.notifyDataSetChanged();
            } else if (classId == Integer.valueOf(BaseApplication.INSTANCE.getString(R.string.zhengwu_info_query_class_id))) {
                infoQueryItems.clear();
                infoQueryItems.addAll(items);
                infoQueryAdapter.notifyDataSetChanged();
            }

            // refreshBanshiModes replaces banshiItems with fresh rows pointing at the two grid
            // adapters, and only then is the outer adapter notified.
            refreshBanshiModes();
            banshiAdapter.notifyDataSetChanged();

        } else if (type == 2) {
            // Example: with a stored type id of "12", a call with classId 12 and init false
            // appends items to gongGaoNews, while a call with classId 7 is ignored.
            if (gongGaoAdapter != null && classId == Integer.parseInt(SharedPreferencesTools.getGongShiGongGaoTypeId(context))) {
                if (init) {
                    gongGaoNews.clear();
                    gongGaoNews.addAll(items);
                } else {
                    gongGaoNews.addAll(items);
                }
                // The notice list then shows exactly one group row, whose nested adapter covers
                // every collected notice.
                gongGaoItems.clear();
                gongGaoItems.addAll(buildNewsGroup());
                gongGaoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same init and append rule as for notices, but for category blocks: each call rebuilds one
     * row per collected category and replaces whatever rows were shown, including a group row from
     * updateNewsList.
     */
    public void updateGongGaoTypes(List<WenZhengTypeNewsData> newsTypes, boolean init) {
        if (type == 2) {
            if (gongGaoAdapter != null) {
                if (init) {
                    wenZhengTypeNews.clear();
                    wenZhengTypeNews.addAll(newsTypes);
                } else {
                    wenZhengTypeNews.addAll(newsTypes);
                }
                gongGaoItems.clear();
                gongGaoItems.addAll(buildGongGaoModels());
                gongGaoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * setupBanshiList must have run first so that banshiAdapter exists; no type check is made
     * here.
     */
    public void updateBanshiPackage(PublicServicePackage newPackage) {
        buildBanshiModes(newPackage);
        banshiAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化服务的列表
     * @param items
     * @param recyclerView
     */
    public void setupServiceList(final List<ZhengWu_itemViewModel> items, RecyclerView recyclerView) {
        // The items are appended to serviceItems, which then becomes the new adapter's data.
        serviceItems.addAll(items);
        serviceAdapter = new ZhengWuRecyclerViewAdapter(serviceItems);
        RecyclerViewHelper.setAdapter(recyclerView, serviceAdapter);
        RecyclerViewHelper.setOnItemClickListener(recyclerView, new OnItemClickListener(){

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // Opens the tapped entry in ZhengwuWebActivity, putting its wid in place of the
                // [wid] placeholder in the content URL template and passing wid, title, id and
                // pics as extras.
                if(items !=null && items.size() > 0) {
                    Intent intent = new Intent(context, ZhengwuWebActivity.class);
                    intent.putExtra("url", XhnCloudAPI.wenContentUrl.replace("[wid]", items.get(position).getWid()));
                    intent.putExtra("wid", items.get(position).getWid());
                    intent.putExtra("title", items.get(position).getTitle());
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("img", items.get(position).getPics());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化办事的列表
     * @param items
     * @param recyclerView
     */
    public void setupBanshiList(List<ZhengWuBanShiListItemViewMode> items, RecyclerView recyclerView) {
        // The grids are built over lifeServiceItems and infoQueryItems, which updateNewsList fills
        // later; the items argument only seeds the outer rows.
        lifeServiceAdapter = new ZhengwuBanshiGridAdapter(context, lifeServiceItems);
        infoQueryAdapter = new ZhengwuBanshiGridAdapter(context, infoQueryItems);
        banshiItems.addAll(items);
        banshiAdapter = new ZhengWuBanshiRecyclerViewAdapter(banshiItems);
        RecyclerViewHelper.setAdapter(recyclerView, banshiAdapter);
    }

    /**
     * Rebuilds banshiItems as fixed rows: a life-service row always, then an info-query row only
     * when the zhengwu_is_show_info_query resource is true. Rows point at the grid adapters from
     * setupBanshiList, and the caller must notify banshiAdapter.
     */
    @RequiresApi(api = 3)
    public void refreshBanshiModes() {
        banshiItems.clear();

        List<ZhengWuBanShiListItemViewMode> listItems = new ArrayList<>();

        ZhengWuBanShiListItemViewMode itemViewMode = new ZhengWuBanShiListItemViewMode();
        itemViewMode.setTitle(BaseApplication.INSTANCE.getString(R.string.zhengwu_life_service_name));
        itemViewMode.setAdapter(lifeServiceAdapter);
        listItems.add(itemViewMode);

        if (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.zhengwu_is_show_info_query)) {
            itemViewMode = new ZhengWuBanShiListItemViewMode();
            itemViewMode.setTitle(BaseApplication.INSTANCE.getString(R.string.zhengwu_info_query_name));
            itemViewMode.setAdapter(infoQueryAdapter);
            listItems.add(itemViewMode);
        }

        banshiItems.addAll(listItems);
    }

    /**
     * Makes one row per package category whose news list is non-null and non-empty, each with its
     * own grid adapter over the converted news. The rows replace banshiItems and are also
     * returned. Example: three categories, one with no news, give two rows.
     */
    public List<ZhengWuBanShiListItemViewMode> buildBanshiModes(PublicServicePackage newPackage) {
        List<ZhengWuBanShiListItemViewMode> items = new ArrayList<ZhengWuBanShiListItemViewMode>();
        banshiItems.clear();
        for(PublicServicePackage.publicServiceData data : newPackage.datas) {
            if (data.newsLists != null && !data.newsLists.isEmpty()) {
                ZhengWuBanShiListItemViewMode item = new ZhengWuBanShiListItemViewMode();
                List<NewsNormalViewModel> news = new ArrayList<>();
                news.addAll(NewsListConverterUtil.fromNewsListToNormal(data.newsLists));
                ZhengwuBanshiGridAdapter adapter = new ZhengwuBanshiGridAdapter(context, news);

                item.setTitle(data.ClassCN);
                item.setAdapter(adapter);
                // Only when the appid resource equals "63" does the category titled 政务服务 get a
                // four-column grid; every other row keeps the view model's default column count.
                if (BaseApplication.INSTANCE.getResources().getString(R.string.appid).equals("63")
                        && data.ClassCN.equals("政务服务")) {
                    item.setNumColumns(4);
                }

                items.add(item);
            }
        }

        banshiItems.addAll(items);

        return items;
    }

    /**
     * 政务公开的界面
     * @param recyclerView
     */
    public ZhengWuGongGaoRecyclerViewAdapter setupGongGaoList(RecyclerView recyclerView) {
        // The adapter is backed by gongGaoItems, which the update methods refill in place; the
        // returned adapter is the same instance kept here.
        gongGaoAdapter = new ZhengWuGongGaoRecyclerViewAdapter(gongGaoItems);
        RecyclerViewHelper.setAdapter(recyclerView, gongGaoAdapter);
        return gongGaoAdapter;
    }

    /**
     * 公示头部信息
     */
    private List<ZhengwuGonggao_list_itemViewModel> buildNewsGroup() {
        // Always yields a single row titled with the className string.
        List<ZhengwuGonggao_list_itemViewModel> items = new ArrayList<>();
        ZhengwuGonggao_list_itemViewModel model = new ZhengwuGonggao_list_itemViewModel();
        model.setTitle(context.getString(R.string.className));

        // toBaseViewModels copies into a new list, so notices added to gongGaoNews later appear
        // only once this group is rebuilt.
        newsListAdapter = new NewsListRecyclerViewAdapter(toBaseViewModels(gongGaoNews));

        model.setAdapter(newsListAdapter);
        items.add(model);
        return items;
    }

    /**
     * One row per collected category, titled with its class name and holding a nested adapter over
     * its converted news; no categories give no rows.
     */
    private List<ZhengwuGonggao_list_itemViewModel> buildGongGaoModels() {
        List<ZhengwuGonggao_list_itemViewModel> items = new ArrayList<>();
        for (int i = 0; i < wenZhengTypeNews.size(); i++) {
            ZhengwuGonggao_list_itemViewModel model = new ZhengwuGonggao_list_itemViewModel();
            model.setTitle(wenZhengTypeNews.get(i).getClassCN());

            newsListAdapter = new NewsListRecyclerViewAdapter(
                    NewsListConverterUtil.fromNewsList(wenZhengTypeNews.get(i).getNews()));

            model.setAdapter(newsListAdapter);
            items.add(model);
        }
        return items;
    }

    /**
     * Copies each element into a List<BaseViewModel> because the news adapter takes that element
     * type, and Java generics do not let a List<NewsNormalViewModel> be passed where a
     * List<BaseViewModel> is expected.
     */
    private List<BaseViewModel> toBaseViewModels(List<NewsNormalViewModel> src) {
        List<BaseViewModel> target = new ArrayList<>();
        for (NewsNormalViewModel item : src) {
            target.add(item);
        }
        return target;
    }

}
