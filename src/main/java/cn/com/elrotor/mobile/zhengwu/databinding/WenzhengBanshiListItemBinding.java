/*
 * Binds a list item's title to a ZhengWuBanShiListItemViewMode. The constructor maps the view
 * tree, setViewModel records the model and sets a dirty bit, and executeBindings reads getTitle
 * and pushes it through CommonBindingAdapters.bindText. The grid and its enclosing layout are
 * exposed as fields for other code to fill, since no expression binds them. The static inflate
 * overloads end in bind or DataBindingUtil.inflate, and bind checks the root tag first.
 */
package cn.com.elrotor.mobile.zhengwu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.widget.NoScrollGridView;
import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWuBanShiListItemViewMode;

import com.dingtai.wxhn.activity.R;

public class WenzhengBanshiListItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zhengwu_banshi_layout, 2);
        // Slots 2 and 3 are located by view id because neither the layout nor the grid has a bound
        // expression.
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.zhengwu_banshi_gridview, 3);
    }
    @NonNull
    public final NoScrollGridView gridView;
    @NonNull
    public final LinearLayout banshiLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @Nullable
    private ZhengWuBanShiListItemViewMode viewModel;
    /**
     * 0x1 marks a new view model and 0x2 a full invalidate; the initial -1 has every bit set, so
     * the first pass always binds.
     */
    private long mDirtyFlags = -1L;

    public WenzhengBanshiListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 root, 1 titleView, 2 banshiLayout, 3 gridView.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gridView = (NoScrollGridView) bindings[3];
        this.banshiLayout = (LinearLayout) bindings[2];
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls within the 0x3 mask, so the title is rebound on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still owed.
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
        // Id 2 is the only variable here; other ids return false without touching state.
        if (2 == variableId) {
            setViewModel((ZhengWuBanShiListItemViewMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ZhengWuBanShiListItemViewMode viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR keeps earlier bits, e.g. a pending 0x2 becomes 0x3 and one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public ZhengWuBanShiListItemViewMode getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping under the lock means a model set during binding leaves a new bit and
            // requests a fresh pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        ZhengWuBanShiListItemViewMode viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves viewModelTitle null, and bindText receives that null.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title goes through CommonBindingAdapters.bindText, so how the value is shown is
            // decided by that adapter.
            CommonBindingAdapters.bindText(this.titleView, viewModelTitle);
        }
    }

    @NonNull
    public static WenzhengBanshiListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengBanshiListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then validated and wrapped by bind.
        return bind(inflater.inflate(R.layout.wenzheng_banshi_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static WenzhengBanshiListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengBanshiListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WenzhengBanshiListItemBinding>inflate(inflater, R.layout.wenzheng_banshi_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WenzhengBanshiListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengBanshiListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as this layout's root, throwing a RuntimeException that
        // includes the tag it saw.
        if (!"layout/wenzheng_banshi_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WenzhengBanshiListItemBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered in the super call, so nothing here needs handling.
        return false;
    }

}
