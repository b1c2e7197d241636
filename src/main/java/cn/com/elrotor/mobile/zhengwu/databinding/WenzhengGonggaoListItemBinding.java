/*
 * Binds a list item's title text to a ZhengwuGonggao_list_itemViewModel and exposes a
 * ScrollDisabledRecyclerView for other code to populate. After the constructor maps the views,
 * setViewModel stores the model and sets a dirty bit. executeBindings then reads getTitle and
 * applies it with TextViewBindingAdapter.setText. mDirtyFlags carries pending work between those
 * calls under this object's lock. Construction goes through inflate or bind, which accepts only a
 * view tagged as this layout.
 */
package cn.com.elrotor.mobile.zhengwu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.common.views.ScrollDisabledRecyclerView;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.views.ZhengwuGonggao_list_itemViewModel;

public class WenzhengGonggaoListItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view has no bound expression, so it is found by id and placed in slot 2.
        sViewsWithIds.put(R.id.zhengwu_gonggao_recyclerview, 2);
    }
    @NonNull
    public final ScrollDisabledRecyclerView recyclerView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @Nullable
    private ZhengwuGonggao_list_itemViewModel viewModel;
    /**
     * 0x1 is a model change and 0x2 an invalidate; -1 starts with all bits on, so the first
     * executeBindings binds the title.
     */
    private long mDirtyFlags = -1L;

    public WenzhengGonggaoListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 root, 1 titleView, 2 recyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // No tag is cleared on the recycler view because it was matched by id, not by a binding
        // tag.
        this.recyclerView = (ScrollDisabledRecyclerView) bindings[2];
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is enough to pass the 0x3 check, so the title is set again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever a dirty bit has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 2 is refused with false and leaves the binding unchanged.
        if (2 == variableId) {
            setViewModel((ZhengwuGonggao_list_itemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ZhengwuGonggao_list_itemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR-ing merges with earlier bits, e.g. 0x2 becomes 0x3, and one pass serves both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public ZhengwuGonggao_list_itemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock lets a concurrent setViewModel
            // raise a new bit that triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        ZhengwuGonggao_list_itemViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves the title null, and setText receives that null.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
    }

    @NonNull
    public static WenzhengGonggaoListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengGonggaoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attach false, then hands the view to bind for the tag check.
        return bind(inflater.inflate(com.dingtai.wxhn.activity.R.layout.wenzheng_gonggao_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static WenzhengGonggaoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengGonggaoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WenzhengGonggaoListItemBinding>inflate(inflater, com.dingtai.wxhn.activity.R.layout.wenzheng_gonggao_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WenzhengGonggaoListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengGonggaoListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else raises a RuntimeException
        // showing the actual tag.
        if (!"layout/wenzheng_gonggao_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WenzhengGonggaoListItemBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields were registered, so no field change ever reaches here.
        return false;
    }

}
