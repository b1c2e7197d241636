/*
 * Plays a circular reveal of a full-window cover view, starting from the centre of a trigger view.
 * It then calls the caller's listener and, after a delay, fades the cover out and removes it.
 * Callers get a FullActivityBuilder from fullActivity, may set the duration and cover resource,
 * and then call go; each go adds its own cover to the activity's decor view. Below Lollipop no
 * animation runs and the listener is called at once.
 */
package cn.com.elrotor.mobile.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 圆形揭露动画：从触发的 View 中心展开，铺满整个 Activity 后回调，再淡出遮罩
 */
public class CircularAnim {

    /**
     * Reveal length in milliseconds. FADE_DURATION is the cover's fade-out time, and REMOVE_DELAY
     * is the wait between the listener call and the start of the fade, both in milliseconds.
     */
    private static final long FULL_ACTIVITY_DURATION = 618;
    private static final long FADE_DURATION = 500;
    private static final long REMOVE_DELAY = 1000;

    /**
     * Called once the reveal has finished, or immediately when the platform cannot play it.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {
        private final Activity activity;
        private final View triggerView;
        private long duration = FULL_ACTIVITY_DURATION;
        /**
         * The default cover is the platform white colour; setImageResource accepts a colour
         * resource as well as a drawable.
         */
        private int colorOrImageRes = android.R.color.white;

        FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        public FullActivityBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 遮罩的颜色或图片资源
         */
        public FullActivityBuilder colorOrImageRes(int colorOrImageRes) {
            this.colorOrImageRes = colorOrImageRes;
            return this;
        }

        public void go(final OnAnimationEndListener listener) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                listener.onAnimationEnd();
                return;
            }

            int[] location = new int[2];
            // Window coordinates match those of the decor view, which is where the cover is added,
            // so (cx, cy) is the trigger's centre inside the cover.
            triggerView.getLocationInWindow(location);
            final int cx = location[0] + triggerView.getWidth() / 2;
            final int cy = location[1] + triggerView.getHeight() / 2;

            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            final ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setImageResource(colorOrImageRes);
            // Adding the cover to the decor view puts it above all of the activity's content.
            decorView.addView(cover, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 展开半径取触发点到四个角的最远距离
            int w = decorView.getWidth();
            int h = decorView.getHeight();
            // Distance from the centre to the farthest corner. For a 1080x1920 window and centre
            // (540, 1800), maxW=540 and maxH=1800, giving a radius of about 1879; the extra 1
            // makes sure the last corner pixel is covered.
            int maxW = Math.max(cx, w - cx);
            int maxH = Math.max(cy, h - cy);
            float finalRadius = (float) Math.sqrt(maxW * maxW + maxH * maxH) + 1;
            // Starting at half the trigger's shorter side makes the circle begin at about the
            // trigger's own size.
            float startRadius = Math.min(triggerView.getWidth(), triggerView.getHeight()) / 2f;

            Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy, startRadius, finalRadius);
            anim.setDuration(duration);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener runs while the cover is still fully opaque; the fade starts
                    // only after REMOVE_DELAY.
                    listener.onAnimationEnd();
                    // 新页面打开后再淡出并移除遮罩
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A finishing activity gets the cover removed at once, with no fade.
                            if (activity.isFinishing()) {
                                decorView.removeView(cover);
                                return;
                            }
                            cover.animate().alpha(0f).setDuration(FADE_DURATION)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The cover leaves the decor view only after it has
                                            // faded fully to transparent.
                                            decorView.removeView(cover);
                                        }
                                    }).start();
                        }
                    }, REMOVE_DELAY);
                }
            });
            anim.start();
        }
    }
}
