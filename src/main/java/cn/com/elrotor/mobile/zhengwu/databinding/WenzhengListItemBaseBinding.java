/*
 * Binds a list card's views to a ZhengWu_itemViewModel. The constructor maps nine view slots, and
 * setViewModel stores the model and sets a dirty bit. executeBindings reads area_name, title,
 * action, pics and type_name and applies them to four text views and an image. Action and area
 * text go through CommonBindingAdapters.bindText, while title and type text use
 * TextViewBindingAdapter.setText. The location image, view-count text and card are reached by id
 * and left for other code to set. Instances come from the static inflate and bind methods, and
 * bind insists on this layout's root tag.
 */
package cn.com.elrotor.mobile.zhengwu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWu_itemViewModel;

public class WenzhengListItemBaseBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.xiangwen_list_item_location_img, 6);
        sViewsWithIds.put(R.id.xiangwen_list_item_views, 7);
        // Slots 6, 7 and 8 are filled by view id because those views carry no bound expression.
        sViewsWithIds.put(R.id.xiangwen_list_item_cardview, 8);
    }
    @NonNull
    public final TextView actionView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView areaNameView;
    @NonNull
    public final ImageView locationImage;
    @NonNull
    public final ImageView picView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView typeNameView;
    @NonNull
    public final TextView viewCountView;
    @Nullable
    private ZhengWu_itemViewModel viewModel;
    /**
     * 0x1 marks a new model and 0x2 a full invalidate; -1 sets every bit, so the first
     * executeBindings fills all five bound views.
     */
    private long mDirtyFlags = -1L;

    public WenzhengListItemBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: 0 root, 1 to 5 bound views, 6 to 8 the views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Views holding a binding tag have it cleared once mapped, while views found by id keep
        // their tags.
        this.actionView = (TextView) bindings[4];
        this.actionView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (CardView) bindings[8];
        this.areaNameView = (TextView) bindings[3];
        this.areaNameView.setTag(null);
        this.locationImage = (ImageView) bindings[6];
        this.picView = (ImageView) bindings[5];
        this.picView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.typeNameView = (TextView) bindings[2];
        this.typeNameView.setTag(null);
        // viewCountView sits in slot 7 but no expression sets its text here.
        this.viewCountView = (TextView) bindings[7];
        // Links this binding to the root view so it can be retrieved from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone satisfies the 0x3 mask, so every bound view is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 maps to a variable; other ids yield false and change nothing.
        if (2 == variableId) {
            setViewModel((ZhengWu_itemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ZhengWu_itemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR-ing preserves an earlier invalidate, e.g. 0x2 becomes 0x3, handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public ZhengWu_itemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The swap happens under the lock so a model set while binding leaves a bit behind and
            // schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelArea_name = null;
        String viewModelTitle = null;
        String viewModelAction = null;
        String viewModelPics = null;
        String viewModelType_name = null;
        ZhengWu_itemViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves all five strings null, and each adapter below receives null.
                if (viewModel != null) {
                    // read viewModel.area_name
                    viewModelArea_name = viewModel.getArea_name();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.action
                    viewModelAction = viewModel.getAction();
                    // read viewModel.pics
                    viewModelPics = viewModel.getPics();
                    // read viewModel.type_name
                    viewModelType_name = viewModel.getType_name();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Action and area text go through bindText, so their display follows that adapter's
            // handling.
            CommonBindingAdapters.bindText(this.actionView, viewModelAction);
            CommonBindingAdapters.bindText(this.areaNameView, viewModelArea_name);
            CommonBindingAdapters.loadImage(this.picView, viewModelPics);
            // Title and type text are set directly, so a null value is passed straight to setText.
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            TextViewBindingAdapter.setText(this.typeNameView, viewModelType_name);
        }
    }

    @NonNull
    public static WenzhengListItemBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengListItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached from any parent, then checked and wrapped by bind.
        return bind(inflater.inflate(com.dingtai.wxhn.activity.R.layout.wenzheng_list_item_base, null, false), bindingComponent);
    }
    @NonNull
    public static WenzhengListItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengListItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WenzhengListItemBaseBinding>inflate(inflater, com.dingtai.wxhn.activity.R.layout.wenzheng_list_item_base, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WenzhengListItemBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WenzhengListItemBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from another layout fails this tag check and throws a RuntimeException that
        // reports the tag found.
        if (!"layout/wenzheng_list_item_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WenzhengListItemBaseBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered, there is no field change to handle, so this
        // always returns false.
        return false;
    }

}
