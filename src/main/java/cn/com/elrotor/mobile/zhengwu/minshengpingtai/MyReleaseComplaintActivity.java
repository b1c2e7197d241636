/*
 * Shows one of the user's own lists, chosen by the "position" extra. Position 0 asks the presenter
 * for loadWenZhengList and fills items through adapter. Position 1 asks for
 * loadMyFollowWenZhengList and fills followItems through followAdapter. The presenter replies
 * through the IWenZhengItemContract.View callbacks, mainly showWenZheng, showMyFollowList,
 * showLoadError and onLastPage, which fill the list and stop the refresh or load-more spinner.
 * Callers set the shared refreshing flag before each loadData, and that flag decides whether the
 * page index resets and the list clears.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.activity.BaseMvpActivity;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;
import cn.com.elrotor.mobile.zhengwu.views.MyWenZhengFollowViewModel;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWu_itemViewModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.MyFollowWenZhengRecyclerViewAdapter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengWuRecyclerViewAdapter;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.IWenZhengItemContract;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengTypeNewsData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.ZhengWuLboData;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.presenter.IWenZhengPresenter;

import com.cncoderx.recyclerviewhelper.RecyclerViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import model.MyFollowWenZhengListModel;

//根据之前传入的类型(咨询/投诉/建议)，显示相关内容。
public class MyReleaseComplaintActivity extends BaseMvpActivity<IWenZhengPresenter> implements View.OnClickListener, IWenZhengItemContract.View {
    private ImageView backButton;//返回按钮
    private FontTextView titleView;//显示的标题，根据传过来的“position”值设置。
    private ZhengWuRecyclerViewAdapter adapter;//recycleview的适配器，用于自定义item列表
    private MyFollowWenZhengRecyclerViewAdapter followAdapter;
    private int position;//0是投诉、1是咨询、2建议 上一级页面传过来的信息，获取这个Int值确定标题和传入presenter的值
    private TipsHelper tipsHelper;//加载中显示的帮助类
    private RecyclerView recyclerView;//recycleview状列表
    private SmartRefreshLayout refreshLayout;//刷新模块
    /**
     * Set only in showMyFollowList, to the page index that returned no data; it stays -1 until
     * then.
     */
    public int emptyPageMarker = -1;//空页面标识
    /**
     * Reset to 0 on refresh and raised by one in showWenZheng for each non-empty page.
     * showLoadError lowers it after a failed non-refresh load.
     */
    public int pageIndex = 0;//页数
    /**
     * showMyFollowList reads this to decide whether to append a page or to step pageIndex back on
     * an empty page.
     */
    public boolean loadingMore = false;//是否加载更多
    /**
     * Set to true before each loadData in the initial load, the tips retry and pull-to-refresh.
     */
    public boolean refreshing = false;//正在刷新
    private int pageSize = 10;//页面大小
    private List<ZhengWu_itemViewModel> items = new ArrayList<>();//条目数据
    private List<MyWenZhengFollowViewModel> followItems = new ArrayList<>();
    private int pageLimit = 10;//页面限制

    /**
     * Created in onCreate and released in onDestroy.
     */
    MyFollowWenZhengListModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_release_complaint);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        // The presenter gets this activity as its view, so results come back through the show*
        // callbacks below.
        presenter = new IWenZhengPresenter(this);
        model = new MyFollowWenZhengListModel();
        backButton = findViewById(R.id.common_left);
        titleView = findViewById(R.id.common_center);

        //初始化recycleview和刷新模块
        backButton.setOnClickListener(this);//设置返回按钮的监听
        recyclerView = findViewById(R.id.activity_my_release_complaint_rv);//建立recycleview
        refreshLayout = findViewById(R.id.activity_my_release_complaint_smartLayout);//建立刷新模块
        recyclerView.setHasFixedSize(true);//recycleview设置定长，可以提高效率
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//注意这里传入的参数是this

        //获取上一级页面传过来的 position信息
        position = this.getIntent().getIntExtra("position", -1);
        // This must run after the RecyclerView, the refresh layout and position are set up,
        // because it binds the adapter and starts the first load.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.destroy();
    }

    private void initViews() {//初始化视图：

        // Positions 0 and 1 each bind their own adapter and list; 2 only sets its title. showWenZheng
        // works on adapter and items, while showMyFollowList works on followAdapter and followItems.
        if (position != -1){// 0是投诉、1是咨询、2建议
            switch (position){
                case 0://投诉
                    titleView.setText("我发表的投诉");
                    adapter = new ZhengWuRecyclerViewAdapter(items);
                    recyclerView.setAdapter(adapter);//绑定适配器
                    RecyclerViewHelper.setAdapter(recyclerView, adapter);
                    break;
                case 1://咨询
                    titleView.setText("我关注的投诉");
                    followAdapter = new MyFollowWenZhengRecyclerViewAdapter(followItems);
                    recyclerView.setAdapter(followAdapter);//绑定适配器
                    break;
                case 2://建议
                    titleView.setText("我的建议");
                    break;
            }
        }
        // The retry callback sets refreshing first, so loadData starts again from page 0 with a
        // cleared list.
        tipsHelper = new DefaultTipsHelper(this, recyclerView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                refreshing = true;
                loadData();
            }
        });
        // The first load counts as a refresh. initRefreshLayout runs before loadData so the
        // listener is in place before any result arrives.
        refreshing = true;
        initRefreshLayout();//初始化刷新模块
        loadData();
    }

    private void initRefreshLayout() {//初始化刷新模块
        if (refreshLayout!= null){
            refreshLayout.setBackgroundColor(getResources().getColor(cn.com.elrotor.mobile.xhnnews.R.color.refresh_bg_color));
            // Load-more is switched off, so pull-to-refresh and the retry are the only triggers
            // after the first load.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新监听

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshing = true;
                    loadData();//刷新数据，相当于初始化
                }
            });
        }
    }



    @Override
    public void onClick(View v) {//界面的各个功能模块设置监听事件
        if (v.getId() == R.id.common_left) {
            MyReleaseComplaintActivity.this.finish();
        }
    }

    private void loadData(){//loadData方法，适用于 我发表的投诉、我发表的咨询(表示我关注)

        // For example, position 2 sends no request, so the else branch ends both spinners at once.
        if (position == 0 || position == 1){// 0是投诉、1是咨询；2建议没有列表请求，同-1只结束刷新
            if (position == 0){//投诉
                if (refreshing) {
                    pageIndex = 0;
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                // The four filter arguments are empty strings, and only the page index changes
                // between calls.
                presenter.loadWenZhengList(mContext, "", "", "", "", pageIndex);
            }else if (position == 1){//咨询
                if (refreshing){//如果是刷新正在的状态，则清空数据，设置pageIndex=0
                    pageIndex = 0;
                    items.clear();
                }
                // This request takes the page index as a string.
                presenter.loadMyFollowWenZhengList(pageIndex +"");
            }
        }else {
            refreshLayout.finishLoadMore();//设置结束加载
            refreshLayout.finishRefresh();//设置结束刷新
        }
    }


    @Override
    public void showLoadError(String errorMsg) {
        // Each spinner is ended only if it is running, and only when the layout was found.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();//设置结束加载
        }

        // After a failed non-refresh load, pageIndex steps back by one. A refresh failure leaves
        // it alone, because loadData already reset it to 0.
        if (!refreshing) {
            pageIndex--;
        }
    }

    /**
     * The contract requires these callbacks, but this screen draws none of their results, so their
     * bodies are empty.
     */
    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showTypeNews(List<WenZhengTypeNewsData> datas) {
    }

    @Override
    public void showNewsList(List<NewsNormalViewModel> datas, int doctype) {
    }

    @Override
    public void showWenZheng(WenZhengData data) {//数据处理(重要)：WenZhengData下的getData()方法获得所有信息的"数组"

        // Worked example: a refresh returns 10 rows, so pageIndex goes from 0 to 1, items is
        // cleared and refilled with 10, and the next non-refresh request asks for page 1.
        if (data.getData().size() > 0) {
            pageIndex++;
            if (refreshing) {//如果当前是刷新状态，则先清空数据，然后结束状态。
                items.clear();
                refreshLayout.finishRefresh();//设置刷新完成
            } else {//如果正在加载状态，

                refreshLayout.finishLoadMore();//停止加载
            }
            items.addAll(data.getData());//注意这里是List的addAll方法，而不是数组

            adapter.notifyDataSetChanged();//这个adapter本质上是RecycleView的Adapter

        } else {//如果获得的信息为空，可能已经刷新完全部数据了，或者刷新失败
            // An empty page still notifies the adapter, so a list cleared by loadData shows as
            // empty, and a toast reports that nothing more came back.
            if (refreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();//停止加载
            }
            adapter.notifyDataSetChanged();
            MyToast.show(mContext, "没有更多了！");
        }

    }

    @Override
    public void showNoMore() {
    }

    @Override
    public void showLbo(ZhengWuLboData data) {
    }


    @Override
    public void showOpenColumns(List<ZhengwuOpenColumn> list) {
    }

    @Override
    public void showMyFollowList(MyFollowWenZhengListPackage dataPackage) {
        // A null or empty list counts as the end of the data. During load-more, pageIndex
        // steps back and that page is recorded in emptyPageMarker.
        if (dataPackage.data.datas == null || dataPackage.data.datas.isEmpty()) {
            if (loadingMore) {
                pageIndex--;
            }
            emptyPageMarker = pageIndex;
            MyToast.show(this,"没有更多了！");
        } else if (refreshing){//如果当前是刷新状态，则先清空数据，然后结束状态。
            List<MyWenZhengFollowViewModel> viewModelList = dataPackage.data.datas;
            followItems.clear();
            followItems.addAll(viewModelList);
            pageIndex = 0;
        }else if(loadingMore){
            List<MyWenZhengFollowViewModel> viewModelList = dataPackage.data.datas;
            followItems.addAll(viewModelList);
        }
        // The adapter is notified in every branch, including the empty one, so the view matches
        // followItems.
        followAdapter.notifyDataSetChanged();
        // The refreshing flag decides which spinner to stop, as in showWenZheng.
        if (refreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void loadOpenList(){
    }

    @Override
    public void showPublicService(PublicServicePackage dataPackage) {
    }


    @Override
    public void showEmpty6() {
    }

    public void showLoading() {
    }

    /**
     * The last page ends both spinners, whichever one was running.
     */
    @Override
    public void onLastPage() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
