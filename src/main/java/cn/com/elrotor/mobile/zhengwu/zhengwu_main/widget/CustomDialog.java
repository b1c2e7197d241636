/*
 * Confirmation dialog built from a fixed layout, with confirm and cancel buttons that both dismiss
 * it. createConfirmDialog stores the new dialog in the static currentDialog, and the button and
 * message methods act on that static rather than on the instance they are called on, so they
 * affect whichever dialog was created last.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.elrotor.mobile.zhengwu.R;

public class CustomDialog extends Dialog {
    private static CustomDialog currentDialog, dialogCache, warningDialog, promptDialog, alertDialog, pendingDialog, tipDialog, loadingDialog;
    private Context context = null;
    TextView messageView;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static CustomDialog createConfirmDialog(Context context,String confirm,String cancel){
        // The static reference is overwritten on every call, so an earlier dialog stops being the
        // target of the instance methods.
        currentDialog = new CustomDialog(context, R.style.CustomConfirmDialog);
        currentDialog.setContentView(R.layout.item_confirm_dialog);
        currentDialog.getWindow().getAttributes().gravity= Gravity.CENTER;
        // The back key cannot close it; it closes through its buttons or a dismiss call.
        currentDialog.setCancelable(false);
        Button confrimBtn=currentDialog.findConfirmButton();
        // An empty label keeps the layout's own text; a null label throws a NullPointerException
        // here.
        if(confirm.length()>0){
            confrimBtn.setText(confirm);
        }
        Button cancelBtn=currentDialog.findCancelButton();
        if(cancel.length()>0){
            cancelBtn.setText(cancel);
        }
        return currentDialog;
    }


    /**
     * Attaches a dismissing click listener before returning the button; a caller that sets its own
     * listener replaces that one.
     */
    public Button findConfirmButton(){
        Button button= (Button) currentDialog.findViewById(R.id.btnConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        return button;
    }

    public Button findCancelButton(){
        Button button= (Button) currentDialog.findViewById(R.id.btnCancelConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        return button;
    }

    /**
     * A missing message view is tolerated, and currentDialog is returned for chaining.
     */
    public CustomDialog setMessage(String message){
        TextView textView=(TextView)currentDialog.findViewById(R.id.confirm_msg);
        if(textView!=null){
            textView.setText(message);
        }
        return currentDialog;
    }
}
