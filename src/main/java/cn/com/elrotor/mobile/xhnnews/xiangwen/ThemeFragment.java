/*
 * Shows a pull-to-refresh, paged list of XW_my_zhuti rows and opens a detail screen when a row is
 * tapped. A pull-down sets isXiala, and a load-more raises pageId and sets isShangla; both call
 * loadData, which asks XWMyztModel for a page. The model answers through callback, which replaces
 * or appends rows, shows toasts or error tips, and in onFinish clears both flags and stops the
 * refresh indicators. datas is the list the adapter draws, and cachedDatas holds a first-load
 * result that becomes the fallback when a later request fails with nothing shown. ThemeHandler
 * applies the same outcomes to results that arrive as Message objects.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMyztPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_my_zhuti;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWMyztModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rows per page, used to tell whether the current page is already full, e.g. pageId 2 means up
     * to 30 rows.
     */
    private int pageSize = 10;
    /**
     * The adapter is built on this same list object, so the clear and addAll calls below change
     * what it draws.
     */
    private List<XW_my_zhuti> datas = new ArrayList<>();
    /**
     * Filled only by a pull-down while datas is empty, from the model's direct return value.
     */
    private List<XW_my_zhuti> cachedDatas = new ArrayList<>();
    private ThemeFragmentRvAdapter adapter;
    private TipsHelper tipsHelper;
    private XWMyztModel model;
    private BaseCallbackInterface callback = new BaseCallbackInterface() {
        @Override
        public void onFailure(Object data) {
            handleFailure((XWMyztPackage) data);
        }

        @Override
        public void onSuccess(Object data) {
            handleSuccess((XWMyztPackage) data);
        }

        // An empty page means the load-more went past the end: after a load-more from page 1 to 2,
        // pageId drops back to 1 and totalPages becomes 1.
        public void handleSuccess(XWMyztPackage xwmp) {
            if (xwmp.datas.isEmpty()) {
                pageId--;
                totalPages = pageId;
                MyToast.show(getActivity(), "没有更多了！");
            } else {
                // A pull-down replaces every row and restarts paging at page 0.
                if (isXiala) {
                    List<XW_my_zhuti> datas = xwmp.datas;
                    ThemeFragment.this.datas.clear();
                    ThemeFragment.this.datas.addAll(datas);
                    pageId = 0;
                    adapter.setNewData(ThemeFragment.this.datas);
                } else if (isShangla) {
                    List<XW_my_zhuti> datas = xwmp.datas;
                    adapter.addData(datas);
                }
            }
        }

        public void handleFailure(XWMyztPackage xwmp) {
            // Rolls back the pageId raised by onLoadMore when that page never arrived: with pageId
            // 2 and 20 rows, 20 <= 10 * 2, so pageId returns to 1.
            if (isShangla && datas.size() <= pageSize * pageId) {
                pageId--;
            }
            // With no rows on screen, the cached first-load result is shown rather than an empty
            // list.
            if (datas.size() <= 0 && cachedDatas.size() > 0) {
                datas.clear();
                datas.addAll(cachedDatas);
                pageId = 0;
                adapter.setNewData(datas);
            }
            MyToast.show(getActivity(), xwmp.message);
            // The error covers the whole list only when there are no rows to show; otherwise the
            // rows stay visible.
            if (datas.size() == 0) {
                tipsHelper.showError(true, xwmp.message);
            } else {
                tipsHelper.showError(false, xwmp.message);
            }
        }

        @Override
        public void onFinish() {
            tipsHelper.hideLoading();
            isShangla = false;
            isXiala = false;
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadMore();
            }
        }
    };

    static ThemeFragment newInstance() {
        ThemeFragment fragment = new ThemeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so setup and the first automatic
        // refresh happen only once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_xiangwen_list, container, false);
            smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.xiangwen_list_smartLayout);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.xiangwen_list_recyclerview);
            model = new XWMyztModel(mContext);
            initRefreshAndList();
            recyclerView.setAdapter(adapter);
            tipsHelper = new DefaultTipsHelper(getContext(), recyclerView, new DefaultTipsHelper.RefreshListener() {
                @Override
                public void callRefresh() {
                    loadData();
                }
            });
            // Starts the pull-down animation, which fires onRefresh and so loads the first page.
            smartRefreshLayout.autoRefresh();
        }
        // A reused view may still belong to the previous container, and Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;

    }

    @Override
    public void onDestroy() {
        // Stops the model before the base class tears down the fragment.
        model.destroy();
        super.onDestroy();
    }

    private void initRefreshAndList() {
        smartRefreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(mContext));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isXiala = true;
                loadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageId is raised before the request; the failure and empty-page paths lower it
                // again.
                pageId++;
                isShangla = true;
                loadData();
            }
        });
        adapter = new ThemeFragmentRvAdapter(R.layout.fragment_theme_item, datas);
        adapter.openLoadAnimation(1);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas directly, which holds because the adapter draws that same
                // list.
                if (datas != null) {
                    if (datas.size() > 0) {
                        XW_my_zhuti xw_my_zhuti = datas.get(position);
                        // The detail screen takes both ids as strings.
                        String did = String.valueOf(xw_my_zhuti.getDID());
                        String isNews = String.valueOf(xw_my_zhuti.getIsNews());
                        XiangWenDetailActivity.start(getContext(), did, isNews, false);
                    }
                }
            }
        });

    }

    private void loadData() {
        List<XW_my_zhuti> list;
        // A pull-down with rows already shown relies on callback for the result; with no rows, the
        // model's direct return value is also kept as the cache.
        if (isXiala) {
            if (datas != null && datas.size() > 0) {
                list = model.getMyZhutiList(0, callback);
            } else {
                // Stops if the fragment is no longer attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                cachedDatas.clear();
                cachedDatas.addAll(model.getMyZhutiList(0, callback));
            }
        } else {
            // Load-more and the retry from the error tips, which sets neither flag, both land here
            // with the current pageId. The returned list is appended only while the current page
            // is not yet full: with pageId 1 and 10 rows, 10 < 20, so it is added.
            list = model.getMyZhutiList(pageId, callback);
            //分页也列表更新
            if (list != null && datas.size() < pageSize * (pageId + 1)) {
                adapter.addData(list);
            }
        }
    }

    /**
     * Applies request outcomes delivered as Message objects, keyed by msg.arg1, with the same
     * flag, paging and fallback rules as callback. It holds the fragment through a WeakReference,
     * so a pending message does not keep the fragment alive. When the fragment is gone or detached
     * from its activity, the message is ignored. Cases -99 and -1 roll back paging, restore the
     * cache and show an error from msg.obj. Cases 0 and 1 replace or append the list. Case 2 ends
     * paging, and case 3 shows the empty view.
     */
    private static class ThemeHandler extends Handler {
        WeakReference<ThemeFragment> fragmentRef;

        ThemeHandler(ThemeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
                return;
            }
            fragmentRef.get().tipsHelper.hideLoading();

            // Any arg1 outside the listed cases changes no data but still resets the flags and
            // indicators below.
            switch (msg.arg1) {
                case -99:
                case -1:
                    if (fragmentRef.get().isShangla && fragmentRef.get().datas.size() <= fragmentRef.get().pageSize * fragmentRef.get().pageId) {
                        fragmentRef.get().pageId--;
                    }
                    if (fragmentRef.get().datas.size() <= 0 && fragmentRef.get().cachedDatas.size() > 0) {
                        fragmentRef.get().datas.clear();
                        fragmentRef.get().datas.addAll(fragmentRef.get().cachedDatas);
                        fragmentRef.get().pageId = 0;
                        fragmentRef.get().adapter.setNewData(fragmentRef.get().datas);
                    }
                    MyToast.show(fragmentRef.get().getActivity(), (String) msg.obj);
                    if (fragmentRef.get().datas.size() == 0) {
                        fragmentRef.get().tipsHelper.showError(true, (String) msg.obj);
                    } else {
                        fragmentRef.get().tipsHelper.showError(false, (String) msg.obj);
                    }
                    break;
                case 0:
                case 1:
                    if (fragmentRef.get().isXiala) {
                        // The page arrives as the first element of the parcelable list stored
                        // under "list" in the message's bundle.
                        List<XW_my_zhuti> datas = (List<XW_my_zhuti>) msg.getData().getParcelableArrayList("list").get(0);
                        fragmentRef.get().datas.clear();
                        fragmentRef.get().datas.addAll(datas);
                        fragmentRef.get().pageId = 0;
                        fragmentRef.get().adapter.setNewData(fragmentRef.get().datas);
                    } else if (fragmentRef.get().isShangla) {
                        List<XW_my_zhuti> datas = (List<XW_my_zhuti>) msg.getData().getParcelableArrayList("list").get(0);
                        fragmentRef.get().adapter.addData(datas);
                    }
                    break;
                case 2:
                    fragmentRef.get().pageId--;
                    fragmentRef.get().totalPages = fragmentRef.get().pageId;
                    MyToast.show(fragmentRef.get().getActivity(), "没有更多了！");
                    break;
                case 3:
                    // An empty result after a load-more also lowers the pageId that onLoadMore
                    // raised.
                    if (fragmentRef.get().isShangla) {
                        fragmentRef.get().pageId--;
                    }
                    fragmentRef.get().tipsHelper.showEmpty();
                    break;
            }
            // Reset after every handled message, so the next pull or load-more starts with clean
            // flags.
            fragmentRef.get().isShangla = false;
            fragmentRef.get().isXiala = false;
            if (fragmentRef.get().smartRefreshLayout.isRefreshing()) {
                fragmentRef.get().smartRefreshLayout.finishRefresh();
            }
            if (fragmentRef.get().smartRefreshLayout.isLoading()) {
                fragmentRef.get().smartRefreshLayout.finishLoadMore();
            }
        }
    }
}
