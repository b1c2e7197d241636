/*
 * Gives the dingyue search screen typed references to its back button, search view, index list and
 * top bar, so callers need no id lookups. Every static inflate and bind helper ends in the
 * constructor. The constructor walks the view tree once through mapBindings and casts each view it
 * finds into its field. Nothing is bound to data, so the dirty-flag methods only track whether a
 * refresh is pending, and executeBindings just clears that state.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class ActivityDingyueSearchBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();static {
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.btn_back_id, 2);
        sViewsWithIds.put(cn.com.elrotor.mobile.xhnnews.R.id.searchview, 3);
        sViewsWithIds.put(cn.com.elrotor.mobile.xhnnews.R.id.dingyue_search_recyclerview_id, 4);
    }    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final IndexableLayout dingyueSearchRecyclerView;    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final LinearLayout topBar;



    public ActivityDingyueSearchBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
// The count 5 is the root plus the four mapped ids. Each cast below throws ClassCastException if
// the layout holds a different view type at that id.
final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[2];
        this.dingyueSearchRecyclerView = (IndexableLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout marker tag that bind() checked. setRootTag below then attaches this
        // binding to the root view so it can be found from the view again.
        this.rootLayout.setTag(null);
        this.searchView = (SearchView) bindings[3];
        this.topBar = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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

    /**
     * This class holds no variables, so any id is accepted, nothing is stored and true is
     * returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so hasPendingBindings returns false after
        // a pass even though no view is written here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ActivityDingyueSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDingyueSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityDingyueSearchBinding)DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.local.R.layout.activity_dingyue_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDingyueSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDingyueSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached (null parent, no attach) and binds the result directly, instead of
        // going through DataBindingUtil.inflate like the overload above.
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.activity_dingyue_search, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityDingyueSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDingyueSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without this exact marker tag is rejected, including one whose tag is null.
        // Only views inflated from activity_dingyue_search can be wrapped.
        if (!"layout/activity_dingyue_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDingyueSearchBinding(bindingComponent, view);
    }
}
