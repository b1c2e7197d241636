/*
 * Opens the SQLite file Login.db through ORMLite and exposes one shared helper with a cache of
 * DAOs. getInstance builds the helper once from the application context. onCreate creates the
 * Main_left table on first open, and onUpgrade drops and recreates that table when the stored
 * version is below DATABASE_VERSION. getCachedDao creates a RuntimeExceptionDao on the first
 * request for a class and reuses it afterwards. Both getInstance and getCachedDao are
 * synchronized, so concurrent callers share one instance and one cache.
 */
package cn.com.elrotor.loginutil.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class LoginDBHelper extends OrmLiteSqliteOpenHelper {

	/** 保存的数据库文件名 */
	private static final String DATABASE_NAME = "Login.db";

	/** 保存the RuntimeExceptionDao (("simple class name" - RuntimeExceptionDao) pairs) */
	private Map<String, RuntimeExceptionDao> daoCache;

	/**
	 * Raising this value makes the Android open helper call onUpgrade on the next open, which here
	 * discards every Main_left row.
	 */
	public static final int DATABASE_VERSION = 229;

	public LoginDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		daoCache = new HashMap<String, RuntimeExceptionDao>();
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Main_left.class);
		} catch (SQLException e) {
			Log.e(LoginDBHelper.class.getName(), "创建数据库失败", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors such as a missing table, so an upgrade still succeeds
			// when the table never existed. Rows are not carried over; onCreate makes an empty
			// table.
			TableUtils.dropTable(connectionSource, Main_left.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(LoginDBHelper.class.getName(), "更新数据库失败", e);
			throw new RuntimeException(e);
		}
	}

	private static LoginDBHelper instance;

	public static synchronized LoginDBHelper getInstance(Context context) {
		// Only the application context is kept, so the static instance never holds on to an
		// Activity that a caller passed in.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (LoginDBHelper.class) {
				if (instance == null)
					instance = new LoginDBHelper(context);
			}
		}

		return instance;
	}

	@SuppressWarnings("unchecked")
	public synchronized <D extends RuntimeExceptionDao<T, ?>, T> D getCachedDao(Class<T> clazz) {
		RuntimeExceptionDao dao = null;
		// The cache key is the simple class name, so entity classes with the same simple name in
		// different packages share one entry.
		String className = clazz.getSimpleName();

		if (daoCache.containsKey(className)) {
			dao = daoCache.get(className);
		}
		if (dao == null) {
			dao = getRuntimeExceptionDao(clazz);
			daoCache.put(className, dao);
		}

		return (D) dao;
	}

	/**
	 * Close the database connections.
	 */
	@Override
	public void close() {
		super.close();
		for (String key : daoCache.keySet()) {
			RuntimeExceptionDao dao = daoCache.get(key);
			dao = null;
		}
	}

}
