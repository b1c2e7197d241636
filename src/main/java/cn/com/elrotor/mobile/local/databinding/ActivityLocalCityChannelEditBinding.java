/*
 * Finds the four views of the channel edit layout by id when the layout is inflated or bound, and
 * exposes them as fields for the screen to wire. The constructor maps the views once, then marks
 * the binding dirty. With no variables and no observed fields, executeBindings only clears that
 * flag. Every inflate overload ends in bind or DataBindingUtil, and bind refuses a view whose tag
 * doesn't name this layout.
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
 * Binds activity_local_city_channel_edit: back, title and done of the bar, and the list of the
 * city's channels to put in order. Nothing takes data.
 */
public class ActivityLocalCityChannelEditBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root,
        // so the id'd views take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.channel_edit_back, 1);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.channel_edit_title, 2);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.channel_edit_done, 3);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.channel_edit_recyclerview, 4);
    }
    // views
    @NonNull
    public final android.widget.ImageView channelEditBack;
    @NonNull
    public final android.widget.TextView channelEditTitle;
    @NonNull
    public final android.widget.TextView channelEditDone;
    @NonNull
    public final android.support.v7.widget.RecyclerView channelEditRecyclerview;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityLocalCityChannelEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 5 slots, one per id above plus the root; the casts below rely on each slot
        // holding the view of the matching id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.channelEditBack = (android.widget.ImageView) bindings[1];
        this.channelEditTitle = (android.widget.TextView) bindings[2];
        this.channelEditDone = (android.widget.TextView) bindings[3];
        this.channelEditRecyclerview = (android.support.v7.widget.RecyclerView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to its root view once all views are captured.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and stands for the whole layout; once set,
                // hasPendingBindings reports true until the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; the read takes the same lock that
            // executeBindings uses to clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is reported as accepted without any effect.
        boolean variableSet = true;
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
        synchronized(this) {
            // Takes and clears the flags under the lock; with no bound expressions, the pass does
            // nothing else.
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
    public static ActivityLocalCityChannelEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument form also lets DataBindingUtil attach the
        // view to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLocalCityChannelEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLocalCityChannelEditBinding>inflate(inflater, cn.com.elrotor.mobile.local.R.layout.activity_local_city_channel_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLocalCityChannelEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLocalCityChannelEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the tag and builds the binding through bind.
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.activity_local_city_channel_edit, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLocalCityChannelEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLocalCityChannelEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's root carries this tag; any other view, untagged or from another
        // layout, gets a RuntimeException naming the tag it had.
        if (!"layout/activity_local_city_channel_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLocalCityChannelEditBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
