/*
 * Loads the class list from ZhengWuApi and mirrors it in a local ORMLite table. getNewsClassList
 * serves the stored rows at once and starts a refresh; a successful answer wipes the table, writes
 * each row with its position in the orders column and only then reaches the caller, so a later
 * read returns that order. Failures leave the table untouched.
 */
package model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.jiandu.JianduNewsClassPackage;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The 政务公开 classes (livelihood/getclass), cached in zhengwu.db in their order.
 */
public class JianduNewsClassModel extends BaseModel {

    /**
     * Requests the classes; they replace the cache and then reach the callback.
     */
    public void getJianduNewsClass(final Context context, final BaseCallbackInterface<JianduNewsClassPackage> callback) {
        ZhengWuApi.getJianduNewsClass(new NetworkObserver<JianduNewsClassPackage>(this) {
            @Override
            public void onResult(JianduNewsClassPackage data) {
                // Cache first, so a callback that reads the table already sees the new rows.
                cacheColumns(context, data);
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean errorBean) {
                // The error is wrapped as a package of the same type; cacheColumns is not reached,
                // so the old rows stay.
                callback.onFailure(new JianduNewsClassPackage(errorBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    /**
     * Returns the cached classes at once (empty before the first answer) and requests the current
     * ones as getJianduNewsClass does.
     */
    public List<ZhengwuOpenColumn> getNewsClassList(Context context, BaseCallbackInterface<JianduNewsClassPackage> callback) {
        // Starts empty so a failed query still returns a list rather than null.
        List<ZhengwuOpenColumn> columns = new ArrayList<>();
        try {
            // Sorted ascending by orders, the positions cacheColumns wrote.
            columns = getDao(context).queryBuilder().orderBy("orders", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The refresh starts after the read, so the returned list is the cache as it stood before
        // this answer.
        getJianduNewsClass(context, callback);
        return columns;
    }

    private RuntimeExceptionDao<ZhengwuOpenColumn, Integer> getDao(Context context) {
        return ZhengwuDBHelper.getInstance(context).getDBDao(ZhengwuOpenColumn.class);
    }

    /**
     * Stores the classes in the order received.
     */
    private void cacheColumns(Context context, JianduNewsClassPackage data) {
        RuntimeExceptionDao<ZhengwuOpenColumn, Integer> dao = getDao(context);
        // Deleting every row rather than merging keeps classes the server dropped from lingering.
        dao.delete(dao.queryForAll());
        if (data.datas != null) {
            for (int i = 0; i < data.datas.size(); i++) {
                ZhengwuOpenColumn column = data.datas.get(i);
                // Position i becomes orders, so the third class received gets 2.
                column.setOrders(i);
                // createOrUpdate matches on the id, so two entries with the same id in one answer
                // leave one row carrying the later position.
                dao.createOrUpdate(column);
            }
        }
    }
}
