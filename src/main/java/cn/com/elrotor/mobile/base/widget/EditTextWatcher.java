package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.Tools;

/**
 *<p>
 * 功能：过滤输入框特殊字符
 */
public class EditTextWatcher implements TextWatcher {    //TextWatcher这是一个接口，实现它就可以实时的监听到一个输入框的变化
    private TextView tvText;
    private Context mContext;  //Context上下文对象，用于显示提示
    /**
     * Where the latest change began. afterTextChanged checks only the newly inserted text from here.
     */
    private int start = 0;  //本次输入变化的起始位置
    private int count = 0;  //本次新输入的字符数

    public EditTextWatcher(Context context, TextView tvText) {
        mContext = context;
        this.tvText = tvText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // If the newly typed characters fail the filter, only those characters are deleted.
        if (Tools.stringFilter(s.toString().substring(start, start + count))) {
            MyToast.show(mContext, "不允许输入特殊字符!");     //提示不允许输入“特殊字符”
            s.delete(start, start + count);     //删除本次新输入的字符
        }
        // tvText is shown only while the input is non-empty. A null tvText skips this step.
        if (tvText != null) {
            if (!"".equals(s.toString())) {
                tvText.setVisibility(View.VISIBLE);
            } else {
                tvText.setVisibility(View.GONE);
            }
        }
    }

}
