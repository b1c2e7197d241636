/*
 * Wraps the remote calls for the feature. Each call builds a parameter map from the common
 * parameters plus an action name, creates a service from XiangYingApiInterface and issues the
 * request. The fetch and praise methods are asynchronous and hand results to an RxJava observer.
 * uploadImage and submitForm run synchronously and return the parsed body.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.api

import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.Network
import cn.com.elrotor.mobile.network.xhn.XhnAPI
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingPackage
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingShowBean
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingTypeBean
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingUploadImageBean

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class XiangYingApi {

    companion object {

        /**
         * subscribeOn(io) runs the request off the main thread, and observeOn delivers onNext and
         * onError on the Android main thread, so the observer may update views directly.
         */
        fun fetchMain(observer: Observer<XiangYingPackage>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_xiangyin_main"
            val service = Network.createXhnService(XiangYingApiInterface::class.java)
            service.getMain(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }

        /**
         * The page size is fixed at 10. For example, page 3 with class id c sends
         * action=get_xiangyin_list, classid=c, page=3, size=10.
         */
        fun fetchShowList(page: Int, classId: String, observer: Observer<XiangYingShowBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_xiangyin_list"
            map["classid"] = classId
            map["page"] = page.toString()
            map["size"] = "10"
            val service = Network.createXhnService(XiangYingApiInterface::class.java)
            service.getShowList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }

        fun praise(id: String, observer: Observer<BaseBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "set_xiangyin_zan"
            map["id"] = id
            val service = Network.createXhnService(XiangYingApiInterface::class.java)
            service.praise(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }

        fun fetchTypes(classid: String, observer: Observer<XiangYingTypeBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_xiangyin_class"
            // The classid argument is sent under the key cid, while fetchShowList uses classid.
            map["cid"] = classid
            val service = Network.createXhnService(XiangYingApiInterface::class.java)
            service.getTypes(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }

        /**
         * Blocks until the response arrives, so it must run off the main thread. The map goes out
         * as query parameters, and no action or common parameters are added here. Returns null for
         * a non-success status, and execute throws IOException on network failure.
         */
        fun uploadImage(map: Map<String, String>, file: File): XiangYingUploadImageBean? {
            // 创建 RequestBody，用于封装 构建RequestBody
            val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), CommonTools.fileToByte(file))

            val service = Network.createXhnService(XiangYingApiInterface::class.java)
            val call = service.uploadImage(map, requestFile)
            val response = call.execute()
            return response.body()
        }

        /**
         * Synchronous like uploadImage, and it returns null for a non-success status. The params
         * form the whole form-encoded body.
         */
        fun submitForm(params: Map<String, String>): BaseBean? {
            val service = Network.createXhnService(XiangYingApiInterface::class.java)
            val call = service.submitForm(params)
            val response = call.execute()
            return response.body()
        }
    }
}
