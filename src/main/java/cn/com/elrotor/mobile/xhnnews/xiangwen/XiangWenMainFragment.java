/*
 * Builds the xiangwen channel page: a RecyclerView of the latest posts, under a header with entry
 * buttons and two title-only sections. onCreateView first shows what the database tables hold,
 * then starts a refresh. On success, loadMain writes the new answer into those tables before
 * showing it. showPage is the single place that fills the list and both sections, whether from the
 * cache or from the network. The inflated view, the adapter and the model are created once and
 * reused for as long as the fragment lives.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMainPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_jzxd;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_main;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_mzjb;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWlistModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The xiangwen (湘问) channel page: search, write and "my" entries, the reporter actions and weekly
 * briefs, and the latest posts with a link to the full list (XiangWenListActivity). The page of
 * the last answer is cached in XW_main, XW_jzxd and XW_mzjb and shown first.
 */
public class XiangWenMainFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private XiangWenListRvAdapter adapter;
    /**
     * The adapter's backing list, which showPage refills in place.
     */
    private List<XW_list> items = new ArrayList<>();
    private LinearLayout jzxdLayout, jzxdList, mzjbLayout, mzjbList;
    /**
     * Created once in onCreateView and destroyed in onDestroy; every NetworkObserver of this page
     * is tied to it.
     */
    private BaseModel model = new BaseModel();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only the first time; when the fragment's view is recreated, the kept
        // contentView is returned with its state as it was.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_xiangwen_main, container, false);
            model.create(mContext);
            refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.xiangwen_main_smartLayout);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.xiangwen_main_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            View header = inflater.inflate(R.layout.xiangwen_main_header, recyclerView, false);
            header.findViewById(R.id.xiangwen_main_search).setOnClickListener(this);
            header.findViewById(R.id.xiangwen_main_write).setOnClickListener(this);
            header.findViewById(R.id.xiangwen_main_my).setOnClickListener(this);
            header.findViewById(R.id.xiangwen_main_more).setOnClickListener(this);
            jzxdLayout = (LinearLayout) header.findViewById(R.id.xiangwen_main_jzxd_layout);
            jzxdList = (LinearLayout) header.findViewById(R.id.xiangwen_main_jzxd_list);
            mzjbLayout = (LinearLayout) header.findViewById(R.id.xiangwen_main_mzjb_layout);
            mzjbList = (LinearLayout) header.findViewById(R.id.xiangwen_main_mzjb_list);

            adapter = new XiangWenListRvAdapter(R.layout.xiangwen_list_item_base, items);
            // The header scrolls with the list as its first row and holds the buttons and both
            // sections.
            adapter.addHeaderView(header);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    // Only positions inside items open a post, so a position that does not map to
                    // a post is ignored.
                    if (position >= 0 && position < items.size()) {
                        openDetail(items.get(position));
                    }
                }
            });
            // The page only refreshes; it never loads more, and the full list is reached through
            // the more button.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    loadMain();
                }
            });

            // The cached copy is shown first, so the page is not empty while the network answer is
            // on its way. On a first run the tables are empty, so both sections start hidden.
            showPage(dao(XW_main.class).queryForAll(), dao(XW_jzxd.class).queryForAll(), dao(XW_mzjb.class).queryForAll());
            // Runs loadMain through the refresh listener and shows the refresh animation.
            refreshLayout.autoRefresh();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A view can have only one parent, so the kept view is detached from its old container
        // before it is returned again.
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void loadMain() {
        XWApi.getMain(new NetworkObserver<XWMainPackage>(model) {
            @Override
            public void onResult(XWMainPackage data) {
                // A part missing from the answer becomes an empty list. save then clears that
                // cached table, and fillSection hides that section.
                List<XW_main> main = data.datas != null ? data.datas : new ArrayList<XW_main>();
                List<XW_jzxd> jzxd = data.jzxd != null ? data.jzxd : new ArrayList<XW_jzxd>();
                List<XW_mzjb> mzjb = data.mzjb != null ? data.mzjb : new ArrayList<XW_mzjb>();
                // The cache is replaced before the page is shown, so the next start shows this
                // answer.
                save(XW_main.class, main);
                save(XW_jzxd.class, jzxd);
                save(XW_mzjb.class, mzjb);
                showPage(main, jzxd, mzjb);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // Called when the answer is a bare status; its message is shown and the page keeps
                // what it already showed.
                MyToast.show(mContext, bean.message);
            }

            @Override
            public void onFinished() {
                // Runs whether the call succeeded or failed, so the refresh animation always ends.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * The same list object is refilled and handed back to the adapter, so the click listener's
     * items always matches what is shown.
     */
    private void showPage(List<? extends XW_list> main, List<? extends XW_list> jzxd, List<? extends XW_list> mzjb) {
        items.clear();
        items.addAll(main);
        adapter.setNewData(items);
        fillSection(jzxdLayout, jzxdList, jzxd);
        fillSection(mzjbLayout, mzjbList, mzjb);
    }

    /**
     * One title row per post; the section is hidden when it has none.
     */
    private void fillSection(LinearLayout section, LinearLayout list, List<? extends XW_list> rows) {
        // Old rows are removed first, so repeated calls, one from the cache and one from the
        // network, do not stack rows.
        list.removeAllViews();
        section.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (final XW_list row : rows) {
            // Each row is inflated with the list as its parent but not attached, so the row's
            // layout params apply; addView attaches it below.
            TextView title = (TextView) inflater.inflate(R.layout.xiangwen_main_section_item, list, false);
            title.setText(row.getTitle());
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(row);
                }
            });
            list.addView(title);
        }
    }

    /**
     * Both values are sent as strings, and isOpenPl false asks the detail screen not to open
     * comments.
     */
    private void openDetail(XW_list row) {
        Intent intent = new Intent(getActivity(), XiangWenDetailActivity.class);
        intent.putExtra("id", String.valueOf(row.getDID()));
        intent.putExtra("isNews", String.valueOf(row.getIsNews()));
        intent.putExtra("isOpenPl", false);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xiangwen_main_search) {
            // Opens the search route with type 1.
            ARouter.getInstance().build("/xhnsearch/search").withInt("type", 1).navigation();
        } else if (id == R.id.xiangwen_main_write) {
            Intent intent = new Intent(getActivity(), TypeSelectActivity.class);
            intent.putExtra("isFromPCA", false);
            startActivity(intent);
        } else if (id == R.id.xiangwen_main_my) {
            // The "my" page opens only after READ_PHONE_STATE is granted; when it is refused,
            // nothing opens.
            DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback() {
                @Override
                public void checkSuccess() {
                    startActivity(new Intent(getActivity(), XiangWenMyActivity.class));
                }
            });
        } else if (id == R.id.xiangwen_main_more) {
            startActivity(new Intent(getActivity(), XiangWenListActivity.class));
        }
    }

    /**
     * One generic helper serves every XW_list table, so the unchecked cast of the helper's DAO is
     * suppressed here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends XW_list> RuntimeExceptionDao<T, Integer> dao(Class<T> table) {
        return XWDBHelper.getInstance().getDBDao(table);
    }

    /**
     * Replaces the cached rows of a section, pictures kept as comma-joined urls like list rows.
     */
    private static <T extends XW_list> void save(Class<T> table, List<T> rows) {
        // The whole table is cleared before the rows are inserted, so the cache only ever holds
        // the latest answer; an empty rows list leaves the table empty.
        RuntimeExceptionDao<T, Integer> dao = dao(table);
        dao.delete(dao.queryForAll());
        for (T row : rows) {
            // Each row's imgs is turned into one string before it is stored, as list rows are
            // stored.
            row.setImgs(XWlistModel.joinImgs(row.imgs));
            dao.create(row);
        }
    }

    @Override
    public void onDestroy() {
        // The model is released before the fragment is torn down, which ends network work still
        // tied to it.
        model.destroy();
        super.onDestroy();
    }
}
