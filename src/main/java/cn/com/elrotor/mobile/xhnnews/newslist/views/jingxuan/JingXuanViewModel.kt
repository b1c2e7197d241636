/*
 * Holds the title and news entries that JingXuanView shows; both start empty.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.jingxuan

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list

class JingXuanViewModel : BaseViewModel() {
    var title: String ="";
    var newsList: ArrayList<News_list> = ArrayList<News_list>()


}
