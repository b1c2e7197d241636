/*
 * Lists XW_my_pinglun records page by page through XWMyplModel, with pull to refresh and pull up
 * to load more. Two flags record which request is in flight: isXiala for a refresh and isShangla
 * for a load-more. The shared callback reads them to either replace the list and reset pageId to
 * 0, or append the new page. onFinish then clears both flags and stops the layout's animations.
 * ReplyHandler, a static Handler holding the fragment weakly, applies the same rules to Message
 * result codes.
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
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMyplPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_my_pinglun;
import cn.com.elrotor.mobile.xhnnews.xiangwen.model.XWMyplModel;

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

public class ReplyFragment extends BaseFragment {

    static ReplyFragment newInstance() {
        return new ReplyFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<XW_my_pinglun> items = new ArrayList<>();
    private ReplyFragmentRvAdapter adapter;
    private XWMyplModel model;

    private int pageSize = 10;

    private TipsHelper tipsHelper;

    /**
     * One callback serves every request, and the response does not say what kind of request it
     * answers, so it relies on the flags being set before loadData is called.
     */
    private BaseCallbackInterface callback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object object) {
            XWMyplPackage xwmp = (XWMyplPackage) object;
            // A refresh refills the same items instance and resets pageId to 0; if neither flag is
            // set, a successful result is dropped.
            if (isXiala) {
                List<XW_my_pinglun> data = xwmp.datas;
                items.clear();
                items.addAll(data);
                pageId = 0;
                adapter.setNewData(items);
            } else if (isShangla) {
                List<XW_my_pinglun> data = xwmp.datas;
                // addData appends to the adapter's list, which is items itself once
                // setNewData(items) has run.
                adapter.addData(data);
            }
        }

        @Override
        public void onFailure(Object object) {
            XWMyplPackage xwmp = (XWMyplPackage) object;
            // A failed load-more undoes the increment made in onLoadMore, so the next pull asks
            // for the same page again; for example, pageId goes from 2 to 3 for the request and
            // falls back to 2.
            if (isShangla) {
                pageId--;
            }
            MyToast.show(getContext(), xwmp.message);
            // showError gets true only when no rows are listed yet.
            if (items.size() == 0) {
                tipsHelper.showError(true, xwmp.message);
            } else {
                tipsHelper.showError(false, xwmp.message);
            }
        }

        @Override
        public void onFinish() {
            // Both flags are cleared here, so the next trigger starts from a clean state, and
            // whichever animation is still running, refresh or load-more, is ended.
            tipsHelper.hideLoading();
            if (isShangla || isXiala) {
                isShangla = false;
                isXiala = false;
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView
            (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // As in the other list screens, the view, model and listeners are built only while
        // contentView is null, and later calls reuse them.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_xiangwen_list, container, false);

            refreshLayout = contentView.findViewById(R.id.xiangwen_list_smartLayout);
            recyclerView = contentView.findViewById(R.id.xiangwen_list_recyclerview);
            // The model lives as long as the fragment and is released in onDestroy.
            model = new XWMyplModel(mContext);

            setupList();
            recyclerView.setAdapter(adapter);

            tipsHelper = new DefaultTipsHelper(getContext(), recyclerView, new DefaultTipsHelper.RefreshListener() {

                @Override
                public void callRefresh() {
                    // The retry sets isXiala before calling loadData, because both loadData and
                    // the callback branch on it.
                    isXiala = true;
                    loadData();
                }
            });
            // autoRefresh starts the first load through the OnRefreshListener, so it must come
            // after setupList has registered that listener and after tipsHelper exists.
            refreshLayout.autoRefresh();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        model.destroy();
        super.onDestroy();
    }

    private void setupList() {
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isXiala = true;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageId is advanced before the request is sent; a failure or an empty or final
                // page steps it back.
                pageId++;
                isShangla = true;
                loadData();
            }
        });

        adapter = new ReplyFragmentRvAdapter(R.layout.fragment_xiangwen_reply_item, items);
        // 设置动画
        adapter.openLoadAnimation(1);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick
                    (BaseQuickAdapter adapter, View view, int i) {
                if (null != items && items.size() > 0) {

                    XW_my_pinglun data = items.get(i);

                    String did = String.valueOf(data.getDID());
                    String isNews = String.valueOf(data.getIsNews());
                    XiangWenDetailActivity.start(getContext(), did, isNews, false);

                }
            }
        });
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // A refresh always asks for page 0. With rows already listed, the result arrives only
        // through the callback. With an empty list, the value getMyPinglunList returns is shown at
        // once, and the callback may replace it later.
        if (isXiala) {
            if (null != items && items.size() > 0) {
                model.getMyPinglunList(0, callback);
            } else {
                // When the fragment is detached and the list is empty, no request is made at all.
                if (null != getActivity()) {
                    items.clear();
                    items.addAll(model.getMyPinglunList(0, callback));
                    adapter.setNewData(items);
                }
            }
        } else {
            // Any call without isXiala set requests the current pageId.
            model.getMyPinglunList(pageId, callback);
        }

    }

    /**
     * 自定义Handler继承自Handler.
     */

    private static class ReplyHandler extends Handler {
        WeakReference<ReplyFragment> fragmentRef;

        ReplyHandler(ReplyFragment fragment) {
            // 使用弱引用持有对象
            fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is ignored once the fragment has been collected or detached from its
            // activity.
            if (null == fragmentRef.get() || null == fragmentRef.get().getActivity()) {
                return;
            }
            fragmentRef.get().tipsHelper.hideLoading();
            // arg1 is the result code: 1 carries a page of data, 2 means there are no more pages,
            // -1 and -99 carry an error text in obj, and 3 means an empty result.
            switch (msg.arg1) {
                case 1:
                    if (fragmentRef.get().isXiala) {
                        // The page arrives wrapped: the "list" bundle entry is a list whose first
                        // element is itself the list of records.
                        List<XW_my_pinglun> dataList = (List<XW_my_pinglun>) msg.getData().getParcelableArrayList("list").get(0);
                        // 更新列表
                        fragmentRef.get().items.clear();
                        fragmentRef.get().items.addAll(dataList);
                        // 页码归零
                        fragmentRef.get().pageId = 0;
                        fragmentRef.get().adapter.setNewData(fragmentRef.get().items);

                    } else if (fragmentRef.get().isShangla) {
                        List<XW_my_pinglun> dataList = (List<XW_my_pinglun>) msg.getData().getParcelableArrayList("list").get(0);
                        fragmentRef.get().adapter.addData(dataList);
                    }

                    break;
                case 2:
                    // pageId is stepped back and kept as totalPages whatever the flags are; for
                    // example, if a load-more moved pageId from 3 to 4, it returns to 3 and
                    // totalPages becomes 3.
                    fragmentRef.get().pageId --;
                    fragmentRef.get().totalPages = fragmentRef.get().pageId;
                    MyToast.show(fragmentRef.get().getActivity(), "没有更多了！");
                    break;
                case -1:
                case -99:
                    if (fragmentRef.get().isShangla) {
                        fragmentRef.get().pageId--;
                    }
                    MyToast.show(fragmentRef.get().getContext(), (String) msg.obj);
                    if (fragmentRef.get().items.size() == 0){
                        fragmentRef.get().tipsHelper.showError(true, (String) msg.obj);
                    }else {
                        fragmentRef.get().tipsHelper.showError(false, (String) msg.obj);
                    }

                    break;
                case 3:
                    if (fragmentRef.get().isShangla) {
                        fragmentRef.get().pageId--;
                    }
                    fragmentRef.get().tipsHelper.showEmpty();
                    break;
                default:
                    break;
            }
            // This cleanup matches the callback's onFinish, ending the flags and the animations
            // the same way.
            if (fragmentRef.get().isShangla || fragmentRef.get().isXiala) {
                // 处理结束后，归零
                fragmentRef.get().isShangla = false;
                fragmentRef.get().isXiala = false;
            }
            if (fragmentRef.get().refreshLayout.isRefreshing()) {
                fragmentRef.get().refreshLayout.finishRefresh();
            }
            if (fragmentRef.get().refreshLayout.isLoading()) {
                fragmentRef.get().refreshLayout.finishLoadMore();
            }
        }
    }
}
