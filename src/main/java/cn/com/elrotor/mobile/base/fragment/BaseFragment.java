/*
 * Base fragment that returns a prebuilt contentView and provides a counted progress dialog, an
 * optional DefaultTipsHelper for loading, empty, error and no-login states, optional RxBus
 * registration, and page-view reporting to Monitor. mContext is set from onAttach to onDetach, and
 * both the dialog and the tips helper are built with it, so they must be created while the
 * fragment is attached. onFirstFragmentVisible is called from onCreateView or setUserVisibleHint
 * while isFirstNetworkRequestRunned is false, and nothing in this class sets that flag. onResume,
 * onPause and setUserVisibleHint share isStart, so each onPageStart is matched by at most one
 * onPageEnd.
 */
package cn.com.elrotor.mobile.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

import com.github.ikidou.fragmentBackHandler.BackHandledFragment;

public class BaseFragment extends BackHandledFragment {
    public String _title;
    public int totalPages = -1;
    //分页加载使用
    public int pageId = 0;
    public View contentView;
    public boolean isFirstNetworkRequestRunned;
    private String umTitle;
    private boolean isStart;
    public Context mContext;
    public SweetAlertDialog dialog;
    private boolean initRxBus;
    private DefaultTipsHelper tips;
    public int maxId = 10;
    /**
     * -1 means no counted dialog is open; 0 means one open request; each further show while the
     * dialog is visible adds one.
     */
    private int dialogNum = -1;
    public boolean isShangla = false;
    public boolean isXiala = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Covers a fragment that is already visible when its view is created, because
        // setUserVisibleHint may have run before the fragment was attached.
        if (getUserVisibleHint() && !isFirstNetworkRequestRunned) onFirstFragmentVisible();
        return contentView;
    }

    public View findViewById(int resid) {
        if (null == contentView) return null;
        return contentView.findViewById(resid);
    }

    public View findViewWithTag(Object tag) {
        if (null == contentView) return null;
        return contentView.findViewWithTag(tag);
    }

    protected void onFirstFragmentVisible() {

    }

    public void showCustomDialog(String msg, boolean Cancelable) {
        // Only the first call creates a dialog; while it is showing, later calls only raise the
        // counter. If the dialog exists but is hidden, the call does nothing.
        if (dialog == null) {
            dialogNum = 0;
            dialog = new SweetAlertDialog(mContext, 5);
            dialog.setTitleText(msg);
            dialog.setCancelable(Cancelable);
            dialog.show();
        } else if (dialog.isShowing()) dialogNum++;
    }

    public void dismissCustomDialog() {
        if (dialog != null) {
            // Example: two show calls leave dialogNum at 1; the first dismiss lowers it to 0 and
            // keeps the dialog, and the second lowers it to -1 and closes it.
            if (dialogNum != -1) {
                dialogNum--;
                if (dialogNum < 0) {
                    dialog.dismiss();
                    dialog = null;
                    dialogNum = -1;
                }
            } else {
                // dialog is public, so it can be set without the counter; a dialog like that is
                // closed on the first call.
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public void bindRxBus() {
        // The flag lets unBindRxBus, which is also called from onDestroyView, skip fragments that
        // were never registered.
        initRxBus = true;
        Log.e("BaseFragment", getClass().toString());
        RxBus.getDefault().register(this);
    }

    public void unBindRxBus() {
        if (initRxBus) {
            initRxBus = false;
            RxBus.getDefault().unRegister(this);
        }
    }

    /**
     * 显示小dialog
     *
     * @param msgId
     */
    public void showCustomDialog(int msgId) {
        showCustomDialog(getString(msgId), true);
    }

    protected DefaultTipsHelper getTips() {
        return tips;
    }

    public void initTips(View view, DefaultTipsHelper.RefreshListener listener) {
        tips = new DefaultTipsHelper(mContext, view, listener);
    }

    public void initTips(View view, DefaultTipsHelper.RefreshListener refreshListener, DefaultTipsHelper.NoDataListener noDataListener) {
        tips = new DefaultTipsHelper(mContext, view, refreshListener, noDataListener);
    }

    public void initTips(View view, DefaultTipsHelper.RefreshListener refreshListener, DefaultTipsHelper.NoDataListener noDataListener, DefaultTipsHelper.ToLoginListener toLoginListener) {
        tips = new DefaultTipsHelper(mContext, view, refreshListener, noDataListener, toLoginListener);
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped without a toast.
        if (TextUtils.isEmpty(msg)) return;
        MyToast.show(getContext(), msg);
    }

    public void showLoading(boolean needSetOriginTop) {
        if (tips != null) tips.showLoading(needSetOriginTop);
    }

    public void hideLoading() {
        // Hides only while the helper reports that it is loading.
        if (tips != null)
            if (tips.isLoading()) tips.hideLoading();
    }

    public void showEmpty(){
        if (tips != null) tips.showEmpty();
    }

    public void hideEmpty(){
        if(tips!=null) tips.hideEmpty();
    }

    public void showEmpty(int strId){
        if (tips != null) tips.showEmpty(strId);
    }

    public void showNoLogin(){
        if (tips != null) tips.showNoLogin();
    }

    public void hideNoLogin(){
        if(tips!=null) tips.hideNoLogin();
    }

    public void showError(boolean needSetOriginTop) {
        if (tips != null) tips.showError(needSetOriginTop);
    }

    public void showError(boolean needSetOriginTop, String errorMessage) {
        if (tips != null) tips.showError(needSetOriginTop, errorMessage);
    }

    public void hideError() {
        if (tips != null) tips.hideError();
    }

    public void setNoNetWorkMarginTop(int marginTop) {
        if (tips != null) tips.setNoNetWorkMarginTop(marginTop);
    }

    public boolean isLoading() {
        // Reports false when initTips has not been called.
        return tips != null ? tips.isLoading() : false;
    }

    /**
     * 错误布局距离底部高度
     *
     * @param marginBottom
     */
    public void setPaddingBottom(int marginBottom) {
        if (tips != null) tips.setPaddingBottom(marginBottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes away, so bus events stop while the fragment has no view.
        unBindRxBus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, mContext is null, so a dialog or tips helper created later gets no
        // context.
        mContext = null;
    }

    /**
     * 友盟的页面PV统计
     *
     * @param title
     */
    public void setUmPageTitle(String title){
        this.umTitle = title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page start is reported only when a title is set, the fragment is visible and no start
        // is open, so a hidden tab that is resumed in a pager is not counted.
        if (!TextUtils.isEmpty(umTitle) && getUserVisibleHint() && !isStart) {
            Monitor.instance().onPageStart(umTitle);
            isStart = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if ( !TextUtils.isEmpty(umTitle) && isStart) {
            Monitor.instance().onPageEnd(umTitle);
            isStart = false;
        }
    }

    //在teb切换的情况下进行判断
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes before the fragment is attached are ignored completely, including tracking.
        if (getActivity() == null) return;
        // The first visible call runs the hook and returns before the tracking below, so this call
        // reports no page start.
        if (!isFirstNetworkRequestRunned && getUserVisibleHint()) {
            onFirstFragmentVisible();
            return;
        }
        if (isVisibleToUser) {
            if ( !TextUtils.isEmpty(umTitle) && !isStart) {
                Monitor.instance().onPageStart(umTitle);
                isStart = true;
            }
        } else {
            if ( !TextUtils.isEmpty(umTitle) && isStart) {
                Monitor.instance().onPageEnd(umTitle);
                isStart = false;
            }
        }
    }
}
