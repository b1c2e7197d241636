/*
 * Feeds the show list screen. loadShowList pulls one page through XiangYingShowMode, turns it into
 * a plain value list, and replaces or extends the view's list depending on the page number.
 * onItemClick sends a praise for one value and, only on success, bumps its support count in both
 * the bean and the adapter row. A failed page load shows a full error, while a failed praise
 * leaves the screen unchanged.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.presenter

import android.view.View
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.presenter.BasePresenter
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.xiangying.XiangYingShowContract
import cn.com.elrotor.mobile.xhnnews.xiangying.adapter.XYShowRvAdapter
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingShowBean
import cn.com.elrotor.mobile.xhnnews.xiangying.model.XiangYingShowMode
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class XiangYingShowPresenter(view: XiangYingShowContract.View) : BasePresenter<XiangYingShowContract.View>(), XiangYingShowContract.Presenter {
    init {
        attachView(view)
    }

    private val model = XiangYingShowMode()
    override fun loadShowList(page: Int, classId: String) {
        model.requestShowList(page, classId, object : BaseCallbackInterface<XiangYingShowBean> {
            override fun onSuccess(o: XiangYingShowBean?) {
                handleSuccess(o)
            }


            override fun onFailure(bean: XiangYingShowBean?) {
                handleError(bean)
            }

            override fun onFinish() {
                view?.showRefreshDone()
                view?.hideLoading()
            }

            private fun handleSuccess(bean: XiangYingShowBean?) {
                // extractValues returns an empty list for a page without values, so the consumer
                // still runs and can report the end of data.
                Observable.just(bean).map(object : Function<XiangYingShowBean?, List<XiangYingShowBean.XYShowDataBean.XYShowValue>> {
                    override fun apply(t: XiangYingShowBean): List<XiangYingShowBean.XYShowDataBean.XYShowValue> {
                        return model.extractValues(t!!)


                    }
                }).subscribe(object : Consumer<List<XiangYingShowBean.XYShowDataBean.XYShowValue>> {

                    override fun accept(t: List<XiangYingShowBean.XYShowDataBean.XYShowValue>?) {
                        // Page 0 or below replaces the list and never shows the end marker. For
                        // example, page 2 returning 7 values appends them and then calls
                        // showNoMoreData, while 10 values would not.
                        if (page <= 0) {
                            view?.showValues(t!!)
                        } else {
                            view?.appendValues(t!!)
                            // a short page means there is nothing more to load
                            if (t!!.size < 10) {
                                view?.showNoMoreData()
                            }
                        }
                    }
                })
            }


            private fun handleError(bean: XiangYingShowBean?) {
                // The error is full-screen (true) whatever page failed, and the bean's message
                // must be non-null.
                view.showError(true, bean?.message!!)
            }
        })
    }

    override fun onItemClick(map: XiangYingShowBean.XYShowDataBean.XYShowValue, view: View, adapter: XYShowRvAdapter) {
        model.praiseValue(map, object : BaseCallbackInterface<BaseBean> {

            override fun onSuccess(`object`: BaseBean?) {
                incrementSupport(`object`)
            }

            fun incrementSupport(`object`: BaseBean?) {
                // support holds a numeric string: "41" parses to 41 and becomes "42" in both the
                // bean and the clicked row. A non-numeric value makes toInt throw.
                var count: Int = map.support.toInt()
                map.support = "" + (count + 1);
                adapter.updateSupport("" + (count + 1),view)
            }


            override fun onFailure(`object`: BaseBean?) {
                onAddZanFailure(`object`)
            }

            fun onAddZanFailure(`object`: BaseBean?) {
            }

            override fun onFinish() {

            }
        })

    }

    override fun detachView() {
        super.detachView()
        model.destroy()
    }
}
