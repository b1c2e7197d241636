package cn.com.elrotor.mobile.xhnnews.newslist.views.banner

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad

/**
 * Carries the ads for one banner; BannerView.setData sets view to itself when it binds this model.
 */
class BannerViewModel : BaseViewModel() {
    var view: BannerView? = null
    /**
     * 广告数据
     */
    var ads: ArrayList<News_ad> = arrayListOf()
}
