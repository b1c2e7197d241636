/*
 * An alert dialog whose settings are kept in fields and reach the views only after onCreate
 * inflates the layout. Each setter stores its value and applies it at once if the views already
 * exist. onCreate replays every stored value, so settings made before and after show() both take
 * effect. The alert type chooses an icon or a progress bar. Button taps go to the listeners, or
 * close the dialog when there is none.
 */
package cn.com.elrotor.mobile.base.widget.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;

/**
 * 提示对话框：普通、错误、成功、警告、自定义图片、加载中六种样式，标题、内容和确认/取消按钮。
 * 设置项可以在show()之前调用，布局创建后再应用到界面上。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    /**
     * One of the *_TYPE constants; any other value behaves like NORMAL_TYPE.
     */
    private int mAlertType;
    private String mTitleText;
    private String mContentText;
    /**
     * Starts false, so the content stays hidden until setContentText gets text or
     * showContentText(true) is called.
     */
    private boolean mShowContent;
    /**
     * Starts false, so the cancel button is hidden unless showCancelButton(true) is called.
     */
    private boolean mShowCancel;
    private String mCancelText;
    private String mConfirmText;
    /**
     * Drawable id used only by CUSTOM_IMAGE_TYPE.
     */
    private int mCustomImgRes;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    /**
     * These stay null until onCreate; the setters check them to decide whether to update the
     * screen now or wait for the replay.
     */
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ImageView mTypeImage;
    private ProgressBar mProgressBar;
    private Button mConfirmButton;
    private Button mCancelButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        // The back key cancels the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mTypeImage = (ImageView) findViewById(R.id.type_image);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // A null title, cancel text or confirm text leaves the layout's own text in place.
        setTitleText(mTitleText);
        // Content goes straight to the view here, because setContentText would force it visible
        // and override a stored showContentText(false).
        if (mContentText != null) {
            mContentTextView.setText(mContentText);
        }
        showContentText(mShowContent);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        showCancelButton(mShowCancel);
        applyAlertType();
    }

    private void applyAlertType() {
        // Before onCreate, only the field changes; onCreate calls this again.
        if (mTypeImage == null) {
            return;
        }
        // Every call resets the icon, progress bar and confirm button first. Switching away from
        // PROGRESS_TYPE therefore brings the confirm button back.
        mTypeImage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mConfirmButton.setVisibility(View.VISIBLE);
        switch (mAlertType) {
            case ERROR_TYPE:
                mTypeImage.setImageResource(R.drawable.sweet_alert_error);
                break;
            case SUCCESS_TYPE:
                mTypeImage.setImageResource(R.drawable.sweet_alert_success);
                break;
            case WARNING_TYPE:
                mTypeImage.setImageResource(R.drawable.sweet_alert_warning);
                break;
            case CUSTOM_IMAGE_TYPE:
                mTypeImage.setImageResource(mCustomImgRes);
                break;
            case PROGRESS_TYPE:
                mTypeImage.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mConfirmButton.setVisibility(View.GONE);
                break;
            default:
                // NORMAL_TYPE and unknown values show no icon.
                mTypeImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 切换对话框样式，已显示的对话框立即刷新
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        applyAlertType();
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        // A null content only clears the field; the view keeps its text and visibility.
        if (mContentText != null) {
            if (mContentTextView != null) {
                mContentTextView.setText(mContentText);
            }
            // Setting text also makes the content visible.
            showContentText(true);
        }
        return this;
    }

    public SweetAlertDialog showContentText(boolean isShow) {
        mShowContent = isShow;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        mCustomImgRes = resourceId;
        // Applied at once only while the dialog shows the custom type; otherwise applyAlertType
        // uses the id later.
        if (mTypeImage != null && mAlertType == CUSTOM_IMAGE_TYPE) {
            mTypeImage.setImageResource(mCustomImgRes);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /**
     * A button without a listener just closes the dialog.
     */
    @Override
    public void onClick(View v) {
        // Cancel without a listener calls cancel(), and confirm without one calls dismiss(). A set
        // listener replaces that closing, so it must dismiss the dialog itself if the dialog
        // should close.
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                cancel();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}
