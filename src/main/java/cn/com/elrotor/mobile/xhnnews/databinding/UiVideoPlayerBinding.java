/*
 * Finds the twenty views of a video player layout once and exposes them as public fields for other
 * code to drive directly; nothing is bound from data. There are no variables and no observed
 * fields, so the dirty-flag cycle only clears itself: invalidateAll sets a flag, and
 * executeBindings resets it without writing any view. The static map ties each view id, taken from
 * three R classes, to the slot that the constructor casts to a concrete widget type. The inflate
 * and bind factories all end in the constructor, after bind checks the root's layout tag.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.xhnnews.R;

public class UiVideoPlayerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final ImageButton favButton;
    @NonNull
    public final ImageButton lockButton;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final ImageButton switchButton;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView picImage;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final ImageView loadingView;
    @NonNull
    public final LinearLayout playProgressLayout;
    @NonNull
    public final TextView playStartText;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final SeekBar bottomSeekBar;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ViewFlipper bottomFlipper;
    /**
     * A single bit, 1, set by invalidateAll and cleared by executeBindings.
     */
    private long mDirtyFlags;

    public UiVideoPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Fills 20 slots: slot 0 is the root, found by tag, and slots 1 to 19 come from the id map
        // in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[3];
        this.closeButton = (Button) bindings[5];
        this.favButton = (ImageButton) bindings[6];
        this.lockButton = (ImageButton) bindings[11];
        this.playButton = (ImageButton) bindings[8];
        this.shareButton = (ImageButton) bindings[7];
        this.switchButton = (ImageButton) bindings[18];
        this.durationText = (TextView) bindings[17];
        this.picImage = (ImageView) bindings[1];
        this.bottomLayout = (LinearLayout) bindings[13];
        this.topLayout = (LinearLayout) bindings[2];
        this.loadingView = (ImageView) bindings[10];
        this.playProgressLayout = (LinearLayout) bindings[14];
        this.playStartText = (TextView) bindings[15];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root was found by tag, so it is the only view whose tag is cleared; the rest
        // keep their own tags.
        this.rootLayout.setTag(null);
        this.seekBar = (SeekBar) bindings[16];
        this.bottomSeekBar = (SeekBar) bindings[19];
        this.timeText = (TextView) bindings[9];
        this.titleText = (TextView) bindings[4];
        this.bottomFlipper = (ViewFlipper) bindings[12];
        this.setRootTag(root);
        // Leaves one pending pass, which changes no view but clears the flag so hasPendingBindings
        // turns false.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding as pending; 1 is the only bit this class uses.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    public static UiVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UiVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the factories in the other binding classes, the layout id here comes from this
        // module's R class.
        return (UiVideoPlayerBinding) DataBindingUtil.inflate(inflater, R.layout.ui_video_player, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static UiVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UiVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.ui_video_player, null, false), bindingComponent);
    }

    @NonNull
    public static UiVideoPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UiVideoPlayerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check guards the casts in the constructor: a view from another layout throws
        // RuntimeException here.
        if (!"layout/ui_video_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new UiVideoPlayerBinding(bindingComponent, view);
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and stores nothing, since the class keeps no variables.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can request a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, because there are no expressions to evaluate.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        // The ids come from three R classes: this module's, cn.com.elrotor.mobile.local and
        // cn.com.elrotor.loginutil. Each slot number must match the cast in the constructor; for
        // example, slot 10 is cast to ImageView for loadingView, and slot 12 to ViewFlipper for
        // bottomFlipper.
        sViewsWithIds.put(R.id.iv_pic, 1);
        sViewsWithIds.put(R.id.ll_top, 2);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.btn_back, 3);
        sViewsWithIds.put(cn.com.elrotor.loginutil.R.id.tv_title, 4);
        sViewsWithIds.put(R.id.btn_close_up, 5);
        sViewsWithIds.put(R.id.btn_fav, 6);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.btn_share, 7);
        sViewsWithIds.put(cn.com.elrotor.mobile.local.R.id.btn_play, 8);
        sViewsWithIds.put(R.id.tv_duration, 9);
        sViewsWithIds.put(cn.com.elrotor.loginutil.R.id.loading_view, 10);
        sViewsWithIds.put(R.id.btn_lock, 11);
        sViewsWithIds.put(R.id.vf_bottom, 12);
        sViewsWithIds.put(R.id.ll_bottom, 13);
        sViewsWithIds.put(R.id.play_progress, 14);
        sViewsWithIds.put(R.id.play_start, 15);
        sViewsWithIds.put(R.id.seekbar, 16);
        sViewsWithIds.put(R.id.duration, 17);
        sViewsWithIds.put(R.id.btn_switch, 18);
        sViewsWithIds.put(R.id.seekbar_bottom, 19);
    }
}
