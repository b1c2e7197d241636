/*
 * List item view for a topic entry: it inflates the topic-square layout, hands the whole view
 * model to data binding and, on a root click, delegates to the base class's jump.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.huati;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemTopicSquareBinding;
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;

@SuppressLint("ViewConstructor")
public class HuatiView extends BaseNewsListItemView<NewsListItemTopicSquareBinding, HuatiViewModel> {
    public HuatiView(Context context, boolean pagePortrait) {
        super(context, pagePortrait);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.news_list_item_topic_square;
    }

    @Override
    public void setDataToView(HuatiViewModel item) {
        getDataBinding().setViewModel(item);
    }

    @Override
    public void onRootClick(View v) {
        // Navigation is left to the base view; no other state changes on click.
        jump(v);
    }
}
