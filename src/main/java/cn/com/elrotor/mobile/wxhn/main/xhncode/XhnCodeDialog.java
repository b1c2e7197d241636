/*
 * Looks for a short code in the clipboard, resolves it through XhnCodeModel, and shows the result
 * in a confirm dialog over a blurred screen. checkClipboard is the entry point. It extracts the
 * code, sends the request and, on success, builds the dialog, shows it and blurs contentView while
 * hiding the ActionBar. The dialog's dismiss listener undoes the blur. The busy flag and the
 * showing dialog keep overlapping checks from sending duplicate requests. destroy should be called
 * when the owner goes away so the model can release its work.
 */
package cn.com.elrotor.mobile.wxhn.main.xhncode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.util.ClipboardTools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.wxhn.main.xhncode.bean.XhnCode;
import cn.com.elrotor.mobile.wxhn.main.xhncode.model.XhnCodeModel;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;

import com.dingtai.wxhn.activity.R;

import jp.wasabeef.blurry.Blurry;

public class XhnCodeDialog {

  private static final String TAG = "XhnCodeDialog";

  /**
   * Set before a request is sent and cleared on every early return and in both result callbacks. A
   * repeated checkClipboard call, for example on each resume, is ignored while a request is
   * pending.
   */
  private boolean busy = false; // 上一次请求是否正在执行

  private Context context;

  private XhnCodeModel model;

  private SweetAlertDialog dialog;

  private ActionBar actionBar;

  private ViewGroup contentView;

  /**
   * The code sits between the first and second occurrence of this character. If there is no second
   * one, the rest of the text is used.
   */
  private static final String codeDelimiter = "￥"; // 短码前后的分隔符

  public XhnCodeDialog(Context context, ActionBar actionBar, ViewGroup contentView) {
    this.context = context;
    model = new XhnCodeModel();
    this.actionBar = actionBar;
    this.contentView = contentView;
  }

  /**
   * Blurs contentView with radius 25 at half sampling and hides the ActionBar. Any failure is
   * reported with a toast and is not rethrown, so the dialog stays usable even without the blur.
   */
  private void blurBackground() {
    try {
      Blurry.with(context)
          .radius(25) // 模糊半径
          .sampling(2) // 降采样比例
          .onto(contentView); // 在窗体的父布局上操作

      if (actionBar != null && actionBar.isShowing()) {
        actionBar.hide(); // 隐藏ActionBar
      }
    } catch (Exception e) {
      e.printStackTrace();
      MyToast.show(context, "短码展示出错");
    }
  }

  /**
   * Restores the ActionBar only if it is hidden and removes the blur overlay. It is called from
   * the dialog's dismiss listener, so both the cancel and the confirm paths reach it.
   */
  private void removeBlur() {
    if (actionBar != null && !actionBar.isShowing()) {
      actionBar.show(); // 显示ActionBar
    }
    Blurry.delete(contentView);
  }

  public void destroy() {
    if (model != null) {
      model.destroy();
    }
  }

  public void checkClipboard() {

    // 上一次请求未结束或对话框正在显示时不处理
    if (busy || (dialog != null && dialog.isShowing())) {
      return;
    }
    // busy is set before the clipboard is read, which is why every early return below has to reset
    // it.
    busy = true;
    String text = ClipboardTools.getText().trim();
    Log.i(TAG, "Clipboard:" + text);

    // 匹配获取短码
    String code;
    if (TextUtils.isEmpty(text) || !text.contains(codeDelimiter)) {
      busy = false;
      return;
    }

    // Example: "see ￥AB12￥ now" becomes "AB12￥ now" after the first delimiter, and the cut below
    // gives "AB12". With "x￥AB12" and no second delimiter, the result is "AB12".
    code = text.substring(text.indexOf(codeDelimiter) + 1, text.length());
    if (code.contains(codeDelimiter)) {
      code = code.substring(0, code.indexOf(codeDelimiter));
    }
    Log.i(TAG, "Clipboard Code:" + code);

    // Only codes of 1 to 20 characters are sent. An empty code, as from "x￥￥", stops here.
    if (code.contains(codeDelimiter) || code.length() <= 0 || code.length() > 20) {
      busy = false;
      return;
    }

    model.requestXhnCode(code, new BaseCallbackInterface() {
      @Override
      public void onSuccess(Object object) {
        busy = false;
        // The clipboard is cleared on success and on failure, so the same text does not start a
        // second request on the next check.
        ClipboardTools.clean();
        if (!(object instanceof XhnCode)) {
          return;
        }
        final XhnCode xhnCode = (XhnCode) object;
        dialog = new SweetAlertDialog(context,
            SweetAlertDialog.CUSTOM_IMAGE_TYPE)
            .setTitleText(xhnCode.title)
            .setContentText(xhnCode.content)
            .setCustomImage(R.mipmap.icon_key)
            .showCancelButton(true)
            .setCancelText("取消")
            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
              }
            })
            .setConfirmText("进入")
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // Only type 1 leads anywhere: it opens the web page with the returned url and
                // title. For any other type, confirm just closes the dialog.
                if (xhnCode.type == 1) { // url
                  Intent intent = new Intent(context, WebPageActivity.class);
                  intent.putExtra("url", xhnCode.url);
                  intent.putExtra("title", xhnCode.title);
                  context.startActivity(intent);
                }
              }
            });

        // The blur is undone on dismiss rather than in each button listener, so every way of
        // closing the dialog restores the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            removeBlur();
          }
        });
        dialog.show();
        // The blur is applied after show(), once the dialog is on screen.
        blurBackground();
      }

      @Override
      public void onFailure(Object object) {
        busy = false;
        ClipboardTools.clean();
      }

      @Override
      public void onFinish() {

      }
    });

  }
}
