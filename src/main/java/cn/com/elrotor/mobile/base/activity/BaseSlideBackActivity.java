/*
 * Swipe-back activity base with shared screen helpers: a title bar wired from fixed view ids, a
 * counted loading dialog, toasts, page tracking in onResume and onPause, and a tips helper that
 * shows loading, empty, error and login-required states over a root view. RxBus registration is
 * opt-in through bindRxBus and is undone in onDestroy. The tips methods do nothing until one of
 * the initTips overloads has run, and initCommonTitleBar needs a content view that holds the three
 * title-bar ids.
 */
package cn.com.elrotor.mobile.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseSlideBackActivity extends SwipeBackActivity {

    public Context mContext = null;

    public FontTextView common_center;

    public ImageButton common_left;

    public ImageButton common_right;

    public SweetAlertDialog dialog = null;

    /**
     * Counts extra showCustomDialog calls made while the dialog was showing; -1 means no dialog,
     * and 0 means one open call.
     */
    private int dialogNum = -1;

    private DefaultTipsHelper tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the layout root's own layout parameters, and the view
        // then goes through setContentView(View).
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /**
     * Set by bindRxBus so that unBindRxBus, also run from onDestroy, only unregisters after a
     * registration and never twice.
     */
    private boolean initRxBus;

    public void bindRxBus() {
        initRxBus = true;
        RxBus.getDefault().register(this);
    }

    public void unBindRxBus() {
        if (initRxBus) {
            initRxBus = false;
            RxBus.getDefault().unRegister(this);
        }
    }

    /**
     * Looks up the title-bar views in the current content view, so call it after setContentView.
     * The same listener serves both side buttons, which it can tell apart by view id.
     */
    public void initCommonTitleBar(String title, View.OnClickListener onClickListener) {
        common_left = findViewById(cn.com.elrotor.mobile.base.R.id.common_left);
        common_right = findViewById(cn.com.elrotor.mobile.base.R.id.common_right);
        common_center = findViewById(cn.com.elrotor.mobile.base.R.id.common_center);
        common_center.setText(title);
        common_left.setOnClickListener(onClickListener);
        common_right.setOnClickListener(onClickListener);
    }

    public void initCommonTitleBar(
            String title,
            int leftIconId,
            int leftLayoutVisibility,
            int rightIconId,
            int rightLayoutVisibility,
            View.OnClickListener onClickListener) {
        common_left = findViewById(cn.com.elrotor.mobile.base.R.id.common_left);
        common_right = findViewById(cn.com.elrotor.mobile.base.R.id.common_right);
        common_center = findViewById(cn.com.elrotor.mobile.base.R.id.common_center);
        common_center.setText(title);
        // An icon id of 0 keeps the image set by the layout; visibility is applied either way.
        if (leftIconId != 0) {
            common_left.setImageResource(leftIconId);
        }
        common_left.setVisibility(leftLayoutVisibility);
        if (rightIconId != 0) {
            common_right.setImageResource(rightIconId);
        }
        common_right.setVisibility(rightLayoutVisibility);
        common_left.setOnClickListener(onClickListener);
        common_right.setOnClickListener(onClickListener);
    }

    /**
     * 显示自定义SweetDialog提示
     *
     * @param msg
     * @param cancleable
     */
    public void showCustomDialog(String msg, boolean cancleable) {
        // Calls nest: the first creates and shows the dialog, and later calls while it shows only
        // raise the count. Example: two calls give count 1; the first dismissCustomDialog lowers
        // it to 0 and keeps the dialog, and the second reaches -1 and closes it. A call while a
        // dialog exists but is not showing changes nothing.
        if (dialog == null) {
            dialogNum = 0;
            dialog = new SweetAlertDialog(mContext, 5);
            dialog.setTitleText(msg);
            dialog.setCancelable(cancleable);
            dialog.show();
        } else if (dialog.isShowing()) {
            dialogNum++;
        }
    }

    public void showCustomDialog(int msgResId) {
        showCustomDialog(getString(msgResId), true);
    }

    /**
     * 关闭自定义SweetDialog提示
     */
    public void dismissCustomDialog() {
        // Each call undoes one showCustomDialog. The dialog closes and is dropped only when the
        // count falls below zero, which resets it to -1 for the next first show.
        if (null != dialog) {
            if (dialogNum != -1) {
                dialogNum--;
                if (dialogNum < 0) {
                    dialog.dismiss();
                    dialog = null;
                    dialogNum = -1;
                }
            } else {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public void initTips(View rootView, DefaultTipsHelper.RefreshListener listener) {
        tips = new DefaultTipsHelper(this, rootView, listener);
    }

    public void initTips(View rootView, DefaultTipsHelper.RefreshListener listener,
                         DefaultTipsHelper.NoDataListener noDataListener) {
        tips = new DefaultTipsHelper(this, rootView, listener, noDataListener);
    }

    public void initTips(View rootView, DefaultTipsHelper.RefreshListener listener,
                         DefaultTipsHelper.NoDataListener noDataListener, DefaultTipsHelper.ToLoginListener toLoginListener) {
        tips = new DefaultTipsHelper(this, rootView, listener, noDataListener, toLoginListener);
    }

    /**
     * Null or empty messages are skipped instead of showing a blank toast.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MyToast.show(this, msg);
        }
    }

    /**
     * This wrapper and the ones below are no-ops, or return false for isLoading, until an initTips
     * overload has run.
     */
    public void showLoading(boolean isPull) {
        if (tips != null) {
            tips.showLoading(isPull);
        }
    }

    public void hideLoading() {
        if (tips != null) {
            tips.hideLoading();
        }
    }

    public void showEmpty() {
        if (tips != null) {
            tips.showEmpty();
        }
    }

    public void hideEmpty() {
        if (tips != null) {
            tips.hideEmpty();
        }
    }

    public void showEmpty(int imgRes) {
        if (tips != null) {
            tips.showEmpty(imgRes);
        }
    }

    public void showNoLogin() {
        if ( tips != null) {
            tips.showNoLogin();
        }
    }

    public void hideNoLogin() {
        if ( tips != null) {
            tips.hideNoLogin();
        }
    }

    public void showError(boolean isPull) {
        if (tips != null) {
            tips.showError(isPull);
        }
    }

    public void showError(boolean isPull, String msg) {
        if (tips != null) {
            tips.showError(isPull, msg);
        }
    }

    public void hideError() {
        if (tips != null) {
            tips.hideError();
        }
    }

    public void setNoNetWorkMarginTop(int topMargin) {
        if (tips != null) {
            tips.setNoNetWorkMarginTop(topMargin);
        }
    }

    public boolean isLoading() {
        if (tips != null)
            return tips.isLoading();
        return false;
    }

    public void setPaddingBottom(int paddingBottom) {
        if (tips != null)
            tips.setPaddingBottom(paddingBottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FragmentActivity keeps which fragment each request index in the upper 16 bits belongs
        // to, and hands that fragment its result with the fragment's own code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A fragment that handles back gets to consume the press first; the activity's default
        // back runs only if none did.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the context and unregistering from the bus keep the destroyed activity from
        // being reached through them.
        mContext = null;
        unBindRxBus();
    }

    /**
     * Page name reported to Monitor on resume and pause; while it is empty, only the
     * activity-level Monitor calls run.
     */
    private String umTitle;

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(umTitle)){
            Monitor.instance().onPageStart(umTitle);
        }
        Monitor.instance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page under the current title, which matches the start in onResume only if the
        // title did not change in between.
        if(!TextUtils.isEmpty(umTitle)){
            Monitor.instance().onPageEnd(umTitle);
        }
        Monitor.instance().onPause(this);
    }
    public void setUmPageTitle(String title){
        umTitle=title;
    }
}
