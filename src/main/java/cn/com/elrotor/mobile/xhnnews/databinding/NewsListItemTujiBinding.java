/*
 * Binds one news list item that shows a title, up to four images, two alternative cards and an
 * included bottom view. The constructor finds the item's views once; after that each pass of
 * executeBindings copies fields of a TujiViewModel into them. Callers call setViewModel (or
 * setVariable with id 2), which marks the binding dirty and asks for a rebind. The base class
 * later runs executeBindings, which reads and clears mDirtyFlags under the lock and updates the
 * views. The included bottom-view binding is driven from here: invalidation, lifecycle owner,
 * pending checks and each binding pass are forwarded to it, and its view model is the item's
 * bottomInfo.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.tuji.TujiViewModel;

public class NewsListItemTujiBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final NewsListItemCommonBottomViewBinding commonBottomView;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView centerImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final LinearLayout atlasImgLayout;
    @NonNull
    public final CardView firstCard;
    @NonNull
    public final CardView secondCard;
    @NonNull
    public final LinearLayout atlasImgLayoutSmall;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View listLine;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    private final LinearLayout containerLayout;
    /**
     * Dirty bits: 1 means the included bottom binding reported a change, 2 means a new view model
     * was set, and 4 means everything is invalid. executeBindings tests the mask 6, so bit 1 alone
     * never rewrites this item's own views.
     */
    private long mDirtyFlags;
    @Nullable
    private TujiViewModel viewModel;

    public NewsListItemTujiBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument 1 is the number of locally observed fields; field 0 is
        // commonBottomView, see onFieldChange.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Returns 13 slots in the order fixed by the static block; each cast below must match the
        // view type in its slot or construction throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.commonBottomView = (NewsListItemCommonBottomViewBinding) bindings[9];
        this.setContainedBinding(this.commonBottomView);
        this.leftImage = (ImageView) bindings[4];
        // Clearing the tag on a view found by tag removes the binding marker; views found by id
        // (slots 10 to 12) keep their tags.
        this.leftImage.setTag(null);
        this.centerImage = (ImageView) bindings[5];
        this.centerImage.setTag(null);
        this.rightImage = (ImageView) bindings[6];
        this.rightImage.setTag(null);
        this.coverImage = (ImageView) bindings[8];
        this.coverImage.setTag(null);
        this.atlasImgLayout = (LinearLayout) bindings[10];
        this.firstCard = (CardView) bindings[3];
        this.firstCard.setTag(null);
        this.secondCard = (CardView) bindings[7];
        this.secondCard.setTag(null);
        this.atlasImgLayoutSmall = (LinearLayout) bindings[11];
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.listLine = (View) bindings[12];
        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.setRootTag(root);
        // Starts with every bit set so the first pass binds all views, even before a view model is
        // given.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 4 alone already passes the mask 6 check in
            // executeBindings.
            this.mDirtyFlags = 4L;
        }

        // The included binding keeps its own flags, so it has to be invalidated separately.
        this.commonBottomView.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // True if either this binding or the included one still has work pending.
        if (this.commonBottomView.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    public static NewsListItemTujiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTujiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewsListItemTujiBinding) DataBindingUtil.inflate(inflater, cn.com.elrotor.mobile.local.R.layout.news_list_item_tuji, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static NewsListItemTujiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTujiBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.com.elrotor.mobile.local.R.layout.news_list_item_tuji, null, false), bindingComponent);
    }

    @NonNull
    public static NewsListItemTujiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTujiBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from a different layout fails here with
        // RuntimeException instead of with a bad cast in the constructor.
        if (!"layout/news_list_item_tuji_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new NewsListItemTujiBinding(bindingComponent, view);
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle.
        this.commonBottomView.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included bottom binding; any other id is ignored.
                return this.onCommonBottomViewChange((NewsListItemCommonBottomViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onCommonBottomViewChange(NewsListItemCommonBottomViewBinding binding, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 1; returning true tells the base class that the change
            // needs a rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the view model; any other id returns false so the caller can tell
            // it was not accepted.
            case 2:
                this.setViewModel((TujiViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable TujiViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        // Notifies observers of this binding first, then schedules the pass that copies the new
        // values into the views.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public TujiViewModel getViewModel() {
        return this.viewModel;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset under the lock: a change that arrives during this pass sets new
            // bits and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String leftImageUrl = null;
        String coverImageUrl = null;
        String titleTextText = null;
        boolean firstCardVisibility = false;
        // Read once so the whole pass uses the same view model even if setViewModel runs
        // meanwhile.
        TujiViewModel viewModel = this.viewModel;
        String centerImageUrl = null;
        boolean secondCardVisibility = false;
        CommonBottomViewModel commonBottomViewModel = null;
        String rightImageUrl = null;

        if ((dirtyFlags & 6L) != 0L) {
            // With a null view model every URL, the title and the bottom view model stay null;
            // firstCardVisibility stays false, so secondCardVisibility becomes true.
            if (viewModel != null) {
                leftImageUrl = viewModel.imageUrl1;
                titleTextText = viewModel.title;
                centerImageUrl = viewModel.imageUrl2;
                firstCardVisibility = viewModel.randomFlag;
                commonBottomViewModel = viewModel.bottomInfo;
                rightImageUrl = viewModel.imageUrl3;
            }

            // The two cards are exclusive: when randomFlag is true, firstCard gets true and
            // secondCard gets false, and the reverse when it is false.
            secondCardVisibility = !firstCardVisibility;
            // The cover image shows the same URL as the left image (imageUrl1).
            coverImageUrl = leftImageUrl;
        }

        if ((dirtyFlags & 6L) != 0L) {
            this.commonBottomView.setViewModel(commonBottomViewModel);
            CommonBindingAdapters.loadImage(this.leftImage, leftImageUrl);
            CommonBindingAdapters.loadImage(this.centerImage, centerImageUrl);
            CommonBindingAdapters.loadImage(this.rightImage, rightImageUrl);
            CommonBindingAdapters.loadImage(this.coverImage, coverImageUrl);
            CommonBindingAdapters.bindVisibility(this.firstCard, firstCardVisibility);
            CommonBindingAdapters.bindVisibility(this.secondCard, secondCardVisibility);
            TextViewBindingAdapter.setText(this.titleText, titleTextText);
        }

        // Runs outside the mask check, so a change reported by the included binding (bit 1 only)
        // still refreshes the bottom view.
        executeBindingsOn(this.commonBottomView);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[]{"news_list_item_common_bottom_view"}, new int[]{9}, new int[]{R.layout.news_list_item_common_bottom_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item_atlas_img_layout, 10);
        sViewsWithIds.put(R.id.list_item_atlas_img_layout_small, 11);
        sViewsWithIds.put(R.id.list_line, 12);
    }
}
