/*
 * Adds one to the count stored as text in a bottom view model's channelName and shows the new
 * value in the given TextView.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.base;

import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

public class BaseNewsListItemImpl implements  BaseNewsListItem {

    /**
     * 列表页计数+1
     */
    @Override
    public void incrementCount(CommonBottomViewModel bottomViewModel, TextView counterTextView) {
        if (bottomViewModel != null) {
            // Nothing happens when the model, channelName or TextView is null, or when
            // Tools.isNumber rejects channelName. The model is changed only if the TextView
            // exists, so the two stay in step. For example, "41" becomes "42" in both.
            if (bottomViewModel.channelName != null && Tools.isNumber(bottomViewModel.channelName)) {
                if (counterTextView != null) {
                    long count = Long.valueOf(bottomViewModel.channelName);
                    count += 1;
                    bottomViewModel.channelName = String.valueOf(count);
                    counterTextView.setText(bottomViewModel.channelName);
                }

            }
        }
    }

}
