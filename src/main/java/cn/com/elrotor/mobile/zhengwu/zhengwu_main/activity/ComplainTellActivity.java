/*
 * Screen listing complaint hotlines. onCreate shows any rows cached in zhengwu.db, or a loading
 * state when there are none, and then always calls loadHotlines. The same method serves
 * pull-to-refresh and the tips helper's retry. A successful reply rewrites both the cache and the
 * list, a failed one shows a toast and possibly an error page, and every request ends by closing a
 * running pull-to-refresh.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenZhengComplainsHotlineListPackage;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_complaints_hotline_item;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉热线: the complaint hotlines (wen/getTelList). Cached rows from zhengwu.db show at once, the
 * server's list replaces them; tapping a row opens the dialer with its number.
 */
@Route(path = "/zhengwu/complain_hotline")
public class ComplainTellActivity extends BaseSlideBackActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TipsHelper tipsHelper;
    private HotlineAdapter adapter;
    /**
     * Tracks the running request so that onDestroy cancels it.
     */
    private BaseModel requestModel = new BaseModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_tell);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        initCommonTitleBar("投诉热线", this);

        recyclerView = (RecyclerView) findViewById(R.id.complain_tell_recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.complain_tell_smartLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; the cache or the server fills it.
        adapter = new HotlineAdapter(new ArrayList<Wenzheng_complaints_hotline_item>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The number comes from the adapter's current data, whether cached or fresh.
                dial(((Wenzheng_complaints_hotline_item) adapter.getData().get(position)).getTel());
            }
        });
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is enabled, since the whole list arrives in one request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadHotlines();
            }
        });
        // The tips helper drives the loading, empty and error states, and its retry callback
        // reloads the list.
        tipsHelper = new DefaultTipsHelper(this, recyclerView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadHotlines();
            }
        });

        // The cache is read synchronously in onCreate, so a previous list shows at once; only an
        // empty cache gets the loading state.
        List<Wenzheng_complaints_hotline_item> cached = getDao().queryForAll();
        if (cached.size() > 0) {
            adapter.setNewData(cached);
        } else {
            tipsHelper.showLoading(true);
        }
        // The request runs even when cached rows are shown, so the list is always refreshed from
        // the server.
        loadHotlines();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestModel.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_left) {
            finish();
        }
    }

    private RuntimeExceptionDao<Wenzheng_complaints_hotline_item, Integer> getDao() {
        return ZhengwuDBHelper.getInstance(this).getDBDao(Wenzheng_complaints_hotline_item.class);
    }

    private void loadHotlines() {
        ZhengWuApi.getComplainsHotlineList(new NetworkObserver<WenZhengComplainsHotlineListPackage>(requestModel) {
            @Override
            public void onResult(WenZhengComplainsHotlineListPackage data) {
                // A null datas counts as an empty list, which clears the cache and shows the empty
                // state.
                List<Wenzheng_complaints_hotline_item> hotlines = data.datas == null
                        ? new ArrayList<Wenzheng_complaints_hotline_item>() : data.datas;
                // The cache keeps only the latest list.
                RuntimeExceptionDao<Wenzheng_complaints_hotline_item, Integer> dao = getDao();
                // Every row is deleted, then the new ones are created one by one, so an empty
                // reply leaves an empty cache and the next launch starts in the loading state.
                dao.delete(dao.queryForAll());
                for (Wenzheng_complaints_hotline_item item : hotlines) {
                    dao.create(item);
                }
                // The adapter now holds the same list object that was written to the cache.
                adapter.setNewData(hotlines);
                if (hotlines.isEmpty()) {
                    tipsHelper.showEmpty();
                } else {
                    tipsHelper.hideLoading();
                }
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // The toast appears on every failure, even when cached rows remain visible.
                MyToast.show(mContext, bean.message);
                // The error page only replaces an empty list.
                tipsHelper.showError(adapter.getData().isEmpty(), bean.message);
            }

            @Override
            public void onFinished() {
                // The guard is needed because the first load and retries run without a
                // pull-to-refresh in progress.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * ACTION_DIAL only fills in the number, so no call permission is needed.
     */
    private void dial(String tel) {
        // An empty number does nothing.
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        } catch (ActivityNotFoundException e) {
            // Without an app to handle the dial intent, the tap only prints the exception.
            e.printStackTrace();
        }
    }

    /**
     * Static, so the adapter holds no reference to the activity; each row shows a name and a
     * number.
     */
    private static class HotlineAdapter extends BaseQuickAdapter<Wenzheng_complaints_hotline_item, BaseViewHolder> {
        HotlineAdapter(List<Wenzheng_complaints_hotline_item> data) {
            super(R.layout.item_complain_tell, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Wenzheng_complaints_hotline_item item) {
            helper.setText(R.id.complain_tell_name, item.getName());
            helper.setText(R.id.complain_tell_tel, item.getTel());
        }
    }
}
