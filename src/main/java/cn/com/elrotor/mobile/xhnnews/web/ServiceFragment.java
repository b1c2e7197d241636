/*
 * Shows life-service entries as a four-column grid. The view is built once and reused. Loading
 * asks NewsListModel for the column's cached news, and the shared callback then reads the column's
 * stored menu entries into menus, the list the adapter draws and item clicks index. Success and
 * failure both rebuild the list from storage and differ only in the empty or error tip they show.
 */
package cn.com.elrotor.mobile.xhnnews.web;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.loginutil.event.BackEvent;
import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsListModel;
import cn.com.elrotor.mobile.xhnnews.service.ServiceActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Life services: a grid of the service column's menu entries (column id R.string.service_id),
 * which the server sends with the column's news list. A tap opens the entry's page through
 * IntentUtil. Used as a main tab and inside ServiceActivity, where a back button closes the
 * activity through a BackEvent. Arguments: "title".
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {

    private static final int COLUMNS = 4;

    private String columnId;
    private NewsListModel newsListModel;
    /**
     * Handed to the adapter and indexed by the click handler, so it is cleared and refilled in
     * place.
     */
    private final List<NewsMenu> menus = new ArrayList<>();
    private ServiceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only on the first call; later calls reuse it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_service, container, false);
            initViews();
            loadServices();
        }
        // A view can have only one parent, so the kept view is detached from the container it was
        // last added to before it is returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void initViews() {
        Bundle args = getArguments();
        String title = args != null ? args.getString("title", "") : "";
        ((TextView) contentView.findViewById(R.id.service_title)).setText(title);
        setUmPageTitle(title);

        // Only the standalone screen can go back; as a main tab the button stays hidden.
        View back = contentView.findViewById(R.id.service_back);
        if (getActivity() instanceof ServiceActivity) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        } else {
            back.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.service_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
        adapter = new ServiceAdapter(menus);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntentUtil.startIntent(mContext, menus.get(position).getRouter());
                CommonTools.setEnableDelay(view);
            }
        });
        recyclerView.setAdapter(adapter);

        // The model is created here, after the adapter, and loadServices needs it, so loading can
        // only run once initViews has finished.
        columnId = getString(R.string.service_id);
        newsListModel = new NewsListModel(0, columnId, callback);
        // The tips' refresh action repeats the same load.
        initTips(recyclerView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadServices();
            }
        });
    }

    private void loadServices() {
        showLoading(true);
        // The reply stores the column's menu entries; the callback reads them back by column id.
        newsListModel.getCachedNews();
    }

    /**
     * The mContext checks drop replies that arrive once the fragment no longer has a context.
     */
    private final BaseCallbackInterface<Object> callback = new BaseCallbackInterface<Object>() {
        @Override
        public void onSuccess(Object data) {
            if (mContext == null) {
                return;
            }
            hideLoading();
            menus.clear();
            menus.addAll(NewsListModel.getMenus(columnId));
            // Emptying and refilling the list before setNewData makes the grid redraw with exactly
            // the stored entries; an empty result shows the empty tip instead of a bare grid.
            adapter.setNewData(menus);
            if (menus.isEmpty()) {
                showEmpty();
            } else {
                hideEmpty();
            }
        }

        @Override
        public void onFailure(Object data) {
            if (mContext == null) {
                return;
            }
            // Offline the grid keeps the entries stored by the last successful load.
            menus.clear();
            menus.addAll(NewsListModel.getMenus(columnId));
            adapter.setNewData(menus);
            // The error tip is told whether the grid is empty. The message comes from the reply
            // only when it is a BaseBean; otherwise null is passed.
            showError(menus.isEmpty(), data instanceof BaseBean ? ((BaseBean) data).message : null);
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_back) {
            RxBus.getDefault().post(new BackEvent(true));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is null when the view was never created, so it is destroyed only if it exists.
        if (newsListModel != null) {
            newsListModel.destroy();
        }
    }

    /**
     * One grid cell per menu entry: its icon and title.
     */
    private static class ServiceAdapter extends BaseQuickAdapter<NewsMenu, BaseViewHolder> {

        ServiceAdapter(List<NewsMenu> data) {
            super(R.layout.item_service_grid, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsMenu item) {
            // Both fallback images are the same default picture.
            helper.setText(R.id.item_service_title, item.Title);
            CommonTools.loadImage(mContext, item.pic, (ImageView) helper.getView(R.id.item_service_img),
                    R.mipmap.default_pic, R.mipmap.default_pic);
        }
    }
}
