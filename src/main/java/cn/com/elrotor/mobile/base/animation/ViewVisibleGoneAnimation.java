package cn.com.elrotor.mobile.base.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drop down animation for some view Enter in form from top to bottom and
 * disappear form bottom to top
 *
 */
public final class ViewVisibleGoneAnimation {

	private ViewVisibleGoneAnimation() {
	}

	/**
	 * View's visible state changes to visible from gone
	 *
	 * @param targetView
	 *            the view to be animated
	 * @param targetViewMeasureHeight
	 *            target view measure height can be obtained that
	 *            targetView.measure(0, 0) and then call the
	 *            targetView.getMeasureHeight() method
	 */
	public static void visible(final View targetView, int targetViewMeasureHeight) {

		// The view's tag is the visibility flag, so it must be unset or a Boolean. A repeat call
		// while already visible is ignored.
		if (targetView.getTag() == null || ((Boolean) targetView.getTag()) == false) {
			targetView.setTag(true);
			targetView.setVisibility(View.VISIBLE);

			// Grows from 0 to the given height over 500 ms, and the view keeps that height
			// afterwards.
			ValueAnimator animator = createDropAnim(targetView, 0, targetViewMeasureHeight);
			animator.start();
		}
	}

	/**
	 * View's visible state changes to gone
	 *
	 * @param targetView
	 *            the view to be animated
	 */
	public static void gone(final View targetView) {

		// Ignored unless visible() set the tag to true.
		if (targetView.getTag() != null && ((Boolean) targetView.getTag()) == true) {
			targetView.setTag(false);

			// Shrinks from the current height. GONE is applied only when the animation ends.
			ValueAnimator animator = createDropAnim(targetView, targetView.getHeight(), 0);
			animator.setDuration(500);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					targetView.setVisibility(View.GONE);
				}
			});
			animator.start();
		}
	}

	/**
	 * create drop down or disappear animation
	 *
	 * @param targetView
	 *            View to be animated
	 * @param start
	 *            value of a animator
	 * @param end
	 *            value of a animator
	 * @return Animation that will be executed
	 */
	private static ValueAnimator createDropAnim(final View targetView, int start, int end) {

		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				int value = (Integer) animation.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
				// Needs non-null layout params, so the view must already have a parent.
				layoutParams.height = value;
				targetView.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
}
