/*
 * Fetches a news article from the network, turns it into a News_detail row, and mirrors that row
 * and its child lists into the local database. It then reads those rows back for display.
 * loadNewsDetail passes the network result to parseNewsDetail on an io thread, which writes the
 * article row and calls the private save methods for gallery images, inline images, related news
 * and comments; the callback then runs on the main thread. Each save method reconciles stored rows
 * with a fresh JSON array by position, creating, updating or deleting rows. The get and find
 * methods read the same tables back, and getComments and parseAdimgList rebuild nested data that
 * was stored as JSON strings.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper
import cn.com.elrotor.mobile.xhnnews.detail.api.NewsDetailApi
import cn.com.elrotor.mobile.xhnnews.detail.bean.DetailTextBean
import cn.com.elrotor.mobile.xhnnews.detail.bean.NewsDetailPackage
import cn.com.elrotor.mobile.xhnnews.detail.db.Adimg
import cn.com.elrotor.mobile.xhnnews.detail.db.IMG
import cn.com.elrotor.mobile.xhnnews.detail.db.News_detail
import cn.com.elrotor.mobile.xhnnews.detail.db.Related_news
import cn.com.elrotor.mobile.xhnnews.detail.db.Tuji
import com.j256.ormlite.dao.RuntimeExceptionDao
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException

/**
 * Holds no fields of its own; every method gets its DAO from NewsDBHelper.getInstance on each
 * call, using BaseApplication.INSTANCE wherever no context is passed in.
 */
class NewsDetailModel : BaseModel() {

    /**
     * 加载新闻详情
     */
    fun loadNewsDetail(
        id: String?,
        zt: String?,
        classId: String?,
        type: String?,
        page: Int,
        callbackInterface: BaseCallbackInterface<Any?>
    ) {
        // Each of the three paths below (success, parse failure and server error bean) ends with
        // onFinish, after either onSuccess or onFailure.
        NewsDetailApi.fetchNewsDetail(
            id, zt, classId, type, page,
            object : NetworkObserver<NewsDetailPackage>(this) {
                override fun onResult(data: NewsDetailPackage) {
                    // Parsing and database writes run on an io thread. Any exception thrown there
                    // skips onSuccess and lands in the error handler below, for example the
                    // NullPointerException from id!! when id is null, or a NumberFormatException
                    // from a non-numeric id.
                    Observable.just(data)
                        .observeOn(Schedulers.io())
                        .map<News_detail> { newsDetailPackage ->
                            parseNewsDetail(
                                newsDetailPackage,
                                id!!
                            )
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ news_detail: News_detail? ->
                            callbackInterface.onSuccess(news_detail)
                            callbackInterface.onFinish()
                        }, { throwable: Throwable ->
                            throwable.printStackTrace()
                            // The failure callback receives the raw package that came from the
                            // network; the throwable itself is only printed.
                            callbackInterface.onFailure(data)
                            callbackInterface.onFinish()
                        })
                }

                override fun onBeanResult(error: BaseBean) {
                    // The server's error bean is wrapped in a NewsDetailPackage, so onFailure gets
                    // the same type here as on the parse-failure path above.
                    callbackInterface.onFailure(NewsDetailPackage(error))
                    callbackInterface.onFinish()
                }
            })
    }

    /**
     * Fetches the text of an article and passes the DetailTextBean to the callback unchanged;
     * nothing is parsed or stored in the database.
     */
    fun loadDetailText(
        id: String,
        zt: String,
        classId: String,
        callbackInterface: BaseCallbackInterface<DetailTextBean>
    ) {
        NewsDetailApi.fetchNewsText(
            id, zt, classId,
            object : NetworkObserver<DetailTextBean>(this) {
                override fun onResult(data: DetailTextBean) {
                    // Delivers the bean to the callback on the main thread, then calls onFinish.
                    Observable.just(data)
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { bean ->
                            callbackInterface.onSuccess(bean)
                            callbackInterface.onFinish()
                        }
                }

                override fun onBeanResult(error: BaseBean) {
                    // Wraps the error bean in a DetailTextBean so onFailure receives the
                    // callback's declared type.
                    val bean = DetailTextBean(error)
                    callbackInterface.onFailure(bean)
                    callbackInterface.onFinish()
                }
            }
        )
    }

    /**
     * Sends a like for the article by its ID. On success it records that ID through
     * SharedPreferencesTools.setNewsZan.
     */
    fun likeNews(
        news: News_detail,
        callbackInterface: BaseCallbackInterface<BaseBean>
    ) {
        NewsDetailApi.updateNews(
            news.ID.toString(),
            object : NetworkObserver<BaseBean>(this) {
                override fun onResult(data: BaseBean) {
                    handleLikeResult(data)
                }

                // Runs in this order: onSuccess, then the preference write, then onFinish.
                fun handleLikeResult(bean: BaseBean?) {
                    callbackInterface.onSuccess(bean)
                    SharedPreferencesTools.setNewsZan(
                        BaseApplication.INSTANCE,
                        news.ID.toString()
                    )
                    callbackInterface.onFinish()
                }

                override fun onBeanResult(bean: BaseBean?) {
                    callbackInterface.onFailure(bean)
                    callbackInterface.onFinish()
                }
            })
        // Called right after the request is handed to updateNews, outside the observer, so this
        // event with the value 2 is sent whatever the server replies.
        Monitor.instance().onNewsPaperNetMonitorEvent(
            2,
            news.ID.toString(),
            news.Url
        )
    }

    /**
     * 解析新闻详情
     */
    fun parseNewsDetail(
        newsDetailPackage: NewsDetailPackage,
        id: String
    ): News_detail {
        // 数据库操作
        val dbDao: RuntimeExceptionDao<News_detail, Int?> =
            NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(
                News_detail::class.java
            )
        // The previously saved row, or null, is read before the new one is built, so the two can
        // be compared when choosing between create and update below.
        val news_detail_temp = dbDao.queryForId(id.toInt())
        val news_detail = News_detail()
        // Gson output is re-parsed into org.json arrays so the save methods can read fields by the
        // key names Gson writes. A null relatad leaves the array null and the stored related rows
        // untouched, while an empty list deletes all of them.
        val relatedJson =
            if (newsDetailPackage.relatad != null) org.json.JSONArray(
                GsonUtils.toJson(newsDetailPackage.relatad)
            ) else null
        // Comments follow the same rule: a null comment field skips the comment sync entirely.
        val contentJson: org.json.JSONArray? =
            newsDetailPackage.comment?.let { org.json.JSONArray(GsonUtils.toJson(it)) }
        val data = newsDetailPackage.data
        news_detail.ID=data.id.toInt()
        news_detail.ClassID=data.classID.toInt()
        // These five fields are copied only when the app_type resource is not "1"; otherwise they
        // keep whatever defaults News_detail has.
        if (BaseApplication.INSTANCE.resources.getString(R.string.app_type) != "1") {
            news_detail.desc=data.desc
            news_detail.flag=data.flag
            news_detail.ClassStore=data.classStore

            news_detail.isStore=data.isStore
            news_detail.Source=data.source
        }

        // The ad images are kept as one JSON string on the row, and parseAdimgList turns that
        // string back into Adimg objects.
        if (newsDetailPackage.adimg != null) {
            // 广告图片
            news_detail.adimg=(GsonUtils.toJson(newsDetailPackage.adimg))
        }
        news_detail.title = data.title

        news_detail.ParentID=data.parentID
        if (data.parentName != null) {
            news_detail.ParentName=data.parentName
        }
        // Base64.decode with flag 0 uses the default alphabet and throws IllegalArgumentException
        // on malformed input, which fails the whole parse. The decoded bytes become text with the
        // platform default charset.
        news_detail.Content=data.content
        // 需要把content进行base64解密
        news_detail.Content= String(
            Base64.decode(
                news_detail.Content,
                0
            )
        )
        news_detail.Editor=data.editor
        news_detail.Author=data.author
        news_detail.PublishTime=data.publishTime
        news_detail.ClassCn=data.classCn
        news_detail.absContent=data.absContent
        news_detail.Url=data.url
        // pic is stored only when IsPic is 1; for any other value it is left unset.
        news_detail.IsPic=data.isPic.toInt()
        if (news_detail.IsPic == 1) {
            news_detail.pic=data.pic
        }
        news_detail.zt=data.zt
        if (data.video != null) {
            news_detail.video=(GsonUtils.toJson(data.video))
        }

        if (data.replynumber != null) {
            news_detail.replynumber=(data.replynumber)
        }
        news_detail.Hits=data.hits
        news_detail.reply=data.reply
        // Gallery rows are synced only when tnum is present and above zero and tuji is non-null.
        // With tnum 0, any gallery rows already stored for this article stay as they were.
        if (data.tnum != null) {
            news_detail.tnum=(data.tnum.toInt())
            if (news_detail.tnum > 0) {
                // 组图
                if (null != data.tuji) {
                    val alistJson: org.json.JSONArray =
                        org.json.JSONArray(
                            GsonUtils.toJson(
                                data.tuji
                            )
                        )
                    // Gallery rows are keyed by data.id, inline images below use the id argument,
                    // and related news and comments use news_detail.ID as a string.
                    saveTujiList(
                        BaseApplication.INSTANCE,
                        alistJson,
                        data.id
                    )
                }
            }
        }
        // Images are synced whenever img is non-null. An empty array therefore deletes every
        // stored image row for this id.
        if (data.img != null) {
            val JSON: org.json.JSONArray =
                org.json.JSONArray(
                    GsonUtils.toJson(
                        data.img
                    )
                )
            saveImageList(BaseApplication.INSTANCE, JSON, id)
        }
        // 点赞数
        news_detail.zan=data.support
        news_detail.isreply=data.isreply
        news_detail.issupport=data.issupport

        // Inserts when nothing was stored, and updates only when equals reports a difference, so
        // an unchanged article causes no write.
        if (news_detail_temp == null) { //说明原来没有保存此新闻详情
            dbDao.create(news_detail)
        } else if (news_detail_temp != news_detail) { //新的数据跟原来保存的数据不同，需要updata
            dbDao.update(news_detail)
        }
        // The child lists are saved after the article row. Each save method catches and prints its
        // own exceptions, so a failure there never reaches the Rx error path and the article is
        // still returned.
        if (relatedJson != null) {
            saveRelatedNewsList(
                BaseApplication.INSTANCE,
                relatedJson,
                news_detail.ID.toString()
            )
        }
        if (contentJson != null) {
            saveCommentList(
                BaseApplication.INSTANCE,
                contentJson,
                news_detail.ID.toString()
            )
        }
        return news_detail
    }

    /**
     * 查询本地新闻详情
     */
    fun findNewsDetail(id: String): News_detail? {
        // An empty id returns null without touching the database. Otherwise the first row whose ID
        // column equals id is returned, or null when none does.
        if (!TextUtils.isEmpty(id)) {
            val list =
                NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(
                    News_detail::class.java
                ).queryForEq("ID", id)
            if (list.isNotEmpty()) {
                return list[0]
            }
        }
        return null
    }

    /**
     * 保存图集
     */
    private fun saveTujiList(
        context: Context,
        array: org.json.JSONArray,
        forID: String
    ): Boolean {
        // Declared outside the try so the JSONException handler can log the object that was being
        // read.
        var obj: org.json.JSONObject? = null
        var hasChange = false
        try {
            val dbDao: RuntimeExceptionDao<Tuji, Int?> =
                NewsDBHelper.getInstance(context).getDBDao(
                    Tuji::class.java
                )
            val list: List<Tuji> = dbDao.queryForEq("forID", forID)
            var tuji: Tuji
            var i = 0
            val length =
                array.length()
            // Pairs each JSON element with the stored row at the same index in the list queryForEq
            // returned. For example, with three stored rows and five new elements, indices 0 to 2
            // are compared and 3 and 4 are created.
            while (i < length) {
                obj = array.getJSONObject(i)
                tuji = Tuji()
                tuji.TujiID=(obj.getString("ID"))
                tuji.Title=(obj.getString("Title"))
                tuji.ImageUrl=obj.getString("ImageUrl")
                if (obj.has("Content")) {
                    tuji.Content=(obj.getString("Content"))
                }
                tuji.forID=(forID)
                if (list.size <= i) {
                    dbDao.create(tuji)
                    hasChange = true
                } else {
                    val temp: Tuji = list[i]
                    // On a difference, the new object takes the stored row's ID so that update
                    // overwrites that row instead of inserting another.
                    if (temp != tuji) {
                        tuji.ID=(temp.ID) //以便updata
                        dbDao.update(tuji)
                        hasChange = true
                    }
                }
                ++i
            }
            // Stored rows past the new array's length are removed. With five stored rows and three
            // new elements, the rows at indices 3 and 4 are deleted.
            if (list.size > array.length()) {
                /**
                 * 有多的要删除掉
                 * 如果原有的数据 多于 新获得的数据
                 */
                i = array.length()
                val listSize = list.size
                while (i < listSize) {
                    dbDao.delete(list[i])
                    hasChange = true
                    ++i
                }
            }
        } catch (e: JSONException) {
            Logcat.D(obj!!.toString())
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasChange
    }

    /**
     * 保存图片列表
     */
    private fun saveImageList(
        context: Context,
        array: org.json.JSONArray,
        forID: String
    ): Boolean {
        // Reconciles image rows for forID by position, the same way as saveTujiList. Returns true
        // when any row was created, updated or deleted.
        var hasChange = false
        try {
            val dbDao: RuntimeExceptionDao<IMG, Int?> =
                NewsDBHelper.getInstance(context).getDBDao(
                    IMG::class.java
                )
            var obj: org.json.JSONObject?
            var imgBean: IMG
            val list: List<IMG> = dbDao.queryForEq("forID", forID)
            var i = 0
            val length =
                array.length()
            while (i < length) {
                obj = array.getJSONObject(i)
                imgBean = IMG()
                // Every key read here is required. A missing one throws JSONException, which the
                // catch below absorbs: elements before it are already written, and the trailing
                // delete step does not run.
                imgBean.IMGID=(obj.getInt("id"))
                imgBean.width=(obj.getInt("width"))
                imgBean.height=(obj.getInt("height"))
                imgBean.size=(obj.getInt("size"))
                imgBean.url=(obj.getString("url"))
                imgBean.type=(obj.getString("type"))
                imgBean.ref=(obj.getString("ref"))
                imgBean.forID=(forID)
                if (list.size <= i) {
                    dbDao.create(imgBean)
                    hasChange = true
                } else {
                    val temp: IMG = list[i]
                    if (temp != imgBean) {
                        imgBean.ID=(temp.ID) //以便updata
                        dbDao.update(imgBean)
                        hasChange = true
                    }
                }
                ++i
            }
            if (list.size > array.length()) {
                i = array.length()
                val listSize = list.size
                while (i < listSize) {
                    dbDao.delete(list[i])
                    hasChange = true
                    ++i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasChange
    }

    /**
     * 保存相关新闻列表
     */
    private fun saveRelatedNewsList(
        context: Context,
        array: org.json.JSONArray,
        forID: String
    ): Boolean {
        // Applies the same positional reconciliation to related news keyed by forID. ID, IsAtlas,
        // title, Url and pic are required, while ClassID, ClassCn and absContent are read only
        // when present.
        var hasChange = false
        try {
            val dbDao: RuntimeExceptionDao<Related_news, Int?> =
                NewsDBHelper.getInstance(context)
                    .getDBDao(Related_news::class.java)
            var obj: org.json.JSONObject?
            var related_news: Related_news
            val list: List<Related_news> =
                dbDao.queryForEq("forID", forID)
            var i = 0
            val length =
                array.length()
            while (i < length) {
                obj = array.getJSONObject(i)
                related_news = Related_news()
                related_news.newsID=(obj.getString("ID"))
                related_news.IsAtlas=(obj.getInt("IsAtlas"))
                related_news.title=(obj.getString("title"))
                related_news.Url=(obj.getString("Url"))
                related_news.pic=(obj.getString("pic"))
                if (obj.has("ClassID")) {
                    related_news.ClassID=(obj.getString("ClassID"))
                }
                if (obj.has("ClassCn")) {
                    related_news.ClassCn=(obj.getString("ClassCn"))
                }
                if (obj.has("absContent")) {
                    related_news.absContent=(obj.getString("absContent"))
                }
                related_news.forID=(forID)
                if (list.size <= i) {
                    dbDao.create(related_news)
                    hasChange = true
                } else {
                    val temp: Related_news = list[i]
                    if (temp != related_news) {
                        related_news.ID=(temp.ID) //以便updata
                        dbDao.update(related_news)
                        hasChange = true
                    }
                }
                ++i
            }
            if (list.size > array.length()) {
                i = array.length()
                val listSize = list.size
                while (i < listSize) {
                    dbDao.delete(list[i])
                    hasChange = true
                    ++i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasChange
    }

    /**
     * 保存更新评论数据
     */
    private fun saveCommentList(
        context: Context,
        newsCommentList: org.json.JSONArray,
        newsID: String
    ): Boolean {
        // Reconciles comment rows by position, like the other save methods, but matches on the
        // NewsID column and uses dbID as the row key.
        Logcat.I("newsDetailComment:" + newsCommentList.toString())
        var hasChange = false
        try {
            val dbDao: RuntimeExceptionDao<Comment, Int> =
                NewsDBHelper.getInstance(context).getDBDao(
                    Comment::class.java
                )
            var comment: Comment? = null
            var obj: org.json.JSONObject
            val list: List<Comment> = dbDao.queryForEq("NewsID", newsID)
            var i = 0
            val length =
                newsCommentList.length()
            while (i < length) {
                obj = newsCommentList.getJSONObject(i)
                comment = parseComment(obj)
                // Set before the write so the row can be found later by getComments through the
                // NewsID column.
                comment.NewsID=(newsID) //顺便加上所属新闻ID
                if (list.size <= i) {
                    dbDao.create(comment)
                    hasChange = true
                } else {
                    val temp: Comment = list[i]
                    if (temp != comment) {
                        // Copies the stored row's key so update replaces that row rather than
                        // adding a duplicate comment.
                        comment.dbID= (temp.dbID) //以便updata
                        dbDao.update(comment)
                        hasChange = true
                    }
                }
                ++i
            }
            if (list.size > newsCommentList.length()) {
                i = newsCommentList.length()
                val listSize =
                    list.size
                while (i < listSize) {
                    dbDao.delete(list[i])
                    hasChange = true
                    ++i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasChange
    }

    /**
     * Builds a Comment from one server object. id, author, avatar and content are required and
     * throw JSONException when missing; dateline falls back to 0 through optLong. upvote,
     * reply_num and reply are set only when present, and reply is kept as a raw string that
     * getComments later parses into nested comments.
     */
    private fun parseComment(`object`: org.json.JSONObject): Comment {
        val comment = Comment()
        comment.ID=(`object`.getString("id"))
        comment.UserName=`object`.getString("author")
        comment.AddTime=`object`.optLong("dateline")
        comment.avatar=`object`.getString("avatar")
        comment.Content=`object`.getString("content")
        if (`object`.has("upvote")) {
            comment.upvote=`object`.getInt("upvote")
        }
        if (`object`.has("reply_num")) {
            comment.reply_num=`object`.getInt("reply_num")
        }
        if (`object`.has("reply")) {
            comment.replyStr=(`object`.getString("reply"))
        }
        return comment
    }

    /**
     * Reads the gallery rows for the article through the ForID column.
     */
    fun getTujiList(newsID: String): List<Tuji> {
        return NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(
            Tuji::class.java
        ).queryForEq("ForID", newsID)
    }

    fun getComments(
        context: Context,
        newsID: Int
    ): List<Comment>? {
        // Loads the comment rows for newsID and parses each stored replyStr into that comment's
        // reply list, so the returned comments carry their nested replies. An empty list is
        // returned as is.
        val list = NewsDBHelper.getInstance(context).getDBDao(
            Comment::class.java
        ).queryForEq("NewsID", newsID.toString())
        //解析reply数据
        if (list != null && list.size > 0) {
            run {
                var ii = 0
                val size = list.size
                while (ii < size) {
                    val comment: Comment = list[ii]
                    if (!TextUtils.isEmpty(comment.replyStr)) {
                        try {
                            val array =
                                org.json.JSONArray(comment.replyStr)
                            val length = array.length()
                            // If one reply element fails to parse, the replies already added stay
                            // and the rest for this comment are skipped. Later comments are still
                            // processed.
                            for (i in 0 until length) {
                                comment.reply
                                    .add(
                                        parseComment(
                                            array.getJSONObject(
                                                i
                                            )
                                        )
                                    )
                            }
                        } catch (e: org.json.JSONException) {
                            e.printStackTrace()
                        }
                    }
                    ii++
                }
            }
        }
        return list
    }

    /**
     * 获取数据库中的相关推荐列表
     */
    fun getRelatedNewsList(
        context: Context,
        newsID: String
    ): List<Related_news> {
        return NewsDBHelper.getInstance(context).getDBDao(
            Related_news::class.java
        ).queryForEq("forID", newsID)
    }

    /**
     * Starts from an empty list, so an IllegalStateException from the DAO yields an empty result
     * instead of propagating. No other exception type is caught here.
     */
    fun getImageList(context: Context, newsID: String): List<IMG> {
        var list: List<IMG> = ArrayList()
        try {
            list = NewsDBHelper.getInstance(context).getDBDao(
                IMG::class.java
            ).queryForEq("forID", newsID)
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Parses the ad string stored by parseNewsDetail, where each entry needs ID, pic and url. On a
     * JSON error the entries read before it are returned, so malformed input gives a partial or
     * empty list rather than an exception.
     */
    fun parseAdimgList(adimg: String): List<Adimg> {
        val list: MutableList<Adimg> = ArrayList<Adimg>()
        try {
            val alistJson: JSONArray = JSONArray(adimg)
            val alistLenght = alistJson.length()
            for (i in 0 until alistLenght) {
                val aObj: org.json.JSONObject = alistJson.getJSONObject(i)
                val aImg = Adimg()
                aImg.ID=(aObj.getString("ID"))
                aImg.pic=(aObj.getString("pic"))
                aImg.url=(aObj.getString("url"))
                list.add(aImg)
            }
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
        }
        return list
    }
}
