/*
 * Holds the four views of the local home layout, found by id at inflate or bind time, as fields
 * for LocalHomeFragment to wire. Construction maps the views and sets the single flag. With no
 * variables and no observed fields, executeBindings only clears that flag. Every inflate overload
 * ends in bind or DataBindingUtil, and bind rejects views whose tag doesn't name this layout.
 */
package cn.com.elrotor.mobile.local.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds fragment_local_home: the city picker entry, the channel tabs and their pager. Nothing takes
 * data; LocalHomeFragment wires the views.
 */
public class FragmentLocalHomeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 go to the id'd views; slot 0 stays the root's.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.local_city_layout, 1);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.local_city_name, 2);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.local_tab_layout, 3);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.local_view_pager, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout localCityLayout;
    @NonNull
    public final android.widget.TextView localCityName;
    @NonNull
    public final com.ogaclejapan.smarttablayout.SmartTabLayout localTabLayout;
    @NonNull
    public final android.support.v4.view.ViewPager localViewPager;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentLocalHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots, the four id'd views and the root; each cast below depends on this numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.localCityLayout = (android.widget.LinearLayout) bindings[1];
        this.localCityName = (android.widget.TextView) bindings[2];
        // Throws ClassCastException if the layout puts a view of another type under this id.
        this.localTabLayout = (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[3];
        this.localViewPager = (android.support.v4.view.ViewPager) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view after every view is captured.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag means an executeBindings pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist; success is reported for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever schedules a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock; no bound expression exists, so the
            // pass does nothing more.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentLocalHomeBinding>inflate(inflater, cn.com.elrotor.mobile.local.R.layout.fragment_local_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attaches to none, then checks the tag and binds through
        // bind.
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.fragment_local_home, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentLocalHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLocalHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of fragment_local_home carries this tag; any other view throws, reporting
        // the tag that was found.
        if (!"layout/fragment_local_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLocalHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
