/*
 * Binds one list row's views to a MyWenZhengFollowViewModel. The constructor maps the inflated
 * view tree into fields. setViewModel stores the model and marks it dirty, and executeBindings
 * then copies title, pics, update_time and content into three text views and an image. Pending
 * work is tracked in mDirtyFlags, which is guarded by this object's lock and cleared at the start
 * of each executeBindings. The static inflate and bind methods are the ways in, and bind refuses
 * any view whose tag does not name this layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.views.MyWenZhengFollowViewModel;

public class ItemZhengwuHuifuListBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 5 and 6 of the bindings array; these views carry no bound
        // expression, so they are found by id instead of by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_found_read_adapter_item_info, 5);
        sViewsWithIds.put(R.id.fragment_zhengwu_huifu_list_name, 6);
    }
    @NonNull
    public final LinearLayout itemInfo;
    @NonNull
    public final ImageView picView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView updateTimeView;
    @NonNull
    public final TextView titleView;
    @Nullable
    private MyWenZhengFollowViewModel viewModel;
    /**
     * Bit 0x1 means the view model changed and 0x2 means a full invalidate; starting at -1 sets
     * every bit, so the first executeBindings always passes the 0x3 check.
     */
    private long mDirtyFlags = -1L;

    public ItemZhengwuHuifuListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 is the root, 1 to 4 are the bound views, and 5 and 6 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemInfo = (LinearLayout) bindings[5];
        this.picView = (ImageView) bindings[2];
        // Bound views have their tag cleared once mapped; nameView and itemInfo, found by id, keep
        // theirs.
        this.picView.setTag(null);
        this.nameView = (TextView) bindings[6];
        this.contentView = (TextView) bindings[3];
        this.contentView.setTag(null);
        this.updateTimeView = (TextView) bindings[4];
        this.updateTimeView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, which still lies inside the 0x3 mask checked in executeBindings,
                // so all four bound views are refreshed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has taken and zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is handled; any other id returns false, telling the caller this layout has no
        // such variable.
        if (2 == variableId) {
            setViewModel((MyWenZhengFollowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MyWenZhengFollowViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR-ing keeps a pending invalidate, e.g. flags 0x2 become 0x3 and a single rebind
            // covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public MyWenZhengFollowViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock, so a setViewModel that lands mid-binding sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        String viewModelPics = null;
        String viewModelUpdate_time = null;
        MyWenZhengFollowViewModel viewModel = this.viewModel;
        String viewModelContent = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model all four strings stay null, and those nulls are what the views
                // receive.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.pics
                    viewModelPics = viewModel.getPics();
                    // read viewModel.update_time
                    viewModelUpdate_time = viewModel.getUpdate_time();
                    // read viewModel.content
                    viewModelContent = viewModel.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CommonBindingAdapters.loadImage(this.picView, viewModelPics);
            TextViewBindingAdapter.setText(this.contentView, viewModelContent);
            TextViewBindingAdapter.setText(this.updateTimeView, viewModelUpdate_time);
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
    }

    @NonNull
    public static ItemZhengwuHuifuListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemZhengwuHuifuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dingtai.wxhn.activity.R.layout.item_zhengwu_huifu_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemZhengwuHuifuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemZhengwuHuifuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemZhengwuHuifuListBinding>inflate(inflater, com.dingtai.wxhn.activity.R.layout.item_zhengwu_huifu_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemZhengwuHuifuListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemZhengwuHuifuListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout fails here with a
        // RuntimeException naming the tag it found.
        if (!"layout/item_zhengwu_huifu_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemZhengwuHuifuListBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers zero observable fields, so there is never a field change to
        // react to.
        return false;
    }

}
