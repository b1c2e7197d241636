/*
 * A lazily created singleton around an ORMLite open helper for message.db. Callers get it through
 * getInstance() and then ask getDao() for the DAO of an entity, which is created once and reused.
 * The open helper creates the MyMessage table on first open. On any version change it drops and
 * recreates the table. SQL failures in either step are logged and rethrown as RuntimeException.
 */
package cn.com.elrotor.mobile.xhnmessage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessage;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The "message.db" database that mirrors the user's message list (table MyMessage). One shared
 * instance on the application context; DAOs are cached per entity class.
 */
public class MessageDBHelper {
    private static final String DATABASE_NAME = "message.db";
    /**
     * Raising this drops and recreates the tables, so stored rows are lost on a version change.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Created on the first call to getInstance() and kept for the life of the process.
     */
    private static MessageDBHelper instance;

    private final OpenHelper openHelper;
    /**
     * One DAO per entity class, guarded by the synchronized getDao.
     */
    private final Map<Class<?>, RuntimeExceptionDao<?, ?>> daos = new HashMap<>();

    private MessageDBHelper(Context context) {
        openHelper = new OpenHelper(context);
    }

    /**
     * synchronized so that racing first calls create only one helper. It uses the application
     * context, so the helper is not tied to any activity.
     */
    public static synchronized MessageDBHelper getInstance() {
        if (instance == null) {
            instance = new MessageDBHelper(BaseApplication.INSTANCE);
        }
        return instance;
    }

    /**
     * Returns the cached DAO of cls, creating it on first request.
     */
    @SuppressWarnings("unchecked")
    public synchronized <D extends RuntimeExceptionDao<T, ?>, T> D getDao(Class<T> cls) {
        D dao = (D) daos.get(cls);
        if (dao == null) {
            // ORMLite's runtime-exception DAO wraps SQLException in unchecked exceptions, so
            // callers need no try/catch.
            dao = openHelper.getRuntimeExceptionDao(cls);
            daos.put(cls, dao);
        }
        return dao;
    }

    private static class OpenHelper extends OrmLiteSqliteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // Only the MyMessage table exists. A new entity needs its own createTable here and
                // a version bump.
                TableUtils.createTable(connectionSource, MyMessage.class);
            } catch (SQLException e) {
                Log.e(MessageDBHelper.class.getName(), "创建数据库失败", e);
                // Rethrown so that opening the database fails loudly, rather than going on without
                // the table.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            try {
                // The true argument makes a missing table no error, so the upgrade also works on a
                // partly built database.
                TableUtils.dropTable(connectionSource, MyMessage.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                Log.e(MessageDBHelper.class.getName(), "更新数据库失败", e);
                throw new RuntimeException(e);
            }
        }
    }
}
