/*
 * Opens the local "xiangwen.db" SQLite file through OrmLite and creates ten cache tables for the
 * Xiangwen entities on first use. Callers take the shared helper from getInstance() and fetch
 * typed DAOs from getDBDao, which caches one RuntimeExceptionDao per entity class. Raising
 * DATABASE_VERSION makes OrmLite call onUpgrade on the next open, which drops every table and
 * recreates it, so cached rows are discarded rather than migrated.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XWDBHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "xiangwen.db";
    // any time you make changes to your database objects, you may have to increase the database version
    public static final int DATABASE_VERSION = 7;
    /**
     * Created lazily by getInstance() and shared by all of its callers.
     */
    private static XWDBHelper dbHelper;
    /**
     * DAO cache keyed by the entity's simple class name and accessed through the synchronized
     * getDBDao.
     */
    private Map<String, RuntimeExceptionDao<?, ?>> daos = new HashMap<String, RuntimeExceptionDao<?, ?>>();

    public XWDBHelper() {
        super(BaseApplication.INSTANCE, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file does not exist yet. If any table fails, the error is logged and
     * rethrown as a RuntimeException, and the tables after it in this list are not created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, XW_main.class);
            TableUtils.createTable(connectionSource, XW_jzxd.class);
            TableUtils.createTable(connectionSource, XW_area.class);
            TableUtils.createTable(connectionSource, XW_mzjb.class);
            TableUtils.createTable(connectionSource, XW_my_zhuti.class);
            TableUtils.createTable(connectionSource, XW_my_pinglun.class);
            TableUtils.createTable(connectionSource, XW_list.class);
            TableUtils.createTable(connectionSource, XW_detail.class);
            TableUtils.createTable(connectionSource, XW_zan.class);
            TableUtils.createTable(connectionSource, XW_shoucang.class);
        } catch (SQLException e) {
            Log.e(XWDBHelper.class.getName(), "创建数据库失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The old and new version numbers are ignored: every upgrade, whatever the step, drops all ten
     * tables, with ignoreErrors set to true so missing tables are skipped, and then rebuilds them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        try {
            //删除需要更新的表
            TableUtils.dropTable(connectionSource, XW_main.class, true);
            TableUtils.dropTable(connectionSource, XW_jzxd.class, true);
            TableUtils.dropTable(connectionSource, XW_area.class, true);
            TableUtils.dropTable(connectionSource, XW_mzjb.class, true);
            TableUtils.dropTable(connectionSource, XW_my_zhuti.class, true);
            TableUtils.dropTable(connectionSource, XW_my_pinglun.class, true);
            TableUtils.dropTable(connectionSource, XW_list.class, true);
            TableUtils.dropTable(connectionSource, XW_detail.class, true);
            TableUtils.dropTable(connectionSource, XW_zan.class, true);
            TableUtils.dropTable(connectionSource, XW_shoucang.class, true);
            // Rebuilds the tables through onCreate, whose createTable fails on a table that
            // already exists. A class added to onCreate therefore must also be added to the drop
            // list above.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(XWDBHelper.class.getName(), "更新数据库失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the helper on the first call, using BaseApplication.INSTANCE as the context, and
     * returns that same object afterwards.
     */
    public static XWDBHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new XWDBHelper();
        }
        return dbHelper;
    }

    /**
     * get DB Dao, cached by the entity's simple class name
     */
    @SuppressWarnings("unchecked")
    public synchronized <D extends RuntimeExceptionDao<T, ?>, T> D getDBDao(Class<T> tclass) {
        // A cache miss, or a null stored under the name, falls through to OrmLite's
        // getRuntimeExceptionDao, and its result is stored for the next call. The cast to D is
        // unchecked, so the caller's declared DAO type must match the entity and its key type.
        RuntimeExceptionDao dao = null;
        String className = tclass.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = getRuntimeExceptionDao(tclass);
            daos.put(className, dao);
        }
        return (D) dao;
    }

    /**
     * 执行完数据库操作后尽量调用该方法释放资源
     */
    @Override
    public void close() {
        // The parent close runs first; the loop only reads each cached DAO and leaves the map
        // intact, so getDBDao keeps returning the same DAO objects after close.
        super.close();
        Iterator<String> iter = daos.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            RuntimeExceptionDao dao = daos.get(key);
        }
    }
}
