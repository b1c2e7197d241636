/*
 * Declares the single counter-increment action for news list items. Implementations update the
 * bottom model's count and its TextView together.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.base;

import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

/**
 * 新闻列表条目相关接口，需要实现该接口的条目只需实现本接口类即可,
 * 尽可能使用继承BaseNewsListItemView的方式，避免出现大量重复代码
 */

public interface BaseNewsListItem {
    void incrementCount(CommonBottomViewModel bottomViewModel, TextView counterTextView);
}
