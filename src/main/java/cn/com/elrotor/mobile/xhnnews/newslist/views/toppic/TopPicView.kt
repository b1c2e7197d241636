/*
 * Renders the top picture header of a news list through data binding. It gives the shared base
 * item view its layout and binds a TopPicViewModel into it.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.toppic

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import cn.com.elrotor.mobile.base.util.Tools
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemTopHeadViewBinding
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView

@SuppressLint("ViewConstructor")
class TopPicView(context: Context?,is_app_zhuanti: Boolean) : BaseNewsListItemView<NewsListItemTopHeadViewBinding, TopPicViewModel>
    (
    context,
    is_app_zhuanti
) {

    override fun setViewLayoutId(): Int {
        return R.layout.news_list_item_top_head_view
    }

    override fun setDataToView(data: TopPicViewModel) {
        // Each bind resizes the header container to the full screen width and to the height
        // returned by Tools.get_zhuanti_image_height.
        dataBinding.rlNewsHeadToppic.layoutParams = LinearLayout.LayoutParams(
            Tools.get_screenWidth(
                context
            ),
            Tools.get_zhuanti_image_height(
                context
            )
        )
        dataBinding.viewModel = data

    }

    override fun onRootClick(v: View?) {

    }

}
