/*
 * Swaps two views with 500 ms vertical slides. showGoTop slides the top view down into place and
 * the bottom view down out of sight, and hideGoTop reverses both. The constructor builds all four
 * animations once, so the two methods can be called repeatedly and in any order. The nested
 * GoTopInterface declares the same two actions for other classes to implement.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class NewsGoTopView {
    public interface GoTopInterface{
        void showGoTop();
        void   hideGoTop();
    }

    private View bottomView;
    private View   topView;
    private TranslateAnimation   slideInFromTop;
    private TranslateAnimation slideOutToTop;

    private TranslateAnimation slideInFromBottom;
    private TranslateAnimation slideOutToBottom;

    public NewsGoTopView(View bottomView, View   topView) {
        this.bottomView = bottomView;
        this.topView = topView;
        initAnimations();
    }

    /**
     * RELATIVE_TO_SELF fractions are multiples of the view's own size: -1f on Y starts or ends one
     * full height above its resting place, and 1f one full height below. X stays at 0, so every
     * animation is purely vertical.
     */
    private void initAnimations(){
        slideInFromTop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromTop.setDuration(500);

        slideOutToTop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f);
        slideOutToTop.setDuration(500);

        slideInFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromBottom.setDuration(500);

        slideOutToBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f);
        slideOutToBottom.setDuration(500);
    }

    /**
     * The bottom view becomes INVISIBLE, so it keeps its layout space; hideGoTop uses GONE for the
     * top view, which frees its space.
     */
    public void showGoTop() {
        topView.startAnimation(slideInFromTop);
        topView.setVisibility(View.VISIBLE);
        bottomView.startAnimation(slideOutToBottom);
        bottomView.setVisibility(View.INVISIBLE);
    }

    public void hideGoTop() {
        topView.startAnimation(slideOutToTop);
        topView.setVisibility(View.GONE);
        bottomView.startAnimation(slideInFromBottom);
        bottomView.setVisibility(View.VISIBLE);
    }
}
