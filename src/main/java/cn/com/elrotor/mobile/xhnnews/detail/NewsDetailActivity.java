/*
 * Article detail screen. onCreate first reads the intent extras, then builds the views and a web
 * view made in code, then asks NewsDetailModel for the article. When the request fails, the
 * model's stored copy is used instead. showDetail fills in the header, the HTML body with its
 * images put in place, the related news and the action bar. Like, favourite, share and comment all
 * need newsDetail to be set. Favourite replies come back through a Messenger to a static handler,
 * which updates isFav and the icon. The web view follows the activity's resume, pause and destroy.
 */
package cn.com.elrotor.mobile.xhnnews.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.detail.db.IMG;
import cn.com.elrotor.mobile.xhnnews.detail.db.News_detail;
import cn.com.elrotor.mobile.xhnnews.detail.db.Related_news;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangAddParser;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangDelParser;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.WebView;
import com.voc.xhn.social_sdk_library.CustomShare;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 新闻详情: the article screen opened for list items of types 0, 5, 8 and 14, by pushes and from
 * related news. Shows the title, source, time and body of the article (from the server, or the
 * copy NewsDetailModel stored when the request fails), its related news, and lets the user like,
 * favourite, share and comment on it.
 * <p>
 * Extras (as IntentUtil and the push handler send them): "newsID", "id" (tid), "classid", "title",
 * "pic", "Url", int "zt", int "isAtlas", int "IsBigPic", "BigPic".
 */
@Route(path = "/xhnnews/detail")
public class NewsDetailActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * Wraps the article body: a fixed-scale viewport, 16px side padding and images capped at the
     * screen width. HTML_END closes the page.
     */
    private static final String HTML_HEAD = "<!DOCTYPE html><html><head>"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>"
            + "<style type=\"text/css\">body{margin:0;padding:0 16px;color:#333;font-size:17px;line-height:1.8;word-wrap:break-word;}"
            + "img{max-width:100%;height:auto;}p{margin:12px 0;}</style></head><body>";
    private static final String HTML_END = "</body></html>";

    /**
     * Intent extras, set once by readExtras; title is replaced by the server title in showDetail.
     */
    private String newsId;
    private String tid;
    private String classId;
    private String title;
    private String pic;
    private String url;
    private int zt;
    private int isAtlas;
    private int bigPicFlag;
    private String bigPic;

    /**
     * Created with the activity and released in onDestroy.
     */
    private NewsDetailModel model = new NewsDetailModel();
    /**
     * Null until a load succeeds or a stored copy is found; every action checks it before use.
     */
    private News_detail newsDetail;
    /**
     * Set by checkFavoriteState and by FavoriteHandler on success; toggleFavorite reads it to
     * choose between a delete and an add request.
     */
    private boolean isFav = false;

    private TipsHelper tipsHelper;
    private TextView columnText;
    private TextView titleText;
    private TextView sourceText;
    private TextView timeText;
    private ViewGroup webViewContainer;
    private X5WebView webView;
    private LinearLayout relatedLayout;
    private LinearLayout relatedList;
    private LinearLayout bottomBar;
    private ImageView favButton;
    private ImageView shareButton;
    private View commentItem;
    private TextView commentCount;
    private ImageView zanImage;
    private TextView zanCount;

    private final BaseCallbackInterface<Object> detailCallback = new BaseCallbackInterface<Object>() {
        @Override
        public void onSuccess(Object data) {
            newsDetail = (News_detail) data;
            // The screen is updated only while mContext is non-null; a null result leaves the
            // loading state as it is.
            if (newsDetail != null && mContext != null) {
                showDetail();
            }
        }

        @Override
        public void onFailure(Object data) {
            // Offline or on a server error the article stored by an earlier visit is shown.
            BaseBean bean = (BaseBean) data;
            newsDetail = model.findNewsDetail(newsId);
            if (mContext == null) {
                return;
            }
            // If a stored copy exists, the server message appears only as a toast over the
            // content. If not, the error page is shown, and its refresh calls loadDetail again.
            if (newsDetail != null) {
                showDetail();
                MyToast.show(mContext, bean.message);
            } else {
                tipsHelper.showError(true, bean.message);
            }
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.news_detail_main));
        // The order matters: initViews uses the title read from the extras, and loadDetail needs
        // tipsHelper and the views that initViews creates.
        readExtras();
        initViews();
        loadDetail();
        setUmPageTitle("新闻--详情");
    }

    private void readExtras() {
        newsId = getIntent().getStringExtra("newsID");
        tid = getIntent().getStringExtra("id");
        classId = getIntent().getStringExtra("classid");
        title = getIntent().getStringExtra("title");
        pic = getIntent().getStringExtra("pic");
        url = getIntent().getStringExtra("Url");
        zt = getIntent().getIntExtra("zt", 0);
        isAtlas = getIntent().getIntExtra("isAtlas", 0);
        bigPicFlag = getIntent().getIntExtra("IsBigPic", 0);
        bigPic = getIntent().getStringExtra("BigPic");
        // The default is "" so that the favourite record built in toggleFavorite never gets a null
        // BigPic.
        if (bigPic == null) {
            bigPic = "";
        }
    }

    private void initViews() {
        findViewById(R.id.news_detail_back).setOnClickListener(this);
        columnText = (TextView) findViewById(R.id.news_detail_column);
        favButton = (ImageView) findViewById(R.id.news_detail_fav);
        shareButton = (ImageView) findViewById(R.id.news_detail_share);
        titleText = (TextView) findViewById(R.id.news_detail_title);
        sourceText = (TextView) findViewById(R.id.news_detail_source);
        timeText = (TextView) findViewById(R.id.news_detail_time);
        relatedLayout = (LinearLayout) findViewById(R.id.news_detail_related);
        relatedList = (LinearLayout) findViewById(R.id.news_detail_related_list);
        bottomBar = (LinearLayout) findViewById(R.id.news_detail_bottom);
        commentItem = findViewById(R.id.news_detail_comment);
        commentCount = (TextView) findViewById(R.id.news_detail_comment_count);
        zanImage = (ImageView) findViewById(R.id.news_detail_zan);
        zanCount = (TextView) findViewById(R.id.news_detail_zan_count);

        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        findViewById(R.id.news_detail_write).setOnClickListener(this);
        commentItem.setOnClickListener(this);
        zanImage.setOnClickListener(this);
        zanCount.setOnClickListener(this);
        // The actions need the article, so they appear once it is shown.
        favButton.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.GONE);
        // The title from the extras is shown while the request runs; showDetail replaces it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        webViewContainer = (ViewGroup) findViewById(R.id.news_detail_webview);
        // The web view is made in code and added with WRAP_CONTENT height, so the container grows
        // with the body.
        webView = new X5WebView(this, null, null);
        webView.setbCanChangeSize(true);
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.setWebViewClient(new X5WebView.MyWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Links of the article open in the in-app browser; the body stays.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    ARouter.getInstance().build("/xhnnews/web").withString("url", link).navigation();
                    return true;
                }
                // Links that are not http or https go to the client's default handling.
                return super.shouldOverrideUrlLoading(view, link);
            }
        });

        // The tips cover news_detail_content. Their refresh action repeats the whole request,
        // which is why loadDetail can run more than once.
        tipsHelper = new DefaultTipsHelper(this, findViewById(R.id.news_detail_content), new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadDetail();
            }
        });
    }

    private void loadDetail() {
        // Without a news id no request is sent, and the error page appears straight away.
        if (TextUtils.isEmpty(newsId)) {
            tipsHelper.showError(true, "数据有误！");
            return;
        }
        tipsHelper.showLoading(true);
        // zt is sent as a string; the answer arrives in detailCallback.
        model.loadNewsDetail(newsId, tid, classId, String.valueOf(zt), 0, detailCallback);
    }

    private void showDetail() {
        tipsHelper.hideLoading();
        title = newsDetail.title;
        titleText.setText(newsDetail.title);
        columnText.setText(newsDetail.ClassCn);
        // The source falls back to the author; when both are empty the line is hidden.
        String source = !TextUtils.isEmpty(newsDetail.Source) ? newsDetail.Source : newsDetail.Author;
        sourceText.setText(source);
        sourceText.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
        // A PublishTime of 0 or less shows an empty time rather than a formatted date.
        timeText.setText(newsDetail.PublishTime > 0 ? DateUtil.getStrTime(newsDetail.PublishTime) : "");

        String html = HTML_HEAD + insertImages(newsDetail.Content) + HTML_END;
        // The base URL points at the app's assets, so relative references in the body resolve
        // there.
        webView.loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);

        showRelatedNews();

        favButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        // This must come after newsDetail is set, because the favourite lookup uses its ClassID.
        checkFavoriteState();
        bottomBar.setVisibility(View.VISIBLE);
        if (newsDetail.isreply == 0) {
            // Comments are closed for this article.
            findViewById(R.id.news_detail_write).setVisibility(View.GONE);
            commentItem.setVisibility(View.GONE);
        } else {
            findViewById(R.id.news_detail_write).setVisibility(View.VISIBLE);
            commentItem.setVisibility(View.VISIBLE);
            // Shows the server's replynumber text when reply is above 0 and that text is not
            // empty. Otherwise it shows reply clamped at 0. For example, reply 12 with replynumber
            // "12" shows "12", reply 0 shows "0", and reply -1 also shows "0".
            commentCount.setText(newsDetail.reply > 0 && !TextUtils.isEmpty(newsDetail.replynumber)
                    ? newsDetail.replynumber : String.valueOf(Math.max(newsDetail.reply, 0)));
        }
        zanCount.setText(String.valueOf(Math.max(newsDetail.zan, 0)));
        // The red icon marks an article this device has already liked, as recorded in preferences.
        zanImage.setImageResource(SharedPreferencesTools.isNewsZan(this, newsId) ? R.mipmap.btn_zan_red : R.mipmap.btn_zan);
    }

    /**
     * The body marks where its images go with each image's ref; the stored images replace them.
     */
    private String insertImages(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Images come from the model for newsId. Each non-empty ref is replaced everywhere it
        // occurs in the body.
        List<IMG> images = model.getImageList(this, newsId);
        for (IMG img : images) {
            // An empty ref is skipped, because String.replace with "" would insert the tag between
            // every character.
            if (!TextUtils.isEmpty(img.ref)) {
                content = content.replace(img.ref, "<img src=\"" + img.url + "\" width=\"100%\" />");
            }
        }
        return content;
    }

    private void showRelatedNews() {
        // Old rows are removed first, so a reload that calls showDetail again does not add the
        // rows twice.
        relatedList.removeAllViews();
        // Related news is looked up by the server's article ID, not by the newsId extra.
        final List<Related_news> related = model.getRelatedNewsList(this, String.valueOf(newsDetail.ID));
        if (related == null || related.isEmpty()) {
            relatedLayout.setVisibility(View.GONE);
            return;
        }
        relatedLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Related_news item : related) {
            View row = inflater.inflate(R.layout.news_detail_related_item, relatedList, false);
            ((TextView) row.findViewById(R.id.news_detail_related_item_title)).setText(item.title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startIntent(NewsDetailActivity.this, item.getRouter());
                }
            });
            relatedList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.news_detail_back) {
            finish();
        } else if (id == R.id.news_detail_fav) {
            // Taps before the article is loaded do nothing, since the favourite record is built
            // from newsDetail.
            if (newsDetail != null) {
                toggleFavorite();
                Monitor.instance().onEvent("news_collect");
            }
        } else if (id == R.id.news_detail_share) {
            share();
        } else if (id == R.id.news_detail_write) {
            openComment(true);
        } else if (id == R.id.news_detail_comment) {
            openComment(false);
        } else if (id == R.id.news_detail_zan || id == R.id.news_detail_zan_count) {
            like();
        }
    }

    private void share() {
        // Sharing needs the article Url; for the picture, the list's pic extra takes priority over
        // the detail pic.
        if (newsDetail == null || TextUtils.isEmpty(newsDetail.Url)) {
            MyToast.show(this, "无数据分享");
            return;
        }
        String image = !TextUtils.isEmpty(pic) ? pic : newsDetail.pic;
        CustomShare.share(this, newsDetail.title, newsDetail.absContent, newsDetail.Url, image);
    }

    /**
     * A device likes an article once; the like is recorded locally by the model on success.
     */
    private void like() {
        // Returns when the article is not loaded or this device has already liked it, so a device
        // sends at most one successful like.
        if (newsDetail == null || SharedPreferencesTools.isNewsZan(this, newsId)) {
            return;
        }
        // The wait dialog is closed in onFinish, whether the like succeeds or fails.
        showCustomDialog(R.string.please_wait);
        model.likeNews(newsDetail, new BaseCallbackInterface<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // The count is raised locally instead of reloading the article.
                newsDetail.zan++;
                zanCount.setText(String.valueOf(newsDetail.zan));
                zanImage.setImageResource(R.mipmap.btn_zan_red);
            }

            @Override
            public void onFailure(BaseBean data) {
                if (data != null) {
                    MyToast.show(mContext, data.message);
                }
            }

            @Override
            public void onFinish() {
                dismissCustomDialog();
            }
        });
        // The event is recorded for each tap that passes the guard, before the reply arrives.
        Monitor.instance().onEvent("news_like");
    }

    /**
     * Opens the comments; with write true the screen opens ready to write one.
     */
    private void openComment(boolean write) {
        if (newsDetail != null) {
            // Passes zt and the current like count along with the title and id, so the comment
            // screen can show them without another request.
            ARouter.getInstance().build("/comment/act")
                    .withString("title", newsDetail.title)
                    .withString("news_id", newsId)
                    .withInt("zt", zt)
                    .withBoolean("beginComment", write)
                    .withInt("zan", newsDetail.zan)
                    .navigation();
        }
    }

    private void checkFavoriteState() {
        // isFavorited returning 1 means the article is a favourite; any other value counts as not
        // a favourite.
        isFav = ShoucangAddParser.isFavorited(this, newsId, String.valueOf(newsDetail.ClassID),
                String.valueOf(zt), "") == 1;
        favButton.setImageResource(isFav ? R.mipmap.btn_shoucang_ok : R.mipmap.btn_shoucang_no);
    }

    private void toggleFavorite() {
        // Both requests send the stored oauth token and reply through a new FavoriteHandler that
        // carries whether this was an add.
        String token = SharedPreferencesTools.getUserInfo(this, "oauth_token");
        if (isFav) {
            ShoucangDelParser.startDelRequest(this, token, newsId, String.valueOf(newsDetail.ClassID),
                    String.valueOf(zt), new Messenger(new FavoriteHandler(this, false)));
        } else {
            Shoucang shoucang = new Shoucang();
            shoucang.newsID = newsId;
            shoucang.tid = tid;
            shoucang.ClassID = String.valueOf(newsDetail.ClassID);
            shoucang.zt = zt;
            shoucang.ClassCn = newsDetail.ClassCn;
            shoucang.flag = newsDetail.flag;
            shoucang.IsAtlas = isAtlas;
            shoucang.IsPic = newsDetail.IsPic;
            // The picture uses the detail pic first, then the pic extra, then ""; Url below falls
            // back the same way.
            shoucang.pic = !TextUtils.isEmpty(newsDetail.pic) ? newsDetail.pic : (pic == null ? "" : pic);
            shoucang.PublishTime = newsDetail.PublishTime;
            shoucang.title = newsDetail.title;
            shoucang.Url = !TextUtils.isEmpty(newsDetail.Url) ? newsDetail.Url : (url == null ? "" : url);
            shoucang.absContent = newsDetail.absContent;
            shoucang.IsBigPic = bigPicFlag;
            shoucang.BigPic = bigPic;
            // The item type is worked out from the atlas flag, the big picture flag and IsPic.
            shoucang.itemType = News_list.getFavItemType(isAtlas, bigPicFlag, newsDetail.IsPic);
            ShoucangAddParser.startAddRequest(this, token, shoucang, new Messenger(new FavoriteHandler(this, true)));
        }
    }

    /**
     * Reply of the favourites service (arg1 1 success, -1/-99 failure, obj the message). Static
     * with a weak reference so a late reply neither keeps the screen alive nor touches it.
     */
    private static class FavoriteHandler extends Handler {
        /**
         * The activity is held weakly, so a reply after the screen is gone is dropped at the null
         * check below.
         */
        private final WeakReference<NewsDetailActivity> activityRef;
        private final boolean adding;

        FavoriteHandler(NewsDetailActivity activity, boolean adding) {
            this.activityRef = new WeakReference<>(activity);
            this.adding = adding;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.arg1) {
                case 1:
                    // On success isFav takes the request's direction, so a later tap sends the
                    // opposite request; the posted FavoritesEvent lets its subscribers refresh.
                    activity.isFav = adding;
                    activity.favButton.setImageResource(adding ? R.mipmap.btn_shoucang_ok : R.mipmap.btn_shoucang_no);
                    MyToast.show(activity, (String) msg.obj);
                    RxBus.getDefault().post(new FavoritesEvent());
                    break;
                case -1:
                case -99:
                    MyToast.show(activity, (String) msg.obj);
                    break;
                // Any other arg1 value is ignored.
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is null after onDestroy, so these lifecycle calls check for it first.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.destroy();
        if (webView != null) {
            // The view is detached from its container before destroy, and then dropped.
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including the back button, so the exit always slides to the right.
        overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
    }
}
