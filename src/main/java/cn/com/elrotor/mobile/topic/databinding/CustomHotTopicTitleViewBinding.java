/*
 * Wraps the hot-topic title row: the root LinearLayout, exposed as rootLayout, plus the all-topics
 * TextView and arrow ImageView found by view id. No variables are bound, so invalidateAll,
 * hasPendingBindings and executeBindings only take the dirty flag through one cycle. The
 * constructor sets it to 0x1 and the first pass clears it. Every inflate and bind overload checks
 * the root's layout tag before building the binding.
 */
package cn.com.elrotor.mobile.topic.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dingtai.wxhn.activity.R;

public class CustomHotTopicTitleViewBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-mapped slots hold the text at 1 and the arrow at 2; slot 0, the root, is found by its
        // binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.all_topic_tv, 1);
        sViewsWithIds.put(R.id.all_topic_arrow, 2);
    }


    /**
     * Starts at -1, so hasPendingBindings is true from construction until the first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.ImageView arrowIcon;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView allTopicText;

    public CustomHotTopicTitleViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 3 slots: root at 0, text at 1, arrow at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.arrowIcon = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root was located by its binding tag, so that tag is cleared after mapping.
        this.rootLayout.setTag(null);
        this.allTopicText = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so assigning it marks the single pending pass.
                mDirtyFlags = 0x1L;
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
        // Holds no variables and returns true for every id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call because no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only clears the flags; there are no values to push to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CustomHotTopicTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotTopicTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind verifies the tag.
        return bind(inflater.inflate(R.layout.custom_hot_topic_title_view, null, false), bindingComponent);
    }
    @NonNull
    public static CustomHotTopicTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotTopicTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CustomHotTopicTitleViewBinding>inflate(inflater, R.layout.custom_hot_topic_title_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomHotTopicTitleViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotTopicTitleViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not layout/custom_hot_topic_title_view_0, including an untagged
        // view, raises a RuntimeException.
        if (!"layout/custom_hot_topic_title_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomHotTopicTitleViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
