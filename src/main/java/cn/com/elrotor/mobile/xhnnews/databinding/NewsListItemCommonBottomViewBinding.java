/*
 * Binds a CommonBottomViewModel onto the five text views of a list item's bottom bar. mapBindings
 * looks up the views once, in the constructor. setViewModel stores the model, sets a dirty bit and
 * requests a rebind; the data-binding runtime later calls executeBindings, which takes and clears
 * the bits and pushes every field through CommonBindingAdapters. The dirty bits are only read and
 * written under the instance lock.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

/**
 * Binding for the news_list_item_common_bottom_view layout, the bottom bar of a list item:
 * channel name, tag, counter, time and comment count, each hidden when empty.
 */
public class NewsListItemCommonBottomViewBinding extends ViewDataBinding {
    /**
     * There are no includes and no views found by id alone; all six slots, the root included, are
     * found by their binding tags.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView commentText;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private CommonBottomViewModel mViewModel;
    /**
     * All bits are set until invalidateAll in the constructor narrows them to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public NewsListItemCommonBottomViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each tag has done its job in the lookup and is cleared.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.commentText = (TextView) bindings[5];
        this.commentText.setTag(null);
        // Stores this binding on the root view, so the binding can be found again from that view.
        setRootTag(root);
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
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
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
            setViewModel((CommonBottomViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CommonBottomViewModel ViewModel) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public CommonBottomViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing in this layout is observed, so no field change ever marks it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so a setViewModel that races with
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        String viewModelSubtitle = null;
        String viewModelChannelName = null;
        long viewModelPublishTime = 0;
        String viewModelUrl = null;
        CommonBottomViewModel viewModel = mViewModel;
        // Either a new model (0x1) or a full rebind (0x2) rebinds every view. With a null model,
        // all texts are bound with null and the time with 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelTitle = viewModel.title;
                viewModelSubtitle = viewModel.subtitle;
                viewModelChannelName = viewModel.channelName;
                viewModelPublishTime = viewModel.publishTime;
                viewModelUrl = viewModel.url;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CommonBindingAdapters.bindText(this.titleText, viewModelTitle);
            CommonBindingAdapters.bindText(this.subtitleText, viewModelSubtitle);
            // countText receives channelName.
            CommonBindingAdapters.bindText(this.countText, viewModelChannelName);
            CommonBindingAdapters.bindListTimeText(this.timeText, viewModelPublishTime);
            // The comment text is bound from the item's url.
            CommonBindingAdapters.bindPinglunText(this.commentText, viewModelUrl);
        }
    }

    @NonNull
    public static NewsListItemCommonBottomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemCommonBottomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewsListItemCommonBottomViewBinding) DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.xhnnews.R.layout.news_list_item_common_bottom_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static NewsListItemCommonBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemCommonBottomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the tag check in bind.
        return bind(inflater.inflate(cn.com.elrotor.mobile.xhnnews.R.layout.news_list_item_common_bottom_view, null, false), bindingComponent);
    }

    @NonNull
    public static NewsListItemCommonBottomViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemCommonBottomViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, so a view inflated from any other layout throws
        // here.
        if (!"layout/news_list_item_common_bottom_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewsListItemCommonBottomViewBinding(bindingComponent, view);
    }
}
