/*
 * Generated data binding that fills a topic square list item from a HuatiViewModel: its url goes
 * to the cover image and its title to the text. Setting the view model or invalidating raises bits
 * in mDirtyFlags and asks for a rebind. executeBindings later takes the flags under the lock,
 * clears them and pushes the model's values into the views. The static inflate and bind methods
 * build an instance from a layout or an already inflated view, and the constructor maps the views
 * into their slots.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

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
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.huati.HuatiViewModel;

/**
 * Binding for the news_list_item_topic_square layout: a topic (话题) item, its picture with the
 * title under it.
 */
public class NewsListItemTopicSquareBinding extends ViewDataBinding {
    /**
     * The layout includes no other layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression are found by id; the rest are found by the
     * tags data binding puts on them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // list_line goes to slot 3 of the bindings array, which is where the constructor reads
        // listLine from.
        sViewsWithIds.put(R.id.list_line, 3);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View listLine;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private HuatiViewModel mViewModel;

    public NewsListItemTopicSquareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 4 slots while walking the view tree: 0 is the root LinearLayout, 1 the cover, 2
        // the title and 3 the divider line.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[1];
        // Clears the binding tag once the view is found, so the tag is not seen again as a binding
        // marker.
        this.coverImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.listLine = (View) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are written here and read and cleared in executeBindings under the same lock,
        // so a change made during a binding pass is not lost.
        synchronized (this) {
            // 0x1: new view model, 0x2: full rebind.
            mDirtyFlags = 2L;
        }
        // requestRebind schedules executeBindings, which runs later and not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any flag is still set, from invalidateAll or setViewModel.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 is the only variable this layout declares, and it is the same id
        // notifyPropertyChanged reports; any other id returns false so the caller knows the value
        // was not taken.
        if (2 == variableId) {
            setViewModel((HuatiViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable HuatiViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is ORed in, so a pending full rebind (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public HuatiViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered 0 observable local fields, so no field change ever needs a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them in one step; a new setViewModel that
        // arrives after this point marks a fresh pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelUrl = null;
        String viewModelTitle = null;
        HuatiViewModel viewModel = mViewModel;
        // Mask 0x3 covers both a new model and a full rebind. With a null model, both values stay
        // null and are still passed on, so the views get null values.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelUrl = viewModel.url;
                viewModelTitle = viewModel.title;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CommonBindingAdapters.loadBigImage(this.coverImage, viewModelUrl);
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
    }

    @NonNull
    public static NewsListItemTopicSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTopicSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewsListItemTopicSquareBinding) DataBindingUtil.inflate(inflater, R.layout.news_list_item_topic_square, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static NewsListItemTopicSquareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTopicSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout's root tag is
        // checked just as it is for a view inflated elsewhere.
        return bind(inflater.inflate(R.layout.news_list_item_topic_square, null, false), bindingComponent);
    }

    @NonNull
    public static NewsListItemTopicSquareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsListItemTopicSquareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Data binding tags the root of this layout with this string; any other view, or one with
        // no tag, is rejected before the constructor casts its children.
        if (!"layout/news_list_item_topic_square_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewsListItemTopicSquareBinding(bindingComponent, view);
    }
}
