/*
 * Binds a TopPicViewModel onto the head picture of a column's list. The only bound value is the
 * text the model returns, which goes to CommonBindingAdapters.loadBigImage for topPicImage.
 * setViewModel stores the model, sets a dirty bit and requests a rebind; executeBindings takes and
 * clears the bits under the instance lock and reloads the picture. rlNewsHeadToppic is found by id
 * only, exposed for sizing from outside, and never bound here.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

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
import android.widget.RelativeLayout;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.toppic.TopPicViewModel;

/**
 * Binding for the news_list_item_top_head_view layout: the head picture of a column's list;
 * TopPicView sizes rlNewsHeadToppic.
 */
public class NewsListItemTopHeadViewBinding extends ViewDataBinding {
    /**
     * There are no includes; the only view found by id is the relative layout, in slot 2, after
     * the root and the picture.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_news_head_toppic, 2);
    }
    /**
     * All bits are set until invalidateAll in the constructor narrows them to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rlNewsHeadToppic;
    @NonNull
    public final ImageView topPicImage;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private TopPicViewModel mViewModel;

    public NewsListItemTopHeadViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, the picture and the relative layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.topPicImage = (ImageView) bindings[1];
        this.topPicImage.setTag(null);
        this.rlNewsHeadToppic = (RelativeLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Forces a first pass even if no model is ever set; a null model then passes null text to
        // loadBigImage.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1: new view model, 0x2: full rebind.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any set bit means a pass is still due.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is accepted, as the view model; any other id returns false.
        if (2 == variableId) {
            setViewModel((TopPicViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable TopPicViewModel ViewModel) {
        // The model is stored before the bit is set, so the requested rebind reads it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public TopPicViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observed, so no outside change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits together under the lock keeps a concurrent setViewModel
            // from being lost; its bit waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelText = null;
        TopPicViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // The model's text is the value that loadBigImage receives.
                viewModelText = viewModel.getText();
            }
        }
        // Either bit reloads the picture; with no bit set the pass does nothing, so a repeated
        // pass without changes does not load the picture again.
        if ((dirtyFlags & 0x3L) != 0) {
            CommonBindingAdapters.loadBigImage(this.topPicImage, viewModelText);
        }
    }

    @NonNull
    public static NewsListItemTopHeadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTopHeadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewsListItemTopHeadViewBinding) DataBindingUtil.inflate(inflater, R.layout.news_list_item_top_head_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static NewsListItemTopHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTopHeadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.news_list_item_top_head_view, null, false), bindingComponent);
    }

    @NonNull
    public static NewsListItemTopHeadViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTopHeadViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, so a view from any other layout throws here.
        if (!"layout/news_list_item_top_head_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewsListItemTopHeadViewBinding(bindingComponent, view);
    }
}
