/*
 * Fetches the type list for a class id and passes it to a callback. A successful bean is
 * re-emitted through RxJava onto the Android main thread before onSuccess and onFinish run, so
 * those callbacks may touch views. An error is wrapped in a XiangYingTypeBean and reported through
 * onFailure and then onFinish, on whatever thread the observer calls onBeanResult.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.model

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.xiangying.api.XiangYingApi
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingTypeBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class XiangYingTypeMode : BaseModel(){



    fun fetchTypes(classId: String, callbackInterface: BaseCallbackInterface<XiangYingTypeBean>) {
        XiangYingApi.fetchTypes(classId,object :NetworkObserver<XiangYingTypeBean>(this){
            override fun onResult(data: XiangYingTypeBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<XiangYingTypeBean> {
                    override fun accept(bean: XiangYingTypeBean) {
                        callbackInterface.onSuccess(bean)
                        callbackInterface.onFinish()
                    }

                })            }

            override fun onBeanResult(error: BaseBean) {
                val bean = XiangYingTypeBean(error)
                callbackInterface!!.onFailure(bean)
                callbackInterface.onFinish()
            }
        })

    }
}
