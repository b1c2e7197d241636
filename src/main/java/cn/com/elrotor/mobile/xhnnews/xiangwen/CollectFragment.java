/*
 * Shows favourite records (XW_shoucang) read through XWShoucangModel in a plain list that can be
 * neither pulled to refresh nor pulled to load more. The view is inflated once and cached in
 * contentView, and later onCreateView calls only detach and return it. loadData rereads the whole
 * list at first creation, when the tips helper asks for a retry, and whenever a CollectEvent
 * arrives through the bus. Tapping a row opens its detail screen, while the delete button removes
 * the record from storage and the row from the list.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.CollectEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_shoucang;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWShoucangModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment {

    static CollectFragment newInstance() {
        return new CollectFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<XW_shoucang> items = new ArrayList<>();
    private CollectFragmentRvAdapter adapter;

    private TipsHelper tipsHelper;

    @Nullable
    @Override
    public View onCreateView
            (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Setup, the first load and bus registration run only while contentView is still null, so
        // a recreated view reuses everything built the first time.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_xiangwen_list, container, false);

            refreshLayout = contentView.findViewById(R.id.xiangwen_list_smartLayout);
            recyclerView = contentView.findViewById(R.id.xiangwen_list_recyclerview);

            setupList();
            // setupList must run first because it is what creates the adapter attached here.
            recyclerView.setAdapter(adapter);

            tipsHelper = new DefaultTipsHelper(getContext(), recyclerView, new DefaultTipsHelper.RefreshListener() {

                @Override
                public void callRefresh() {
                    loadData();
                }
            });
            // The first load comes after tipsHelper exists, because an empty result calls
            // tipsHelper.showEmpty.
            loadData();
            bindRxBus();
        }
        // A cached contentView can still be attached to the previous container, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void setupList() {
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(mContext));

        // Both gestures are disabled, so the list changes only through loadData and the delete
        // button.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadMore(false);

        // The adapter is given the same items list instance, so changes made to items are the
        // adapter's data as long as the two still share it.
        adapter = new CollectFragmentRvAdapter(R.layout.fragment_fav_item, items);
        adapter.openLoadAnimation(1);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick
                    (BaseQuickAdapter quickAdapter, View view, int i) {
                if (null != items && items.size() > 0) {
                    XW_shoucang info = items.get(i);

                    String did = String.valueOf(info.getDID());
                    String isNews = String.valueOf(info.getIsNews());

                    // DID and isNews are passed as strings; the final false is handed unchanged to
                    // XiangWenDetailActivity.start.
                    XiangWenDetailActivity.start(getContext(), did, isNews, false);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                super.onItemChildClick(quickAdapter, view, position);

                // 删除收藏
                if (view.getId() == R.id.fragment_fav_item_del) {
                    // The record is deleted from storage by its DID before the row is taken out of
                    // items, then only that position is notified so the other rows keep their
                    // place.
                    if (position > -1) {
                        if (null != items && items.size() > 0) {
                            XWShoucangModel.deleteShoucang(getActivity(), items.get(position).getDID());
                            items.remove(position);

                            if (null != items && items.size() > 0) {
                                if (null != adapter) {
                                    adapter.notifyItemRemoved(position);
                                }
                            } else {
                                // When the last row is removed, the adapter is not notified; the
                                // empty tip with the no_shoucang image is shown instead.
                                tipsHelper.showEmpty(R.mipmap.no_shoucang);
                            }

                        }
                    }
                }

            }
        });
    }

    // 加载数据
    private void loadData() {
        if (null != getActivity()) {
            // items is replaced by whatever getShoucangList returns, which may be null or empty;
            // in that case the adapter keeps its previous data and only the empty tip is shown.
            items = XWShoucangModel.getShoucangList(getActivity());
            if (null != items && items.size() > 0) {
                if (null != adapter) {
                    adapter.setNewData(items);
                }

            } else {
                tipsHelper.showEmpty(R.mipmap.no_shoucang);
            }
        }
    }

    @Subscribe
    public void onCollectEvent(CollectEvent event) {
        loadData();
    }
}
