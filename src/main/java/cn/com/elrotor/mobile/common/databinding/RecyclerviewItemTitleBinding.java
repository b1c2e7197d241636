/*
 * Binds layout recyclerview_item_title: a LinearLayout root holding a TextView that shows
 * TitleViewModel.text. The cycle is the one used for the channel item. Construction maps the two
 * views and calls invalidateAll, which sets dirty bit 0x2. setViewModel stores the model and ORs
 * in 0x1. executeBindings takes and zeroes the flags while holding the lock, then writes the text
 * whenever either bit was set.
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
import cn.com.elrotor.mobile.common.views.titleview.TitleViewModel;
import cn.com.elrotor.mobile.local.R;

public class RecyclerviewItemTitleBinding extends ViewDataBinding { @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView titleText;
    @Nullable
    private TitleViewModel mViewModel;

    public RecyclerviewItemTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two bound views are expected, with the root LinearLayout at index 0 and the title
        // TextView at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        // The layout tag is cleared from each view; the root is then tagged with this binding by
        // setRootTag.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier flags with 0x2 and asks for a rebind, so the text is rewritten
            // from the current view model on the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            // Any set bit counts as pending, including the 0x2 left by invalidateAll before the
            // first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2, which is BR.secondId, is accepted; the cast fails if the object is not a
        // TitleViewModel.
        if (2 == variableId) {
            setViewModel((TitleViewModel) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable TitleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property secondId is announced, then a rebind is requested; the view is updated only
        // when executeBindings runs.
        notifyPropertyChanged(BR.secondId);
        super.requestRebind();
    }
    @Nullable
    public TitleViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing happen in one locked step, so a setViewModel that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }

        String viewModelText = null;
        TitleViewModel ViewModel = mViewModel;

        // Either bit passes the 0x3 mask. For example, flags 0x2 from invalidateAll give 0x2 & 0x3
        // = 2, so the text is rewritten; with a null model it is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (ViewModel != null) {
                    viewModelText = ViewModel.text;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelText);
        }
    }

    @NonNull
    public static RecyclerviewItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerviewItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource is inflated through DataBindingUtil with the given parent and attach
        // flag, and the result is cast to this binding type.
        return (RecyclerviewItemTitleBinding) DataBindingUtil.inflate(inflater, R.layout.recyclerview_item_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RecyclerviewItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerviewItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then delegates to bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.recyclerview_item_title, null, false), bindingComponent);
    }

    @NonNull
    public static RecyclerviewItemTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerviewItemTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the exact tag "layout/recyclerview_item_title_0", or a
        // RuntimeException reports the tag it found.
        if (!"layout/recyclerview_item_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerviewItemTitleBinding(bindingComponent, view);
    }

    /**
     * All bits start set; the constructor's invalidateAll immediately resets them to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): null
    flag mapping end*/


}
