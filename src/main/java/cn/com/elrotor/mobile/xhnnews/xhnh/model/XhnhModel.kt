/*
 * Turns the raw observers of XhnhApi into BaseCallbackInterface callbacks. Each method hands
 * XhnhApi a NetworkObserver bound to this model. On success the data is re-emitted on the main
 * thread and the callback gets onSuccess, then onFinish. On failure the error BaseBean is wrapped
 * in a new bean and the callback gets onFailure, then onFinish. Only fetchWeixinView keeps state:
 * it stores each successful response in private SharedPreferences and, when a page 0 request
 * fails, copies the stored data into the failure bean. fetchWeixinMedia writes the requested id
 * into its result.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.model

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.xhnh.api.XhnhApi
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhDetailBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowTypeBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhNoFollowBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The Disposables returned by the inner subscribe calls are not kept, which is the case this lint
 * suppression covers.
 */
@SuppressLint("CheckResult")
class XhnhModel : BaseModel() {

    /**
     * 成功时写入缓存；首页请求失败时用缓存数据兜底
     */
    fun fetchWeixinView(page: Int, callback: BaseCallbackInterface<XhnhBean>) {
        XhnhApi.getWeixinView(page, object : NetworkObserver<XhnhBean>(this) {
            override fun onResult(data: XhnhBean) {
                // The cache write moves to the io scheduler because SharedPreferences.commit
                // writes to disk synchronously; the callback fires only after the write, back on
                // the main thread.
                Observable.just(data).observeOn(Schedulers.io()).doOnNext {
                    saveToCache(it)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    callback.onSuccess(it)
                    callback.onFinish()
                }
            }

            override fun onBeanResult(error: BaseBean) {
                val bean = XhnhBean(error)
                // Only page 0 falls back to the cache; for any other page the callback gets the
                // wrapped error with no data.
                if (page == 0) {
                    // Elvis binds tighter than >, so a missing cache or a null list becomes -1 and
                    // fails the test. For example, a cached list of 3 items gives 3 > 0 and is
                    // copied, while an empty list gives 0 and is not; the cache is read again on
                    // the next line.
                    if (loadFromCache()?.data?.value?.size ?: -1 > 0) {
                        bean.data = loadFromCache()?.data
                    }
                }
                // onFailure is called even when cached data was attached, so a caller must check
                // the bean's data to show the fallback.
                callback.onFailure(bean)
                callback.onFinish()
            }
        }
        )
    }

    fun setWeixinStore(id: String, state: String, callback: BaseCallbackInterface<BaseBean>) {
        XhnhApi.setWeixinStore(id, state, object : NetworkObserver<BaseBean>(this) {
            override fun onResult(data: BaseBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    callback.onSuccess(it)
                    callback.onFinish()
                }
            }

            override fun onBeanResult(error: BaseBean) {
                val bean = BaseBean(error)
                callback.onFailure(bean)
                callback.onFinish()
            }
        }
        )
    }

    /**
     * 获取订阅列表
     */
    fun fetchWeixinList(callback: BaseCallbackInterface<XhnhFollowTypeBean>) {
        XhnhApi.getWeixinList(object : NetworkObserver<XhnhFollowTypeBean>(this) {
            override fun onResult(data: XhnhFollowTypeBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    callback.onSuccess(it)
                    callback.onFinish()
                }
            }

            override fun onBeanResult(error: BaseBean) {
                val bean = XhnhFollowTypeBean(error)
                callback.onFailure(bean)
                callback.onFinish()
            }
        }
        )
    }

    /**
     * 设置微信公众号信息
     */
    fun setWeixinInfo(title: String, user: String, absContent: String, url: String, img: String, id: String, callback: BaseCallbackInterface<BaseBean>) {
        XhnhApi.setWeixinInfo(title, user, absContent, url, img, id, object : NetworkObserver<BaseBean>(this) {
            override fun onResult(data: BaseBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    callback.onSuccess(it)
                    callback.onFinish()
                }
            }

            override fun onBeanResult(error: BaseBean) {
                val bean = XhnhFollowTypeBean(error)
                callback.onFailure(bean)
                callback.onFinish()
            }
        }
        )
    }

    /**
     * 获取一个订阅的详情
     */
    fun fetchWeixinMedia(id: String, page: Int, callback: BaseCallbackInterface<XhnhDetailBean>) {
        XhnhApi.getWeixinMedia(id, page, object : NetworkObserver<XhnhDetailBean>(this) {
            override fun onResult(data: XhnhDetailBean) {
                // doOnNext runs on the thread that delivered onResult, before the hop to the main
                // thread, so absid already holds the requested id when onSuccess sees the bean.
                Observable.just(data).doOnNext {
                    data.absid = id
                }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    callback.onSuccess(it)
                    callback.onFinish()
                }
            }

            override fun onBeanResult(error: BaseBean) {
                val bean = XhnhDetailBean(error)
                callback.onFailure(bean)
                callback.onFinish()
            }
        }
        )
    }

    /**
     * 获取我的订阅
     */
    fun fetchWeixinMy(page: Int, callback: BaseCallbackInterface<XhnhFollowBean>) {
        XhnhApi.getWeixinMy(page, object : NetworkObserver<XhnhFollowBean>(this) {
            override fun onResult(data: XhnhFollowBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    callback.onSuccess(it)
                    callback.onFinish()
                }
            }

            override fun onBeanResult(error: BaseBean) {
                val bean = XhnhFollowBean(error)
                callback.onFailure(bean)
                callback.onFinish()
            }
        }
        )
    }

    /**
     * 获取订阅号数据
     */
    fun fetchWeixinGzh(page: Int, callback: BaseCallbackInterface<XhnhNoFollowBean>) {
        XhnhApi.getWeixinGzh(page, object : NetworkObserver<XhnhNoFollowBean>(this) {
            override fun onResult(data: XhnhNoFollowBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    callback.onSuccess(it)
                    callback.onFinish()
                }
            }

            override fun onBeanResult(error: BaseBean) {
                val bean = XhnhNoFollowBean(error)
                callback.onFailure(bean)
                callback.onFinish()
            }
        }
        )
    }

    /**
     * 缓存数据
     */
    private fun saveToCache(bean: XhnhBean) {
        // The whole bean is stored as one JSON string under a single key, so each successful
        // response, from any page, replaces the previous one.
        val prefs = BaseApplication.INSTANCE.getSharedPreferences("xhnh_cache", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("xhnh_cache_main", GsonUtils.toJson(bean))
        // commit blocks until the data is written; fetchWeixinView calls this method on the io
        // scheduler.
        editor.commit()
    }

    /**
     * 读取缓存
     */
    private fun loadFromCache(): XhnhBean? {
        val prefs = BaseApplication.INSTANCE.getSharedPreferences("xhnh_cache", Context.MODE_PRIVATE)
        var result: XhnhBean? = null
        val json: String
        // A missing key yields the empty-string default, which the check below skips, so no parse
        // is tried and null is returned.
        json = prefs.getString("xhnh_cache_main", "")
        if (!TextUtils.isEmpty(json)) {
            result = GsonUtils.fromLocalJson<XhnhBean>(json, XhnhBean::class.java)
        }
        return result
    }
}
