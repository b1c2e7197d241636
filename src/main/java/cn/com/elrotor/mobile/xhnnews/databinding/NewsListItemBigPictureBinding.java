/*
 * Binds a big-picture news list item: a title, a cover image, a play icon and an included common
 * bottom bar, all driven by a BigPictureViewModel. setViewModel stores the model and marks it
 * dirty. executeBindings later reads the model's public fields and pushes them to the views
 * through CommonBindingAdapters and TextViewBindingAdapter, handing bottomInfo to the nested
 * bottom binding. The included binding is registered as contained and receives every invalidate,
 * lifecycle owner and execute call, so the item and its bottom bar refresh together.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture.BigPictureViewModel;

public class NewsListItemBigPictureBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bottom bar include fills slot 4. The title, cover and play icon take slots 1 to 3
        // through binding tags, and list_line is found by id as slot 5.
        sIncludes.setIncludes(0, new String[] {"news_list_item_common_bottom_view"},
            new int[] {4},
            new int[] {R.layout.news_list_item_common_bottom_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_line, 5);
    }    private long mDirtyFlags = -1L;
    @Nullable
    public final NewsListItemCommonBottomViewBinding commonBottom;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView coverImage;    @NonNull
    public final View listLine;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout rootLayout;    @Nullable
private BigPictureViewModel mViewModel;


    public NewsListItemBigPictureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root
    ) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.commonBottom = (NewsListItemCommonBottomViewBinding) bindings[4];
        setContainedBinding(this.commonBottom);
        this.playIcon = (ImageView) bindings[3];
        // Views that carry bound expressions have their binding tags cleared after mapping.
        // listLine is found by id and keeps its tag.
        this.playIcon.setTag(null);
        this.coverImage = (ImageView) bindings[2];
        this.coverImage.setTag(null);
        this.listLine = (View) bindings[5];
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, and the 0x6 mask in executeBindings still matches it, so every
                // bound view is rewritten on the next pass.
                mDirtyFlags = 4L;
        }
        commonBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
            if (commonBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable accepted. A value of another type throws ClassCastException in
        // the cast.
        if (2 == variableId) {
            setViewModel((BigPictureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. The next pass then gives the adapters a null title, a null image URL and
     * isAtlas false, and gives the bottom bar null.
     */
    public void setViewModel(@Nullable BigPictureViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells the property-change callbacks on this binding that variable 2 changed, then
        // schedules the pass that updates the views.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public BigPictureViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.commonBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonBottom((NewsListItemCommonBottomViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCommonBottom(NewsListItemCommonBottomViewBinding commonBottom, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        // Sets only bit 0x1. Since 0x1 & 0x6 is 0, the next pass skips this item's
                        // own views and only runs the bottom binding.
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isAtlas = false;
        java.lang.String UrlBigPicUrl = null;
        cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel pBottomInfo = null;
        cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture.BigPictureViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        // Example: after setViewModel the flags are 0x2, and 0x2 & 0x6 = 0x2, so the model is
        // read. Flags of exactly 0x1 skip both blocks.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model the defaults above stay: null strings, null bottomInfo and
                // isAtlas false.
                if (viewModel != null) {
                    // read viewModel.bigPicUrl
                    UrlBigPicUrl = viewModel.bigPicUrl;
                    // read viewModel.bottomInfo
                    pBottomInfo = viewModel.bottomInfo;
                    // read viewModel.isAtlas
                    isAtlas = viewModel.isAtlas;
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Setting the nested model schedules work in the bottom binding, and executeBindingsOn
            // below carries it out in this same pass.
            this.commonBottom.setViewModel(pBottomInfo);
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.bindVisibility(this.playIcon, isAtlas);
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.loadBigImage(this.coverImage, UrlBigPicUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        // Runs even when neither block ran, so changes in the bottom bar are applied on every
        // pass.
        executeBindingsOn(commonBottom);
    }
    @NonNull
    public static NewsListItemBigPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewsListItemBigPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewsListItemBigPictureBinding)DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.local.R.layout.news_list_item_big_picture, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewsListItemBigPictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewsListItemBigPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.news_list_item_big_picture, null, false), bindingComponent);
    }
    @NonNull
    public static NewsListItemBigPictureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewsListItemBigPictureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a missing or different tag throws, so only news_list_item_big_picture views
        // can be wrapped.
        if (!"layout/news_list_item_big_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewsListItemBigPictureBinding(bindingComponent, view);
    }
}
