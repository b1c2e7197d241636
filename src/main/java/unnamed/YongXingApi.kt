package unnamed

import android.text.TextUtils

import cn.com.elrotor.mobile.network.Network
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptNewsListPackage
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptPackage

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class YongXingApi {
    companion object {
         /**
         * 获取部门列表
         */
        fun getDeptList(level: String, type: String, areaId: String,observer: Observer<YongXingDeptPackage>) {
            val postMap = XhnCloudAPI.getCommonParams()
            // Empty filters are left out of the query rather than sent as blank values.
            if (!TextUtils.isEmpty(level)) {
                postMap["level"] = level
            }
            if (!TextUtils.isEmpty(type)) {
                postMap["type"] = type
            }
            if (!TextUtils.isEmpty(areaId)) {
                postMap["area_id"] = areaId
            }
            // A new service instance is created on every call.
            // The observer gets its results on the Android main thread. It can dispose through the
            // Disposable it receives in onSubscribe.
            Network.createXhnCloudService(YongXingApiInterface::class.java).fetchGovList(postMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }

        /**
         * 获取政务公开内容列表
         */
        fun getDeptNewsList(page: String, govId: String,observer: Observer<YongXingDeptNewsListPackage>) {
            val map = XhnCloudAPI.getCommonParams()
            // page and gov_id are always sent, even when empty.
            map["page"] = page
            map["gov_id"] = govId
            Network.createXhnCloudService(YongXingApiInterface::class.java).fetchNewsList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }
    }
}
