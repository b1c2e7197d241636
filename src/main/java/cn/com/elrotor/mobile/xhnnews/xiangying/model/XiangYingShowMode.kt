/*
 * Loads one page of show values for a class id and sends a praise request for a single value. It
 * also records praised ids in a local database table. Page results reach the caller as onSuccess
 * or onFailure, each followed by onFinish. Praise callbacks end without onFinish. isZan and setZan
 * live in the companion object, so they need only a Context, not a model instance.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.model

import android.content.Context
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper
import cn.com.elrotor.mobile.xhnnews.xiangying.XiangYingShowContract
import cn.com.elrotor.mobile.xhnnews.xiangying.api.XiangYingApi
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingShowBean
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_zan
import com.j256.ormlite.dao.RuntimeExceptionDao

class XiangYingShowMode : BaseModel(), XiangYingShowContract.Model {
    override fun requestShowList(page: Int, classId: String, callbackInterface: BaseCallbackInterface<XiangYingShowBean>) {
        XiangYingApi.fetchShowList(page, classId, object : NetworkObserver<XiangYingShowBean>(this) {
            override fun onResult(bean: XiangYingShowBean?) {
                callbackInterface.onSuccess(bean);
                callbackInterface.onFinish()
            }

            // The error bean is wrapped in a XiangYingShowBean so the caller's single callback
            // type can carry its message.
            override fun onBeanResult(bean: BaseBean?) {
                callbackInterface.onFailure(XiangYingShowBean(bean))
                callbackInterface.onFinish()
            }

        })
    }

    override fun praiseValue(map: XiangYingShowBean.XYShowDataBean.XYShowValue, callbackInterface: BaseCallbackInterface<BaseBean>) {
        var id = map.id;
         XiangYingApi.praise(id,object :NetworkObserver<BaseBean>(this){
            override fun onResult(bean: BaseBean?) {
                callbackInterface.onSuccess(bean)
                // The local flag is written only after the server accepts the praise. map.id must
                // parse as an Int, or toInt throws.
                setZan(BaseApplication.INSTANCE, map.id.toInt())
            }

            override fun onBeanResult(bean: BaseBean?) {
                callbackInterface.onFailure(bean)
            }


        }

        )
    }
    override fun extractValues(data: XiangYingShowBean): List<XiangYingShowBean.XYShowDataBean.XYShowValue> {

        // A null or empty value list becomes a fresh empty list, so callers get a list rather than
        // null.
        if (data.data.value != null && data.data.value.isNotEmpty()) {
            return data.data.value

        } else {
            return ArrayList<XiangYingShowBean.XYShowDataBean.XYShowValue>()
        }

    }

    companion object {
        fun isZan(con: Context, id: Int): Boolean {
            val dbDao: RuntimeExceptionDao<XY_zan, Int> = NewsDBHelper.getInstance(con).getDBDao(XY_zan::class.java)
            // No stored row means the id was never praised here, so the answer is false.
            var xy_zan: XY_zan? = dbDao.queryForId(id)
            return if (xy_zan != null) {
                xy_zan!!.isZan
            } else {
                false
            }
        }

        fun setZan(con: Context, id: Int) {
            val dbDao: RuntimeExceptionDao<XY_zan, Int> = NewsDBHelper.getInstance(con).getDBDao(XY_zan::class.java)
            var xy_zan: XY_zan? = dbDao.queryForId(id);
            // The first praise for an id creates its row, and later calls reuse it. createOrUpdate
            // inserts or overwrites by id, so each id has at most one row.
            if (xy_zan == null) {
                xy_zan = XY_zan();
                xy_zan!!.setId(id)
            }
            xy_zan!!.setIsZan(true)
            dbDao.createOrUpdate(xy_zan);
        }
    }




}
