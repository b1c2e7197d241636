/*
 * Binds one channel row, a LinearLayout holding a TextView, to a ChannelViewModel. Setting the
 * view model or calling invalidateAll sets a bit in mDirtyFlags and requests a rebind. The data
 * binding runtime later calls executeBindings, which takes and clears those flags under the object
 * lock and passes the model's name and keyword to ChannelView.bindChannelName for the TextView.
 * The static inflate and bind methods are the entry points, and bind refuses any view whose tag
 * does not mark it as this layout.
 */
package cn.com.elrotor.mobile.xhnsearch.databinding;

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

import cn.com.elrotor.mobile.xhnsearch.search.channelview.ChannelView;
import cn.com.elrotor.mobile.xhnsearch.search.channelview.ChannelViewModel;

import com.dingtai.wxhn.activity.R;

public class SearchChannelItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 means the view model changed and bit 2 means a full invalidate. Starting at -1 sets
     * every bit, so hasPendingBindings reports true before the first binding pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private ChannelViewModel viewModel;

    public SearchChannelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 2 matches the two bound views, which are read back at indexes 0 and 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending view-model bit is replaced. Both bits
                // fall under the 3L mask, so the next pass still rebinds the text.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Only variable id 2 is accepted, the same id that setViewModel reports through
        // notifyPropertyChanged. Any other id leaves state untouched and returns false.
        if (2 == variableId) {
            setViewModel((ChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ChannelViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public ChannelViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing happen in one locked step. A setViewModel that arrives
            // while this pass runs sets a fresh bit and triggers another rebind instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelChannelName = null;
        java.lang.String viewModelChannelId = null;
        ChannelViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 3L) != 0) {
                // With a null view model, both strings stay null and are still passed on, so the
                // row is rebound with a null name and keyword.
                if (viewModel != null) {
                    viewModelChannelName = viewModel.name;
                    viewModelChannelId = viewModel.keyword;
                }
        }
        if ((dirtyFlags & 3L) != 0) {
            ChannelView.bindChannelName(this.mboundView1, viewModelChannelName, viewModelChannelId);
        }
    }

    @NonNull
    public static SearchChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (SearchChannelItemBinding) DataBindingUtil.inflate(inflater, R.layout.search_channel_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SearchChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the overloads that take a parent, this inflates with no parent and goes straight
        // to bind, so the tag check below applies to the inflated root.
        return bind(inflater.inflate(R.layout.search_channel_item, null, false), bindingComponent);
    }

    @NonNull
    public static SearchChannelItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchChannelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must exactly equal this layout's marker. A view from any other layout, or one
        // with no tag, throws RuntimeException.
        if (!"layout/search_channel_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchChannelItemBinding(bindingComponent, view);
    }
}
