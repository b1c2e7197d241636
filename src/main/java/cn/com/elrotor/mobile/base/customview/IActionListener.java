/*
 * One callback method, so an implementation can be a lambda or anonymous class.
 */
package cn.com.elrotor.mobile.base.customview;

import android.view.View;

/**
 * Told when the user acts on an item view, with the view and its view model.
 */
public interface IActionListener {
    void onAction(View view, BaseViewModel viewModel);
}
