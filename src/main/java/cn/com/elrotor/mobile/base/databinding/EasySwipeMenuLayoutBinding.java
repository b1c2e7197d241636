/*
 * Binds the views of the easy_swipe_menu_layout layout to typed fields through Android data
 * binding. Every inflate overload ends in a constructed binding, either through DataBindingUtil or
 * by inflating directly and passing the view to bind, which checks the view's tag first. The
 * constructor pulls the four views out of the array that mapBindings fills and assigns them to the
 * public fields. There are no bound variables, so setVariable stores nothing and executeBindings
 * only clears the single dirty flag that invalidateAll sets.
 */
package cn.com.elrotor.mobile.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.R;

public class EasySwipeMenuLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id is mapped to its slot in the array that mapBindings returns, and the constructor
        // reads the fields from these slots; slot 0 holds the swipe layout, so the ids take 1 to
        // 3.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.main, 2);
        sViewsWithIds.put(R.id.right, 3);
    }

    /**
     * Starts at -1, with every bit set, so the binding counts as pending until invalidateAll
     * replaces the flags with 0x1 and executeBindings clears them.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout content;
    @NonNull
    public final com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout esm;
    @NonNull
    public final android.widget.LinearLayout main;
    @NonNull
    public final android.widget.LinearLayout right;

    public EasySwipeMenuLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 4 covers slot 0 for the swipe layout plus the three id slots registered in the
        // static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.content = (android.widget.LinearLayout) bindings[1];
        this.esm = (com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout) bindings[0];
        this.esm.setTag(null);
        this.main = (android.widget.LinearLayout) bindings[2];
        this.right = (android.widget.LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 and the 0x1 that
            // invalidateAll sets.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for every id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset under the same lock that invalidateAll uses, so an
            // invalidation is not lost between the read and the reset; nothing else is bound
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static EasySwipeMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EasySwipeMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (EasySwipeMenuLayoutBinding)DataBindingUtil.inflate(inflater, cn.com.elrotor.loginutil.R.layout.easy_swipe_menu_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EasySwipeMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EasySwipeMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This overload inflates without a parent and then goes through bind, so the tag check
        // also applies here.
        return bind(inflater.inflate(cn.com.elrotor.loginutil.R.layout.easy_swipe_menu_layout, null, false), bindingComponent);
    }
    @NonNull
    public static EasySwipeMenuLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EasySwipeMenuLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, including a view with a null tag, throws a
        // RuntimeException before any cast is attempted.
        if (!"layout/easy_swipe_menu_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EasySwipeMenuLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
