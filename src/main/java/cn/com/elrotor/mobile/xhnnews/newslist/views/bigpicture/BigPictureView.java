/*
 * List row for big-picture news. It supplies the news_list_item_big_picture layout, hands its
 * BigPictureViewModel to the data binding and sends root clicks to the inherited jump.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemBigPictureBinding;
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;

/**
 * Silences the lint warning about missing standard View constructors, since only the (Context,
 * boolean) form exists.
 */
@SuppressLint("ViewConstructor")
public class BigPictureView extends BaseNewsListItemView<NewsListItemBigPictureBinding, BigPictureViewModel> {

    public BigPictureView(Context context, boolean autoClick) {
        super(context, autoClick);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.news_list_item_big_picture;
    }

    @Override
    public void setDataToView(BigPictureViewModel data) {
        // The layout reads every field from the bound viewModel variable, so no views are set by
        // hand.
        getDataBinding().setViewModel(data);
    }

    @Override
    public void onRootClick(View v) {
        jump(v);
    }
}
