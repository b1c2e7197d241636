/*
 * Shows one HotTopicViewModel in a small card: an image from imageUrl and two text views for title
 * and subTitle. There is no view-id map, so all four views, root included, are located by their
 * binding tags and kept private. Callers therefore change the card only through setViewModel or
 * setVariable. setViewModel and invalidateAll set dirty bits under the instance lock and request a
 * rebind. executeBindings takes the bits and, when 0x1 or 0x2 is set, pushes the three values
 * through CommonBindingAdapters.loadImage and TextViewBindingAdapter.setText.
 */
package cn.com.elrotor.mobile.topic.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.elrotor.mobile.topic.home.views.hottopic.HotTopicViewModel;

import com.dingtai.wxhn.activity.R;

public class CustomHotTopicBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because every bound view is reached by its binding tag rather than by id.
        sViewsWithIds = null;
    }


    /**
     * Stays -1 until the constructor's invalidateAll sets 0x2; setViewModel adds 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    @Nullable
    private HotTopicViewModel mViewModel;

    public CustomHotTopicBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots indexed by binding tag: 0 root, 1 image, 2 title text, 3 subtitle text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each tag-located view has its binding tag cleared once it is mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, which alone passes the 0x3 test and rebinds all three values.
                mDirtyFlags = 0x2L;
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
        // Id 2 is the only variable. Other ids return false, and a value that is not a
        // HotTopicViewModel throws ClassCastException.
        if (2 == variableId) {
            setViewModel((HotTopicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable HotTopicViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps a pending 0x2. Two setViewModel calls before a pass leave the flags at
            // 0x3, and only the later model is bound.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public HotTopicViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so edits inside the view model do not trigger a
        // rebind. Within this class, only setViewModel and invalidateAll set dirty bits.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a model set during the pass schedules
        // a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.com.elrotor.mobile.topic.home.views.hottopic.HotTopicViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelSubTitle = null;
        java.lang.String viewModelImageUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all three values stay null. The image loader then receives a
                // null URL and both texts are set to null.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.subTitle
                    viewModelSubTitle = viewModel.subTitle;
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.imageUrl;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.loadImage(this.mboundView1, viewModelImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelSubTitle);
        }
    }

    @NonNull
    public static CustomHotTopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind verifies the tag and builds the
        // binding.
        return bind(inflater.inflate(R.layout.custom_hot_topic, null, false), bindingComponent);
    }
    @NonNull
    public static CustomHotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CustomHotTopicBinding>inflate(inflater, R.layout.custom_hot_topic, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomHotTopicBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomHotTopicBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not layout/custom_hot_topic_0, including an untagged view, raises a
        // RuntimeException.
        if (!"layout/custom_hot_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomHotTopicBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
