/*
 * Wraps each server action as a call with no return value. Each method starts from the shared
 * parameter map from XhnAPI.getCommonParams(), sets an "action" key naming the server operation,
 * and adds its own arguments as strings. It then builds a XhnhApiInterface service through
 * Network.createXhnService and subscribes the caller's observer. The request runs on the io
 * scheduler, and results and errors arrive on the Android main thread, so observers may touch
 * views directly. The observer is the only way to receive the result or to dispose the call.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.api

import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.Network
import cn.com.elrotor.mobile.network.xhn.XhnAPI
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhDetailBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowTypeBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhNoFollowBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class XhnhApi {
    companion object {

        /**
         * page is sent as its decimal string and the page size is fixed at 10; for example, page 2
         * adds page=2 and size=10 to the common parameters.
         */
        fun getWeixinView(page: Int, observer: io.reactivex.Observer<XhnhBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_weixin_view"
            map["page"] = page.toString()
            map["size"] = "10"
            Network.createXhnService(XhnhApiInterface::class.java).getWeixinView(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        /**
         * id and state go to the server unchanged; no check is made on their values here.
         */
        fun setWeixinStore(id: String, state: String, observer: io.reactivex.Observer<BaseBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "set_weixin_store"
            map["id"] = id
            map["state"] = state
            Network.createXhnService(XhnhApiInterface::class.java).setWeixinStore(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        /**
         * 获取订阅列表
         */
        fun getWeixinList(observer: io.reactivex.Observer<XhnhFollowTypeBean>) {
            // Sends only the common parameters plus the action, with no paging values.
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_weixin_list"
            Network.createXhnService(XhnhApiInterface::class.java).getWeixinList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        /**
         * 设置微信公众号信息
         */
        fun setWeixinInfo(title: String, user: String, absContent: String, url: String, img: String, id: String, observer: io.reactivex.Observer<BaseBean>) {
            // All six fields go into the form body under lower-case keys, so absContent is sent as
            // abscontent.
            val map = XhnAPI.getCommonParams()
            map["action"] = "set_weixin_info"
            map["title"] = title
            map["user"] = user
            map["abscontent"] = absContent
            map["url"] = url
            map["img"] = img
            map["id"] = id
            Network.createXhnService(XhnhApiInterface::class.java).setWeixinInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        /**
         * 获取一个订阅的详情
         */
        fun getWeixinMedia(id: String, page: Int, observer: io.reactivex.Observer<XhnhDetailBean>) {
            // The id is combined with the same fixed page size of 10 that the other paged calls
            // use.
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_weixin_media"
            map["id"] = id
            map["size"] = "10"
            map["page"] = page.toString()
            Network.createXhnService(XhnhApiInterface::class.java).getWeixinMedia(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        /**
         * 获取我的订阅
         */
        fun getWeixinMy(page: Int, observer: io.reactivex.Observer<XhnhFollowBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_weixin_my"
            map["page"] = page.toString()
            map["size"] = "10"
            Network.createXhnService(XhnhApiInterface::class.java).getWeixinMy(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        /**
         * 获取订阅号数据
         */
        fun getWeixinGzh(page: Int, observer: io.reactivex.Observer<XhnhNoFollowBean>) {
            val map = XhnAPI.getCommonParams()
            map["action"] = "get_weixin_gzh"
            map["page"] = page.toString()
            map["size"] = "10"
            Network.createXhnService(XhnhApiInterface::class.java).getWeixinGzh(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }
    }
}
