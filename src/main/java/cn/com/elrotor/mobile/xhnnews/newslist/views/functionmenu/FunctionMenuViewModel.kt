/*
 * Keeps the menu list that FunctionMenuView hands to its adapter. getMenus returns the stored
 * instance, and setMenus replaces it without copying.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu

/**
 * @Description: 子view填入列表的通用viewModel
 */
class FunctionMenuViewModel : BaseViewModel() {
    private var menus = ArrayList<NewsMenu>()
    fun getMenus(): ArrayList<NewsMenu> {
        return menus
    }

    fun setMenus(menus: ArrayList<NewsMenu>) {
        this.menus = menus
    }
}
