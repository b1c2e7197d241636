/*
 * Declares the view, presenter and model roles for a paged list of show values filtered by class
 * id. The model requests a page through a callback and pulls the value list out of the response
 * bean. The view can replace its list, append to it or report that no more data exists. Item
 * clicks pass the value, the clicked view and the adapter together.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.xiangying.adapter.XYShowRvAdapter
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingShowBean

class XiangYingShowContract {

    interface View : BaseViewInterface {
        fun showNoMoreData()
        fun showValues(values: List<XiangYingShowBean.XYShowDataBean.XYShowValue>)
        fun showRefreshDone()
        fun appendValues(values: List<XiangYingShowBean.XYShowDataBean.XYShowValue>)
    }

    interface Presenter : BasePresenterInterface<View> {
        fun loadShowList(page: Int, classId: String)
        fun onItemClick(value: XiangYingShowBean.XYShowDataBean.XYShowValue, view: android.view.View, adapter: XYShowRvAdapter)
    }

    interface Model {
        fun extractValues(bean: XiangYingShowBean): List<XiangYingShowBean.XYShowDataBean.XYShowValue>
        fun requestShowList(page: Int, classId: String, callback: BaseCallbackInterface<XiangYingShowBean>)
        /**
         * Reports the server's base response for one praised value through the callback.
         */
        fun praiseValue(value: XiangYingShowBean.XYShowDataBean.XYShowValue, callback: BaseCallbackInterface<BaseBean>)
    }
}
