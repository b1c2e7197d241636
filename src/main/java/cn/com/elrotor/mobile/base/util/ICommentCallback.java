package cn.com.elrotor.mobile.base.util;

/**
 * 评论输入框的回调
 */
public interface ICommentCallback {

    /**
     * 点击发送时，传入输入的内容
     */
    void addComment(String content);

    /**
     * 输入框关闭
     */
    void dismiss();
}
