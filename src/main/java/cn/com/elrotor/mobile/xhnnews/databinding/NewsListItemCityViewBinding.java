/*
 * Binds a city entry in the news list: a name text and an icon image filled from a CityViewModel,
 * plus a location image reached by id. setViewModel stores the model and flags it. The pass that
 * requestRebind schedules then reads getTitle and getLetter and hands them to
 * TextViewBindingAdapter and CommonBindingAdapters.loadImageWithoutPre. invalidateAll sets a
 * separate full-refresh bit under the same mask, so both paths rewrite both views.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.city.CityViewModel;

public class NewsListItemCityViewBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();static {
        // Only city_location needs an id lookup. The name and icon come from binding tags as slots
        // 1 and 2, and the root is slot 0.
        sViewsWithIds.put(R.id.city_location, 3);
    }    private long mDirtyFlags = -1L;
    @NonNull
    public final AppCompatImageView cityIcon;
    @NonNull
    public final ImageView cityLocation;
    @NonNull
    public final TextView cityName;    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private CityViewModel mViewModel;



    public NewsListItemCityViewBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cityIcon = (AppCompatImageView) bindings[2];
        this.cityIcon.setTag(null);
        // cityLocation keeps its tag because it was found by id, not through a binding tag.
        this.cityLocation = (ImageView) bindings[3];
        this.cityName = (TextView) bindings[1];
        this.cityName.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set, and the 0x3 mask in executeBindings still
                // covers it.
                mDirtyFlags = 2L;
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
        // Id 2 is the only one known. Any other id returns false and leaves the model unchanged.
        if (2 == variableId) {
            setViewModel((CityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. The next pass then gives a null name text and passes null to
     * loadImageWithoutPre.
     */
    public void setViewModel(@Nullable CityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks that variable 2 changed before the view update is
        // scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public CityViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String UrlLetter = null;
        // The model is read into a local once, so both views in this pass come from the same
        // model.
        cn.com.elrotor.mobile.xhnnews.newslist.views.city.CityViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        // Example: a fresh binding has flags 0x2 from invalidateAll, and 0x2 & 0x3 = 0x2, so both
        // views are written. After a pass the flags are 0, so nothing is read until the next set
        // or invalidate.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.letter
                    UrlLetter = viewModel.getLetter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The letter string goes to the image loader as the icon's source, and the title
            // becomes the name text.
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.loadImageWithoutPre(this.cityIcon, UrlLetter);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cityName, viewModelTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are passed to super, so a change inside the model never triggers a
        // rebind here. Only setViewModel or invalidateAll does.
        return false;
    }

    @NonNull
    public static NewsListItemCityViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewsListItemCityViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewsListItemCityViewBinding)DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.local.R.layout.news_list_item_city_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewsListItemCityViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewsListItemCityViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.news_list_item_city_view, null, false), bindingComponent);
    }
    @NonNull
    public static NewsListItemCityViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewsListItemCityViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a missing or different tag throws, so only news_list_item_city_view views
        // can be wrapped.
        if (!"layout/news_list_item_city_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewsListItemCityViewBinding(bindingComponent, view);
    }
}
