/*
 * Shows and hides four tip overlays over a root view through TipsUtils: empty, loading,
 * load-failed and not-logged-in. Taps on the empty, failed and login overlays go to the listeners
 * passed in. Each show method first calls hideLoading, and showLoading hides the other three
 * overlays. The isLoading flag makes showLoading ignore repeat calls until hideLoading clears it.
 * The app_type string resource picks which loading layout is used, and hideLoading reads it again
 * so that the same one is removed.
 */
package cn.com.elrotor.mobile.base.tips;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.util.Tools;

import com.airbnb.lottie.LottieAnimationView;

public class DefaultTipsHelper implements TipsHelper {
    /**
     * Retry callback; the empty and failed overlays switch to the loading overlay before calling
     * it.
     */
    public interface RefreshListener {
        void callRefresh();
    }
    public interface ToLoginListener {
        void toLogin();
    }
    public interface NoDataListener {
        void noDataOnClick();
    }
    protected final View rootView;
    protected final Context context;
    protected RefreshListener refreshListener;
    protected ToLoginListener toLoginListener;
    /**
     * Top margin in pixels for the no-network banner on the failed overlay; the other margins of
     * the banner are set to 0.
     */
    private int noNetWorkMarginTop = 0;
    /**
     * Bottom padding for overlay icons; a value of 0 makes addBottomPadding do nothing.
     */
    private int paddingBottom = 0;
    /**
     * In the app_type "0" loading overlay, true shows the skeleton view in place of the Lottie
     * animation.
     */
    private boolean isForNewsList = false;

    protected NoDataListener noDataListener;
    public DefaultTipsHelper(final Context context, final View rootView, final RefreshListener refreshListener, NoDataListener noDataListener, ToLoginListener toLoginListener) {
        this.context = context;
        this.rootView = rootView;
        this.refreshListener = refreshListener;
        this.noDataListener = noDataListener;
        this.toLoginListener = toLoginListener;
    }
    /**
     * Passes null for the no-data and login listeners, then sets the skeleton flag after
     * delegating.
     */
    public DefaultTipsHelper(final Context context, final View rootView, final RefreshListener refreshListener, boolean isForNewsList) {
        this( context,  rootView,  refreshListener,null,null);
        this.isForNewsList = isForNewsList;
    }
    public DefaultTipsHelper(final Context context, final View rootView, final RefreshListener refreshListener) {
        this( context,  rootView,  refreshListener,null,null);
    }

    public DefaultTipsHelper(final Context context, final View rootView, final RefreshListener refreshListener, NoDataListener noDataListener) {
        this( context,  rootView,  refreshListener,noDataListener,null);
    }

    @Override
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void setNoNetWorkMarginTop(int paddingTop) {
        this.noNetWorkMarginTop = paddingTop;
    }

    @Override
    public void showEmpty() { showEmpty(0);}

    @Override
    public void showEmpty(int errorImageRes) {

        // Clears isLoading first; without this, a later showLoading would return early and show
        // nothing.
        hideLoading();
        View v = TipsUtils.showTips(rootView, TipsType.EMPTY);
        addBottomPadding(v.findViewById(R.id.icon));

        v.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //noDataListener不为null就执行noDataListener.noDataOnClick()
                if(noDataListener != null){
                    noDataListener.noDataOnClick();
                }else if (refreshListener != null) { //否则就是刷新列表
                    // showLoading hides this empty overlay and shows loading before the refresh is
                    // requested.
                    showLoading(true);
                    refreshListener.callRefresh();
                }
            }
        });

        // 0 or a negative value leaves the icon from the layout unchanged.
        if (errorImageRes > 0) {
            ImageView image = (ImageView) v.findViewById(R.id.icon);
            image.setImageResource(errorImageRes);
        }

    }
    @Override
    public void showNoLogin() {
        hideLoading();
        View v = TipsUtils.showTips(rootView, TipsType.NO_LOGIN);
        addBottomPadding(v.findViewById(R.id.icon));

        v.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no login listener, the tap does nothing.
                if (toLoginListener != null) {
                    toLoginListener.toLogin();
                }
            }
        });

    }
    @Override
    public void hideNoLogin(){
        TipsUtils.hideTips(rootView, TipsType.NO_LOGIN);
    }
    @Override
    public void hideEmpty() {
        TipsUtils.hideTips(rootView, TipsType.EMPTY);

    }

    /**
     * Set by an accepted showLoading and reset only by hideLoading, which each show method calls
     * first.
     */
    private boolean isLoading = false;

    @Override
    public void showLoading(boolean showTips) {
        // A repeat call while loading returns at once, even with a different showTips; for
        // example, showLoading(false) followed by showLoading(true) shows no overlay.
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }
        hideEmpty();
        hideError();
        hideNoLogin();

        // With showTips false, the other overlays are still hidden and isLoading stays true, but
        // no loading overlay appears.
        if (!showTips) {
            return;
        }
        // The same resource check in hideLoading makes sure the TipsType shown here is the one
        // hidden.
        if (context.getResources().getString(R.string.app_type).equals("0")){
            View v = TipsUtils.showTips(rootView, TipsType.LOADING);
            addBottomPadding(v.findViewById(R.id.xhn_loading));
            if (!isForNewsList){
                ((LottieAnimationView) v.findViewById(R.id.xhn_loading)).playAnimation();
                v.findViewById(R.id.xhn_loading).setVisibility(View.VISIBLE);
                v.findViewById(R.id.xhn_skeleton).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.xhn_loading).setVisibility(View.GONE);
                v.findViewById(R.id.xhn_skeleton).setVisibility(View.VISIBLE);
            }
        } else {
            // 其他项目使用默认的加载
            View v =TipsUtils.showTips(rootView, TipsType.DEFULT_LOADING);
            addBottomPadding(v.findViewById(R.id.loading_view));
            // The cast requires loading_view to hold an AnimationDrawable; start then plays its
            // frames.
            AnimationDrawable frame = ((AnimationDrawable) ((ImageView) v.findViewById(R.id.loading_view)).getDrawable());
            frame.start();
        }
    }

    @Override
    public void hideLoading() {
        if (context.getResources().getString(R.string.app_type).equals("0")){
            TipsUtils.hideTips(rootView, TipsType.LOADING);
        }else {
            TipsUtils.hideTips(rootView, TipsType.DEFULT_LOADING);
        }
        // Cleared after hiding so that showLoading can run again.
        isLoading = false;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void showError(boolean showTips) {
        showError(showTips, null, 0);
    }

    @Override
    public void showError(boolean showTips, String content) {
        showError(showTips, content, 0);
    }

    @Override
    public void showError(int errorImageRes) {
        showError(true, null, errorImageRes);
    }

    public void showError(boolean showTips, String content, int errorImageRes) {
        hideLoading();
        // With showTips false, only the loading overlay is removed and nothing is shown.
        if (showTips) {
            View v = TipsUtils.showTips(rootView, TipsType.LOADING_FAILED);
            addBottomPadding(v.findViewById(R.id.icon));
            if (errorImageRes > 0) {
                ImageView image = (ImageView) v.findViewById(R.id.icon);
                image.setImageResource(errorImageRes);
            }

            v.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a refresh listener, the tap does nothing.
                    if (refreshListener != null) {
                        showLoading(true);
                        refreshListener.callRefresh();
                    }
                }
            });

            View noNetwork = v.findViewById(R.id.iv_top_no_network);
            // The banner shows only when Tools.isNetworkConnected reports no connection, and its
            // margin is applied again on each call.
            if (Tools.isNetworkConnected(context))
                noNetwork.setVisibility(View.GONE);
            else {
                // The cast requires the banner's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noNetwork.getLayoutParams();
                layoutParams.setMargins(0, noNetWorkMarginTop, 0, 0);
                noNetwork.setVisibility(View.VISIBLE);
                noNetwork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts NoNetworkActivity with the helper's context.
                        context.startActivity(new Intent(context, NoNetworkActivity.class));
                    }
                });
            }


        }
    }

    @Override
    public void hideError() {
        TipsUtils.hideTips(rootView, TipsType.LOADING_FAILED);
    }

    /**
     * Sets x80 horizontal padding and the configured bottom padding and removes any top padding; a
     * null view or a zero paddingBottom skips it.
     */
    private void addBottomPadding(View v){
        if(v!=null && paddingBottom!=0) {
            int padding = v.getResources().getDimensionPixelOffset(R.dimen.x80);
            v.setPadding(padding,0,padding,paddingBottom);
        }
    }
}
