/*
 * Shows a swipeable full-screen picture set with a caption and an index counter for each picture,
 * plus toolbar actions for favoriting, liking, commenting, sharing and saving the current picture.
 * onCreate reads the pictures and metadata from the launching Intent, builds the pager and calls
 * loadData. After a phone-state permission check, loadData either asks NewsDetailModel for the
 * news detail (when "from" is 0) or shows the Intent's arrays directly. The model's callback
 * stores the detail and picture rows, and showData then rebuilds the picture and caption arrays,
 * sets up the toolbar and jumps to the starting page. Favorite results arrive through Messenger
 * handlers, and like counts through an RxBus comment event.
 */
package cn.com.elrotor.mobile.xhnnews.gallery;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.CommentEvent;
import cn.com.elrotor.mobile.base.rxbus.event.FavoritesEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.SDFileHelper;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.CommentDialog;
import cn.com.elrotor.mobile.base.widget.HackyViewPager;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailModel;
import cn.com.elrotor.mobile.xhnnews.detail.bean.NewsDetailPackage;
import cn.com.elrotor.mobile.xhnnews.detail.db.News_detail;
import cn.com.elrotor.mobile.xhnnews.detail.db.Tuji;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangAddParser;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangDelParser;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.voc.xhn.social_sdk_library.CustomShare;

import java.lang.ref.WeakReference;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集浏览界面
 */
@Route(path = "/xhnnews/gallery")
public class GalleryActivity extends BaseSlideBackActivity implements
        View.OnClickListener {
    private HackyViewPager pager;
    private TextView indexText;// 图集索引text
    private TextView indexAllText;// 图集总数text
    private LinearLayout barTop;
    /**
     * Caption of the page last shown by showPage; it is null when that picture has no caption.
     */
    private String currentText = "";
    private LinearLayout textContainer;
    private TextView titleText;
    private TextView contentText;
    /**
     * Each screen has its own title, captions and pictures, set in its onCreate. The adapter,
     * showPage and the download and favorite actions all read this screen's values.
     */
    public String title = "";
    int bigPicFlag = 0; //是否是大图模式
    String bigPic = "";        //大图地址
    /**
     * texts and imageUrls are parallel arrays indexed by page. The adapter's count comes from
     * imageUrls.length, so replacing either array must be followed by notifyDataSetChanged, as
     * fillImagesFromTuji does.
     */
    public String[] texts;
    public String[] imageUrls;
    private ImageButton downloadButton;
    private ImageButton favButton;
    private ImageButton shareButton;
    private TextView commentButton;
    private SDFileHelper helper;

    /**
     * Null until the model callback supplies a detail. openComment and toggleFavorite do nothing
     * while it is null, and showData sets up the comment bar only once it is set.
     */
    private News_detail newsDetail;
    private String newsId;
    private String tid;
    private String classId;
    private String shareText = "";
    private String url = "";
    private String pic = "";
    private int specialType;
    private int hits;

    private ImageButton btnBack;
    private LinearLayout guideLayout;
    private CommentDialog commentDialog;
    private LinearLayout commentItem;
    private ImageView zanImage;
    private ImageView commentImage;
    private TextView commentCount;
    private TextView zanCount;
    private LinearLayout commentContainer;

    /**
     * Mirrors whether this news item is a favorite. checkFavoriteState sets it, and the two
     * handlers change it only on a success reply, so toggleFavorite uses it to choose between a
     * delete request and an add request.
     */
    private boolean isFav = false;
    private boolean showGuide = false;

    private int screenWidth;
    private int screenHeight;

    private static final int maxSize = 150;
    private GalleryAdapter adapter;
    /**
     * Starts as the "point" extra from the Intent and is clamped in showData. After that, showPage
     * keeps it equal to the index of the visible page.
     */
    private int position;
    /**
     * Number of pictures, shown after the "/" in the page counter.
     */
    private int count;

    private NewsDetailModel model = new NewsDetailModel();
    private RelativeLayout contentLayout;
    private TipsHelper tipsHelper;

    private LinearLayout readSumLayout;
    private TextView readSumText;

    private int fromSource;//为0时从网络加载新闻详情，否则直接使用传入的图集数据

    /**
     * Picture rows the model holds for newsId. Both callback branches read them again before
     * showData rebuilds the arrays from them.
     */
    private List<Tuji> tujiList;
    /**
     * On success the delivered bean becomes the detail. On failure the model's stored copy is
     * looked up with findNewsDetail, so a cached gallery can still be shown. onFinish hides the
     * loading tip in both cases.
     */
    BaseCallbackInterface callback = new BaseCallbackInterface<Object>() {

        @Override
        public void onSuccess(Object bean) {
            newsDetail = (News_detail) bean;
            tujiList = model.getTujiList(newsId);
            if (newsDetail != null && mContext != null) {
                showData();
            }
        }

        @Override
        public void onFailure(Object bean) {
            // The failure bean is cast to NewsDetailPackage so that its message can be shown in a
            // toast.
            NewsDetailPackage ndp = (NewsDetailPackage) bean;
            newsDetail = model.findNewsDetail(newsId);
            tujiList = model.getTujiList(newsId);
            if (newsDetail != null && mContext != null) {
                showData();
            }
            // The error tip is shown only when no stored detail was found, for example on a failed
            // first visit with nothing cached.
            tipsHelper.showError(newsDetail == null);
            MyToast.show(BaseApplication.INSTANCE, ndp.message);
        }

        @Override
        public void onFinish() {
            tipsHelper.hideLoading();
        }

    };
    /**
     * One listener is shared by every page's PhotoView, so a tap on any picture toggles the same
     * top bar and text panel.
     */
    private ViewTapListener tapListener = new ViewTapListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, false, false, findViewById(R.id.details_main));

        Intent intent = getIntent();
        imageUrls = intent.getStringArrayExtra("imgs");
        texts = intent.getStringArrayExtra("txts");
        // A missing "from" extra gives 0. In that case the Intent's imgs and txts arrays are later
        // replaced by the model's pictures in fillImagesFromTuji.
        fromSource = intent.getIntExtra("from", 0);
        title = intent.getStringExtra("title");
        newsId = intent.getStringExtra("ID");
        tid = intent.getStringExtra("tid");
        classId = intent.getStringExtra("classid");
        shareText = intent.getStringExtra("other1");
        url = intent.getStringExtra("url");
        pic = intent.getStringExtra("pic");
        specialType = getIntent().getIntExtra("zt", 0);
        hits = getIntent().getIntExtra("hits", 0);

        // Requested start page. It is not checked here; showData clamps it once the picture count
        // is known.
        position = getIntent().getIntExtra("point", 0);
        bigPicFlag = getIntent().getIntExtra("IsBigPic", 0);//是否是大图
        bigPic = getIntent().getStringExtra("BigPic");      //大图地址

        // Display size in pixels, read once when the screen is created.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        barTop = (LinearLayout) findViewById(R.id.nar_ba);
        commentItem = (LinearLayout) findViewById(R.id.pinglun_item);

        pager = (HackyViewPager) findViewById(R.id.pager);
        adapter = new GalleryAdapter();
        pager.setAdapter(adapter);
        // Gap in pixels between neighbouring pages while swiping, taken from the dimension
        // resource.
        pager.setPageMargin((int) getResources().getDimension(
                R.dimen.image_detail_pager_margin));
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏标志
        contentLayout = (RelativeLayout) findViewById(R.id.fl_content);
        downloadButton = (ImageButton) findViewById(R.id.btn_download);
        favButton = (ImageButton) findViewById(R.id.btn_shoucang);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        commentButton = (TextView) findViewById(R.id.btn_pinglun);
        commentContainer = (LinearLayout) findViewById(R.id.iv_comment);

        zanImage = (ImageView) findViewById(R.id.img_zan);
        commentImage = (ImageView) findViewById(R.id.im_comment);
        readSumText = (TextView) findViewById(R.id.tv_read_sum);
        commentCount = (TextView) findViewById(R.id.tv_comment_sum);
        zanCount = (TextView) findViewById(R.id.tv_zan_sum);
        textContainer = (LinearLayout) findViewById(R.id.linear_txt);
        readSumLayout = (LinearLayout) findViewById(R.id.linear_read_sum);

        downloadButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        zanImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        commentCount.setOnClickListener(this);

        textContainer = (LinearLayout) findViewById(R.id.linear_txt);
        titleText = (TextView) findViewById(R.id.txt_title);
        contentText = (TextView) findViewById(R.id.txt_content);
        // Lets a long caption scroll inside the text panel, whose height showData sets to either
        // x70 or x200.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        indexText = (TextView) findViewById(R.id.txt_index);
        indexAllText = (TextView) findViewById(R.id.txt_index_all);
        // Only onPageSelected does work: it routes the new index to showPage so that the counter,
        // caption and position follow the visible page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                showPage(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        initGuide();

        // The refresh action on the error tip runs loadData again, which repeats the permission
        // check and the load.
        tipsHelper = new DefaultTipsHelper(this, contentLayout, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadData();
            }
        });
        tipsHelper.setNoNetWorkMarginTop(getResources().getDimensionPixelOffset(R.dimen.action_bar_height));
        // Loading starts before bindRxBus, so any comment event that arrives early may find
        // newsDetail still null.
        loadData();
        bindRxBus();
        setUmPageTitle("新闻--图集");
    }

    /**
     * Shows the loading tip and then waits for the permission callback. When "from" is not 0,
     * showData uses the Intent's arrays without any network request, and showData itself hides the
     * loading tip.
     */
    private void loadData() {
        tipsHelper.showLoading(true);
        DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback() {
            @Override
            public void checkSuccess() {
                if (fromSource == 0) {
                    model.loadNewsDetail(newsId, tid, classId, String.valueOf(specialType), 0, callback);
                } else {
                    showData();
                }
            }
        });
    }

    /**
     * With "from" 0, the arrays are first rebuilt from the model's rows. If no pictures remain,
     * the empty tip is shown. Otherwise the toolbar is set up for the source and the pager jumps
     * to the clamped start page.
     */
    private void showData() {
        if (fromSource == 0) {
            fillImagesFromTuji();
        }

        if (imageUrls != null && imageUrls.length > 0) {
            tipsHelper.hideLoading();
            tipsHelper.hideEmpty();
            count = imageUrls.length;
            // Pictures passed in directly have no news detail, so share, favorite, comment and the
            // caption body are hidden, and the text panel shrinks to x70. The read count then
            // comes from the "hits" extra.
            if (fromSource != 0) {
                shareButton.setVisibility(View.GONE);
                favButton.setVisibility(View.GONE);
                commentItem.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = textContainer.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(R.dimen.x70);
                textContainer.setLayoutParams(params);
                if (hits > 0) {
                    readSumLayout.setVisibility(View.VISIBLE);
                    readSumText.setText("阅读量：" + hits);
                } else {
                    readSumLayout.setVisibility(View.GONE);
                }
            } else {
                if (null != newsDetail) {
                    if (newsDetail.Hits > 0) {
                        readSumLayout.setVisibility(View.VISIBLE);
                        readSumText.setText("阅读量：" + newsDetail.Hits);
                    } else {
                        readSumLayout.setVisibility(View.GONE);
                    }
                    checkFavoriteState();

                    if (newsDetail.isreply == 0) {
                        commentItem.setVisibility(View.GONE);
                    } else {
                        // A negative like count is displayed as 0.
                        if (newsDetail.zan >= 0) {
                            zanCount.setText(newsDetail.zan + "");
                        } else {
                            zanCount.setText("0");
                        }
                        // The red like icon reflects an earlier like stored in preferences for
                        // this newsId.
                        if (SharedPreferencesTools.isNewsZan(this, newsId)) {
                            zanImage.setImageResource(R.mipmap.btn_zan_red);
                        }
                        commentItem.setVisibility(View.VISIBLE);
                        // The reply text replaces the layout's default only when the reply count
                        // is positive and the text is non-empty.
                        if (newsDetail.reply > 0 && !TextUtils.isEmpty(newsDetail.replynumber)) {
                            commentCount.setText(newsDetail.replynumber);
                        }
                        ViewGroup.LayoutParams params = textContainer.getLayoutParams();
                        params.height = getResources().getDimensionPixelOffset(R.dimen.x200);
                        textContainer.setLayoutParams(params);
                    }
                }
            }
            // Together with showPage this reads, for example, "3 " followed by "/12" on the third
            // of twelve pictures.
            indexAllText.setText("/" + count);
            // For example, a point of 7 with 5 pictures becomes 4, and a point of -1 becomes 0.
            if (position < 0) {
                position = 0;
            } else if (position >= adapter.getCount()) {
                position = adapter.getCount() - 1;
            }
            pager.setCurrentItem(position);
            showPage(position);
        } else {
            tipsHelper.showEmpty();
        }
    }

    /**
     * Copies title, Url and absContent from the detail, so the title bar and share action use the
     * loaded values instead of the Intent's. If tujiList is null, the arrays keep whatever the
     * Intent supplied.
     */
    private void fillImagesFromTuji() {
        if (newsDetail != null) {
            title = newsDetail.title;
            url = newsDetail.Url;
            shareText = newsDetail.absContent;
        }

        if (tujiList != null) {
            texts = new String[tujiList.size()];
            imageUrls = new String[tujiList.size()];
            // For three rows, texts and imageUrls each get three entries in row order, so a
            // caption stays paired with its picture.
            for (int i = 0; i < tujiList.size(); i++) {
                texts[i] = tujiList.get(i).Content;
                imageUrls[i] = tujiList.get(i).ImageUrl;
            }
            // The pager must be told that the arrays changed, otherwise it keeps the page count it
            // had before.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The back-swipe guide appears only while preferences say to show it. cancelGuide is called at
     * once, so later openings skip it. A tap on the guide hides it.
     */
    private void initGuide() {
        guideLayout = (LinearLayout) findViewById(R.id.to_back_guide);
        showGuide = SharedPreferencesTools.isShowGuide(this, "to_back");
        if (showGuide) {
            guideLayout.setVisibility(View.VISIBLE);
            SharedPreferencesTools.cancelGuide(this, "to_back");
        } else {
            guideLayout.setVisibility(View.GONE);
        }
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * While the guide is visible, the first back press only hides it and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (null != guideLayout && guideLayout.isShown()) {
            guideLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the model's work, then dismisses and clears any comment dialog.
        model.destroy();
        dismissCommentDialog();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Several ids share a branch, such as the icon, the
        // count and the container that open the comment list.
        int id = v.getId();
        if (id == R.id.btn_shoucang) {//收藏
            toggleFavorite();
        } else if (id == R.id.img_zan || id == R.id.tv_zan_sum) {
            // 尚未点赞时才发起点赞
            if (!SharedPreferencesTools.isNewsZan(this, newsId)) {
                // The wait dialog stays up until onFinish runs, whatever the result.
                showCustomDialog(R.string.please_wait);
                model.likeNews(newsDetail, new BaseCallbackInterface() {
                    @Override
                    public void onSuccess(Object bean) {
                        handleZanSuccess((BaseBean) bean);
                    }

                    @Override
                    public void onFailure(Object bean) {
                        handleZanFailure((BaseBean)bean);
                    }

                    @Override
                    public void onFinish() {
                        dismissCustomDialog();
                    }

                    // Turns the icon red and raises the local count by one, for example from 12 to
                    // 13, without reloading the detail.
                    public void handleZanSuccess(BaseBean bean) {
                        zanImage.setImageResource(R.mipmap.btn_zan_red);
                        newsDetail.zan++;
                        zanCount.setText(newsDetail.zan + "");
                    }

                    public void handleZanFailure(BaseBean bean) {
                    }
                });
                // The event is recorded each time a like request is sent, before the result is
                // known.
                Monitor.instance().onEvent("news_like");
            }
        } else if (id == R.id.btn_pinglun) {
            openComment(true);
        } else if (id == R.id.iv_comment || id == R.id.im_comment || id == R.id.tv_comment_sum) {
            openComment(false);
        } else if (id == R.id.btn_share) {
            // Sharing needs a non-empty url. A null shareText is passed on as an empty string.
            if (url != null && !"".equals(url)) {
                CustomShare.share(GalleryActivity.this, title, shareText == null ? "" : shareText, url, pic);
            } else {
                MyToast.show(this, "无数据分享");
            }
        } else if (id == R.id.btn_download && imageUrls != null && imageUrls.length > 0) {
            if (helper == null)
                helper = new SDFileHelper(this);
            // position is kept in step with the visible page by showPage, so this saves the image
            // currently on screen. Before any picture has loaded the button does nothing.
            helper.savePicture(Tools.getNextFileName(".jpg"), imageUrls[position]);
        }
    }

    /**
     * With show true, the comment page opens ready for writing through the "beginComment" flag;
     * with false it opens on the comment list. The current like count is passed along so the
     * comment page can display it.
     */
    private void openComment(boolean show) {
        if (newsDetail != null) {
            ARouter.getInstance().build("/comment/act")
                    .withString("title", title)
                    .withString("news_id", newsId)
                    .withInt("zt", specialType)
                    .withBoolean("beginComment", show)
                    .withInt("zan", newsDetail.zan).navigation();
        }
    }

    /**
     * dismiss runs before clearContent, so any text typed into the dialog is dropped when the
     * screen is destroyed.
     */
    private void dismissCommentDialog() {
        if (null != commentDialog) {
            commentDialog.dismiss();
            commentDialog.clearContent();
        }
    }

    /**
     * 图集分页适配器
     */
    private class GalleryAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        GalleryAdapter() {
            inflater = LayoutInflater.from(GalleryActivity.this);
        }

        /**
         * Removes the page view that instantiateItem added and returned, keeping the container in
         * step with the pager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 0 while imageUrls is null, so the pager shows no pages before data arrives.
            return imageUrls != null ? imageUrls.length : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            return createPageView(view, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the inflated page view
            // itself as its key.
            return view == object;
        }

        /**
         * Inflates one page, attaches the shared tap listener and starts the loading animation. If
         * the URL is non-empty, Glide loads the picture into the PhotoView. The animation is
         * hidden only once a picture is ready.
         */
        public View createPageView(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.gallery_item, null);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.imageView);
            imageView.setOnViewTapListener(tapListener);
            final ImageView loading_view = (ImageView) imageLayout.findViewById(R.id.loading_view);
            // The cast requires the loading_view drawable in gallery_item to be an
            // AnimationDrawable.
            AnimationDrawable animationdrawable = (AnimationDrawable) loading_view.getDrawable();
            animationdrawable.start();

            if (!TextUtils.isEmpty(imageUrls[position])) {
                // The same default picture is used as the placeholder and the error image.
                // skipMemoryCache(true) makes a recreated page load again instead of reusing
                // Glide's memory cache.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_pic_bigimg)
                        .error(R.mipmap.default_pic_bigimg)
                        .centerCrop()
                        .dontAnimate()
                        .skipMemoryCache(true);
                Glide.with(GalleryActivity.this)
                        .load(imageUrls[position])
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves the failure to Glide, which then shows
                                // the error image.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Hides this page's loading animation. Returning false lets Glide
                                // set the drawable into the view.
                                loading_view.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imageView);
            }

            // The page must be added to the container here and returned, or isViewFromObject and
            // destroyItem would not match it.
            view.addView(imageLayout);

            return imageLayout;
        }
    }

    private void showPage(int index) {
        // Converts the zero-based index for display, so index 0 shows as "1 ".
        indexText.setText((index + 1) + " ");
        titleText.setText(title);

        // Updating position here is what keeps the download action saving the picture that is on
        // screen.
        position = index;
        if (texts != null) {
            // A null entry, or a null texts array, hides the caption view rather than showing
            // empty text.
            currentText = texts[index];
            if (currentText != null) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(currentText);
            } else {
                contentText.setVisibility(View.GONE);
            }
        } else
            contentText.setVisibility(View.GONE);
    }

    /**
     * Without a detail, nothing happens. If isFav is set a delete request is sent, otherwise an
     * add request. Both send their reply to a Messenger whose handler updates the button.
     */
    private void toggleFavorite() {
        if (newsDetail == null) {
            return;
        }
        if (isFav) {
            // The account token comes from stored user info, and the delete request is keyed by
            // newsId, the detail's ClassID and specialType.
            ShoucangDelParser.startDelRequest(this,
                    SharedPreferencesTools.getUserInfo(this, "oauth_token"),
                    newsId,
                    String.valueOf(newsDetail.ClassID),
                    String.valueOf(specialType),
                    new Messenger(new DelShoucangHandler(this)));//从收藏中删除，删除完成后放到收藏变量中去
        } else {
            Shoucang shoucang = new Shoucang();
            shoucang.newsID = newsId;
            shoucang.tid = tid;
            shoucang.ClassID = classId;
            shoucang.zt = specialType;
            shoucang.ClassCn = newsDetail.ClassCn;
            shoucang.flag = 1;
            shoucang.IsAtlas = 1;
            shoucang.IsPic = newsDetail.IsPic;
            shoucang.pic = newsDetail.pic;
            shoucang.PublishTime = newsDetail.PublishTime;
            shoucang.title = newsDetail.title;
            shoucang.Url = newsDetail.Url;
            // Keeps up to the first three pictures and uses "" for each missing one. With two
            // pictures, for example, ImageUrl3 is "".
            shoucang.ImageUrl1 = imageUrls.length > 0 ? imageUrls[0] : "";
            shoucang.ImageUrl2 = imageUrls.length > 1 ? imageUrls[1] : "";
            shoucang.ImageUrl3 = imageUrls.length > 2 ? imageUrls[2] : "";
            shoucang.IsBigPic = bigPicFlag;
            shoucang.BigPic = bigPic;

            // The list item type is computed from 1, the big-picture flag and the detail's IsPic,
            // matching the IsAtlas value of 1 set above.
            shoucang.itemType = News_list.getFavItemType(1, bigPicFlag, newsDetail.IsPic);
            ShoucangAddParser.startAddRequest(this,
                    SharedPreferencesTools.getUserInfo(this, "oauth_token"),
                    shoucang,
                    new Messenger(new AddShoucangHandler(this)));//向收藏中添加数据，添加完成后放到收藏变量中去
        }
    }

    /**
     * Holds the screen only weakly, so a late reply does not keep a closed screen alive; the
     * message is dropped if the screen is gone. arg1 1 means success, -1 and -99 show the reply
     * text, and other codes are ignored.
     */
    private static class AddShoucangHandler extends Handler {

        WeakReference<GalleryActivity> activityRef;

        AddShoucangHandler(GalleryActivity act) {
            activityRef = new WeakReference<GalleryActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.arg1) {
                    case 1:
                        activityRef.get().isFav = true;
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        activityRef.get().favButton.setImageResource(R.mipmap.icon_fav_gallery_ok);
                        activityRef.get().postFavoritesEvent();
                        break;
                    case -1:
                    case -99:
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Posts a FavoritesEvent on the RxBus, and both favorite handlers call it after a successful
     * change so that subscribers can refresh.
     */
    private void postFavoritesEvent() {
        RxBus.getDefault().post(new FavoritesEvent());
    }

    /**
     * Same pattern as AddShoucangHandler: success clears isFav and resets the icon, and the error
     * codes only show a toast.
     */
    private static class DelShoucangHandler extends Handler {

        WeakReference<GalleryActivity> activityRef;

        DelShoucangHandler(GalleryActivity delShoucangActivity) {
            activityRef = new WeakReference<GalleryActivity>(delShoucangActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.arg1) {
                    case 1:
                        activityRef.get().isFav = false;
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        activityRef.get().favButton.setImageResource(R.mipmap.icon_fav_gallery_no);
                        activityRef.get().postFavoritesEvent();
                        break;
                    case -1:
                    case -99:
                        MyToast.show(activityRef.get(), (String) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * 检查是否是收藏过的
     */
    private void checkFavoriteState() {
        // The store lookup uses the detail's ID and ClassID with specialType and an empty last
        // argument, and an isStore value of 1 means already a favorite. The button is made
        // clickable only here, once a detail exists.
        if (newsDetail != null) {
            newsDetail.isStore = ShoucangAddParser.isFavorited(
                    this,
                    String.valueOf(newsDetail.ID),
                    String.valueOf(newsDetail.ClassID),
                    String.valueOf(specialType),
                    "");
            favButton.setClickable(true);
            if (newsDetail.isStore == 1) {
                favButton.setImageResource(R.mipmap.icon_fav_gallery_ok);
                isFav = true;
            } else {
                isFav = false;
                favButton.setImageResource(R.mipmap.icon_fav_gallery_no);
            }
        }
    }

    /**
     * ImageView tap listener to toggle the visibility of the top bar and text panel
     */
    private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {
        @Override
        public void onViewTap(View view, float x, float y) {
            // The bars change only when both are in the same state. The read-count layout follows
            // them, but a GONE one stays GONE, so a zero count never reappears.
            if (barTop.getVisibility() == View.VISIBLE && textContainer.getVisibility() == View.VISIBLE) {
                barTop.setVisibility(View.INVISIBLE);
                textContainer.setVisibility(View.INVISIBLE);
                if (readSumLayout.getVisibility() != View.GONE) {
                    readSumLayout.setVisibility(View.INVISIBLE);
                }
            } else if (barTop.getVisibility() == View.INVISIBLE && textContainer.getVisibility() == View.INVISIBLE) {
                barTop.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.VISIBLE);
                if (readSumLayout.getVisibility() == View.INVISIBLE) {
                    readSumLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 加载等待框
     */
    public SweetAlertDialog loadingDialog = null;
    /**
     * The dialog is created once and reused. Its title is set only at creation, so a later call
     * with another id keeps the first title.
     */
    @Override
    public void showCustomDialog(int id) {
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(this, 5);
            loadingDialog.setTitleText(getString(id));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissCustomDialog() {
        // Clearing the field after dismiss means the next showCustomDialog builds a new dialog
        // with the title passed to it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        // Applies only to events for this newsId, so a like made on the comment page updates the
        // icon and count here.
        if (event.getId().equals(newsId)) {
            zanImage.setImageResource(R.mipmap.btn_zan_red);
            newsDetail.zan = event.getZan();
            zanCount.setText(event.getZan() + "");
        }
    }

}
