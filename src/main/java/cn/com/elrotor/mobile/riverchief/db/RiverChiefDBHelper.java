/*
 * Keeps a local SQLite cache of river chief areas through OrmLite, with a single area table that
 * is dropped and rebuilt on any version change. getInstance hands out one shared helper, and
 * getDBDao keeps one DAO per entity simple class name so repeated lookups reuse the same DAO.
 */
package cn.com.elrotor.mobile.riverchief.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class RiverChiefDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "revierchief.db";
    //当前版本号
    public static final int DATABASE_VERSION = 4;
    /**
     * Shared helper created lazily by getInstance.
     */
    private static RiverChiefDBHelper instance;
    /**
     * DAO cache keyed by entity simple class name, so two entity classes with the same simple name
     * would share one entry.
     */
    private Map<String, RuntimeExceptionDao<?, ?>> daoMap=new HashMap<String, RuntimeExceptionDao<?, ?>>();

    public RiverChiefDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource,
                    RiverChiefArea.class);
        } catch (SQLException e) {
            Log.e(RiverChiefDBHelper.class.getName(), "创建数据库失败", e);
            // Rethrown unchecked because onCreate cannot declare SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing true ignores errors when the table is missing; onCreate then recreates it
            // empty, and it stays empty until areas are cached again.
            TableUtils.dropTable(connectionSource,
                    RiverChiefArea.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(RiverChiefDBHelper.class.getName(), "更新数据库失败", e);
            throw new RuntimeException(e);
        }
    }

    public static RiverChiefDBHelper getInstance(Context context)
    {
        // Only the first call's context is kept; later calls return the same helper whatever
        // context they pass.
        if(instance == null)
            instance = new RiverChiefDBHelper(context);
        return instance;
    }

    /**
     * 获取DAO
     */
    public synchronized <D extends RuntimeExceptionDao<T, ?>, T> D getDBDao(Class<T> clazz){
        RuntimeExceptionDao<?, ?> dao = null;
        String className = clazz.getSimpleName();
        // A key that is present with a null value still falls through to creating the DAO below.
        if(daoMap.containsKey(className)){
            dao = daoMap.get(className);
        }
        if(dao == null){
            dao = getRuntimeExceptionDao(clazz);
            daoMap.put(className, dao);
        }
        // Unchecked cast, so the caller's declared type must match the entity and its ID type, for
        // example RuntimeExceptionDao<RiverChiefArea, String>.
        return (D) dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoMap.keySet())
        {
            RuntimeExceptionDao<?, ?> dao = daoMap.get(key);
        }
    }
}
