/*
 * List item view for a plain news entry. It binds the view model, shows the top label only when
 * isTop is 1 and the type label only when type is 14. On a click it jumps and then updates the
 * count text in the bottom strip.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemNormalBinding;
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;

@SuppressLint("ViewConstructor")
public class NewsNormalView extends BaseNewsListItemView<NewsListItemNormalBinding, NewsNormalViewModel> {
    public NewsNormalView(Context context, boolean isPagePortrait) {
        super(context, isPagePortrait);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.news_list_item_normal;
    }

    @Override
    public void setDataToView(NewsNormalViewModel item) {
        getDataBinding().setViewModel(item);
        // Each branch sets visibility explicitly because a recycled view may still show the
        // previous item's labels.
        if (item.isTop == 1){
            getDataBinding().topLabel.setVisibility(VISIBLE);
        }else {
            getDataBinding().topLabel.setVisibility(GONE);
        }

        if (item.type == 14){
            getDataBinding().typeLabel.setVisibility(VISIBLE);
        }else {
            getDataBinding().typeLabel.setVisibility(GONE);
        }
    }

    @Override
    public void onRootClick(View v) {
        jump(v);
        // The count update runs after jump and uses the bottom info of the model currently bound
        // to this view.
        incrementCount(((NewsNormalViewModel)getViewModel()).bottomInfo, getDataBinding().bottomLayout.countText);
    }
}
