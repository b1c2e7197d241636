/*
 * Holds the title, letter and classId that CityView binds and routes with.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.city

import cn.com.elrotor.mobile.base.customview.BaseViewModel

class CityViewModel : BaseViewModel() {
    var title: String = ""
    var letter: String = ""
    var classId: String = ""
}
