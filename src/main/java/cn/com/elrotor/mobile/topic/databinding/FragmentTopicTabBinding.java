/*
 * Binds the fragment_topic_tab layout to a typed holder that exposes its RecyclerView. Every
 * static inflate and bind method ends in the constructor. The constructor maps the view tree once,
 * clears the root's layout tag and schedules a first rebind. A single dirty bit tracks pending
 * work, and since the layout declares no variables, executeBindings only clears it.
 */
package cn.com.elrotor.mobile.topic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.topic.R;

public class FragmentTopicTabBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to slots in the array that mapBindings returns. Slot 0 is always the root, so
     * the RecyclerView id is placed in slot 1.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.recyclerview_id, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Starts with all bits set, so hasPendingBindings reports true before the first
     * executeBindings pass. invalidateAll narrows it to the single bit 0x1.
     */
    private long dirtyFlags = -1L;

    public FragmentTopicTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 2 sizes the result array: the root goes in slot 0 and the RecyclerView in slot
        // 1, as viewsWithIds says.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checks, so the root is not read as an unbound layout
        // again. setRootTag then stores this binding on the root.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so pending bindings are reported and run
        // before the first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A change that arrives during this pass sets
        // fresh bits and is not lost. There is nothing to push to the views here.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentTopicTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTopicTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns it already typed as this binding.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_topic_tab, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTopicTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTopicTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then hands the root to bind, which checks its
        // tag before constructing.
        return bind(inflater.inflate(R.layout.fragment_topic_tab, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTopicTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTopicTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged layout/fragment_topic_tab_0 passes this check. A root that this class
        // has already bound fails too, because the constructor cleared that tag.
        if (!"layout/fragment_topic_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTopicTabBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
