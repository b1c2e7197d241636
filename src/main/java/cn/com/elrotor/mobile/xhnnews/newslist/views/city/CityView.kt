/*
 * Shows one city entry of a news list through data binding. Tapping the entry opens the
 * subscription panel route with the entry's classId as scrollToClassId, then records a city
 * selector click event.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.city

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemCityViewBinding
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView
import com.alibaba.android.arouter.launcher.ARouter

@SuppressLint("ViewConstructor")
class CityView(context: Context?, attach2Root: Boolean) : BaseNewsListItemView<NewsListItemCityViewBinding, CityViewModel>(context, attach2Root) {

    override fun setViewLayoutId(): Int {
        return R.layout.news_list_item_city_view
    }

    /**
     * Left empty because taps are handled by the listener that setDataToView sets on the root.
     */
    override fun onRootClick(view: View?) {

    }

    override fun setDataToView(model: CityViewModel?) {
        dataBinding.viewModel = model
        // Setting this on each bind replaces the previous listener, so a reused view always routes
        // with the model it was last given.
        dataBinding.root.setOnClickListener {
            ARouter.getInstance().build("/xhnnews/dingyue/panel")
                    .withString("scrollToClassId", model?.classId)
                    .navigation()
            Monitor.instance().onEvent("CITY_SELECTOR_CLICK")
        }
    }


}
