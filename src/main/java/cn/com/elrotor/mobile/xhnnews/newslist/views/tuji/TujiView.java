/*
 * List item view for a picture-set entry: it inflates its own layout, passes the whole view model
 * to data binding and leaves click navigation to the base class's jump.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.tuji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemTujiBinding;
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;

@SuppressLint("ViewConstructor")
public class TujiView extends BaseNewsListItemView<NewsListItemTujiBinding, TujiViewModel> {
    public TujiView(Context context, boolean pagePortrait) {
        super(context, pagePortrait);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.news_list_item_tuji;
    }

    @Override
    public void setDataToView(TujiViewModel item) {
        getDataBinding().setViewModel(item);
    }

    @Override
    public void onRootClick(View v) {
        jump(v);
    }
}
