/*
 * Fetches the home package of head and list items, keeps the latest non-empty lists in memory, and
 * stores a JSON copy in shared preferences. A presenter calls requestPackage and then, on success,
 * caches and saves the package. On failure it merges the package with the cached copy before
 * saving. headData and listData stay the same list objects for the model's whole life, so callers
 * holding them see each later save.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.model

import android.content.Context
import android.text.TextUtils
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.xiangying.XiangYingContract
import cn.com.elrotor.mobile.xhnnews.xiangying.api.XiangYingApi
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingPackage
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_head
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_item

class XiangYingModel : BaseModel(), XiangYingContract.Model {
    var headData = ArrayList<XY_home_head>()
    var listData = ArrayList<XY_home_item>()
    override fun requestPackage(callbackInterface: BaseCallbackInterface<XiangYingPackage>) {
        XiangYingApi.fetchMain(object : NetworkObserver<XiangYingPackage>(this) {
            override fun onResult(model: XiangYingPackage) {
                // A response with an empty list calls neither onSuccess nor onFailure, so the
                // caller gets only onFinish.
                if (model.listData.isNotEmpty()) {
                    callbackInterface.onSuccess(model)
                }

            }

            override fun onBeanResult(error: BaseBean) {
                callbackInterface.onFailure(XiangYingPackage(error))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }
        })

    }

    /**
     * A package whose list is empty leaves the matching in-memory list as it was, so a blank load
     * keeps earlier content.
     */
    override fun savePackage(data: XiangYingPackage) {
        if(data.listData.isNotEmpty()){
            listData.clear()
            listData.addAll(data.listData )
        }
        if(data.headData.isNotEmpty()){
            headData.clear()
            headData.addAll(data.headData)
        }

    }

    override fun cachePackage(data: XiangYingPackage) {
        var prefence = BaseApplication.INSTANCE.getSharedPreferences("xiang_ying_cache", Context.MODE_PRIVATE)
        prefence.edit().let {
            it.putString("xiang_ying_cache_main", GsonUtils.toJson(data))
            // commit writes synchronously, and the presenter calls this on an io scheduler.
            it.commit()
        }

    }

    override fun loadCached(): XiangYingPackage? {
        var prefence = BaseApplication.INSTANCE.getSharedPreferences("xiang_ying_cache", Context.MODE_PRIVATE)
        var cache = prefence.getString("xiang_ying_cache_main", "")

        // A missing key yields the empty default, which returns null without any parse attempt.
        return if (!TextUtils.isEmpty(cache)) {
            GsonUtils.fromLocalJson(
                    cache,
                    XiangYingPackage::class.java
            )
        } else {
            null
        }
    }

    override fun mergePackage(data: XiangYingPackage): XiangYingPackage {
        // When a cache exists, the package's head and list are replaced wholesale by the cached
        // ones. With no cache the package comes back unchanged.
        loadCached()?.let {
            data.headData.clear()
            data.headData.addAll(loadCached()!!.headData)
            data.listData.clear()
            data.listData.addAll(loadCached()!!.listData)

        }

        return data
    }

}
