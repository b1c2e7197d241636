/*
 * Shows a paged list of inquiry items fetched through IWenZhengPresenter, which reports back
 * through showWenZheng or the error callbacks. When the app_type resource is "1", a header holds
 * three spinners for type, area and sub-area, and any change restarts the list from page 0.
 * Pull-to-refresh and spinner changes set isXiala true so loadData clears items and asks for page
 * 0. Load-more sets it false so the current pageId is requested and the results are appended.
 * showWenZheng advances pageId only when a page has data, so pageId always names the next page to
 * fetch.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.bean.Type.TypePackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_type;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWu_itemViewModel;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean.AreaPackage;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.Area;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model.AreaModel;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model.AreaTreeModel;
import cn.com.elrotor.mobile.zhengwu.widget.nicespinner.NiceSpinner;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengWuRecyclerViewAdapter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.IWenZhengItemContract;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengTypeNewsData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.ZhengWuLboData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.presenter.IWenZhengPresenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cncoderx.recyclerviewhelper.RecyclerViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import model.TypeModel;
import model.WenZhengListModel;

public class ComplaintHandFragment extends BaseMvpFragment<IWenZhengPresenter> implements View.OnClickListener, IWenZhengItemContract.View {

    private View headerView, rootView;
    private ImageButton tiwenButton;
    private RecyclerView recyclerView;
    private ZhengWuRecyclerViewAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private NiceSpinner typeSpinner, areaSpinner, treeSpinner;
    public ListView listView = null;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and then
     * adapter.refreshList() is called.
     */
    private List<ZhengWu_itemViewModel> items = new ArrayList<>();
    private List<Wenzheng_type> types = new ArrayList<>();
    private List<Area> areas = new ArrayList<>();
    private List<AreaTree> areaTrees = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();
    private List<String> areaNames = new ArrayList<>();
    private List<String> treeNames = new ArrayList<>();
    /**
     * Stay at -1 until setupSpinners runs. Each index points into both the entity list and its
     * name list, which always hold the same order.
     */
    private int areaIndex = -1, typeIndex = -1, treeIndex = -1;
    private String typeId = "", areaId = "", treeId = "",classId="";


    TypeModel typeModel;
    AreaModel areaModel;
    AreaTreeModel areaTreeModel;
    WenZhengListModel wenZhengListModel;

    private int pageSize = 10;
    private final int defaultPageSize = 10;
    private View headerLayout;
    private View searchLayout;

    public ComplaintHandFragment() {
    }


    public static ComplaintHandFragment newInstance() {
        return new ComplaintHandFragment();
    }
    public static ComplaintHandFragment newInstanceWithClassId(String classId) {
        ComplaintHandFragment complaintHandFragment = newInstance();
        complaintHandFragment.classId = classId;
        return complaintHandFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_wenzheng;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree, presenter, models and first load are built only once per fragment
        // instance. Later calls reuse the cached rootView.
        if (null == rootView) {
            presenter = new IWenZhengPresenter(this);
            rootView = inflater.inflate(R.layout.fragment_wenzheng, container, false);

            // The header is inflated separately and is added to the RecyclerView only in
            // setupSpinners.
            headerView = inflater.inflate(R.layout.item_zhengwu_wenzheng_header, container, false);
            headerLayout = headerView.findViewById(R.id.fragment_zhengwu_wenzheng_head_ll);
            searchLayout = headerView.findViewById(R.id.fragment_complaintshand_search_ll);
            tiwenButton = (ImageButton) rootView.findViewById(R.id.fragment_wenzheng_tiwen);
            tiwenButton.setOnClickListener(this);

            searchLayout.setOnClickListener(this);

            // 需要增加header属性
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_zhengwu_wenzheng_rv);
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_zhengwu_wenzheng_smartLayout);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ZhengWuRecyclerViewAdapter(items);
            RecyclerViewHelper.setAdapter(recyclerView, adapter);

            // Load-more keeps the current items and requests the page held in pageId.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    isXiala = false;
                    loadData();
                }
            });

            // These must exist before setupSpinners, which reads types, areas and sub-areas from
            // them.
            areaModel = new AreaModel(mContext);
            areaTreeModel = new AreaTreeModel(mContext);
            typeModel = new TypeModel(mContext);
            wenZhengListModel = new WenZhengListModel(mContext);

            if (getResources().getString(R.string.app_type).equals("1"))
                setupSpinners();

            initEmpty();

            setupRefresh();
            // The first request replaces the list, starting from page 0.
            isXiala = true;

            loadData();

        }

        // The cached view may still be attached to the previous container. Android rejects adding
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        areaModel.destroy();
        areaTreeModel.destroy();
        typeModel.destroy();
        wenZhengListModel.destroy();
    }

    private void setupRefresh() {
        if (null != refreshLayout) {

            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // loadData also resets pageId when isXiala is true; both lead to requesting
                    // page 0.
                    pageId = 0;
                    isXiala = true;
                    loadData();
                }
            });
        }
    }


    private void setupSpinners() {
        typeSpinner = (NiceSpinner) headerView.findViewById(R.id.NiceSpinner1);
        areaSpinner = (NiceSpinner) headerView.findViewById(R.id.NiceSpinner2);
        treeSpinner = (NiceSpinner) headerView.findViewById(R.id.NiceSpinner3);

        // The list is returned at once, and typeCallback may later replace its contents. Inserting
        // the "all" option at index 0 guarantees that types.get(0) exists even when the returned
        // list is empty, giving typeId "0".
        types = typeModel.getTypeList(typeCallback);
        addAllTypeOption(types);
        typeIndex = 0;
        typeId = types.get(typeIndex).getType_id();

        // Same pattern as types: immediate result, later refresh through areaCallback, and the
        // "all" option at index 0 with id "0".
        areas = areaModel.getAreas(getContext(), areaCallback);

        addAllAreaOption(areas);
        areaIndex = 0;
        areaId = areas.get(areaIndex).getArea_id();

        // Loads the sub-areas whose parent is the selected area. Initially that is the "all"
        // entry's "0", and the list again gets an "all" entry with id 0 at the front.
        areaTrees = areaTreeModel.findByPid(mContext, Integer.parseInt(areaId));
        addAllTreeOption(areaTrees);
        treeIndex = 0;
        treeId = areaTrees.get(treeIndex).getId() + "";

        fillTypeNames(types);

        fillAreaNames(areas);

        fillTreeNames(areaTrees);

        typeSpinner.setItems(typeNames);
        areaSpinner.setItems(areaNames);
        treeSpinner.setItems(treeNames);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reloads only on a real change of position, which also ignores the listener
                // firing again for the current selection.
                if (position != typeIndex) {
                    typeIndex = position;
                    typeId = types.get(typeIndex).getType_id();
                    isXiala = true;
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // On a new area the list is reloaded with the new areaId. The sub-area spinner is
                // then rebuilt for that area and reset to its "all" entry.
                if (position != areaIndex) {

                    areaIndex = position;
                    areaId = areas.get(areaIndex).getArea_id();
                    isXiala = true;
                    loadData();
                    areaTrees = areaTreeModel.findByPid(mContext, Integer.parseInt(areaId));
                    addAllTreeOption(areaTrees);
                    treeIndex = 0;
                    treeId = areaTrees.get(treeIndex).getId() + "";
                    fillTreeNames(areaTrees);
                    treeSpinner.setItems(treeNames);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        treeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // No position check here, so reselecting still reloads. A non-zero sub-area id
                // narrows areaId to that sub-area. The "all" entry (id 0) falls back to the
                // selected area: with area "12" selected, choosing "all" sends areaId "12".
                treeIndex = position;
                if (areaTrees.get(treeIndex).getId() != 0) {
                    areaId = areaTrees.get(treeIndex).getId() + "";
                } else {
                    areaId = areas.get(areaIndex).getArea_id() + "";
                }
                pageId = 0;
                isXiala = true;
                loadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Added after the spinners are filled, so the header shows as the first row of the list.
        RecyclerViewHelper.addHeaderView(recyclerView, headerView);

    }

    /**
     * Clearing first keeps name index i aligned with types index i, which the spinner listeners
     * rely on.
     */
    private void fillTypeNames(List<Wenzheng_type> types) {
        typeNames.clear();
        for (int i = 0; i < types.size(); i++) {
            typeNames.add(types.get(i).getName());
        }
    }

    private void fillAreaNames(List<Area> areas) {
        areaNames.clear();
        for (int i = 0; i < areas.size(); i++) {
            areaNames.add(areas.get(i).getTitle());
        }
    }

    private void fillTreeNames(List<AreaTree> areaTrees) {
        treeNames.clear();
        for (int i = 0; i < areaTrees.size(); i++) {
            treeNames.add(areaTrees.get(i).getTitle());
        }
    }

    /**
     * Inserts into the caller's list at index 0. Callers pass either a fresh list or one they just
     * cleared and refilled, so only one "all" entry exists.
     */
    private void addAllAreaOption(List<Area> areas) {
        Area area = new Area();
        area.setArea_id("0");
        area.setTitle("全部地域");
        areas.add(0, area);
    }

    private void addAllTreeOption(List<AreaTree> areaTrees) {
        AreaTree areaTree = new AreaTree();
        areaTree.setId(0);
        areaTree.setTitle("全部地域");
        areaTrees.add(0, areaTree);
    }

    private void addAllTypeOption(List<Wenzheng_type> types) {
        Wenzheng_type type = new Wenzheng_type();
        type.setType_id("0");
        type.setName("全部类别");
        types.add(0, type);
    }

    /**
     * On a reset, items are emptied and the adapter notified before the request, so old rows
     * vanish at once and showWenZheng fills page 0. Otherwise the request asks for the current
     * pageId and the existing rows stay.
     */
    private void loadData() {

        if (isXiala) {
            pageId = 0;
            items.clear();
            adapter.refreshList();
            presenter.loadWenZhengList(getActivity(), "0", typeId, areaId, classId, pageId);
        } else presenter.loadWenZhengList(getActivity(), "0", typeId, areaId, classId, pageId);

    }


    /**
     * Initialized with the fragment, so it already exists when setupSpinners passes it to the
     * model.
     */
    BaseCallbackInterface areaCallback = new BaseCallbackInterface() {

        @Override
        public void onSuccess(Object result) {
            handleAreaPackage((AreaPackage) result);
        }

        @Override
        public void onFailure(Object result) {
            showAreaError((AreaPackage) result);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Replaces the area entries in place and re-adds the "all" option. areaIndex, areaId and the
     * sub-area spinner keep their current values.
     */
    public void handleAreaPackage(AreaPackage result) {

        areas.clear();
        areas.addAll(result.datas);
        addAllAreaOption(areas);
        fillAreaNames(areas);
        areaSpinner.setItems(areaNames);

    }

    public void showAreaError(AreaPackage result) {
        MyToast.show(getActivity(), result.message);
    }


    BaseCallbackInterface typeCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object result) {
            handleTypePackage((TypePackage) result);
        }

        @Override
        public void onFailure(Object result) {
            showTypeError((TypePackage) result);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Same in-place refresh for types. typeIndex and typeId keep their current values.
     */
    public void handleTypePackage(TypePackage result) {

        types.clear();
        types.addAll(result.datas);
        addAllTypeOption(types);
        fillTypeNames(types);
        typeSpinner.setItems(typeNames);

    }

    public void showTypeError(TypePackage result) {
        MyToast.show(getActivity(), result.message);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Asking requires login. Logged-in users open ComplaintsActivity with classId as the
        // "classid" extra, and others get a toast and the login screen.
        if (viewId == R.id.fragment_wenzheng_tiwen) {
            if (SharedPreferencesTools.isLogin(mContext)) {
                Intent intent = new Intent(getActivity(), ComplaintsActivity.class);
                intent.putExtra("classid", classId);
                getActivity().startActivity(intent);
            } else {
                MyToast.show(mContext, "您还未登录,请先登录");
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        } else if (viewId == R.id.fragment_complaintshand_search_ll) {
            // Opens the search screen through an ARouter path, passing type 2.
            ARouter.getInstance()
                    .build("/xhnsearch/search")
                    .withInt("type", 2)
                    .navigation();
        }
    }


    @Override
    public void showLoadError(String toastTip) {
        MyToast.show(mContext, toastTip);
        // Both animations are stopped because the failed request may have come from either a
        // refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showErrorTip(String errorTip) {
        MyToast.show(mContext, errorTip);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showWenZheng(WenZhengData wenZhengPackage) {
        // A non-empty page advances pageId by one. For example, a refresh returns 10 items for
        // page 0, so pageId becomes 1 and the next load-more asks for page 1. An empty page leaves
        // pageId alone and shows a "no more" toast.
        if (wenZhengPackage.getData().size() > 0) {
            pageId = pageId + 1;
            if (isXiala) {
                items.clear();
                refreshLayout.finishRefresh();
            } else    refreshLayout.finishLoadMore();

            items.addAll(wenZhengPackage.getData());
            adapter.refreshList();
        } else {
            if (isXiala) {
                refreshLayout.finishRefresh();
            } else
                refreshLayout.finishLoadMore();

            adapter.refreshList();
            MyToast.show(mContext, "没有更多了！");
        }



    }

    /**
     * The contract's other view callbacks have no effect on this screen; only showWenZheng and the
     * two error callbacks change it.
     */
    @Override
    public void showMyFollowList(MyFollowWenZhengListPackage myFollowPackage) {

    }

    @Override
    public void showPublicService(PublicServicePackage publicServicePackage) {

    }

    @Override
    public void showLbo(ZhengWuLboData zhengWuLboData) {

    }

    @Override
    public void showTypeNews(List<WenZhengTypeNewsData> result) {

    }

    @Override
    public void showNewsList(List<NewsNormalViewModel> result, int pageId) {

    }

    @Override
    public void showEmpty6() {

    }

    private void initEmpty() {
    }

    @Override
    public void init() {

    }

    @Override
    public void showOpenColumns(List<ZhengwuOpenColumn> mOpenColumns) {

    }

    @Override
    public void onLastPage() {

    }

    @Override
    public void showNoMore() {

    }

    @Override
    public void loadOpenList() {

    }

}
