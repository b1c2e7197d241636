/*
 * Binds a NewsNormalViewModel onto the normal news row and forwards its bottomInfo to the included
 * bottom-bar binding. The child is registered as a contained binding, so invalidation, pending
 * checks, the lifecycle owner and executeBindings all pass down to it from here. A rebind sets the
 * title, shows or hides the picture depending on whether its url is empty, loads the picture, and
 * then runs the child's own pass in the same frame.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;

/**
 * Binding for the news_list_item_normal layout: title, the picture on the right (hidden when the
 * item has none) and the included bottom bar; the top and type labels are set by NewsNormalView.
 */
public class NewsListItemNormalBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits in the root (slot 0) and fills slot 3.
        sIncludes.setIncludes(0, new String[] {"news_list_item_common_bottom_view"},
            new int[] {3},
            new int[] {R.layout.news_list_item_common_bottom_view});
        // topLabel, typeLabel and listLine are found by id only; they are never bound here, and
        // their slots 4 to 6 come after the include's slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.news_top_label, 4);
        sViewsWithIds.put(R.id.news_type_label, 5);
        sViewsWithIds.put(R.id.list_line, 6);
    }
    /**
     * All bits are set until invalidateAll in the constructor narrows them.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    public final NewsListItemCommonBottomViewBinding bottomLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView newsImage;
    @NonNull
    public final TextView topLabel;
    @NonNull
    public final TextView typeLabel;
    @NonNull
    public final View listLine;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private NewsNormalViewModel mViewModel;

    public NewsListItemNormalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, index 0: the included bottom binding.
        super(bindingComponent, root, 1);
        // Seven slots: the root, the title, the picture, the include and the three views found by
        // id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bottomLayout = (NewsListItemCommonBottomViewBinding) bindings[3];
        // Registers the child, so that it follows this binding's rebinds.
        setContainedBinding(this.bottomLayout);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.newsImage = (ImageView) bindings[2];
        this.newsImage.setTag(null);
        this.topLabel = (TextView) bindings[4];
        this.typeLabel = (TextView) bindings[5];
        this.listLine = (View) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1: child change, 0x2: new view model, 0x4: full rebind.
            mDirtyFlags = 4L;
        }
        // Invalidating the row also fully invalidates the child, so a rebind redraws the bottom
        // bar too.
        bottomLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending work for the row.
        if (bottomLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((NewsNormalViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable NewsNormalViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public NewsNormalViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner down, so the bottom bar follows the same lifecycle as the
        // row.
        this.bottomLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included binding.
                return onChangeBottomLayout((NewsListItemCommonBottomViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBottomLayout(NewsListItemCommonBottomViewBinding bottomLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                // Bit 0x1 is outside the 0x6 mask used below, so a child change does not rebind
                // this row's own views; only executeBindingsOn reaches the child.
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        String viewModelUrl = null;
        boolean hasImage = false;
        CommonBottomViewModel viewModelBottomInfo = null;
        NewsNormalViewModel viewModel = mViewModel;
        // With a null model the title and url stay null, so the picture is hidden and the bottom
        // bar receives a null model.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                viewModelTitle = viewModel.title;
                viewModelUrl = viewModel.url;
                viewModelBottomInfo = viewModel.bottomInfo;
            }
            // True only for a url that is neither null nor empty.
            hasImage = !TextUtils.isEmpty(viewModelUrl);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Handing the model to the child sets the child's dirty bit; its views are then
            // updated by executeBindingsOn below, in this same pass.
            this.bottomLayout.setViewModel(viewModelBottomInfo);
            CommonBindingAdapters.bindVisibility(this.newsImage, hasImage);
            CommonBindingAdapters.loadImage(this.newsImage, viewModelUrl);
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        // Runs the child's pending bindings on every pass, whatever this row's own bits were.
        executeBindingsOn(bottomLayout);
    }

    @NonNull
    public static NewsListItemNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewsListItemNormalBinding) DataBindingUtil.inflate(inflater, R.layout.news_list_item_normal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static NewsListItemNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.news_list_item_normal, null, false), bindingComponent);
    }

    @NonNull
    public static NewsListItemNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws.
        if (!"layout/news_list_item_normal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewsListItemNormalBinding(bindingComponent, view);
    }
}
