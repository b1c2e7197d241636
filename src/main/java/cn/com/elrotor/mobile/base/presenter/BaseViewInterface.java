/*
 * Lets a presenter drive on-screen feedback: toasts, loading, empty and error states, and a dialog
 * whose message is a string resource id.
 */
package cn.com.elrotor.mobile.base.presenter;

/**
 * What a presenter may ask of any view; BaseMvpActivity and BaseMvpFragment implement it through
 * their tips helper, toast and progress dialog.
 */
public interface BaseViewInterface {
    void showToast(String msg);

    void showLoading(boolean isPull);

    void hideLoading();

    void showEmpty();

    void showEmpty(int imgRes);

    void showError(boolean isPull);

    void showError(boolean isPull, String msg);

    void showCustomDialog(int msgResId);

    void dismissCustomDialog();
}
