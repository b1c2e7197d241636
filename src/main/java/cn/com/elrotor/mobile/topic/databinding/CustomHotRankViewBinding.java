/*
 * Wraps the hot-rank view's inflated tree, exposing its selection LinearLayout and rank-type
 * TextView as final fields found by view id; the root is held privately. It binds no variables, so
 * the dirty flag only records whether the first pass has run. The constructor's invalidateAll sets
 * 0x1, and executeBindings clears it without touching any view. Every static inflate and bind
 * overload checks the root's layout tag and ends in the constructor.
 */
package cn.com.elrotor.mobile.topic.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CustomHotRankViewBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 come from view ids; slot 0, the root, is found by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.rank_selection_id, 1);
        sViewsWithIds.put(cn.com.elrotor.mobile.topic.R.id.rank_type_id, 2);
    }


    /**
     * Stays -1 until invalidateAll sets the single bit 0x1, which the first executeBindings
     * clears.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout rankSelection;
    @NonNull
    public final android.widget.TextView rankType;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public CustomHotRankViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 3 slots: the root at 0, the selection layout at 1 and the rank-type text at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root was located by its binding tag, so that tag is cleared once it is mapped.
        this.mboundView0.setTag(null);
        this.rankSelection = (android.widget.LinearLayout) bindings[1];
        this.rankType = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so assigning it marks the one pending pass.
                mDirtyFlags = 0x1L;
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
        // No variable is stored; every id reports true and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this returns false for every call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass, since there are no values to write to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CustomHotRankViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotRankViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind verifies the tag.
        return bind(inflater.inflate(com.dingtai.wxhn.activity.R.layout.custom_hot_rank_view, null, false), bindingComponent);
    }
    @NonNull
    public static CustomHotRankViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotRankViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CustomHotRankViewBinding>inflate(inflater, com.dingtai.wxhn.activity.R.layout.custom_hot_rank_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomHotRankViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotRankViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not layout/custom_hot_rank_view_0, including an untagged view,
        // raises a RuntimeException.
        if (!"layout/custom_hot_rank_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomHotRankViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
