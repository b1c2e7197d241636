/*
 * Builds the query parameters for news-detail requests and sends them through Retrofit services
 * made by Network. Every request runs on the IO scheduler, and the caller's Observer receives the
 * result on the Android main thread. fetchNewsDetail chooses the backend from
 * BaseApplication.sIsXinhunan. One path uses the Xhn service, where an "action" key picks the
 * operation. The other uses the cloud service, where zt picks the endpoint. fetchNewsText and
 * updateNews always use the Xhn and signed parameter sets. Each call subscribes at once and keeps
 * no state between calls.
 */
package cn.com.elrotor.mobile.xhnnews.detail.api

import android.text.TextUtils

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.util.Tools
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.Network
import cn.com.elrotor.mobile.network.xhn.XhnAPI
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI
import cn.com.elrotor.mobile.xhnnews.detail.bean.DetailTextBean
import cn.com.elrotor.mobile.xhnnews.detail.bean.NewsDetailPackage

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsDetailApi {
    companion object {
        /**
         * tid is read only on the cloud path, and isVideo only on the Xhn path.
         */
        fun fetchNewsDetail(id: String?, tid: String?, classId: String?, zt: String?, isVideo: Int, observer: Observer<NewsDetailPackage>) {
            if (BaseApplication.sIsXinhunan) {
                fetchNewsContent(id, classId, zt, isVideo, observer)
            } else {
                fetchXhnCloudNews(id, tid, classId, zt, observer)
            }
        }

        private fun fetchNewsContent(id: String?, classId: String?, zt: String?, isVideo: Int, observer: Observer<NewsDetailPackage>) {
            val map = XhnAPI.getCommonParams()
            // isVideo 0 asks for get_news_content and 1 for get_leader_info; any other value
            // leaves action unset by this method.
            if (isVideo == 0) {
                map["action"] = "get_news_content"
            } else if (isVideo == 1) {
                map["action"] = "get_leader_info"
            }
            map["id"] = id
            // Both zt and classid are added only when non-empty, so a null or "" value is left out
            // of the query instead of being sent blank.
            if (!TextUtils.isEmpty(zt))
                map["zt"] = zt!!
            if (!TextUtils.isEmpty(classId))
                map["classid"] = classId!!
            map["DID"] = Tools.getDeviceId()
            map["OS"] = "android"
            // Subscribing starts the request; the IO scheduler keeps the network call off the UI
            // thread, and the main-thread observer lets the Observer touch views directly.
            Network.createXhnService(NewsDetailApiInterface::class.java)
                .getNewsContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

        private fun fetchXhnCloudNews(id: String?, tid: String?, classId: String?, zt: String?, observer: Observer<NewsDetailPackage>) {
            val map = XhnCloudAPI.getCommonParams()
            // Unlike the Xhn path, these keys are put with no emptiness check, and the device id
            // goes under udid rather than DID.
            map.put("id", id)
            map.put("tid", tid)
            map.put("zt", zt)
            map.put("classid", classId)
            map.put("udid", Tools.getDeviceId())
            // zt must be numeric: "1" selects topicnews/getcontent, and any other number, such as
            // "0", selects news/getcontent.
            if (Integer.parseInt(zt) == 1) {
                Network.createXhnCloudService(NewsDetailApiInterface::class.java)
                    .getTopicNewsContent(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            } else {
                Network.createXhnCloudService(NewsDetailApiInterface::class.java)
                    .getNewsDetail(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            }
        }

        /**
         * All arguments are non-null and put unconditionally; unlike fetchNewsContent, no OS key
         * is added.
         */
        fun fetchNewsText(id: String, zt: String, classId: String, observer: Observer<DetailTextBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_news_text"
            map["id"] = id
            map["zt"] = zt
            map["classid"] = classId
            map["DID"] = Tools.getDeviceId()
            Network.createXhnService(NewsDetailApiInterface::class.java)
                .getNewsText(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

        /**
         * The signed "news" parameter set goes to a third service from createApiService, and the
         * id travels both as the URL path segment and as the newsid form field.
         */
        fun updateNews(id: String, observer: Observer<BaseBean>) {
            val map = XhnAPI.getSignedParams("news")
            map["newsid"] = id
            Network.createApiService(NewsDetailApiInterface::class.java)
                .updateNews(id,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }
}
