/*
 * Shows one topic page, picked by the "id" extra: a header with a big picture or a banner
 * carousel, the title, a description and tag chips, then one list row per tag, each holding its
 * own news list. Pull-to-refresh, the tips helper's retry and the automatic refresh started in
 * initViews all call loadData. loadData asks ZhuantiModel for the topic through one of two
 * callbacks, chosen by the app_type string. Both callbacks store the result in topic and call
 * bindTopic, which fills the header, hands the tags to the adapter and refreshes the favorite icon
 * and banners. Share and favorite stay hidden until a topic is bound, and favorite results come
 * back as Messages to small handlers that update the favorited flag and the icon.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.FavoritesEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangAddParser;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangDelParser;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_banner;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_tag;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.parser.ZhuantiModel;
import cn.com.elrotor.mobile.xhnnews.zhuanti.parser.bean.XhnCloudZhuantiPackage;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.voc.xhn.social_sdk_library.CustomShare;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表
 */
@Route(path = "/xhnnews/zhuanti")
public class ZhuantiActivity extends BaseSlideBackActivity implements
        View.OnClickListener, ExpandableListView.OnChildClickListener {
    private SmartRefreshLayout refreshLayout;
    /**
     * URL of the picture now loaded into adImage; bindTopic reloads the picture only when the
     * topic's picurl differs from it.
     */
    private String lastPicUrl = "";

    /**
     * The same list instance is given to ZhuantiBannerView in initHeader and refilled in
     * updateBanner, so it holds the banner items currently shown.
     */
    private ArrayList<Zhuanti_banner> banners = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    /**
     * Filled in initViews before initHeader runs, because initHeader sizes both the picture and
     * the banner container to screenWidth by imageHeight.
     */
    private int screenWidth = 0;
    private int imageHeight = 0;
    /**
     * Tags of the bound topic, null until bindTopic runs. Chips and adapter rows are built in this
     * list's order, so a chip or row position is also an index into it.
     */
    private List<Zhuanti_tag> tagList = null;
    /**
     * Whether the topic is in favorites; set by refreshFavoriteState and the two favorite
     * handlers, and read by toggleFavorite to choose between add and remove.
     */
    private boolean favorited = false;
    private String topicId;
    private String picUrl;
    /**
     * Copied into the favorite record on add; IsBigPic defaults to 0, and BigPic is forced to an
     * empty string in initViews when the extra is absent.
     */
    private int bigPicType = 0;
    private String bigPicUrl = "";

    private TipsHelper tipsHelper;

    private String title;
    private ZhuantiModel model;

    // 布局变量
    private RecyclerView recyclerView;
    private ZhuantiRvAdapter adapter;
    private View headView;
    private ZhuantiBannerView bannerView;

    private TextView descView;
    private ImageView adImage;
    private RelativeLayout bannerContainer;
    private FontTextView adTitle;
    private View lineView;
    private ImageView leftButton, rightButton;
    private ImageButton backToTopButton;
    private ImageView favoriteButton;
    /**
     * Last topic loaded. Null means nothing has been shown yet, which loadData and the failure
     * paths use to tell a first load from a refresh.
     */
    private Zhuanti topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_zhuanti_ll));
        // Created before initViews, because initViews ends with autoRefresh, and the refresh it
        // starts runs loadData, which uses model.
        model = new ZhuantiModel(this.mContext);
        initViews();
        setUmPageTitle("专题-列表");
    }

    /**
     * 用于初始化内容
     */
    private void initViews() {
        // Intent extras: id is the topic id and must parse as an int in loadData; pic is stored
        // with a favorite; IsBigPic and BigPic describe the picture style for the favorite record.
        topicId = getIntent().getStringExtra("id");
        picUrl = getIntent().getStringExtra("pic");
        bigPicType = getIntent().getIntExtra("IsBigPic", 0);
        bigPicUrl = getIntent().getStringExtra("BigPic");
        if (bigPicUrl == null) {
            bigPicUrl = "";
        }
        refreshLayout = findViewById(R.id.activity_zhuanti_smartLayout);
        recyclerView = findViewById(R.id.activity_zhuanti_recyclerview);

        leftButton = findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        favoriteButton = findViewById(R.id.btn_shoucang);
        favoriteButton.setOnClickListener(this);
        rightButton = findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
        // Share and favorite both act on topic, so these buttons stay hidden until bindTopic has a
        // topic to show.
        rightButton.setVisibility(View.INVISIBLE);
        favoriteButton.setVisibility(View.INVISIBLE);

        // 取得当前设备屏幕宽度
        screenWidth = Tools.get_screenWidth(this);
        // 取得大图的高度
        imageHeight = Tools.get_zhuanti_image_height(this);

        backToTopButton = findViewById(R.id.btn_back_to_top);

        backToTopButton.setOnClickListener(this);
        // Hidden at start; the scroll listener shows it once the header has scrolled out of view.
        backToTopButton.setVisibility(View.GONE);


        initList();
        // initHeader adds the header to adapter, and initList is what creates adapter, so this
        // order must stay.
        initHeader();// must call after initList()

        // The retry action of the tips view reruns the same load as pull-to-refresh.
        tipsHelper = new DefaultTipsHelper(this, recyclerView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadData();
            }
        });
        // Fires the refresh listener set in initList, which performs the first loadData.
        refreshLayout.autoRefresh();

    }

    private void initList() {
        // Only pull-down refresh is used; every refresh reloads the whole topic through loadData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        // tagList is still null here; bindTopic later supplies the real list through setNewData.
        adapter = new ZhuantiRvAdapter(Glide.with(mContext), mContext,R.layout.zhuanti_expandable_parent_item,tagList);
        adapter.openLoadAnimation(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addOnScrollListener(new RecyclerViewListener());
        // The "more" view is the child view the adapter registers for clicks; it opens
        // ZhuantiMoreActivity with that tag's TagName and TagID as the title and id extras.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.zhuanti_expandable_parent_more) {
                    Intent intent = new Intent(mContext, ZhuantiMoreActivity.class);
                    intent.putExtra("title", tagList.get(position).TagName);
                    intent.putExtra("id", tagList.get(position).TagID);
                    mContext.startActivity(intent);
                    overridePendingTransition(R.anim.scale_translate_in, R.anim.no_anim);
                }
                CommonTools.setEnableDelay(view);
                return false;
            }
        });
        // Kept for scrollToPosition and the scroll listener, which need offset scrolling and the
        // first visible position from this LinearLayoutManager.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setAdapter(adapter);

    }

    //初始化头部
    private void initHeader() {
        // Inflated with no parent because the adapter adds it as a header view, which takes
        // adapter position 0.
        headView = LayoutInflater.from(this).inflate(R.layout.zhuanti_head_layout, null);
        adImage = headView.findViewById(R.id.zhuanti_ad_img);
        bannerContainer = headView.findViewById(R.id.zhuanti_ad_banner);
        adTitle = headView.findViewById(R.id.zhuanti_ad_title);
        lineView = headView.findViewById(R.id.zhuanti_activity_line_view);
        descView = headView.findViewById(R.id.tv_desc);


        // One LayoutParams object sized screenWidth by imageHeight goes to both the static picture
        // and the banner container, so switching between them in updateBanner keeps the header
        // height unchanged.
        ViewGroup.LayoutParams params = adImage.getLayoutParams();
        params.width = screenWidth;
        params.height = imageHeight;
        adImage.setLayoutParams(params);

        bannerContainer.setLayoutParams(params);

        // bannerView receives the banners list itself; updateBanner refills that list, passes it
        // again and starts the carousel.
        bannerView = new ZhuantiBannerView(mContext, banners);
        bannerContainer.addView(bannerView.getRootView());

        adapter.addHeaderView(headView);
    }


    /**
     * 更新头部轮播图
     */
    private void updateBanner() {
        // With no banners the static picture is shown instead of the carousel; a topic with
        // banners hides the picture.
        if (topic.bannerList == null || topic.bannerList.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            return;
        }
        adImage.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.VISIBLE);
        // Cleared first so that a refresh replaces the old banners rather than appending them
        // again.
        banners.clear();
        banners.addAll(topic.bannerList);
        bannerView.updateBanners(banners);
        bannerView.start();
    }

    /**
     * 跳转到指定position（列表首项为头部）
     */
    private void scrollToPosition(int position) {
        // Adds 1 for the header at adapter position 0. Tag 0 goes to position 1, and backToTop(-1)
        // goes to position 0, the header itself; offset 0 puts the item at the top edge.
        layoutManager.scrollToPositionWithOffset(position + 1, 0);
    }

    /**
     * Used by the tag chips and the back-to-top button. position is a tag index, or -1 for the
     * header.
     */
    private void scrollToTag(int position) {
        //先停止滑动
        recyclerView.stopScroll();
        scrollToPosition(position);
    }

    private void setDesc(String descStr) {
        // A null or empty description hides the view, so the header shows no blank text area.
        if (!TextUtils.isEmpty(descStr)) {
            descView.setText(descStr);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);

        }
    }

    /**
     * 加载专题内容
     */
    private void loadData() {
        // Without an id nothing can be requested, so the error tip is shown and no loading starts.
        if (TextUtils.isEmpty(topicId)) {
            tipsHelper.showError(true, "数据有误！");
            return;
        }
        tipsHelper.showLoading(true);

        // On a refresh the current topic stays on screen until a callback replaces it.
        if (topic != null) {
            //刷新逻辑
            if (getResources().getString(R.string.app_type).equals("0")) {
                model.loadZhuanti(Integer.parseInt(topicId), topicCallback);
            } else {
                model.loadXhnCloudZhuanti(Integer.parseInt(topicId), packageCallback);
            }

        } else {
            if (getResources().getString(R.string.app_type).equals("0")) {
                // On the first load, whatever loadZhuanti returns is bound right away, before
                // topicCallback reports; bindTopic returns early if it is null. The cloud branch
                // returns nothing here, so topic stays null and nothing is bound until
                // packageCallback runs.
                topic = model.loadZhuanti(Integer.parseInt(topicId), topicCallback);
            } else {
                model.loadXhnCloudZhuanti(Integer.parseInt(topicId), packageCallback);
            }
            bindTopic();
        }
    }

    private void setupTags() {
        // With no tags nothing changes, so chips from an earlier bind are left as they were.
        if (!(tagList != null && tagList.size() > 0)) {
            return;
        }
        // Chip names are built in tagList order, so the position a chip click reports is the same
        // tag index that scrollToTag expects.
        List<String> tagNameList = new ArrayList<>();
        for (Zhuanti_tag tag : tagList) {
            tagNameList.add(tag.TagName);
        }

        TagContainerLayout tagContainerLayout = headView.findViewById(R.id.tag_list_id);
        tagContainerLayout.setTheme(0xFFFFFFFF);
        tagContainerLayout.setTagBorderWidth(0);
        tagContainerLayout.setTagBorderRadius(5f);
        tagContainerLayout.setTagBorderColor(Color.rgb(0xDD, 0xDD, 0xDD));
        tagContainerLayout.setTags(tagNameList);
        tagContainerLayout.setBorderRadius(0);
        tagContainerLayout.setBorderColor(0xFFFFFFFF);


        tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // 点击标签时的处理程序部分
                if (tagList != null && tagList.size() > 0) {
                    // Jumping to a tag moves the header off screen, so the button is shown without
                    // waiting for a scroll event.
                    backToTopButton.setVisibility(View.VISIBLE);
                    scrollToTag(position);
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    // 子新闻项被选中后的响应
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // groupPosition indexes tagList and childPosition indexes that tag's news list; the item's
        // router decides which screen opens.
        if (tagList != null && tagList.size() > 0) {
            IntentUtil.startIntent(this, tagList.get(groupPosition).list.get(childPosition).getRouter(), v);

        }
        return false;
    }

    private void backToTop(int pos) {
        scrollToTag(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_shoucang) {
            // Favoriting needs a topic id; the current user token is read from preferences and
            // passed to the request.
            if (!TextUtils.isEmpty(topicId)) {
                toggleFavorite(SharedPreferencesTools.getUserInfo(this, "oauth_token"));
                Monitor.instance().onEvent("Categorylist_collect");
            } else
                MyToast.show(this, "无内容收藏");
        } else if (id == R.id.btn_right) {
            // Share uses the bound topic's title, description, url and picture, so the click does
            // nothing before a topic arrives.
            if (topic != null) {
                CustomShare.share(this, topic.title, topic.descriptions, topic.url, topic.picurl);
                Monitor.instance().onEvent("Categorylist_share");
            }
        } else if (id == R.id.btn_back_to_top) {
            // -1 plus the header offset gives adapter position 0, the top of the list.
            backToTop(-1);
        }
    }

    /**
     * Result of loadZhuanti. A null zhuanti shows the empty tip; otherwise the new topic replaces
     * the current one and is bound.
     */
    private BaseCallbackInterface topicCallback = new BaseCallbackInterface<Xhn_Zhuanti>() {
        @Override
        public void onSuccess(Xhn_Zhuanti model) {
            if (model.zhuanti == null) {
                tipsHelper.showEmpty();
            } else {
                tipsHelper.hideEmpty();
                topic = model.zhuanti;
                bindTopic();
            }
        }

        @Override
        public void onFailure(Xhn_Zhuanti model) {
            // The first argument is true only when no topic has been shown yet, which tells a
            // first-load failure apart from a failed refresh that leaves the old content on
            // screen.
            if (topic == null) {
                tipsHelper.showError(true, model.message);
            } else {
                tipsHelper.showError(false, model.message);
            }
        }

        @Override
        public void onFinish() {
            tipsHelper.hideLoading();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
        }
    };

    /**
     * 云端
     */
    private BaseCallbackInterface packageCallback = new BaseCallbackInterface<XhnCloudZhuantiPackage>() {

        @Override
        public void onSuccess(XhnCloudZhuantiPackage model) {
            if (model.zhuanti == null) {
                tipsHelper.showEmpty();
            } else {
                topic = model.zhuanti;
                bindTopic();
            }
        }

        @Override
        public void onFailure(XhnCloudZhuantiPackage model) {
            if (topic == null) {
                tipsHelper.showError(true, model.message);
            } else {
                tipsHelper.showError(false, model.message);
            }
        }

        @Override
        public void onFinish() {
            tipsHelper.hideLoading();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
        }
    };

    /**
     * Fills the header and list from topic. It returns early when there is no topic, or when it is
     * called off the main thread, because it changes views.
     */
    private void bindTopic() {
        if (topic == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        rightButton.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);

        // picurl must be non-null here. The picture is reloaded only when the URL changes.
        if (!topic.picurl.equals(lastPicUrl)) {
            lastPicUrl = topic.picurl;
            CommonTools.loadImage(mContext, lastPicUrl, adImage, R.mipmap.default_pic_bigimg,
                    R.mipmap.default_pic_bigimg);
        }
        title = topic.title;
        // tagList is replaced before setupTags and setNewData, so the chips, the rows and both
        // click handlers index the same list.
        tagList = topic.tagList;
        setupTags();
        if (title != null)
            adTitle.setText(title);

        setDesc(topic.descriptions);

        if (adapter != null) {
            adapter.setNewData(tagList);
        }

        lineView.setVisibility(View.VISIBLE);
        // Favorite state is read again on every bind, so after a refresh the icon matches the
        // stored favorites.
        refreshFavoriteState();
        updateBanner();
    }

    /**
     * 刷新收藏按钮状态
     */
    private void refreshFavoriteState() {
        // isFavorited is queried with type "1", the same value used as zt when adding and passed
        // when removing. A result of 1 means favorited; any other result means not.
        if (ShoucangAddParser.isFavorited(this, topicId, "", "1", "") == 1) {
            favorited = true;
            favoriteButton.setImageResource(R.mipmap.btn_shoucang_ok);
        } else {
            favorited = false;
            favoriteButton.setImageResource(R.mipmap.btn_shoucang_no);
        }
    }

    /**
     * Receives the result of a favorite removal through a Messenger. The activity is held only
     * weakly, so a pending request does not keep a finished activity in memory; once the activity
     * is gone the message is dropped.
     */
    private static class DelShoucangHandler extends Handler {

        WeakReference<ZhuantiActivity> activityRef;

        DelShoucangHandler(ZhuantiActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            // arg1 1 means removed: the flag and icon are cleared, the text in obj is shown and a
            // FavoritesEvent is posted. -1 and -99 only show the text in obj.
            switch (msg.arg1) {
                case 1:
                    // 完成移除
                    activityRef.get().favorited = false;
                    activityRef.get().favoriteButton.setImageResource(R.mipmap.btn_shoucang_no);

                    MyToast.show(activityRef.get(), (String) msg.obj);
                    activityRef.get().postFavoritesEvent();
                    break;
                case -1:
                case -99:
                    MyToast.show(activityRef.get(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Same pattern as DelShoucangHandler, for adding a favorite; on arg1 1 the flag and icon are
     * set rather than cleared.
     */
    private static class AddShoucangHandler extends Handler {

        WeakReference<ZhuantiActivity> activityRef;

        AddShoucangHandler(ZhuantiActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.arg1) {
                case 1:
                    // 完成添加
                    activityRef.get().favorited = true;
                    activityRef.get().favoriteButton.setImageResource(R.mipmap.btn_shoucang_ok);
                    MyToast.show(activityRef.get(), (String) msg.obj);
                    activityRef.get().postFavoritesEvent();
                    break;
                case -1:
                case -99:
                    MyToast.show(activityRef.get(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 发出收藏事件
     */
    private void postFavoritesEvent() {
        // Posted after each successful add or remove, so RxBus subscribers learn that the
        // favorites changed.
        RxBus.getDefault().post(new FavoritesEvent());
    }

    /**
     * toggle收藏状态
     *
     * @param token 用户token
     */
    private void toggleFavorite(String token) {

        // favorited selects the request: remove when already favorited, otherwise build and add a
        // new favorite record.
        if (favorited) {
            // 执行移除收藏

            ShoucangDelParser.startDelRequest(this, token, topicId, "",
                    "1", new Messenger(new DelShoucangHandler(this)));
        } else {
            // Built from the intent extras and topic. topic is non-null here, because the favorite
            // button becomes visible only in bindTopic, after the null check on topic.
            Shoucang shoucang = new Shoucang();

            shoucang.newsID = topicId;
            shoucang.zt = Integer.parseInt("1");
            shoucang.flag = 0;
            shoucang.IsAtlas = 2;
            // IsPic is 1 when a pic extra was given and 0 otherwise; together with IsAtlas 2 and
            // IsBigPic it selects itemType through getFavItemType.
            shoucang.IsPic = !TextUtils.isEmpty(picUrl) ? 1 : 0;
            shoucang.pic = picUrl;
            shoucang.PublishTime = 0L;
            shoucang.title = topic.title;
            shoucang.Url = topic.url;
            shoucang.IsBigPic = bigPicType;
            shoucang.BigPic = bigPicUrl;
            shoucang.itemType = News_list.getFavItemType(shoucang.IsAtlas, shoucang.IsBigPic, shoucang.IsPic);

            // 执行添加收藏
            ShoucangAddParser.startAddRequest(this, SharedPreferencesTools.getUserInfo(this, "oauth_token"), shoucang,
                    new Messenger(new AddShoucangHandler(this)));

        }
    }

    /**
     * Handles a topic result delivered as a Message. arg1 1 takes the first Zhuanti from the first
     * entry of the "list" parcelable array and binds it; -1 and -99 show the error as the
     * callbacks do; 3 shows the empty tip.
     */
    private static class TopicHandler extends Handler {


        WeakReference<ZhuantiActivity> weakCollect;

        TopicHandler(ZhuantiActivity mActivit) {
            weakCollect = new WeakReference<>(mActivit);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakCollect.get() == null) {

                return;
            }
            // Loading is hidden for every result code, and afterwards the refresh header is
            // closed, matching the callbacks' onFinish.
            weakCollect.get().tipsHelper.hideLoading();
            switch (msg.arg1) {
                case 1:
                    // Relies on the "list" array and its first inner list each holding at least
                    // one element.
                    List topiclist = (List) msg.getData().getParcelableArrayList("list").get(0);
                    weakCollect.get().topic = (Zhuanti) topiclist.get(0);
                    weakCollect.get().bindTopic();
                    break;
                case -99:
                case -1:
                    if (weakCollect.get().topic == null) {
                        weakCollect.get().tipsHelper.showError(true, (String) msg.obj);
                    } else {
                        weakCollect.get().tipsHelper.showError(false, (String) msg.obj);
                    }
                    break;
                case 3:
                    weakCollect.get().tipsHelper.showEmpty();
                    break;
                default:
                    break;
            }
            if (weakCollect.get().refreshLayout.isRefreshing()) {
                weakCollect.get().refreshLayout.finishRefresh();
            }
            if (weakCollect.get().refreshLayout.isLoading()) {
                weakCollect.get().refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Shows the back-to-top button whenever the first visible item is past adapter position 0,
     * that is once the header has scrolled off the top.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                backToTopButton.setVisibility(View.VISIBLE);
            } else {
                backToTopButton.setVisibility(View.GONE);
            }
        }
    }
}
