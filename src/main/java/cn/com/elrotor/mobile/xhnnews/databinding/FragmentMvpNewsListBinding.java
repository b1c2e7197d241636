/*
 * Gives the news list fragment typed access to its content column, top bar, title, new-items text,
 * refresh layout and recycler view, with a TipsContainer as the root. The constructor finds these
 * views once through mapBindings, using the id table built in the static block. The inflate and
 * bind helpers all funnel into that constructor after the marker tag is checked. Nothing is bound
 * to data, so invalidateAll, hasPendingBindings and executeBindings only manage a single pending
 * flag.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.tips.TipsContainer;
import cn.com.elrotor.mobile.xhnnews.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMvpNewsListBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();static {
        // The slot numbers here match the indexes read back in the constructor. Slot 0 is the root
        // TipsContainer, which is found without an id.
        sViewsWithIds.put(R.id.linear_news_list_content, 1);
        sViewsWithIds.put(cn.com.elrotor.mobile.base.R.id.top_bar, 2);
        sViewsWithIds.put(R.id.top_title_view, 3);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.linear_find_new, 4);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.newslist_smartLayout, 5);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.newslist_recyclerview, 6);
    }    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView findNewText;
    @NonNull
    public final LinearLayout newsListContent;
    @NonNull
    public final RecyclerView newsListRecyclerView;
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final TextView topTitleView;
    @NonNull
    public final TipsContainer tipsContainer;



    public FragmentMvpNewsListBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
// Seven slots: the root plus the six ids above. findNewText is read from the slot mapped from
// linear_find_new, so that view must be a TextView or the cast throws.
final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.findNewText = (TextView) bindings[4];
        this.newsListContent = (LinearLayout) bindings[1];
        this.newsListRecyclerView = (RecyclerView) bindings[6];
        this.smartRefreshLayout = (SmartRefreshLayout) bindings[5];
        this.topBar = (RelativeLayout) bindings[2];
        this.topTitleView = (TextView) bindings[3];
        // The root is cast to TipsContainer, so that must be the layout's top view. Its marker tag
        // is then cleared, and setRootTag replaces it.
        this.tipsContainer = (TipsContainer) bindings[0];
        this.tipsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings rather than running it. hasPendingBindings
        // therefore stays true until that pass runs.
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
            // No variables exist here, so any id returns true and nothing changes.
            return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 local fields to super, so no change maps to a slot here.
        // Returning false means no rebind is requested.
        return false;
    }

    @NonNull
    public static FragmentMvpNewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMvpNewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // A parent with attachToRoot false lets the layout params come from that parent without
        // adding the view to it.
        return (FragmentMvpNewsListBinding)DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.local.R.layout.fragment_mvp_news_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMvpNewsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMvpNewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.fragment_mvp_news_list, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMvpNewsListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMvpNewsListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is missing or different causes a RuntimeException that names the tag
        // actually found.
        if (!"layout/fragment_mvp_news_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMvpNewsListBinding(bindingComponent, view);
    }
}
