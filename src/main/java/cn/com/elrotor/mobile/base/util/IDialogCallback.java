package cn.com.elrotor.mobile.base.util;

/**
 * 列表选择对话框的回调
 */
public interface IDialogCallback {

    /**
     * 选中第 position 项
     */
    void onItemClick(int position);
}
