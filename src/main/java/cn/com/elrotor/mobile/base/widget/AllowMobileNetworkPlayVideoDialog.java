/*
 * Warning-style SweetAlertDialog that asks whether to keep playing video on a non-WiFi network.
 * The constructor fills in the title, the message and both button labels, and wires in the
 * caller's confirm, cancel and dismiss listeners.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

/**
 * 非WiFi环境下播放前的流量提示：确认继续播放或取消。取消监听为null时取消按钮只关闭对话框。
 */
public class AllowMobileNetworkPlayVideoDialog extends SweetAlertDialog {

    public AllowMobileNetworkPlayVideoDialog(Context context, OnSweetClickListener confirmListener,
                                             OnSweetClickListener cancelListener,
                                             DialogInterface.OnDismissListener dismissListener) {
        super(context, WARNING_TYPE);
        setTitleText("当前为非WiFi环境");
        setContentText("继续播放将消耗手机流量，是否继续？");
        showCancelButton(true);
        setCancelText("取消");
        setConfirmText("继续播放");
        setConfirmClickListener(confirmListener);
        setCancelClickListener(cancelListener);
        setOnDismissListener(dismissListener);
    }
}
