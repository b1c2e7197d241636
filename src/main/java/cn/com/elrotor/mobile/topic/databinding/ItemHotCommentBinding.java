/*
 * Binds an item_hot_comment row to a HotCommentViewModel. The model's cover goes into the round
 * avatar image, and its sourceName and msg go into two text views. Construction maps the tree,
 * clears the tags of the bound views and schedules a rebind. setViewModel, or setVariable with id
 * 2, stores the model, raises dirty bit 0x1 and requests another rebind. executeBindings reads the
 * three fields once and pushes them to the views, using nulls when the model is null. The other
 * mapped views are only exposed as fields for the caller to use.
 */
package cn.com.elrotor.mobile.topic.databinding;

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
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.view.HotCommentViewModel;

public class ItemHotCommentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Lists only views that have ids but no bound value, in slots 4 to 7. Slots 1 to 3 go to
        // the views whose tags the constructor clears, and the root takes slot 0.
        viewsWithIds.put(R.id.tv_news_title, 4);
        viewsWithIds.put(R.id.comment_like_layout, 5);
        viewsWithIds.put(R.id.comment_like_vf, 6);
        viewsWithIds.put(R.id.lv_Item_likes_count, 7);
    }

    @NonNull
    public final LinearLayout commentLikeLayout;

    @NonNull
    public final ViewFlipper commentLikeFlipper;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView likesCountText;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final TextView sourceText;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final TextView newsTitleText;

    // variables
    @Nullable
    private HotCommentViewModel viewModel;

    /**
     * Bit 0x1 marks a new view model and bit 0x2 marks a full invalidation. Either bit leads to
     * the same refresh of all three views.
     */
    private long dirtyFlags = -1L;

    public ItemHotCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 8 covers the root, the three bound views and the four id-only views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.commentLikeLayout = (LinearLayout) bindings[5];
        this.commentLikeFlipper = (ViewFlipper) bindings[6];
        this.avatarImage = (ImageView) bindings[2];
        // Tags are cleared only on the root and on the views that executeBindings writes to. The
        // title and like views keep theirs.
        this.avatarImage.setTag(null);
        this.likesCountText = (TextView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sourceText = (TextView) bindings[3];
        this.sourceText.setTag(null);
        this.commentText = (TextView) bindings[1];
        this.commentText.setTag(null);
        this.newsTitleText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidation bit. The mask 0x3 in executeBindings covers this bit
            // together with the model bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 is the only variable id this binding accepts, and setViewModel notifies with the
        // same id. Any other id returns false, so the caller knows the value was not taken.
        if (2 == variableId) {
            setViewModel((HotCommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable HotCommentViewModel viewModel) {
        // The model is stored before the flag is raised, so the rebind that the flag triggers
        // reads the new model. Null is accepted and empties the bound views on the next pass.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 2, then schedules the deferred rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public HotCommentViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copies and zeroes the flags under the lock. If setViewModel races with this pass, it
            // sets its bit again and gets a later rebind.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSourceName = null;
        java.lang.String viewModelMsg = null;
        java.lang.String viewModelCover = null;
        // Reads the field once into a local, so all three values come from the same model even if
        // it is replaced during the pass.
        HotCommentViewModel viewModel = this.viewModel;

        // 0x3 covers both bits. For example, right after construction dirtyFlags is 0x2, and 0x2 &
        // 0x3 is nonzero, so the views are filled.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.sourceName
                viewModelSourceName = viewModel.sourceName;
                // read viewModel.msg
                viewModelMsg = viewModel.msg;
                // read viewModel.cover
                viewModelCover = viewModel.cover;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // This runs even when viewModel is null. The nulls are passed on to the adapters
            // instead of skipping the update.
            CommonBindingAdapters.loadCircleImage(this.avatarImage, viewModelCover);
            TextViewBindingAdapter.setText(this.sourceText, viewModelSourceName);
            TextViewBindingAdapter.setText(this.commentText, viewModelMsg);
        }
    }

    @NonNull
    public static ItemHotCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHotCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this row layout and returns it typed as this binding.
        return DataBindingUtil.inflate(inflater, com.dingtai.wxhn.activity.R.layout.item_hot_comment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHotCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHotCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then bind verifies the root tag before constructing.
        return bind(inflater.inflate(com.dingtai.wxhn.activity.R.layout.item_hot_comment, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHotCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHotCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag isn't layout/item_hot_comment_0. This includes a root this
        // class already bound, since the constructor cleared that tag.
        if (!"layout/item_hot_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHotCommentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
