/*
 * Binds a titled grid section, where the only bound value is the visibility of toggleImage, driven
 * by the expanded ObservableBoolean of a TitleGridViewModel. setViewModel marks the binding dirty.
 * executeBindings then reads expanded, registers a listener on it and passes its value to
 * bindVisibility. Later calls to expanded.set reach onFieldChange through that listener, set a
 * dirty bit and cause another pass, so the image follows the flag without a new view model being
 * set. The grid, layout and title views are only looked up, never bound.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.OtherGridView;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.TitleGridViewModel;

public class TitleGridViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final OtherGridView gridView;
    @NonNull
    public final LinearLayout oneLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final AppCompatImageView toggleImage;
    @NonNull
    public final TextView titleText;
    /**
     * Bit 1 means expanded changed, bit 2 means a view model was set, and bit 4 means everything
     * is invalid; each of them passes the mask 7 check in executeBindings.
     */
    private long mDirtyFlags;
    @Nullable
    private TitleGridViewModel viewModel;

    public TitleGridViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: slot 0 is the expanded ObservableBoolean registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.gridView = (OtherGridView) bindings[4];
        this.oneLayout = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root and toggleImage are found by tag and have their tags cleared; the views
        // found by id keep theirs.
        this.rootLayout.setTag(null);
        this.toggleImage = (AppCompatImageView) bindings[1];
        this.toggleImage.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough for a full pass, since the mask in executeBindings is 7.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    public static TitleGridViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleGridViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TitleGridViewBinding) DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.local.R.layout.title_grid_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TitleGridViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleGridViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.title_grid_view, null, false), bindingComponent);
    }

    @NonNull
    public static TitleGridViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleGridViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views that were not inflated from title_grid_view before any cast is attempted.
        if (!"layout/title_grid_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new TitleGridViewBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the registered expanded value, the only observable this binding
                // tracks.
                return this.onObservableChange((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onObservableChange(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Sets bit 1, which passes the mask 7 test, so a change to expanded alone is
                    // enough to update toggleImage. Example: expanded.set(true) sets bit 1, and
                    // the next pass reads true and passes true to bindVisibility.
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 2 is the view model; any other id is reported as not set.
            case 2:
                this.setViewModel((TitleGridViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable TitleGridViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public TitleGridViewModel getViewModel() {
        return this.viewModel;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Snapshot and reset under the lock, so a flip of expanded during this pass sets bit 1
            // again and schedules another pass.
            this.mDirtyFlags = 0L;
        }

        ObservableBoolean expanded = null;
        TitleGridViewModel viewModel = this.viewModel;
        boolean toggleImageVisibility = false;

        // Runs on any of the three bits, so both a new view model and a flip of expanded re-read
        // the flag.
        if ((dirtyFlags & 7L) != 0L) {
            if (viewModel != null) {
                expanded = viewModel.expanded;
            }

            // Moves the listener to the current expanded object; with a null view model expanded
            // is null and the old registration is dropped.
            this.updateRegistration(0, expanded);
            // A missing view model or a missing expanded counts as false, so toggleImage gets
            // false in those cases.
            toggleImageVisibility = expanded != null && expanded.get();
        }

        if ((dirtyFlags & 7L) != 0L) {
            CommonBindingAdapters.bindVisibility(this.toggleImage, toggleImageVisibility);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds.put(R.id.ll_one, 2);
        sViewsWithIds.put(R.id.title_view_id, 3);
        sViewsWithIds.put(R.id.grid_view_id, 4);
    }
}
