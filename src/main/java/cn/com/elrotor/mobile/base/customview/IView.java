/*
 * Lets a list bind data, choose an int style and attach an action listener.
 */
package cn.com.elrotor.mobile.base.customview;

/**
 * A list item view that shows one view model.
 */
public interface IView<S> {
    void setData(S data);

    void setStyle(int style);

    void setActionListener(IActionListener listener);
}
