/*
 * Builds a fixed-size, non-cancelable dialog asking the user to enable the app. set() inflates the
 * layout, titles it "开启" plus the application name, and hands the given listener to its next
 * button. Call set() before show().
 */
package cn.com.elrotor.mobile.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;

/**
 * 获取权限提示窗口
 *
 */

public class GetPermissionsDialog extends Dialog {
    /**
     * Kept so set() can inflate the layout and read resources after construction.
     */
    private Context context;

    public GetPermissionsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public GetPermissionsDialog(@NonNull Context context) {
        // Falls back to the base_dialog style.
        this(context, R.style.base_dialog);
    }

    public void set(View.OnClickListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_permissions, null);
        TextView tv_dialog_permission = (TextView) contentView.findViewById(R.id.tv_dialog_permission);
        tv_dialog_permission.setText("开启" + context.getResources().getString(R.string.application_name));
        // Must come before the findViewById below, which searches only the content set here.
        setContentView(contentView);
        getWindow().setLayout(context.getResources().getDimensionPixelOffset(R.dimen.dialog_get_permissions_width), context.getResources().getDimensionPixelOffset(R.dimen.dialog_get_permissions_height));
        // With back and outside touches disabled, the dialog closes only if the button's listener
        // dismisses it.
        setCancelable(false);
        Button btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(listener);
    }
}
