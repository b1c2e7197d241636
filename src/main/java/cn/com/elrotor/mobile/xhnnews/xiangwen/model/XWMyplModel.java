/*
 * Pages through the user's comments with the first page cached: getMyPinglunList returns the
 * stored rows for page 0, or an empty list otherwise, and requests that page at the same time. A
 * successful page 0 empties the XW_my_pinglun table and inserts the new items in order; later
 * pages pass through without touching storage. Fresh data and errors reach the caller only through
 * the callback.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMyplPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_my_pinglun;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's comments (我的评论), page by page; the first page is cached.
 */
public class XWMyplModel extends BaseModel {

    public XWMyplModel(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached first page right away (an empty list for later pages) and requests the
     * page; the callback gets a XWMyplPackage on success (a first page replaces the cache) and on
     * failure, then onFinish.
     */
    public List<XW_my_pinglun> getMyPinglunList(final int page, final BaseCallbackInterface callback) {
        // Starts empty so later pages and a failed query both return a non-null list.
        List<XW_my_pinglun> cached = new ArrayList<>();
        // Pages count from 0 here; only page 0 is ever read from or written to the table.
        if (page == 0) {
            try {
                cached = dao().queryBuilder().orderBy("dbid", true).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        XWApi.getMyComments(page, new NetworkObserver<XWMyplPackage>(this) {
            @Override
            public void onResult(XWMyplPackage data) {
                // A missing list becomes empty, so a first page with no items clears the cache.
                if (data.datas == null) {
                    data.datas = new ArrayList<>();
                }
                if (page == 0) {
                    // Deleting first keeps only the newest first page; older rows would otherwise
                    // sort ahead of it, having smaller dbid values.
                    dao().delete(dao().queryForAll());
                    for (XW_my_pinglun item : data.datas) {
                        dao().create(item);
                    }
                }
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // Failure leaves the cached page in place.
                callback.onFailure(new XWMyplPackage(bean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
        return cached;
    }

    private static RuntimeExceptionDao<XW_my_pinglun, Integer> dao() {
        return XWDBHelper.getInstance().getDBDao(XW_my_pinglun.class);
    }
}
