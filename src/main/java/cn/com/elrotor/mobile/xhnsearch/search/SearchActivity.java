/*
 * Search screen that takes a keyword, keeps the last five keywords for each content type in
 * SharedPreferences, and shows paged results in a pull-to-refresh list next to matching
 * subscription channels. The injected type picks the history file, the search model and how a
 * tapped result is opened. search() saves the keyword and starts autoRefresh; the refresh listener
 * sets refreshing and calls requestData, and the shared searchCallback then fills results or shows
 * empty and error tips. A ViewFlipper shows child 0 when there is no history, child 1 for history
 * and child 2 for results and channels.
 */
package cn.com.elrotor.mobile.xhnsearch.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;
import cn.com.elrotor.mobile.xhnsearch.R;
import cn.com.elrotor.mobile.xhnsearch.model.WenzhengSearchModel;
import cn.com.elrotor.mobile.xhnsearch.model.XWSearchModel;
import cn.com.elrotor.mobile.xhnsearch.model.XhnSearchModel;
import cn.com.elrotor.mobile.xhnsearch.search.channelview.ChannelViewModel;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.promeg.pinyinhelper.Pinyin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/xhnsearch/search")
public class SearchActivity extends BaseSlideBackActivity implements View.OnClickListener, SearchHistoryAdapter.HistoryRemoveInterface {
    private RecyclerView searchRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private SearchRvAdapter searchAdapter;
    private SearchChannelRecyclerViewAdapter channelAdapter;
    private RecyclerView channelRecyclerView;

    private TipsHelper tipsHelper;
    private TextView listAllText;
    private ImageButton backButton;
    private TextView okButton; //搜索按钮
    private AutoCompleteTextView searchText;

    private TextView channelsTextView; //栏目
    private TextView newsTextView; //新闻

    private SharedPreferences historyPrefs;
    private SearchHistoryAdapter historyAdapter;
    private ListView historyList;
    private View cleanHistoryView;

    private ImageView cleanHistoryButton; //清空历史
    private ImageView clearTextButton; //清空搜索框
    public static final String SEARCH_HISTORY_KEY = "search_history";
    public static final String XIANGWEN_HISTORY_KEY = "xiangwen_search_history";
    public static final String ZHENGWU_HISTORY_KEY = "zhengwu_search_history";

    private ViewFlipper viewFlipper;
    /**
     * The same list object is handed to searchAdapter and later passed to setNewData, so the
     * callback fills and clears it in place.
     */
    private List results = new ArrayList();
    private String keyword = ""; //记录搜索词
    /**
     * Filled by ARouter.inject in onCreate; onCreate can also set it to 3, which follows the same
     * branches as 0 everywhere below.
     */
    @Autowired
    int type = 0; //默认0新闻，1湘问，2政务

    private List<String> historyKeywords = new ArrayList<>(); //历史搜索词

    /**
     * Zero-based page number sent to the search models: reset to 0 on refresh, raised on load-more
     * and lowered again when a page comes back empty or fails.
     */
    private int pageIndex = 0;
    private boolean loadingMore = false; //是否是加载更多
    private boolean refreshing = false; //是否是下拉刷新

    /**
     * Every subscription channel from the local database, loaded once in initResultList and
     * matched against the keyword by filterChannels.
     */
    List<ChannelViewModel> channels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.search_main_layout));
        // Must run before the type checks and initViews, because it overwrites type from the
        // intent extra.
        ARouter.getInstance().inject(this);
        // A default news search in an app whose app_type resource is "1" becomes type 3, which
        // reuses the news history file and news search model.
        if (type == 0 && this.getResources().getString(R.string.app_type).equals("1")) {
            type = 3;
        }
        initViews();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.search_smartLayout);
        searchRecyclerView = findViewById(R.id.search_recyclerview);
        backButton = findViewById(R.id.search_back);
        okButton = findViewById(R.id.search_ok);
        searchText = findViewById(R.id.search_text);
        listAllText = (TextView) findViewById(R.id.list_all_id);

        clearTextButton = findViewById(R.id.search_del);
        searchText.addTextChangedListener(textWatcher);
        searchText.setOnKeyListener(keyListener);
        searchText.setOnClickListener(this);
        clearTextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Only types 0 to 3 choose a preferences file, and every history call below reads
        // historyPrefs. Types 0 and 3 share one file, so their histories are the same.
        switch (type) {
            case 0:
            case 3:
                historyPrefs = getSharedPreferences(SEARCH_HISTORY_KEY, Context.MODE_PRIVATE);
                break;
            case 1:
                historyPrefs = getSharedPreferences(XIANGWEN_HISTORY_KEY, Context.MODE_PRIVATE);
                searchText.setHint("搜索湘问"); //搜索湘问
                break;
            case 2:
                historyPrefs = getSharedPreferences(ZHENGWU_HISTORY_KEY, Context.MODE_PRIVATE);
                searchText.setHint("搜索政务问政、投诉举报内容"); //搜索政务问政、投诉举报内容
                break;
        }

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_new);
        drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.x15), getResources().getDimensionPixelOffset(R.dimen.x15));
        searchText.setCompoundDrawables(drawable, null, null, null);


        viewFlipper = findViewById(R.id.search_vf);
        initResultList();
        searchRecyclerView.setAdapter(searchAdapter);
        searchText.requestFocus();
        // After 500 ms, if hiding the keyboard succeeded (it was showing), it is shown again for
        // the search box; otherwise it is toggled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0)) {
                    inputMethodManager.showSoftInput(searchText, 0);
                } else {
                    //如果输入法在窗口上已经显示，则隐藏，反之则显示
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);

        historyList = (ListView) findViewById(R.id.search_history_list);
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.search_history_headview, historyList, false);
        // First of two list headers; the second, cleanHistoryView, is added below, so history rows
        // start at list position 2.
        historyList.addHeaderView(viewGroup);


        // The government type relabels the two section captions with its own strings.
        if (type == 2) {
            channelsTextView = (TextView) findViewById(R.id.search_channels_tv);
            newsTextView = (TextView) findViewById(R.id.search_news_tv);
            channelsTextView.setText(getResources().getText(R.string.search_tousu));
            newsTextView.setText(getResources().getText(R.string.search_jianyi));
        }

        cleanHistoryView = LayoutInflater.from(this).inflate(R.layout.clean_search_history, null);
        cleanHistoryButton = (ImageView) cleanHistoryView.findViewById(R.id.clean_history_btn);
        cleanHistoryButton.setOnClickListener(this);

        historyKeywords = loadHistory();

        historyAdapter = new SearchHistoryAdapter(this, historyKeywords, this);
        historyList.addHeaderView(cleanHistoryView);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(historyItemClickListener);

        // Always moves the flipper to child 1 and hides the clear button when there is no history.
        updateHistoryView();

        // The retry action on the error tip repeats requestData with the current keyword and page
        // state.
        tipsHelper = new DefaultTipsHelper(this, findViewById(R.id.search_recyclerview), new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                requestData();
            }
        });

        // 显示更多频道
        listAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterChannels(true);
            }
        });
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        //软键盘搜索
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returns false so the key event still reaches the text field after the search starts.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                search();
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 当用户开始搜索，就清除搜索结果的空界面，loading界面
            tipsHelper.hideEmpty();
            tipsHelper.hideError();
            // Clearing the box reloads history from preferences and shows child 1 if there is any,
            // or child 0 if there is none; typing only changes the clear and search button styles.
            if (s.length() > 0) {
                clearTextButton.setVisibility(View.VISIBLE);
                okButton.setBackgroundResource(R.drawable.search_tv_bg_red);
                okButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                okButton.setBackgroundResource(R.drawable.search_tv_bg_normal);
                okButton.setTextColor(Color.parseColor("#666666"));
                clearTextButton.setVisibility(View.GONE);
                results.clear();
                historyKeywords = loadHistory();
                if (historyKeywords != null && historyKeywords.size() > 0) {
                    viewFlipper.setDisplayedChild(1);
                    if (historyAdapter != null) {
                        historyAdapter.updateHistory(historyKeywords);
                    }
                    updateHistoryView();
                } else {
                    viewFlipper.setDisplayedChild(0);
                }
            }
        }
    };

    private void initResultList() {
        // Load-more stays off until a refresh returns at least 10 items.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(SearchActivity.this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshing = true;
                requestData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; the callback lowers it again if this page
                // comes back empty or fails.
                pageIndex++;
                loadingMore = true;
                requestData();
            }
        });

        searchAdapter = new SearchRvAdapter(R.layout.search_list_item, results, type, keyword);
        searchAdapter.openLoadAnimation(1);
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.setNestedScrollingEnabled(false);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        searchRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while the result list is empty.
                if (results.size() > 0) {
                    switch (type) {
                        case 0:
                        case 3:
                            // News rows open through their own router string.
                            News_list news = (News_list) adapter.getItem(position);
                            IntentUtil.startIntent(SearchActivity.this, news.getRouter());
                            break;
                        case 1:
                            // The petition detail route needs both the id and the isNews flag; if
                            // either is empty, or the context is null, nothing opens.
                            XW_list xw_list = (XW_list) results.get(position);
                            String petId = String.valueOf(xw_list.getDID());
                            String isNews = String.valueOf(xw_list.getIsNews());
                            if (mContext == null || TextUtils.isEmpty(petId) || TextUtils.isEmpty(isNews)) {
                                break;
                            }
                            ARouter.getInstance()
                                    .build("/xiangwen/detail")
                                    .withString("id", petId)
                                    .withString("isNews", isNews)
                                    .withBoolean("isOpenPl", false)
                                    .navigation();
                            break;
                        case 2:
                            Intent intentZw = new Intent(mContext, ZhengwuWebActivity.class);
                            // The content URL is built by putting the item's wid in place of the
                            // "[wid]" placeholder in wenContentUrl.
                            intentZw.putExtra("url", XhnCloudAPI.wenContentUrl.replace("[wid]", ((Wenzheng_item) adapter.getItem(position)).getWid()));
                            intentZw.putExtra("wid", ((Wenzheng_item) adapter.getItem(position)).getWid());
                            intentZw.putExtra("title", ((Wenzheng_item) adapter.getItem(position)).getTitle());
                            intentZw.putExtra("id", ((Wenzheng_item) adapter.getItem(position)).getId());
                            intentZw.putExtra("img", ((Wenzheng_item) adapter.getItem(position)).getPics());
                            mContext.startActivity(intentZw);
                            break;
                    }

                }
                CommonTools.setEnableDelay(view);
            }
        });

        channelRecyclerView = (RecyclerView) findViewById(R.id.channel_results_recyclerview);
        channelAdapter = new SearchChannelRecyclerViewAdapter();
        channelRecyclerView.setAdapter(channelAdapter);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The channels list must be ready before the first filterChannels call.
        loadChannels();
    }


    private void search() {
        Tools.hideKeyBoard(this);
        keyword = searchText.getText().toString();
        // Old results are dropped first, so an empty first page lands in the callback's
        // empty-state branch rather than the "no more" toast.
        results.clear();

        if ("".equals(keyword)) {
            // An empty keyword saves nothing and starts no request, but filterChannels still runs
            // below.
            MyToast.show(this, "请输入关键词");
        } else {

            // 记录当前搜索关键词
            saveHistory(keyword);
            // 隐藏历史面板
            historyList.setVisibility(View.GONE);

            // 刷新搜索关键词
            if (searchAdapter != null) {
                searchAdapter.setKeyword(keyword);
            }

            // 开始搜索
            refreshLayout.autoRefresh();
        }

        // 频道搜索
        filterChannels(false);
    }

    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 and 1 are the two headers. Position 1 gives index 0 and returns;
            // position 2 gives index 1, which becomes 0 after the decrement below, the newest
            // keyword.
            int index = position - 1;
            if (index < 1) return;
            if (historyKeywords.size() > 0) {
                // 列表前面有两个头部
                index--;
                keyword = historyKeywords.get(index);
                searchText.setText(keyword);
                searchText.setSelection(keyword.length());
                search();
            }
        }
    };

    /**
     * 加载频道新闻
     */
    private List<ChannelViewModel> loadChannels() {
        // Reads every subscription row and builds its pinyin by appending Pinyin.toPinyin for each
        // character of the name. For example, a two-character name gives both syllables joined
        // with no separator.
        List<Dingyue_list> channelList = NewsDBHelper.getInstance(this).getDBDao(Dingyue_list.class).queryForAll();
        for (Dingyue_list channel : channelList) {
            ChannelViewModel m = new ChannelViewModel();
            m.id = String.valueOf(channel.getClassId());
            m.name = channel.getName();
            for (char cChar : channel.getName().toCharArray()) {
                m.pinyin += Pinyin.toPinyin(cChar);
            }
            channels.add(m);
        }
        return channels;
    }

    /**
     * 过滤频道
     * @param displayAll 是否显示全部
     */
    private void filterChannels(boolean displayAll){
        // Reads the box again rather than the keyword field, so it matches whatever text is shown
        // at the moment it is called.
        String keyword = searchText.getText().toString();
        List results = new ArrayList();
        for (ChannelViewModel c : channels){
            // The keyword is upper-cased before it is compared with the pinyin string, and it is
            // matched as typed against the name. An empty keyword is contained in every string, so
            // it matches every channel.
            if (c.pinyin.contains(keyword.toUpperCase()) || c.name.contains(keyword)){
                // Stores the matched keyword on each model for the row view to use.
                c.keyword = keyword;
                results.add(c);
            }
        }

        if (results.size() >= 0){
            View relatedView = (View) findViewById(R.id.search_channel_layout_id);
            // The channel section is hidden when nothing matches.
            relatedView.setVisibility(results.size() == 0 ? View.GONE : View.VISIBLE);
            // With more than five matches only the first five are shown, and the "list all" text
            // offers the rest. For example, 8 matches show 5 until the text is tapped, which calls
            // this method with true to show all 8 and hide the text.
            if (results.size() <= 5) {
                listAllText.setVisibility(View.GONE);
            } else {
                if (!displayAll) {
                    results = results.subList(0, 5);
                }
                listAllText.setVisibility(displayAll ? View.GONE : View.VISIBLE);
            }
            viewFlipper.setDisplayedChild(2);
        }
        channelAdapter.setItems(results);
    }

    private void updateHistoryView() {
        viewFlipper.setDisplayedChild(1);
        if (historyKeywords.size() == 0) {
            cleanHistoryView.setVisibility(View.GONE);
        } else {
            cleanHistoryView.setVisibility(View.VISIBLE);
        }
    }

    private void clearHistory() {
        // clear() removes every key in this type's preferences file, and commit writes it before
        // returning.
        SharedPreferences.Editor editor = historyPrefs.edit();
        editor.clear();// 清空历史缓存
        editor.commit();
        historyKeywords.clear();// 清空历史缓存
        historyAdapter.updateHistory(historyKeywords);
        updateHistoryView();
    }

    private List<String> loadHistory() {
        List<String> list = new ArrayList<>();
        // The history is one comma-joined string. For example, "b,a," splits to [b, a], because
        // split drops the trailing empty piece; an empty string gives an empty list.
        String search_history = historyPrefs.getString(SEARCH_HISTORY_KEY, "");
        if (!"".equals(search_history)) {
            String[] historys = search_history.split(",");
            for (String s : historys) {
                list.add(s);
            }
        }
        return list;
    }

    private void saveHistory(String str) {
        if ("".equals(str)) { // 搜索字符为空，不加入搜索历史查询
            return;
        }
        // Moves the keyword to the front, removing its earlier copy. For example, stored "a,b,c,"
        // plus "b" becomes [b, a, c] and is written back as "b,a,c,".
        String search_history = historyPrefs.getString(SEARCH_HISTORY_KEY, "");
        String[] historys = search_history.split(",");
        List<String> histroyList = new ArrayList<String>(Arrays.asList(historys));
        if (histroyList.size() > 0) {
            for (int i = 0; i < histroyList.size(); i++) {
                if (str.equals(histroyList.get(i))) {
                    histroyList.remove(i);
                    break;
                }
            }
            histroyList.add(0, str);
        }

        List<String> newList = new ArrayList<String>();
        // Keeps the newest five: with six entries, the oldest, at index 5, is dropped.
        if (histroyList.size() > 5) { // 多余5个的将最早的一个删除,以保证多余的不会显示太多条搜索内容
            for (int i = 0; i < 5; i++) {
                newList.add(histroyList.get(i));
            }
        } else {
            newList = histroyList;
        }
        if (newList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < newList.size(); i++) {
                buffer.append(newList.get(i) + ",");
            }
            historyPrefs.edit().putString(SEARCH_HISTORY_KEY, buffer.toString()).commit();
        } else {
            historyPrefs.edit().putString(SEARCH_HISTORY_KEY, str + ",").commit();
        }
    }

    /**
     * One model per content type; requestData picks one by type, and they all report to
     * searchCallback.
     */
    XWSearchModel xwSearchModel = new XWSearchModel();
    XhnSearchModel xhnSearchModel = new XhnSearchModel();
    WenzhengSearchModel wenzhengSearchModel = new WenzhengSearchModel();

    private void requestData() {
        // A refresh always asks for page 0, and it shows the loading tip only when no results are
        // on screen.
        if (refreshing) {
            pageIndex = 0;
            if (results.size() == 0) {
                tipsHelper.showLoading(true);
            }
        }
        switch (type) {
            case 0:
            case 3:
                xhnSearchModel.search(pageIndex, keyword, searchCallback);
                break;
            case 1:
                xwSearchModel.search(pageIndex, keyword, searchCallback);
                break;
            case 2:
                wenzhengSearchModel.search(pageIndex, keyword, searchCallback);
                break;

        }
    }

    private BaseCallbackInterface<Object> searchCallback = new BaseCallbackInterface<Object>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object error) {
            if (error != null && error instanceof List) {
                tipsHelper.hideLoading();
                List<Object> resultData = (List<Object>) error;

                // An empty page with nothing on screen shows the not-found tip. An empty page
                // while results exist shows "no more" and lowers the page number so it is asked
                // for again.
                if (resultData.size() == 0) {
                    //没有获取到数据
                    if (results != null && results.size() == 0) {
                        //如果列表本来没有数据，则第一页也无数据
                        if (loadingMore) {
                            pageIndex--;
                        }
                        results.clear();
                        searchAdapter.setNewData(results);
                        tipsHelper.showEmpty(R.mipmap.bg_no_found);
                    } else {
                        // 刷新或加载更多无数据
                        pageIndex--;
                        MyToast.show(mContext, "没有更多了！");
                    }
                } else {
                    viewFlipper.setDisplayedChild(2);
                    // A refresh replaces the list and resets paging, and it turns on load-more
                    // once at least 10 items are in. For example, 8 items leave load-more off.
                    if (refreshing) {
                        results.clear();
                        results.addAll(resultData);
                        pageIndex = 0;
                        searchAdapter.setNewData(results);
                        if(results.size() >= 10) {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else if (loadingMore) {
                        // Load-more pages are added to the end of the adapter's data.
                        searchAdapter.addData(resultData);
                        // 主动刷新一次
                        searchRecyclerView.requestLayout();
                    }
                }

                // Both flags are reset after any list response, so the next request starts from a
                // clean state.
                if (loadingMore || refreshing) {
                    loadingMore = false;
                    refreshing = false;
                }

                // The refresh or load-more animation is stopped whichever request was in flight.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }

            } else if (error instanceof BaseBean) {
                onFailure(error);
            }
        }

        @Override
        public void onFailure(Object error) {
            // A failed load-more lowers the page number so the same page is requested next time.
            if (loadingMore) {
                pageIndex--;
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
            // The argument must be a BaseBean; its message is shown both as a toast and on the
            // error tip, whose retry calls requestData.
            MyToast.show(mContext, ((BaseBean) error).message);
            results.clear();
            viewFlipper.setDisplayedChild(2);
            tipsHelper.showError(true, ((BaseBean) error).message);
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_back) {
            finish();
            Monitor.instance().onEvent("homepage_search_back");
        } else if (view.getId() == R.id.search_ok) {
            search();
            Monitor.instance().onEvent("homepage_search_button");
        } else if (view.getId() == R.id.clean_history_btn) {
            clearHistory();
            Monitor.instance().onEvent("homepage_search_history_delete");
        } else if (view.getId() == R.id.search_del) {
            searchText.setText("");
        } else if (view.getId() == R.id.search_text) {
            Monitor.instance().onEvent("homepage_search_searchframe");
        }

    }

    @Override
    public void removeItem(String keyword) {
        // Removes the first entry equal to the keyword and rewrites the comma-joined string. For
        // example, "b,a," minus "b" is written as "a,".
        if ("".equals(keyword)) { // 搜索字符为空，不加入搜索历史查询
            return;
        }
        String search_history = historyPrefs.getString(SEARCH_HISTORY_KEY, "");
        String[] historys = search_history.split(",");
        List<String> histroyList = new ArrayList<String>(Arrays.asList(historys));
        if (histroyList.size() > 0) {
            for (int i = 0; i < histroyList.size(); i++) {
                if (keyword.equals(histroyList.get(i))) {
                    histroyList.remove(i);
                    break;
                }
            }
        }

        // When the last entry is removed, clearHistory wipes the file and the adapter, and it
        // shows the history child without its clear button.
        if (histroyList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < histroyList.size(); i++) {
                buffer.append(histroyList.get(i) + ",");
            }
            historyPrefs.edit().putString(SEARCH_HISTORY_KEY, buffer.toString()).commit();
            historyAdapter.updateHistory(loadHistory());
        } else {
            clearHistory();
        }
    }
}
