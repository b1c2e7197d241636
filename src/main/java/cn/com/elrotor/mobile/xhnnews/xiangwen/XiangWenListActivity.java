/*
 * Shows a paged list of entries that can be filtered by category and by area, loaded through
 * XWlistModel with the current typeId and locationId. A pull-to-refresh or a filter change sets
 * isRefresh and calls loadData. Scrolling to the end bumps page, sets isLoadMore and calls
 * loadData. listCallback then replaces or appends items, and its onFinish clears both flags and
 * stops the refresh and load-more indicators. The area list gets an "all areas" entry with ID "0"
 * at index 0 each time it is loaded. Tapping a row opens the detail screen for a result, and the
 * like count it returns is stored on that row.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWAreaPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWlistPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.config.XWType;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_area;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;
import cn.com.elrotor.mobile.xhnnews.xiangwen.listener.IPopupWindowListener;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWAreaModel;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWlistModel;
import cn.com.elrotor.mobile.xhnnews.xiangwen.widget.XWListPopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XiangWenListActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * Tags that tell the shared popupListener and updateFilterIndicator which dropdown an event
     * came from; each XWListPopupWindow is built with one of them.
     */
    public static final int FILTER_TYPE = 0;
    public static final int FILTER_LOCATION = 1;

    private ImageButton writeButton;
    private TextView searchText;
    private LinearLayout typeLayout, locationLayout;
    private TextView typeText, locationText;
    private ImageView typeArrow, locationArrow;
    private XWAreaModel areaModel;//地区model
    private XWListPopupWindow typePopup, locationPopup;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private XiangWenListRvAdapter adapter;
    /**
     * Backing list handed to the adapter at construction and again through setNewData, so edits
     * made here (views, zan) reach the rows the adapter binds.
     */
    private List<XW_list> items = new ArrayList<>();
    /**
     * Filled from loadList's return value when a refresh starts with nothing on screen; copied
     * back into items when a load fails and the list is still empty.
     */
    private List<XW_list> cachedItems = new ArrayList<>(); // 缓存的列表

    private XWlistModel listModel;
    /**
     * -1 means nothing is selected; initPopupWindow sets both indexes to 0 before the first load,
     * so updateFilterIndicator can show a name.
     */
    private int selectedTypeIndex = -1;//选中的type index
    private int selectedLocationIndex = -1;//选中的地区 index
    private List<XW_area> typeList = new ArrayList<>();//分类
    private List<XW_area> locationList = new ArrayList<>();//地区

    /**
     * Zero-based page. A successful refresh sets it back to 0, each load-more request increments
     * it, and a failed load-more steps it back so the same page is requested again.
     */
    private int page = 0;//页数
    private int pageSize = 10;//一页的个数
    /**
     * Tells listCallback whether to append (isLoadMore) or replace (isRefresh) the rows; onFinish
     * resets both.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private String typeId = "";
    private String locationId = "";

    public static final int REQUEST_DETAIL = 10088;
    /**
     * Index of the last tapped row, read by onActivityResult and by the delayed view-count update.
     */
    private int clickedPosition = -1;
    /**
     * Last photo URL given to Glide, so refreshAvatar reloads the avatar only when the stored
     * photo changes; it is reset to "" on logout so a later login reloads.
     */
    private String avatarUrl = "";

    // 区县列表、分类类型列表的的监听。主要是用作对列表的刷新
    private IPopupWindowListener popupListener = new IPopupWindowListener() {

        @Override
        public void onPopupSelected(int popupType, int position) {
            // Picking the same index again skips the reload but still refreshes the indicator
            // below.
            if (popupType == FILTER_TYPE) {
                if (position != selectedTypeIndex) {
                    // Choosing the weekly category disables the area filter and greys its label;
                    // any other category enables it again.
                    if (typeList.get(position).getDID().equals(XWType.getWeeklyId())) {
                        locationLayout.setEnabled(false);
                        locationText.setTextColor(getResources().getColor(R.color.setting_list_divider));
                    } else {
                        locationLayout.setEnabled(true);
                        locationText.setTextColor(getResources().getColor(R.color.list_item_detail));
                    }
                    selectedTypeIndex = position;
                    typeId = typeList.get(selectedTypeIndex).getDID();
                    // autoRefresh fires the OnRefreshListener from initList, which calls loadData
                    // with the typeId just set while the area filter keeps its value.
                    isRefresh = true;
                    refreshLayout.autoRefresh();
                }
            } else if (popupType == FILTER_LOCATION) {
                if (position != selectedLocationIndex) {
                    selectedLocationIndex = position;
                    locationId = locationList.get(selectedLocationIndex).getDID();
                    isRefresh = true;
                    refreshLayout.autoRefresh();
                }
            }
            // Runs for every selection, changed or not, so the label shows the chosen name and the
            // arrow points down once the popup closes.
            updateFilterIndicator(popupType);
        }

        @Override
        public void onPopupDismissed(int popupType) {
            updateFilterIndicator(popupType);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangwen_list);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_xiangwen_list_ll));
        // The models must exist before initViews, because initPopupWindow asks areaModel for the
        // area list.
        areaModel = new XWAreaModel(mContext);
        listModel = new XWlistModel(mContext);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Both models are released before the base teardown.
        areaModel.destroy();
        listModel.destroy();
        super.onDestroy();
    }

    private void initViews() {
        String title = "湘问列表";
        // Adds a right-hand title button whose image refreshAvatar replaces with the user's
        // avatar; clicks route to onClick.
        initCommonTitleBar(title, 0, 0, R.mipmap.icon_found_user, 0, this);
        common_right = (ImageButton) findViewById(R.id.common_right);
        refreshAvatar();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.xiangwen_list_smartLayout);
        recyclerView = (RecyclerView) findViewById(R.id.xiangwen_list_recyclerview);
        searchText = (TextView) findViewById(R.id.xiangwen_list_search);
        typeLayout = (LinearLayout) findViewById(R.id.xiangwen_list_type_layout);
        locationLayout = (LinearLayout) findViewById(R.id.xiangwen_list_location_layout);
        typeText = (TextView) findViewById(R.id.xiangwen_list_type_tv);
        locationText = (TextView) findViewById(R.id.xiangwen_list_location_tv);
        typeArrow = (ImageView) findViewById(R.id.xiangwen_list_type_iv);
        locationArrow = (ImageView) findViewById(R.id.xiangwen_list_location_iv);
        writeButton = (ImageButton) findViewById(R.id.xiangwen_list_write);

        searchText.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        writeButton.setOnClickListener(this);

        // 类型列表、区县列表初始化
        initPopupWindow();


        //初始化下拉刷新
        initList();
        // adapter is created inside initList, so it can only be attached after that call;
        // autoRefresh then starts the first load with page 0 and the default filters.
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    private void initList() {
        // Load-more on the refresh layout is turned off, because paging is driven by the adapter's
        // load-more listener below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                loadData();
            }
        });

        adapter = new XiangWenListRvAdapter(R.layout.xiangwen_list_item_base, items);
        adapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // The page is raised before the request; handleListFailure lowers it again
                        // if the load did not add a full page.
                        page++;
                        isLoadMore = true;
                        loadData();
                    }
                }, recyclerView);
        adapter.openLoadAnimation(1);

        //如果列表每个Item的内容改变不会导致RecyclerView宽高改变则设置为true可以提高效率
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on an empty list open nothing.
                if (items != null && items.size() > 0) {
                    clickedPosition = position;
                    XW_list item = items.get(position);
                    //打开详情页
                    String id = String.valueOf(item.getDID());
                    // The ID and the isNews flag go to the detail screen as strings; the result
                    // comes back to onActivityResult under REQUEST_DETAIL.
                    String isNews = String.valueOf(item.getIsNews());
                    Intent intent = new Intent(XiangWenListActivity.this, XiangWenDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isNews", isNews);
                    intent.putExtra("isOpenPl", false);
                    startActivityForResult(intent, REQUEST_DETAIL);
                    overridePendingTransition(R.anim.scale_translate_in, R.anim.no_anim);
                    //更新浏览次数
                    final TextView viewsText = (TextView) view.findViewById(R.id.xiangwen_list_item_views);
                    // After one second the row's view count is raised by one on screen and in
                    // items, only when views is numeric: "41" becomes "42", while a non-numeric
                    // value is left as it is.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String views = item.getViews();
                            if (Tools.isNumber(views)) {
                                String newViews = String.valueOf(Long.valueOf(views) + 1);
                                viewsText.setText(newViews);
                                items.get(clickedPosition).setViews(newViews);
                            }
                        }
                    }, 1000);
                }
                CommonTools.setEnableDelay(view);
            }
        });
    }

    private void initPopupWindow() {
        // The category list is built locally and its first entry becomes the default filter.
        typeList = XWType.buildAllTypeList();
        selectedTypeIndex = 0;
        typeId = typeList.get(selectedTypeIndex).getDID();

        // loadAreaList's return value is used at once, and "all areas" is put in front so index 0
        // and locationId "0" are the defaults; areaCallback may later swap in a server list.
        locationList = areaModel.loadAreaList(areaCallback);
        selectedLocationIndex = 0;
        addAllAreaOption(locationList);
        locationId = locationList.get(selectedLocationIndex).getDID();
    }

    /**
     * Inserts a synthetic entry with ID "0" at index 0 of the given list, shifting the others: [A,
     * B] becomes [all, A, B].
     */
    private void addAllAreaOption(List<XW_area> list) {
        XW_area allArea = new XW_area();
        allArea.setDID("0");
        allArea.setName("全部地域");
        list.add(0, allArea);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; common_left and common_right come from the common title bar.
        int i = v.getId();
        if (i == R.id.common_left) {
            finish();
            Monitor.instance().onEvent("xiangwen_more_back");
        } else if (i == R.id.common_right) {
            // The user's own page opens only from the permission check's success callback; the
            // analytics event is sent on every tap either way.
            DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    Intent intent = new Intent(XiangWenListActivity.this, XiangWenMyActivity.class);
                    startActivity(intent);
                }
            });
            Monitor.instance().onEvent("xiangwen_more_headportrait");
        } else if (i == R.id.xiangwen_list_write) {
            Intent intent = new Intent(this, TypeSelectActivity.class);
            intent.putExtra("isFromPCA", false);
            startActivity(intent);
            Monitor.instance().onEvent("xiangwen_more_conplaint");
        } else if (i == R.id.xiangwen_list_type_layout) {
            // A new popup is built on each tap with the current selection, and the field is kept
            // so updateFilterIndicator can query isShowing.
            typePopup = new XWListPopupWindow(this, typeList, FILTER_TYPE, selectedTypeIndex, popupListener);
            typePopup.toggleDropDown(v);
            updateFilterIndicator(FILTER_TYPE);
            Monitor.instance().onEvent("xiangwen_more_types");
        } else if (i == R.id.xiangwen_list_location_layout) {
            locationPopup = new XWListPopupWindow(this, locationList, FILTER_LOCATION, selectedLocationIndex, popupListener);
            locationPopup.toggleDropDown(v);
            updateFilterIndicator(FILTER_LOCATION);
            Monitor.instance().onEvent("xiangwen_more_territory");
        } else if (i == R.id.xiangwen_list_search) {
            ARouter.getInstance().build("/xhnsearch/search").withInt("type", 1).navigation();
        }
    }

    /**
     * 根据弹窗是否显示，更新分类、地区筛选栏的文字颜色、箭头图片和选中项名称
     *
     * @param popupType 筛选类型，FILTER_TYPE 或 FILTER_LOCATION
     */
    private void updateFilterIndicator(int popupType) {
        // While the popup is showing, the label turns red and the arrow points up. Otherwise the
        // label gets the default color and the arrow points down. The label text is then set to
        // the selected entry's name.
        if (popupType == FILTER_TYPE) {
            if (typePopup.isShowing()) {
                //Up Arrow Image
                typeText.setTextColor(getResources().getColor(R.color.red_bg));
                typeArrow.setImageResource(R.mipmap.up_arrow);
            } else {
                //Down Arrow Image
                typeText.setTextColor(getResources().getColor(R.color.list_item_detail));
                typeArrow.setImageResource(R.mipmap.down_arrow);
            }
            if (selectedTypeIndex > -1) {
                String typeName = typeList.get(selectedTypeIndex).getName();
                typeText.setText(typeName);
            }
        } else if (popupType == FILTER_LOCATION) {
            if (locationPopup.isShowing()) {
                //Up Arrow Image
                locationText.setTextColor(getResources().getColor(R.color.red_bg));
                locationArrow.setImageResource(R.mipmap.up_arrow);
            } else {
                //Down Arrow Image
                locationText.setTextColor(getResources().getColor(R.color.list_item_detail));
                locationArrow.setImageResource(R.mipmap.down_arrow);
            }
            if (selectedLocationIndex > -1) {
                String areaName = locationList.get(selectedLocationIndex).getName();
                locationText.setText(areaName);
            }
        }
    }

    private void refreshAvatar() {
        // Called from initViews and onResume, so a login or logout on another screen shows here on
        // return.
        if (SharedPreferencesTools.isLogin(XiangWenListActivity.this)) {
            // 如果登录了用用户头像，否则用本地的资源
            String photo = SharedPreferencesTools.getUserInfo(XiangWenListActivity.this, "photo");
            // Loads the avatar only when the stored photo differs from the last one loaded,
            // cropped by CircleTransform with the local icon as placeholder and as error image.
            if (!photo.equals(avatarUrl)) {
                avatarUrl = photo;
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.icon_found_user);
                requestOptions.error(R.mipmap.icon_found_user);
                requestOptions.transform(new CircleTransform(XiangWenListActivity.this));
                Glide.with(XiangWenListActivity.this).load(avatarUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(common_right);
            }
        } else {
            avatarUrl = "";
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.icon_found_user);
            requestOptions.error(R.mipmap.icon_found_user);
            requestOptions.transform(new CircleTransform(XiangWenListActivity.this));
            // When logged out, the local icon is loaded through Glide with the same circle crop,
            // so both states look alike.
            Glide.with(XiangWenListActivity.this).load(Integer.valueOf(R.mipmap.icon_found_user)).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(common_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the detail screen's zanCount is stored on the tapped row; with no data or
        // no extra it is -1.
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == RESULT_OK) {
                int zanCount = -1;
                if (data != null) {
                    zanCount = data.getIntExtra("zanCount", -1);
                }
                items.get(clickedPosition).setZan(zanCount);
            }
        }
    }

    /**
     * 初始化区域分类列表时，进行区域的更改
     */
    private BaseCallbackInterface areaCallback = new BaseCallbackInterface() {


        @Override
        public void onFailure(Object result) {
            handleAreaFailure((XWAreaPackage) result);
        }

        @Override
        public void onSuccess(Object result) {
            handleAreaSuccess((XWAreaPackage) result);
        }

        // The server list replaces locationList and gets the "all areas" entry, and an open popup
        // is given the new list; selectedLocationIndex is kept as it was.
        void handleAreaSuccess(XWAreaPackage xwap) {
            locationList = xwap.datas;
            addAllAreaOption(locationList);
            if (locationPopup != null) {
                locationPopup.setAreas(locationList);
            }
        }

        void handleAreaFailure(XWAreaPackage xwap) {
            // Shows the package's message when loading areas fails.
            MyToast.show(XiangWenListActivity.this, xwap.message);
        }

        @Override
        public void onFinish() {

        }
    };

    private BaseCallbackInterface listCallback = new BaseCallbackInterface() {

        @Override
        public void onFailure(Object result) {
            handleListFailure((XWlistPackage) result);
        }

        @Override
        public void onSuccess(Object result) {
            handleListSuccess((XWlistPackage) result);
        }

        void handleListSuccess(XWlistPackage xwp) {
            // On refresh the rows are replaced, page goes back to 0 and load-more is turned on
            // again after an earlier end.
            if (isRefresh) {
                List<XW_list> data = xwp.datas;
                items.clear();
                items.addAll(data);
                page = 0;
                adapter.setNewData(items);//刷新
                adapter.setEnableLoadMore(true);//恢复可加载更多状态
            } else if (isLoadMore) {
                List<XW_list> list = xwp.datas;
                adapter.addData(list);//追加
                // Fewer rows than pageSize marks the last page: with pageSize 10, a load-more
                // returning 7 rows ends paging.
                if (list.size() < pageSize) adapter.loadMoreEnd(false);
            }
        }

        void handleListFailure(XWlistPackage xwp) {
            if (isLoadMore) {
                // The page is rolled back only if items has not gone past the earlier pages. With
                // page 2 and 20 rows, 20 <= 20, so page becomes 1 and the next load-more asks for
                // page 2 again; with 25 rows it stays.
                if (items.size() <= pageSize * page) {
                    page--;
                }
            }
            // An empty screen after a failure falls back to the rows cached when the refresh
            // began.
            if (items.size() <= 0 && cachedItems.size() > 0) {
                items.clear();
                items.addAll(cachedItems);
                if (adapter != null) {
                    adapter.setNewData(items);
                }
            }

            adapter.loadMoreFail();
            MyToast.show(mContext, xwp.message);
        }

        @Override
        public void onFinish() {
            // Runs after success or failure: clears both mode flags and stops whichever indicator
            // is running, so the next pull or scroll starts clean.
            if (isLoadMore || isRefresh) {
                isLoadMore = false;
                isRefresh = false;
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        }
    };

    /**
     * Runs the same list handling from Message.arg1 codes and holds the activity through a
     * WeakReference. Codes -1 and -99 act like handleListFailure, 0 and 1 like handleListSuccess,
     * 2 ends paging, and 3 handles an empty result. The finish steps follow.
     */
    private static class XWListHander extends Handler {

        WeakReference<XiangWenListActivity> activityRef;

        XWListHander(XiangWenListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case -1:
                    if (activityRef.get().isLoadMore) {
                        if (activityRef.get().items.size() <= activityRef.get().pageSize * activityRef.get().page) {
                            activityRef.get().page--;
                        }
                    }
                    if (activityRef.get().items.size() <= 0 && activityRef.get().cachedItems.size() > 0) {
                        activityRef.get().items.clear();
                        activityRef.get().items.addAll(activityRef.get().cachedItems);
                        if (activityRef.get().adapter != null) {
                            activityRef.get().adapter.setNewData(activityRef.get().items);
                        }
                    }

                    activityRef.get().adapter.loadMoreFail();
                    MyToast.show(activityRef.get(), (String) msg.obj);
                    break;
                case 0:
                case 1:
                    if (activityRef.get().isRefresh) {
                        // The row list arrives as element 0 of a parcelable ArrayList stored under
                        // "list" in the message bundle.
                        List<XW_list> data = (List<XW_list>) msg.getData().getParcelableArrayList("list").get(0);
                        activityRef.get().items.clear();
                        activityRef.get().items.addAll(data);
                        activityRef.get().page = 0;
                        activityRef.get().adapter.setNewData(activityRef.get().items);//刷新
                        activityRef.get().adapter.setEnableLoadMore(true);//恢复可加载更多状态
                    } else if (activityRef.get().isLoadMore) {
                        List<XW_list> list = (List<XW_list>) msg.getData().getParcelableArrayList("list").get(0);
                        activityRef.get().adapter.addData(list);//追加
                    }
                    break;
                case 2:
                    // No more data: the page bump is undone, a toast is shown and load-more is
                    // turned off.
                    activityRef.get().page--;
                    MyToast.show(activityRef.get(), "没有更多了！");
                    activityRef.get().adapter.setEnableLoadMore(false);
                    break;
                case 3:
                    // Empty result: a load-more rolls back its page, and a refresh clears the rows
                    // shown.
                    if (activityRef.get().isLoadMore) {
                        activityRef.get().page--;
                    }
                    if (activityRef.get().isRefresh) {
                        activityRef.get().items.clear();
                        if (activityRef.get().adapter != null) {
                            activityRef.get().adapter.setNewData(activityRef.get().items);
                        }
                    }
                    break;
                case -99:
                    if (activityRef.get().isLoadMore) {
                        if (activityRef.get().items.size() <= activityRef.get().pageSize * activityRef.get().page) {
                            activityRef.get().page--;
                        }
                    }
                    if (activityRef.get().items.size() <= 0 && activityRef.get().cachedItems.size() > 0) {
                        activityRef.get().items.clear();
                        activityRef.get().items.addAll(activityRef.get().cachedItems);
                        if (activityRef.get().adapter != null) {
                            activityRef.get().adapter.setNewData(activityRef.get().items);
                        }
                    }

                    activityRef.get().adapter.loadMoreFail();
                    MyToast.show(activityRef.get(), (String) msg.obj);
                    break;
            }
            if (activityRef.get().isLoadMore || activityRef.get().isRefresh) {
                activityRef.get().isLoadMore = false;
                activityRef.get().isRefresh = false;
            }
            if (activityRef.get().refreshLayout.isRefreshing()) {
                activityRef.get().refreshLayout.finishRefresh();
            }
            if (activityRef.get().adapter.isLoading()) {
                activityRef.get().adapter.loadMoreComplete();
            }
        }
    }

    private void loadData() {
        // A refresh with rows already shown only requests page 0 and lets listCallback replace
        // them. A refresh from empty stores loadList's return value in cachedItems as a fallback.
        if (isRefresh) {
            // 已有数据时只请求第一页
            if (items != null && items.size() > 0) {
                listModel.loadList(0, typeId, locationId, listCallback);
            } else {
                cachedItems.clear();
                cachedItems.addAll(listModel.loadList(page, typeId, locationId, listCallback));
            }
        } else {
            List<XW_list> list = listModel.loadList(page, typeId, locationId, listCallback);
            if (list != null) { // 已有数据不足当前页时追加
                // On load-more the returned rows are appended right away when items is still short
                // of the requested page: with page 1 and pageSize 10, 10 rows < 20 appends.
                if (items.size() < pageSize * (page + 1)) {
                    adapter.addData(list);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar in case login state changed, and starts the timed analytics event
        // that onPause ends.
        refreshAvatar();
        Monitor.instance().beginEvent("xiangwen_newslist_more", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mContext != null) {
            Monitor.instance().endEvent("xiangwen_newslist_more");
        }
    }
}
