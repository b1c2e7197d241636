/*
 * Wraps the topic home fragment's view tree, exposing seven views as final fields found by view
 * id. These are a toolbar text, a SmartRefreshLayout, a NestedScrollView, the hot-topic
 * RecyclerView, a HotRankView, and a tab layout with a WrappingViewPager. The root LinearLayout
 * alone is found by its binding tag and kept private. No variables are bound, so the dirty flags
 * only record whether the first binding pass has run, and executeBindings clears them without
 * writing to any view. Every static inflate and bind overload checks the root's layout tag and
 * ends in the constructor.
 */
package cn.com.elrotor.mobile.topic.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.topic.R;

public class FragmentTopicHomeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fills id-mapped slots 1 to 7; slot 0, the root, is located by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.explore_toolbar_id, 1);
        sViewsWithIds.put(R.id.smartLayout, 2);
        sViewsWithIds.put(R.id.scrollview_id, 3);
        sViewsWithIds.put(R.id.hot_topic_recyclerview_id, 4);
        sViewsWithIds.put(R.id.hot_rank_view_id, 5);
        sViewsWithIds.put(R.id.fragment_indicaor_tabLayout, 6);
        sViewsWithIds.put(R.id.fragment_indicaor_viewpager, 7);
    }


    /**
     * Stays -1 until invalidateAll sets 0x1, and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final cn.com.elrotor.mobile.base.widget.FontTextView exploreToolbar;
    @NonNull
    public final cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout tabLayout;
    @NonNull
    public final xyz.santeri.wvp.WrappingViewPager viewPager;
    @NonNull
    public final cn.com.elrotor.mobile.topic.home.views.HotRankView hotRankView;
    @NonNull
    public final RecyclerView hotTopicRecyclerView;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartLayout;
    public FragmentTopicHomeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 8 views indexed by slot. The casts below must match the layout's view classes,
        // or a ClassCastException is thrown during construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.exploreToolbar = (cn.com.elrotor.mobile.base.widget.FontTextView) bindings[1];
        this.tabLayout = (cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout) bindings[6];
        this.viewPager = (xyz.santeri.wvp.WrappingViewPager) bindings[7];
        this.hotRankView = (cn.com.elrotor.mobile.topic.home.views.HotRankView) bindings[5];
        this.hotTopicRecyclerView = (RecyclerView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's binding tag is cleared once it is mapped, since it was located through that
        // tag.
        this.mboundView0.setTag(null);
        this.scrollView = (NestedScrollView) bindings[3];
        this.smartLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so assigning it marks the one pending pass.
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
        // Holds no variables; every id returns true and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags ends the pass, because no values are bound to these views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentTopicHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTopicHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind verifies the tag and builds the
        // binding.
        return bind(inflater.inflate(com.dingtai.wxhn.activity.R.layout.fragment_topic_home, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTopicHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTopicHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and creates this
        // binding for it.
        return android.databinding.DataBindingUtil.<FragmentTopicHomeBinding>inflate(inflater, com.dingtai.wxhn.activity.R.layout.fragment_topic_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTopicHomeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTopicHomeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not layout/fragment_topic_home_0, including an untagged view, raises
        // a RuntimeException that shows the tag it found.
        if (!"layout/fragment_topic_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTopicHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
