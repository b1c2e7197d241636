/*
 * Checks each edit for Chinese: onTextChanged records where the latest edit landed and how many
 * characters it added. afterTextChanged then looks only at that range. If Tools.isChinese reports
 * a count above zero, it shows a toast and deletes the range. Finally it shows tvText only while
 * the field holds text.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.Tools;

/**
 * 功能：过滤输入框中的中文字符（用于账号、手机号输入框）
 */
public class EditTextWatcherZh implements TextWatcher {
    private TextView tvText;
    private Context mContext;
    /**
     * 本次输入变化的起始位置和新增字符数
     */
    private int start = 0;
    private int count = 0;

    public EditTextWatcherZh(Context context, TextView tvText) {
        mContext = context;
        this.tvText = tvText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the newly typed characters are checked and removed.
        int end = Math.min(start + count, s.length());
        // start < end skips pure deletions, where count is 0, and the min keeps the range inside
        // the text.
        if (start < end && Tools.isChinese(s.subSequence(start, end).toString()) > 0) {
            MyToast.show(mContext, "不允许输入中文!");
            // Deleting edits the text and runs this watcher again. That pass has a count of 0, so
            // it removes nothing more.
            s.delete(start, end);
        }
        // tvText is optional; with null only the filtering happens.
        if (tvText != null) {
            tvText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
