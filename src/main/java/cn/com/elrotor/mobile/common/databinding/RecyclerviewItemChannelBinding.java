/*
 * Binds layout recyclerview_item_channel: a LinearLayout root holding an AutoResizeTextView that
 * shows ChannelViewModel.text. Dirty flags in mDirtyFlags drive the updates. invalidateAll sets
 * the bit 0x2, setViewModel ORs in 0x1, and each of them asks for a rebind. executeBindings then
 * reads and clears the flags under the lock and writes the text. The static inflate and bind
 * methods are the ways to get an instance, and both end in the tag-checked constructor.
 */
package cn.com.elrotor.mobile.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.common.BR;
import cn.com.elrotor.mobile.common.views.channelview.ChannelViewModel;
import cn.com.elrotor.mobile.local.R;

public class RecyclerviewItemChannelBinding extends ViewDataBinding { @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final cn.com.elrotor.mobile.common.views.AutoResizeTextView channelText;
    @Nullable
    private ChannelViewModel mViewModel;

    public RecyclerviewItemChannelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 2 makes mapBindings return a two-slot array, with the root at index 0 and the
        // text view at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the view carried in the layout. setRootTag below then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.channelText = (cn.com.elrotor.mobile.common.views.AutoResizeTextView) bindings[1];
        this.channelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so the all-ones starting value is replaced by 0x2
            // alone. That bit still passes the 0x3 mask, so the next executeBindings writes the
            // text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means any flag bit is still set; executeBindings clears them all at once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The literal 2 equals BR.secondId. Any other id returns false and leaves the view model
        // unchanged.
        if (2 == variableId) {
            setViewModel((ChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ChannelViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told about property secondId before the rebind is requested. The rebind
        // itself runs later in executeBindings.
        notifyPropertyChanged(BR.secondId);
        super.requestRebind();
    }
    @Nullable
    public ChannelViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every field change is reported as unhandled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelViewModel ViewModel = mViewModel;

        String viewModelText = null;
        // The mask 0x3 covers both flag bits. After setViewModel the flags are 0x1, and 0x1 & 0x3
        // = 1, so the text is refreshed. A null view model leaves viewModelText null, which then
        // clears the text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (ViewModel != null) {
                    viewModelText = ViewModel.text;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.channelText, viewModelText);
        }
    }

    @NonNull
    public static RecyclerviewItemChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerviewItemChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent and returns the binding typed
        // to this class.
        return (RecyclerviewItemChannelBinding) DataBindingUtil.inflate(inflater, R.layout.recyclerview_item_channel, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RecyclerviewItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerviewItemChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.recyclerview_item_channel, null, false), bindingComponent);
    }

    @NonNull
    public static RecyclerviewItemChannelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerviewItemChannelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly "layout/recyclerview_item_channel_0" is accepted; any
        // other tag, null included, throws a RuntimeException.
        if (!"layout/recyclerview_item_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerviewItemChannelBinding(bindingComponent, view);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x2 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
