/*
 * Binds a CityViewModel to the city item's icon, name and check mark. setViewModel stores the
 * model and sets flag 0x2; a change of the model's selected field comes in through onFieldChange
 * and sets 0x1; invalidateAll sets 0x4. executeBindings then reads only what the flags call for:
 * image and title when the model changed or on a full rebind, and the selected value on every
 * pass. On each pass it also re-registers the listener on whichever selected field the current
 * model holds.
 */
package cn.com.elrotor.mobile.local.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.local.localselection.views.CityViewModel;

/**
 * Binds a CityViewModel to city_view: the city's icon and name, and the check mark that follows
 * the observable selected flag.
 */
public class CityViewBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout cityView;
    @NonNull
    private final AppCompatImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @Nullable
    private CityViewModel mViewModel;

    public CityViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: viewModel.selected, local field id 0.
        super(bindingComponent, root, 1);
        // Four slots, the root plus the three bound views; each view's tag is cleared once the
        // view is held.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cityView = (LinearLayout) bindings[0];
        this.cityView.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; it falls inside both the 0x7 and 0x6 masks, so
                // every view is refreshed on the next pass.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // 2 is viewModel in the BR table of DataBinderMapperImpl.
        if (2 == variableId) {
            setViewModel((CityViewModel) variable);
        }
        else {
            // Any other variable id is refused, which tells the caller this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Setting 0x2 alone covers both masks, since 0x2 & 0x6 and 0x2 & 0x7 are both nonzero,
            // so image, title and check mark all refresh.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that viewModel changed, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public CityViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the selected field that executeBindings registers, which is
                // what makes this cast hold.
                return onChangeViewModelSelected((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSelected(ObservableField<Boolean> ViewModelSelected, int fieldId) {
        // 0 is _all: the field's value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 falls inside 0x7 but not 0x6, so a selection change refreshes only the
                    // check mark and leaves the image and title alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Changes to any other property id of the field are ignored and reported as no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags under the lock, so a change that arrives during the pass
            // sets fresh bits for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelTitle = null;
        ObservableField<Boolean> viewModelSelected = null;
        java.lang.Boolean viewModelSelectedGet = null;
        CityViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            // Image and title are read only for a new model or a full rebind; on a selection-only
            // pass they stay null, but they are not applied either.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.imageUrl;
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
            }

                // The selected field is read on every pass; a null model leaves it null.
                if (viewModel != null) {
                    // read viewModel.selected
                    viewModelSelected = viewModel.selected;
                }
                // Registers this binding on the current selected field as local field 0 and drops
                // any earlier model's field; passing null only unregisters.
                updateRegistration(0, viewModelSelected);

                // A null model or field leaves the value null, and bindVisibility receives it as
                // it is.
                if (viewModelSelected != null) {
                    // read viewModel.selected.get()
                    viewModelSelectedGet = viewModelSelected.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.loadImageWithoutPre(this.mboundView1, viewModelImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.bindVisibility(this.mboundView3, viewModelSelectedGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static CityViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CityViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CityViewBinding>inflate(inflater, cn.com.elrotor.mobile.local.R.layout.city_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CityViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CityViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.city_view, null, false), bindingComponent);
    }
    @NonNull
    public static CityViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CityViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Refuses any view whose tag isn't this layout's root tag, and reports the tag it found.
        if (!"layout/city_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CityViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.selected
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
