/*
 * Wraps the YongXingApi calls for the department list and a department's news, forwarding each
 * outcome to a BaseCallbackInterface typed as Any. A result calls onSuccess and then onFinish; an
 * error bean calls onFailure with a YongXingDeptPackage built from it. onFinish is also called
 * from onFinished whenever NetworkObserver invokes it, so the error paths depend on that override
 * to finish.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptNewsListPackage
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptPackage
import unnamed.YongXingApi

class YongXingModel : BaseModel() {
    fun loadDepts(
        level: String,
        type: String,
        areaId: String,
        callbackInterface: BaseCallbackInterface<Any>
    ) {
        YongXingApi.getDeptList(level, type, areaId, object : NetworkObserver<YongXingDeptPackage>(this) {
            override fun onResult(data: YongXingDeptPackage) {
                callbackInterface.onSuccess(data)
                callbackInterface.onFinish()
            }

            // No onFinish here; the error path ends only through onFinished.
            override fun onBeanResult(bean: BaseBean?) {
                callbackInterface.onFailure(YongXingDeptPackage(bean))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }
        })
    }


    fun loadDeptNews(
        page: String,
        govId: String,
        callbackInterface: BaseCallbackInterface<Any>
    ) {

        YongXingApi.getDeptNewsList(page, govId, object : NetworkObserver<YongXingDeptNewsListPackage>(this) {
            override fun onResult(data: YongXingDeptNewsListPackage) {
                callbackInterface.onSuccess(data)
                callbackInterface.onFinish()
            }

            override fun onBeanResult(error: BaseBean) {
                // The error is wrapped in YongXingDeptPackage, not the news-list package, so
                // callers read the message by casting to YongXingDeptPackage.
                callbackInterface.onFailure(YongXingDeptPackage(error))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }

        })
    }
}
