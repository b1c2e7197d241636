package cn.com.elrotor.mobile.xhnnews.xiangwen.listener;

/**
 * Events of a filter popup (XWListPopupWindow). popupType is the value the popup was created with,
 * so one listener can serve several popups.
 */
public interface IPopupWindowListener {

    /**
     * A row was picked; the popup closes right after.
     */
    void onPopupSelected(int popupType, int position);

    /**
     * The popup was closed, whether by a pick or by a tap outside the list.
     */
    void onPopupDismissed(int popupType);
}
