/*
 * Shows a topic's detail screen: a collapsing header with title and description, a tabbed
 * ViewPager of topic pages, and bottom actions to share, favorite, write a comment and open the
 * topic list. The presenter is built from the intent's topic_id and url extras and starts loading
 * at once. On success it calls showDetail, which binds the view model to the header. The favorite
 * state is read once through ShoucangAddParser.isFavorited in onCreate and kept in favorited. The
 * add and delete handlers change it when they receive result code 1. Sharing, publishing and
 * favoriting read the title, url, picture and time from the presenter.
 */
package cn.com.elrotor.mobile.topic.detail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseMvpActivity;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.FavoritesEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.databinding.ActivityTopicDetailBinding;
import cn.com.elrotor.mobile.topic.detail.adapter.TopicDetailAdapter;
import cn.com.elrotor.mobile.topic.square.TopicSquareListActivity;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangAddParser;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangDelParser;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.voc.xhn.social_sdk_library.CustomShare;

import java.lang.ref.WeakReference;

/**
 * Opened by route or Intent. It reads the topic_id extra and the optional url extra.
 */
@Route(path = "/xhntopic/detail")
public class TopicDetailActivity extends BaseMvpActivity implements TopicDetailPresenter.ITopicDetailView {
    /**
     * Extra keys read by initPresenter. The url extra is optional, and an empty value leaves
     * topicUrl at its empty default.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_TOPIC_URL = "url";

    /**
     * 获取presenter
     */
    @Override
    protected BasePresenterInterface createPresenter() {
        return initPresenter();
    }

    ActivityTopicDetailBinding binding;
    private TopicDetailAdapter pagerAdapter;
    private String topicId;
    /**
     * Defaults to empty, so the pager adapter and the publish route get an empty string rather
     * than null when the url extra is missing or empty.
     */
    private String topicUrl = "";
    /**
     * toggleFavorite branches on this flag. Only checkFavoriteStatus and the two reply handlers
     * change it.
     */
    private boolean favorited = false;
    /**
     * Class id sent with every favorite add, delete and lookup made here.
     */
    private String classId = "4064";

    /**
     * Fills topicId and topicUrl, which setupViewPager and the click actions pass on later.
     */
    protected TopicDetailPresenter initPresenter() {
        // Without extras topicId stays null, and the presenter is still created and asked to load
        // with that null id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TOPIC_URL))) {
                topicUrl = getIntent().getStringExtra(EXTRA_TOPIC_URL);
            }
        }
        return new TopicDetailPresenter(topicId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the window content draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Inflates with no parent and binds by hand before setContentView. The setup calls below
        // need the binding's fields, so they must come after this.
        View root = getLayoutInflater().inflate(R.layout.activity_topic_detail, null, false);
        binding = DataBindingUtil.bind(root);
        setContentView(root);
        setupCollapsingToolbar();
        setupViewPager();
        setupAppBarListener();
        setupToolbar();
        bindClickListeners();
        // Runs last and sets favoriteIcon from the stored state, overriding any icon set earlier.
        checkFavoriteStatus();
    }

    private void bindClickListeners() {
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // The bottom favorite button and the header icon both call toggleFavorite, so they act on
        // the one favorited flag.
        binding.bottomFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });
        binding.bottomPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment publish route with the topic id, the url and the presenter's
                // title, which serves as the input hint.
                ARouter.getInstance().build("/comment/publish")
                        .withString("topicid", topicId)
                        .withString("url", topicUrl)
                        .withString("hint", ((TopicDetailPresenter) presenter).getTitle())
                        .navigation();
            }
        });
        binding.bottomTopicList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start TopicSquareListActivity
                Intent intent = new Intent(TopicDetailActivity.this, TopicSquareListActivity.class);
                startActivity(intent);
            }
        });
        binding.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
    }

    private void share() {
        if (presenter != null) {
            CustomShare.share(this, ((TopicDetailPresenter) presenter).getTitle(), ((TopicDetailPresenter) presenter).getIntroduction(),
                    ((TopicDetailPresenter) presenter).getUrl(), ((TopicDetailPresenter) presenter).getUrl());
        } else {
            MyToast.show(this, "无数据分享");
        }
        // These Monitor events are sent whether or not the share dialog was opened.
        Monitor.instance().onEvent("TOPIC_DETAIL_SHARE");
        Monitor.instance().onNewsPaperNetMonitorEvent(3, topicId, ((TopicDetailPresenter) presenter).getUrl());
    }

    private void setupToolbar() {
        //处理toolbar返回
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setupAppBarListener() {
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Both back icons are decoded and scaled to the x20 dimension on every offset
                // callback.
                Bitmap srceBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_back)).getBitmap();
                BitmapDrawable resizeDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(srceBitmap,
                        getResources().getDimensionPixelSize(R.dimen.x20),
                        getResources().getDimensionPixelSize(R.dimen.x20),
                        true));

                Bitmap srceBitmapW = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_back_white)).getBitmap();
                BitmapDrawable resizeDrawableW = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(srceBitmapW,
                        getResources().getDimensionPixelSize(R.dimen.x20),
                        getResources().getDimensionPixelSize(R.dimen.x20),
                        true));
                // AppBarLayout offsets are 0 when fully expanded and grow more negative as it
                // collapses. Once the offset drops below -200, icon_back and icon_share are used;
                // otherwise their white variants are. For example, -250 picks icon_back and -100
                // picks icon_back_white.
                binding.toolbar.setNavigationIcon(verticalOffset < -200 ? resizeDrawable : resizeDrawableW);
                binding.shareButton.setImageResource(verticalOffset < -200 ? R.mipmap.icon_share : R.mipmap.icon_share_w);
            }
        });
    }

    private void setupViewPager() {
        //tab title自定义布局
        binding.tabLayout.setCustomTabView(R.layout.custom_tab_layout, R.id.custom_tab_title);
        //设置每次都更改字体颜色
        binding.tabLayout.setChangeTitleStyleEnable(true);
        // The adapter receives the topic id, the url and the x200 dimension in pixels, so the
        // presenter setup must already have filled the first two.
        pagerAdapter = new TopicDetailAdapter(getSupportFragmentManager(), topicId, topicUrl, getResources().getDimensionPixelOffset(R.dimen.x200));
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
    }

    private void setupCollapsingToolbar() {
        //collapsing toolbar的内部文字样式
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandableAppBar);
        binding.collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.white));
        // The expanded title sits at the top centre, pushed down by the x120 dimension.
        binding.collapsingToolbar.setExpandedTitleGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        binding.collapsingToolbar.setExpandedTitleMarginTop(getResources().getDimensionPixelSize(R.dimen.x120));
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.ExpandableAppBar);
    }

    @Override
    public void showEmpty() {

    }


    @Override
    public void showDetail(TopicDetailViewModel viewModel) {
        // Binding the view model makes getViewModel non-null, which toggleFavorite needs before it
        // will send an add request.
        binding.setViewModel(viewModel);
        setTitle(getIntent().getStringExtra(viewModel.title));
        binding.collapsingToolbar.setTitle(viewModel.title);
        binding.topicDesc.setText(viewModel.description, TextView.BufferType.NORMAL);
        // A null or empty description hides the text view, and nothing here shows it again.
        if (TextUtils.isEmpty(viewModel.description)) {
            binding.topicDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Static, with a weak reference, so a pending reply does not keep a finished activity
     * reachable. Replies that arrive after the activity is collected are dropped.
     */
    private static class DelShoucangHandler extends Handler {
        WeakReference<TopicDetailActivity> activityRef;

        DelShoucangHandler(TopicDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                // arg1 carries the result code. For -99 and -1 the message in obj is only shown.
                // Code 1 clears the favorite flag and icon. Any other code is ignored.
                switch (msg.arg1) {
                    case -99:
                    case -1:
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        break;
                    case 1:
                        activityRef.get().favorited = false;
                        activityRef.get().binding.favoriteIcon.setImageResource(cn.com.elrotor.mobile.xhnnews.R.mipmap.btn_shoucang_no);
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        // Broadcasts a FavoritesEvent on the bus after the state has changed.
                        activityRef.get().postFavoritesEvent();
                        break;
                }
            }
        }
    }

    /**
     * Handles replies the same way as DelShoucangHandler, except that code 1 marks the topic as
     * favorited.
     */
    private static class AddShoucangHandler extends Handler {
        WeakReference<TopicDetailActivity> activityRef;

        AddShoucangHandler(TopicDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.arg1) {
                    case -99:
                    case -1:
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        break;
                    case 1:
                        activityRef.get().favorited = true;
                        activityRef.get().binding.favoriteIcon.setImageResource(cn.com.elrotor.mobile.xhnnews.R.mipmap.btn_shoucang_ok);
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        activityRef.get().postFavoritesEvent();
                        break;
                }
            }
        }
    }

    // 收藏或取消收藏
    private void toggleFavorite() {
        // A favorited topic is removed by id and class id. Otherwise an add is sent only after
        // showDetail has bound a view model, because the entity is filled from the presenter's
        // loaded fields. Before that, a tap does nothing.
        if (favorited) {
            ShoucangDelParser.startDelRequest(
                    TopicDetailActivity.this,
                    SharedPreferencesTools.getUserInfo(this, "oauth_token"),
                    topicId,
                    classId,
                    "0",
                    new Messenger(new DelShoucangHandler(this)));
        } else if (binding.getViewModel() != null) {
            Shoucang entity = new Shoucang();
            entity.newsID = topicId;
            entity.ClassID = classId;
            entity.zt = 0;
            entity.IsAtlas = 20;
            entity.IsPic = 0;
            entity.pic = ((TopicDetailPresenter) presenter).getPic();
            entity.PublishTime = ((TopicDetailPresenter) presenter).getPublishTime();
            entity.title = ((TopicDetailPresenter) presenter).getTitle();
            entity.Url = ((TopicDetailPresenter) presenter).getUrl();
            entity.IsBigPic = 0;
            entity.BigPic = "";
            // The row type is derived by News_list.getFavItemType from the codes 20, 0 and 0.
            entity.itemType = News_list.getFavItemType(20, 0, 0);
            ShoucangAddParser.startAddRequest(
                    TopicDetailActivity.this,
                    SharedPreferencesTools.getUserInfo(this, "oauth_token"),
                    entity,
                    new Messenger(new AddShoucangHandler(this)));
        }
    }

    private void postFavoritesEvent() {
        RxBus.getDefault().post(new FavoritesEvent());
    }

    private void checkFavoriteStatus() {
        int isFavorite = ShoucangAddParser.isFavorited(
                this,
                String.valueOf(topicId),
                classId,
                "0",
                "");
        // Only a result of 1 counts as favorited. Any other value sets the flag and icon to not
        // favorited.
        if (isFavorite == 1) {
            favorited = true;
            binding.favoriteIcon.setImageResource(R.mipmap.btn_shoucang_ok);
        } else {
            favorited = false;
            binding.favoriteIcon.setImageResource(R.mipmap.btn_shoucang_no);
        }
    }
}
