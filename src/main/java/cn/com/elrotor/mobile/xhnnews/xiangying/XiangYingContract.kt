/*
 * Declares the view, presenter and model roles for a screen built from one package of head items
 * and list items. The model can read a cached package, request one through a callback, save, cache
 * or merge it. The view methods are the signals a presenter can send back, such as refresh done or
 * load finished.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface
import cn.com.elrotor.mobile.base.router.BaseRouter
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingPackage
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_head
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_item

import java.util.ArrayList

class XiangYingContract {

    interface View : BaseViewInterface {
        fun showContent()
        fun openRouter(router: BaseRouter)
        fun showRefreshDone()
        fun onLoadFinished()
    }

    interface Presenter : BasePresenterInterface<View> {
        fun loadMain()
        fun loadPage(page: Int)

        /**
         * The item types match the element types of XiangYingPackage.listData and headData.
         */
        fun getListItems(): ArrayList<XY_home_item>
        fun getHeadItems(): ArrayList<XY_home_head>
    }

    interface Model {
        /**
         * The nullable result lets an implementation report that nothing is cached, leaving
         * requestPackage to fetch one.
         */
        fun loadCached(): XiangYingPackage?
        fun requestPackage(callback: BaseCallbackInterface<XiangYingPackage>)
        fun savePackage(pkg: XiangYingPackage)
        fun cachePackage(pkg: XiangYingPackage)

        fun mergePackage(pkg: XiangYingPackage): XiangYingPackage
    }
}
