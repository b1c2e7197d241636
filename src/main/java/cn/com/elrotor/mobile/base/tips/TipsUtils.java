/*
 * Covers a target view with tip layouts by putting it inside a TipsContainer and stacking tips on
 * top. showTips wraps the target on first use and reuses a tip already tagged with the same
 * TipsType; hideTips only removes, never unwraps, so the container stays once made.
 */
package cn.com.elrotor.mobile.base.tips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在目标 View 上方显示 / 移除某种提示。每种提示在同一个目标上最多一个，以 TipsType 作为 tag。
 */
public class TipsUtils {

    /**
     * 显示 tipsType 对应的提示，盖住 targetView，返回提示 View
     */
    public static View showTips(View targetView, TipsType tipsType) {
        TipsContainer container = wrapTarget(targetView);
        // findViewWithTag matches the enum constant, so a second showTips of the same kind adds no
        // second copy.
        View tipsView = container.findViewWithTag(tipsType);
        if (tipsView == null) {
            tipsView = LayoutInflater.from(targetView.getContext())
                    .inflate(tipsType.getLayoutRes(), container, false);
            tipsView.setTag(tipsType);
            // 提示 View 接收触摸，避免点到下面的内容
            tipsView.setClickable(true);
            container.addView(tipsView);
        }
        // Keeps a reused tip above any tip added after it.
        tipsView.bringToFront();
        return tipsView;
    }

    /**
     * 移除目标上 tipsType 对应的提示；没有时不做任何事
     */
    public static void hideTips(View targetView, TipsType tipsType) {
        TipsContainer container = findContainer(targetView);
        if (container == null) {
            return;
        }
        View tipsView = container.findViewWithTag(tipsType);
        if (tipsView != null) {
            container.removeView(tipsView);
        }
    }

    private static TipsContainer findContainer(View targetView) {
        if (targetView instanceof TipsContainer) {
            return (TipsContainer) targetView;
        }
        if (targetView.getParent() instanceof TipsContainer) {
            return (TipsContainer) targetView.getParent();
        }
        return null;
    }

    /**
     * 目标还没有容器时，用一个 TipsContainer 占据目标在父布局中的位置和布局参数，再把目标放进去
     */
    private static TipsContainer wrapTarget(View targetView) {
        TipsContainer container = findContainer(targetView);
        if (container != null) {
            return container;
        }
        // Precondition: the target must already sit in a parent ViewGroup; a detached target fails
        // here.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // The target's old layout params go to the container, so it takes the same slot and size
        // while the target fills it.
        parent.removeViewAt(index);

        container = new TipsContainer(targetView.getContext());
        container.addView(targetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
        return container;
    }
}
