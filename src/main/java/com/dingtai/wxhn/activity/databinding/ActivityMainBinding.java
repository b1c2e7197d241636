/*
 * Data-binding class for activity_main: bind or inflate checks the root's layout tag, then the
 * constructor looks up the seven views with ids once through mapBindings and keeps them in final
 * fields, and finally marks everything dirty. Because the layout binds no expressions, the dirty
 * flag only records that a pass is pending, executeBindings merely clears it, and setVariable and
 * onFieldChange store or observe nothing.
 */
package com.dingtai.wxhn.activity.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.wxhn.widget.MyFragmentTabHost;

import com.dingtai.wxhn.activity.R;

/**
 * Binds the main screen layout activity_main: the tab host with its tab bar and content, the
 * go-top button over the first tab and the guide flipper. The layout declares no variables, so
 * the binding only exposes the views.
 */
public class ActivityMainBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the ids take slots 1 to 7, so mapBindings is sized 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tab_host, 1);
        sViewsWithIds.put(android.R.id.tabcontent, 2);
        sViewsWithIds.put(android.R.id.tabs, 3);
        sViewsWithIds.put(R.id.go_top_container, 4);
        sViewsWithIds.put(R.id.go_top_button, 5);
        sViewsWithIds.put(R.id.tab_spacer, 6);
        sViewsWithIds.put(R.id.guide_flipper, 7);
    }

    /**
     * Bit 0x1 is the only flag and stands for a full invalidation.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView goTopButton;
    @NonNull
    public final LinearLayout goTopContainer;
    @NonNull
    public final ViewFlipper guideFlipper;
    @NonNull
    public final FrameLayout mainRoot;
    @NonNull
    public final View tabSpacer;
    @NonNull
    public final FrameLayout tabcontent;
    @NonNull
    public final MyFragmentTabHost tabHost;
    @NonNull
    public final TabWidget tabs;

    public ActivityMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Walks the view tree once; each view's slot comes from sViewsWithIds, so go_top_button
        // lands in bindings[5].
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.goTopButton = (ImageView) bindings[5];
        this.goTopContainer = (LinearLayout) bindings[4];
        this.guideFlipper = (ViewFlipper) bindings[7];
        // Slot 0 is the root view itself, the same object the constructor receives.
        this.mainRoot = (FrameLayout) bindings[0];
        // Only the root has a mapping tag to clear; the other views are found by id.
        this.mainRoot.setTag(null);
        this.tabSpacer = (View) bindings[6];
        this.tabcontent = (FrameLayout) bindings[2];
        this.tabHost = (MyFragmentTabHost) bindings[1];
        this.tabs = (TabWidget) bindings[3];
        // Tags the root with this binding so DataBindingUtil can find the binding again from the
        // view.
        setRootTag(root);
        // Sets the flag and requests a rebind, so hasPendingBindings is true until the first pass
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Taken under this binding's lock because hasPendingBindings and executeBindings read and
        // clear the same flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Outside the lock; requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, since mDirtyFlags starts at -1 and
            // invalidateAll sets it to 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returning true reports the id as accepted even though nothing is kept.
        boolean variableSet = true;
            // There are no variables to set, so the value is dropped.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Nothing in this layout is bound, so a pass only clears the flags.
        synchronized(this) {
            // Copying and zeroing under one lock means an invalidateAll from another thread is
            // either seen by this pass or left for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default component, which may be null.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root is not attached and gets no parent layout params;
        // bind then checks its tag.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding through the app's binding mapper instead of calling
        // bind here.
        return android.databinding.DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout, which would cast the wrong views
        // into these fields.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Reached only for a view carrying the activity_main tag.
        return new ActivityMainBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
