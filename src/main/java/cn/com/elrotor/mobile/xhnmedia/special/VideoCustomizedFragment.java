/*
 * Shows a customized video page as one vertical RecyclerView with two sections, a live grid and a
 * replay grid, each driven by its own VideoGridAdapter. The grid adapters are built with navItems
 * and listItems, and applyPackage refills those same lists in place before notifying them. Loading
 * goes through SpecialModel on init, on pull-to-refresh and on the tips helper's retry. Fresh data
 * and a cached fallback both end in applyPackage.
 */
package cn.com.elrotor.mobile.xhnmedia.special;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.adapter.VideoGridAdapter;
import cn.com.elrotor.mobile.xhnmedia.adapter.VideoRvAdapter;
import cn.com.elrotor.mobile.xhnmedia.adapter.video_list_item;
import cn.com.elrotor.mobile.xhnmedia.special.bean.XinguiyangPackage;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangList;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangNav;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VideoCustomizedFragment extends BaseMvpFragment {
    @BindView(R.id.customized_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.customized_smartLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_video_content)
    LinearLayout contentLayout;
    private VideoRvAdapter listAdapter;
    private VideoGridAdapter liveAdapter;
    private VideoGridAdapter replayAdapter;
    /**
     * These lists are handed to the adapters in init and are only cleared and refilled afterwards,
     * so the adapters keep the instances they were given.
     */
    private List<video_list_item> items = new ArrayList<>();
    private List<XinguiyangNav> navItems = new ArrayList<>();
    private List<XinguiyangList> listItems = new ArrayList<>();
    TipsHelper tipsHelper;
    private SpecialModel model;

    @Override
    protected int setContentView() {
        return R.layout.fragment_video_guiyang;
    }

    @Override
    public void init() {
        // The model must exist before loadData runs; onDestroyView calls destroy on it.
        model = new SpecialModel(getContext());

        // setupTips creates tipsHelper, so it must run before showLoading; the loading view stays
        // until applyPackage runs or applyFailure shows the error view.
        setupTips();
        tipsHelper.showLoading(true);

        // The live grid is given only navItems and the replay grid only listItems, each with null
        // for the other list.
        liveAdapter = new VideoGridAdapter(getActivity(), navItems, null);
        replayAdapter = new VideoGridAdapter(getActivity(), null, listItems);


        // The adapters must exist before buildItems, which stores them in the section rows.
        items.addAll(buildItems());

        listAdapter = new VideoRvAdapter(R.layout.video_list_item, items);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(listAdapter);
        // Paging is off in both the list adapter and the refresh layout, so a pull refresh reloads
        // both sections at once.
        listAdapter.setEnableLoadMore(false);

        setupRefresh();
        loadData();
    }

    private void setupRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    loadData();
                }
            });
        }
    }

    /**
     * Each call starts a new request with its own callback, so overlapping calls, e.g. a retry tap
     * during a pull refresh, each deliver their own result.
     */
    private void loadData() {
        model.loadSpecialData(new BaseCallbackInterface() {
            @Override
            public void onFailure(Object o) {
                XinguiyangPackage xinguiyangPackage = (XinguiyangPackage) o;
                applyFailure(xinguiyangPackage);
            }

            @Override
            public void onSuccess(Object o) {
                applyPackage((XinguiyangPackage) o);
            }

            public void applyPackage(XinguiyangPackage xinguiyangPackage) {

                // A null or empty list leaves that section as it is, so an empty response never
                // wipes shown data; e.g. 3 nav entries and 0 items update only the live grid.
                if(xinguiyangPackage.data != null) {
                    if(xinguiyangPackage.data.navList != null && xinguiyangPackage.data.navList.size() > 0){
                        navItems.clear();
                        navItems.addAll(xinguiyangPackage.data.navList);
                        liveAdapter.notifyDataSetChanged();
                    }
                    if(xinguiyangPackage.data.itemList != null && xinguiyangPackage.data.itemList.size() > 0){
                        listItems.clear();
                        listItems.addAll(xinguiyangPackage.data.itemList);
                        replayAdapter.notifyDataSetChanged();
                    }
                }
                // The refresh is also finished in onFinish; the isRefreshing check turns whichever
                // call comes second into a no-op.
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
                // The loading view is hidden only here; the failure path shows the error view
                // when no cached rows arrive.
                tipsHelper.hideLoading();
            }

            // Toasts the failure message, then falls back to cached rows if either list is
            // non-empty and treats them like a success; e.g. cached nav rows with no cached items
            // still fill the live grid and hide the loading view.
            public void applyFailure(XinguiyangPackage xinguiyangPackage) {
                MyToast.show(getContext(), xinguiyangPackage.message);
                if (xinguiyangPackage.data != null
                        && ((xinguiyangPackage.data.navList != null && xinguiyangPackage.data.navList.size() > 0)
                        || (xinguiyangPackage.data.itemList != null && xinguiyangPackage.data.itemList.size() > 0))) {
                    applyPackage(xinguiyangPackage);
                    return;
                }
                // With no cached rows at all, the error view replaces the loading view, and its
                // retry reaches loadData through the listener set in setupTips.
                tipsHelper.showError(true);
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFinish() {
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }

        });


    }

    /**
     * Two fixed sections in this order: live with 3 columns, then replay with 2; their adapters
     * are the ones applyPackage refills.
     */
    private List<video_list_item> buildItems() {

        List<video_list_item> items = new ArrayList<>();
        video_list_item live_item = new video_list_item();
        live_item.setTitle("正在直播");
        live_item.setAdapter(liveAdapter);
        live_item.setNumColumns(3);
        items.add(live_item);

        video_list_item replay_item = new video_list_item();
        replay_item.setTitle("节目回放");
        replay_item.setAdapter(replayAdapter);
        replay_item.setNumColumns(2);
        items.add(replay_item);
        return items;
    }

    /**
     * Built around contentLayout; the retry callback reloads through the same loadData path as
     * pull-to-refresh.
     */
    private void setupTips() {
        tipsHelper = new DefaultTipsHelper(getContext(), contentLayout, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Destroys the model while the view still exists, before the parent class tears the view down.
     */
    @Override
    public void onDestroyView() {
        model.destroy();
        super.onDestroyView();
    }
}
