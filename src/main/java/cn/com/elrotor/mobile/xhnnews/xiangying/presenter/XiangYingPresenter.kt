/*
 * Drives the home screen. loadMain asks XiangYingModel for the package; on success it caches and
 * saves it on an io thread, then updates the view on the main thread. On failure it substitutes
 * cached head and list data where present and saves that. It then shows either a soft error over
 * content or a full-screen error, depending on whether any list items remain. getHeadItems and
 * getListItems hand out the model's own lists, so adapters built on them see every later save, and
 * loadPage reads the same list by position.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.presenter

import android.annotation.SuppressLint
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.presenter.BasePresenter
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.xhnnews.xiangying.XiangYingContract
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingPackage
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_head
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_item
import cn.com.elrotor.mobile.xhnnews.xiangying.model.XiangYingModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 渲染页面
 */

@SuppressLint("CheckResult")
class XiangYingPresenter(view: XiangYingContract.View) : BasePresenter<XiangYingContract.View>(), XiangYingContract.Presenter {
    init {
        attachView(view)
    }

    private val model = XiangYingModel()
    override fun loadMain() {

        model.requestPackage(object : BaseCallbackInterface<XiangYingPackage> {
            override fun onSuccess(o: XiangYingPackage) {
                handleSuccess(o)
            }

            override fun onFailure(o: XiangYingPackage) {
                handleError(o)
            }

            // handleSuccess and handleError return after scheduling work, so showContent or
            // showError can reach the view after these calls.
            override fun onFinish() {
                view?.onLoadFinished()
                view?.hideLoading()
            }

            private fun handleSuccess(data: XiangYingPackage) {
                Observable.just(data).observeOn(Schedulers.io()).doOnNext(object :Consumer<XiangYingPackage>{
                    override fun accept(xyp: XiangYingPackage?) {
                        // Caching comes before saving. Both run on the io scheduler because
                        // cachePackage commits to shared preferences synchronously.
                        model.cachePackage(data)
                        model.savePackage(data)
                    }

                }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<XiangYingPackage> {
                    override fun accept(xyp: XiangYingPackage?) {
                        view?.showContent()
                        view?.showRefreshDone()
                    }

                })

            }

            private fun handleError(cacheAndError: XiangYingPackage) {
                // mergePackage swaps in cached head and list data. With no cache the failure
                // package passes through, and savePackage leaves each in-memory list untouched
                // wherever the package's list is empty.
                Observable.just(cacheAndError).map(object : Function<XiangYingPackage, XiangYingPackage> {
                    override fun apply(t: XiangYingPackage): XiangYingPackage {
                        return model.mergePackage(t)
                    }

                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(object : Consumer<XiangYingPackage> {
                    override fun accept(xyp: XiangYingPackage?) {
                        model.savePackage(xyp!!)
                    }

                }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<XiangYingPackage> {
                    override fun accept(xyp: XiangYingPackage?) {
                        // The test reads model.listData, which still holds items from an earlier
                        // successful load. For example, offline with 12 cached items gives
                        // showError(false, ...) over the content, while offline with no cache and
                        // nothing loaded before gives showError(true, ...).
                        if (model.listData.isNotEmpty()) {
                            view?.showContent()
                            view?.showRefreshDone()
                            view?.showError(false,cacheAndError.message!!)
                        } else {
                            view?.showError(true,cacheAndError.message!!)
                        }
                    }
                })

            }
        })

    }

    override fun getHeadItems(): ArrayList<XY_home_head> {
        return model.headData

    }

    override fun getListItems(): ArrayList<XY_home_item> {
        return model.listData
    }

    override fun loadPage(index: Int) {
        // index must be a valid position in listData, or get throws. The item's title must be
        // non-null for the analytics event.
        var item = model.listData.get(index)
        view.openRouter(item.router)
        val map: MutableMap<String, String> = HashMap()
        map.put("xiangying_title", item.title!!)
        Monitor.instance().onEvent("xiangying_bigpicture", map)

    }


    override fun detachView() {
        super.detachView()
        model.destroy()
    }


}
