/*
 * Declares the operations to show and hide empty, loading, load-failed and not-logged-in tips,
 * plus the bottom padding and no-network banner offset applied to them.
 */
package cn.com.elrotor.mobile.base.tips;

public interface TipsHelper {
    //留空间
    void setPaddingBottom(int paddingBottom);
    void setNoNetWorkMarginTop(int paddingTop);

    void showEmpty();

    void showEmpty(int errorImageRes);

    void hideEmpty();

    void showLoading(boolean showLoading);

    void hideLoading();

    boolean isLoading();

    void showError(boolean showTips);

    void showError(boolean showTips, String content);

    void showError(int errorImageRes);

    void hideError();

    /**
     * 增加无登录的情况
     */
    void showNoLogin();
    void hideNoLogin();
}
