/*
 * Wraps the topic detail screen's inflated view tree. The constructor checks the root's layout tag
 * and fills thirteen final view fields: the root and header image are found by their binding tags,
 * and the other eleven by view id. It also keeps one TopicDetailViewModel, whose imageUrl is shown
 * in the header image. setViewModel and invalidateAll set bits in mDirtyFlags under the instance
 * lock and request a rebind. executeBindings later takes and clears those bits and, when 0x1 or
 * 0x2 is set, loads the URL through CommonBindingAdapters.loadBigImage. All static inflate and
 * bind overloads end in the constructor, whose invalidateAll call makes the first pass load the
 * header image.
 */
package cn.com.elrotor.mobile.topic.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.elrotor.mobile.topic.detail.TopicDetailViewModel;

public class ActivityTopicDetailBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.appbar, 2);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.collapsingToolbar, 3);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.topic_desc, 4);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.toolbar, 5);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.share, 6);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.fragment_indicaor_tabLayout, 7);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.viewpager, 8);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.bottom_favorite, 9);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.iv_topic_fav, 10);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.bottom_publish, 11);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.bottom_topic_list, 12);
    }


    /**
     * Bit 0x1 marks a changed view model and bit 0x2 a full invalidation. Starting at -1, with all
     * bits set, keeps hasPendingBindings true until the constructor's invalidateAll narrows the
     * flags to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final android.widget.LinearLayout bottomFavorite;
    @NonNull
    public final android.widget.LinearLayout bottomPublish;
    @NonNull
    public final android.widget.LinearLayout bottomTopicList;
    @NonNull
    public final cn.com.elrotor.mobile.topic.detail.TopicCollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout tabLayout;
    @NonNull
    public final ImageView favoriteIcon;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final cn.com.elrotor.mobile.common.views.ExpandableTextView topicDesc;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final ViewPager viewPager;

    @Nullable
    private TopicDetailViewModel mViewModel;

    public ActivityTopicDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 13 views indexed by slot number. The casts below must match the layout's view
        // classes, or a ClassCastException is thrown during construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[2];
        this.bottomFavorite = (android.widget.LinearLayout) bindings[9];
        this.bottomPublish = (android.widget.LinearLayout) bindings[11];
        this.bottomTopicList = (android.widget.LinearLayout) bindings[12];
        this.collapsingToolbar = (cn.com.elrotor.mobile.topic.detail.TopicCollapsingToolbarLayout) bindings[3];
        this.tabLayout = (cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout) bindings[7];
        this.favoriteIcon = (ImageView) bindings[10];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the views located through a binding tag, slots 0 and 1, have that tag cleared after
        // mapping.
        this.mboundView0.setTag(null);
        this.shareButton = (ImageView) bindings[6];
        this.toolbar = (Toolbar) bindings[5];
        this.topicDesc = (cn.com.elrotor.mobile.common.views.ExpandableTextView) bindings[4];
        this.headerImage = (ImageView) bindings[1];
        this.headerImage.setTag(null);
        this.viewPager = (ViewPager) bindings[8];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets 0x2 and schedules the first pass, so the header image is bound even if no view
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x2 alone already passes the 0x3 test in
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after construction, invalidateAll or setViewModel, until executeBindings clears the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable. A value that is not a TopicDetailViewModel throws
        // ClassCastException, and any other id returns false.
        if (2 == variableId) {
            setViewModel((TopicDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TopicDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs in 0x1 so a pending 0x2 is kept. For example, right after construction the flags
            // become 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners for property id 2, then requests a rebind so the new imageUrl reaches
        // the header.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public TopicDetailViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observable fields, so no field change ever dirties this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setViewModel call made during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        // Reads mViewModel once, so the null check and the URL read use the same object.
        cn.com.elrotor.mobile.topic.detail.TopicDetailViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model leaves the URL null, and loadBigImage is still called with that
            // null.
            if (viewModel != null) {
                viewModelImageUrl = viewModel.imageUrl;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.loadBigImage(this.headerImage, viewModelImageUrl);
        }
    }

    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind checks the tag and builds the
        // binding.
        return bind(inflater.inflate(com.dingtai.wxhn.activity.R.layout.activity_topic_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root if asked, and creates this
        // binding for it.
        return android.databinding.DataBindingUtil.<ActivityTopicDetailBinding>inflate(inflater, com.dingtai.wxhn.activity.R.layout.activity_topic_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTopicDetailBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged layout/activity_topic_detail_0 is accepted. Any other view, including
        // an untagged one, raises a RuntimeException that shows the tag it found.
        if (!"layout/activity_topic_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTopicDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
