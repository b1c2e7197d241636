/*
 * Opens the ORMLite-backed SQLite database "media.db", which holds the video channel table and the
 * two cached special-page tables. onCreate builds all three tables. onUpgrade drops them and calls
 * onCreate again, so a version bump discards every cached row. Callers share one helper through
 * getInstance and fetch DAOs through getDBDao, which creates one DAO per entity class name and
 * then reuses it.
 */
package cn.com.elrotor.mobile.xhnmedia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangList;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangNav;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库初始化类
 */
public class MediaDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Keyed by the entity's simple class name, so the key ignores the package.
     */
    private Map<String, RuntimeExceptionDao<?, ?>> daoMap = new HashMap<>();
    // 数据库名称
    private static final String DB_NAME = "media.db";
    // 数据库版本号
    public static final int DB_VERSION = 3;

    /**
     * Lazily created shared helper; it is built with the first Context passed to getInstance.
     */
    private static MediaDBHelper instance = null;

    public MediaDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Any SQLException is logged and rethrown as a RuntimeException, so opening the database
        // fails instead of continuing with missing tables.
        try {
            TableUtils.createTable(connectionSource, VideoChannel.class);
            TableUtils.createTable(connectionSource, XinguiyangNav.class);
            TableUtils.createTable(connectionSource, XinguiyangList.class);
        } catch (SQLException e) {
            Log.e(MediaDBHelper.class.getName(), "创建数据库失败", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag tells ORMLite to ignore drop errors, so a table absent from the old
            // schema does not stop the upgrade; oldVersion and newVersion are not consulted, and
            // every table is rebuilt empty.
            TableUtils.dropTable(connectionSource, VideoChannel.class, true);
            TableUtils.dropTable(connectionSource, XinguiyangNav.class, true);
            TableUtils.dropTable(connectionSource, XinguiyangList.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(MediaDBHelper.class.getName(), "更新数据库失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 单例获取该Helper
     */
    public static MediaDBHelper getInstance(Context context) {
        // Later calls return the existing helper, e.g. getInstance(a) then getInstance(b) both
        // give the helper built with a.
        if (instance == null) {
            instance = new MediaDBHelper(context);
        }
        return instance;
    }

    /**
     * Looks up the DAO by simple class name and, on a miss, creates it with getRuntimeExceptionDao
     * and stores it for later calls; synchronized so concurrent callers share the one map. D is
     * inferred from the caller's target type and the cast to it is unchecked.
     */
    public synchronized <D extends RuntimeExceptionDao<T, ?>, T> D getDBDao(
            Class<T> clazz) {
        RuntimeExceptionDao<T, ?> dao = null;
        String className = clazz.getSimpleName();
        if (daoMap.containsKey(className)) {
            dao = (RuntimeExceptionDao<T, ?>) daoMap.get(className);
        }
        if (dao == null) {
            dao = getRuntimeExceptionDao(clazz);
            daoMap.put(className, dao);
        }
        return (D) dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoMap.keySet()) {
            RuntimeExceptionDao<?, ?> dao = daoMap.get(key);
            dao = null;
        }
    }
}
