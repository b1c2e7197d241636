/*
 * Stand-in for android.viewbinding.ViewBinding (the databinding "viewbinding" artifact is not served):
 * the one interface that ViewDataBinding of data binding 9.5.0 implements.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
