/*
 * Binds the video list item, whose only content is an included ui_video_player layout with its own
 * binding. The constructor maps the FrameLayout root and the nested UiVideoPlayerBinding, then
 * registers the nested one as contained. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to the nested binding, so calling them on this item also covers the
 * player.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.elrotor.mobile.xhnnews.R;

public class ListItemVideoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(2);
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Declares that the root (slot 0) includes ui_video_player, whose binding fills slot 1 of
        // the mapBindings array.
        sIncludes.setIncludes(0, new String[] {"ui_video_player"},
            new int[] {1},
            new int[] {R.layout.ui_video_player});
    }    private long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootLayout;    @Nullable
public final UiVideoPlayerBinding uiVideoPlayer;




    public ListItemVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root
    ) {
        // One local field, the included player binding, which onFieldChange watches as slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.uiVideoPlayer = (UiVideoPlayerBinding) bindings[1];
        // Links the included binding to this one, so its rebind requests are handled through this
        // item.
        setContainedBinding(this.uiVideoPlayer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        // The player is invalidated too, so the next pass refreshes both layers and not only this
        // wrapper.
        uiVideoPlayer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the player counts as pending here, even when this binding's own
        // flags are 0.
        if (uiVideoPlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 means the whole included binding changed. It sets bit 0x1 and returns true so a
     * rebind follows, and any other fieldId is ignored.
     */
    private boolean onChangeUiVideoPlayer(UiVideoPlayerBinding uiVideoPlayer, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only local field, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUiVideoPlayer((UiVideoPlayerBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that lifecycle-aware data inside the player follows the same owner as this
        // item.
        this.uiVideoPlayer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variables exist on this item, so any id returns true without storing anything.
            return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the player's bindings in this same pass, after this binding's flags have been
        // cleared.
        executeBindingsOn(uiVideoPlayer);
    }
    @NonNull
    public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ListItemVideoBinding)DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.local.R.layout.list_item_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.list_item_video, null, false), bindingComponent);
    }
    @NonNull
    public static ListItemVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a missing or different tag throws, so only list_item_video views can be
        // wrapped.
        if (!"layout/list_item_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemVideoBinding(bindingComponent, view);
    }
}
