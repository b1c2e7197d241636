/*
 * A privacy-policy dialog that must be answered before it closes. Callers use the static show(),
 * which builds the dialog, sizes it to full width, blocks back-key and outside-touch cancelling,
 * fills the title with the application name, and shows it. Each button closes the dialog first and
 * then reports the choice to the single callback held for the dialog's lifetime.
 */
package cn.com.elrotor.mobile.wxhn.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingtai.wxhn.activity.R;

/**
 * 隐私政策对话框：首次启动时展示用户协议与隐私政策，只能通过"同意"或"不同意"关闭，
 * 选择结果交给 AgreementCallback。
 */
public class AgreementDialog extends Dialog {

    public interface AgreementCallback {
        void onAgree();

        void onDisagree();
    }

    private final AgreementCallback callback;

    /**
     * The constructor is private so the dialog is only made through show(). The callback must not
     * be null, because both click handlers call it without a check.
     */
    private AgreementDialog(@NonNull Context context, AgreementCallback callback) {
        super(context, R.style.base_dialog);
        this.callback = callback;
        setContentView(R.layout.dialog_agreement);
        // The window size is set after setContentView so the content fills the screen width and is
        // only as tall as it needs to be.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 返回键和点击外部都不能关闭，必须做出选择
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.agreement_title)).setText(
                context.getString(R.string.privacy_policy_title, context.getString(R.string.application_name)));
        findViewById(R.id.agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback already finds
                // it closed when it finishes the activity or opens another screen.
                dismiss();
                AgreementDialog.this.callback.onAgree();
            }
        });
        findViewById(R.id.agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AgreementDialog.this.callback.onDisagree();
            }
        });
    }

    /**
     * Builds and shows the dialog in one step and returns it, so the caller can still dismiss it
     * from code.
     */
    public static AgreementDialog show(Context context, AgreementCallback callback) {
        AgreementDialog dialog = new AgreementDialog(context, callback);
        dialog.show();
        return dialog;
    }
}
