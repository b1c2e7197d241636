/*
 * Loads leader entries through XiangZhengApi, caches them in an ORMLite table and rebuilds each
 * entry's newsList from a JSON string stored with it. On a successful fetch, loadLeaders passes
 * the bean to an io-thread step that runs saveLeaders, then reports success and finish on the main
 * thread. On an error bean it reports failure carrying whatever queryLocalLeaders reads from the
 * table. Both saveLeaders and queryLocalLeaders fill newsList through parseNewsList, so the news
 * items are kept in the database only as the relatedString text.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list
import cn.com.elrotor.mobile.xhnnews.xiangzheng.api.XiangZhengApi
import cn.com.elrotor.mobile.xhnnews.xiangzheng.bean.XiangZhengLeadBean
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader
import com.j256.ormlite.dao.RuntimeExceptionDao
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException

class XiangZhengMode : BaseModel() {
    fun loadLeaders(callbackInterface: BaseCallbackInterface<XiangZhengLeadBean>) {
        XiangZhengApi.fetchLeaderIndex(object : NetworkObserver<XiangZhengLeadBean>(this) {
            override fun onResult(data: XiangZhengLeadBean) {
                // The first observeOn moves the database write off the calling thread, and the
                // second brings the callbacks back to the main thread so callers can touch views.
                Observable.just(data).observeOn(Schedulers.io())
                        .doOnNext {
                            saveLeaders(it)
                        }
                        .observeOn(AndroidSchedulers.mainThread()).subscribe({
                            callbackInterface.onSuccess(data)
                            callbackInterface.onFinish()
                        }, {
                            it.printStackTrace()
                            // A failed save still hands over the freshly fetched bean, not the
                            // cached rows.
                            callbackInterface.onFailure(data)
                            callbackInterface.onFinish()
                        })


            }

            // onFinish is called here directly because this observer does not override onFinished.
            override fun onBeanResult(error: BaseBean) {
                // Fall back to the leaders cached in the local database
                callbackInterface.onFailure(XiangZhengLeadBean(error).apply {
                    data = queryLocalLeaders()
                })
                callbackInterface.onFinish()
            }
        })
    }


    fun saveLeaders(bean: XiangZhengLeadBean) {
        // An empty response leaves the cached rows alone, so the fallback in onBeanResult still
        // has data.
        if (bean.data.isNotEmpty()) {
            val dbDao: RuntimeExceptionDao<XZ_leader, Int> = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(XZ_leader::class.java)

            // Clearing the table first means it holds only the rows of the latest non-empty fetch.
            dbDao.delete(dbDao.queryForAll())

            bean.data.forEach {
                // relatedString has to be set before create so the stored row carries the related
                // items as JSON, the only form parseNewsList reads back later.
                it.relatedString = GsonUtils.toJson(it.related)
                dbDao.create(it)
                // Clearing before addAll replaces the list, so a second call on the same bean does
                // not duplicate items.
                it.newsList.clear()
                it.newsList.addAll(parseNewsList(it.relatedString))
            }
        }
    }

    fun queryLocalLeaders(): List<XZ_leader> {
        val dbDao: RuntimeExceptionDao<XZ_leader, Int> = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(XZ_leader::class.java)
        val xzs = dbDao.queryForAll()
        // An empty table is returned as it is, giving callers an empty leader list.
        if (xzs != null && xzs.isNotEmpty()) {
            for (xz_leader in xzs.indices) {
                xzs[xz_leader].newsList.clear()
                xzs[xz_leader].newsList.addAll(parseNewsList(xzs[xz_leader].relatedString))
            }
        }
        return xzs
    }

    fun parseNewsList(related: String): List<News_list> {
        val list: MutableList<News_list> = ArrayList<News_list>()

        // Any JSONException or NumberFormatException ends the loop: entries parsed before it are kept and the rest are
        // dropped. A string that isn't a JSON array gives an empty list.
        try {
            val array = JSONArray(related)
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                val bean = News_list()
                bean.newsID = jsonObject.getString("ID")
                bean.title = jsonObject.getString("title")
                bean.ClassID = jsonObject.getString("ClassID")
                bean.ClassCn = jsonObject.getString("ClassCn")
                bean.PublishTime = jsonObject.getLong("PublishTime")
                bean.IsPic = Integer.parseInt(jsonObject.getString("IsPic"))
                bean.IsAtlas = Integer.parseInt(jsonObject.getString("IsAtlas"))
                bean.IsBigPic = jsonObject.getInt("IsBigPic")
                bean.BigPic = jsonObject.getString("BigPic")
                // This runs once IsPic, IsAtlas, IsBigPic and BigPic are set; pic, Url and the
                // optional fields are assigned after it.
                News_list.setNewsItemType(bean)
                bean.pic = jsonObject.getString("pic")


                if (jsonObject.has("reply")) {
                    bean.reply = jsonObject.getInt("reply")
                }

                if (jsonObject.has("replynumber")) {
                    bean.replynumber = jsonObject.getString("replynumber")
                }
                bean.Url = jsonObject.getString("Url")

                if (jsonObject.has("biaoqian")) {
                    bean.biaoqian = jsonObject.getString("biaoqian")
                }

                if (jsonObject.has("tnum")) {
                    bean.tnum = jsonObject.getInt("tnum")
                }
                // Exactly the first three tuji entries are read, so an atlas with tnum 2 and only
                // two tuji entries throws JSONException at index 2.
                if (bean.IsAtlas == 1 && bean.tnum > 0) {
                    val tuji_array: JSONArray = jsonObject.getJSONArray("tuji")
                    bean.ImageUrl1 = tuji_array.getJSONObject(0).getString("ImagePic")
                    bean.ImageUrl2 = tuji_array.getJSONObject(1).getString("ImagePic")
                    bean.ImageUrl3 = tuji_array.getJSONObject(2).getString("ImagePic")
                }
                list.add(bean)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return list
    }
}
