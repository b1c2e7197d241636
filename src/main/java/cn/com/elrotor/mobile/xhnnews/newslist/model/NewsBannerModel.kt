/*
 * Supplies banner ads for one class id in two stages: getViewModels returns the rows already
 * stored in the local database at once, then requests the current list from the network. When the
 * request succeeds, the stored News_ad rows for that class are brought in line with the response
 * and the fresh view models go to the callback. Failures and the final finish signal from the
 * network observer are also passed on to the callback.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.model

import android.text.TextUtils
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.api.NewsApi
import cn.com.elrotor.mobile.xhnnews.api.beans.LboListBean
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsListConverterUtil

class NewsBannerModel(val classId:String, val callback: BaseCallbackInterface<Any>) : BaseModel() {
    /**
     * Returns the cached rows synchronously, so a caller sees the stored list first and the fresh
     * list only later through callback.onSuccess.
     */
    fun getViewModels(): ArrayList<BaseViewModel> {
        // An empty class id returns an empty list without reading the database or starting a
        // request.
        if(TextUtils.isEmpty(classId))
        {
            return ArrayList<BaseViewModel>()
        }

        var newsAds = NewsDBHelper.getInstance(BaseApplication.INSTANCE)
                .getDBDao(News_ad::class.java)
                .queryForEq("classId", classId) as ArrayList<News_ad>
        NewsApi.loadLboList(classId, object : NetworkObserver<LboListBean>(this@NewsBannerModel) {
            override fun onResult(`object`: LboListBean) {
                val newAdsNew = ArrayList<News_ad>()
                // With a count of zero nothing is stored or changed and onSuccess is not called,
                // so the cached rows stay as they were.
                if (`object`.data.count.toInt() > 0) {

                    var dbDao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(News_ad::class.java)
                    var oldAdsList:List<News_ad> = dbDao.queryForEq("classId", classId)
                    // The sIsXinhunan flag picks which of the two lists in the response is used.
                    for (data in if(BaseApplication.sIsXinhunan) `object`.data.xinhunanList else `object`.data.defaultList) {
                        val news_ad = News_ad()
                        if (data.tid != null) {
                            news_ad.tid = data.tid
                        }
                        news_ad.ImgUrl = data.imgUrl
                        if (data.iD != null) {
                            news_ad.adID = Integer.valueOf(data.iD)
                        }
                        news_ad.classid = classId
                        news_ad.ADName = data.adName
                        news_ad.LinkUrl = data.linkUrl
                        news_ad.ADType = data.adType.toString()
                        if (data.reply != null) {
                            news_ad.reply = data.reply.toString()
                        }
                        if (data.tag != null) {
                            news_ad.tag = data.tag
                        }
                        newAdsNew.add(news_ad)
                    }

                    // Different counts replace the whole class; for example, 3 stored and 4
                    // received deletes the 3 rows and creates 4. The 0..size-1 ranges below are
                    // empty when size is 0.
                    if(oldAdsList.size!= newAdsNew.size)
                    {
                        dbDao.delete(oldAdsList)
                        for (i in 0..newAdsNew.size-1) {
                            dbDao.create(newAdsNew!![i])
                        }
                    }
                    else {
                        // Equal counts pair the rows by index, and a pair that compares unequal
                        // copies the stored id onto the new row so that update overwrites that row
                        // instead of adding one.
                        for (i in 0..oldAdsList!!.size-1) {
                            if (oldAdsList!![i] != newAdsNew!![i]) {
                                newAdsNew!![i].id = oldAdsList.get(i).id
                                dbDao.update(newAdsNew!![i])
                            }
                        }
                    }
                    callback.onSuccess(NewsListConverterUtil.fromAdList(newAdsNew))
                }

            }

            override fun onBeanResult(baseBean: BaseBean) {
                callback.onFailure(baseBean)
            }

            override fun onFinished() {
                callback.onFinish()
            }
        })
        return NewsListConverterUtil.fromAdList(newsAds)
    }

}
