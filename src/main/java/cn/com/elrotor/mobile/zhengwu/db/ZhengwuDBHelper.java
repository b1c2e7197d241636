/*
 * Opens the app's SQLite database through OrmLite and keeps one shared helper for the whole
 * process. On first open onCreate builds seven entity tables. On any version change onUpgrade
 * drops all of them and then calls onCreate, so stored rows do not survive an upgrade. getDBDao
 * hands out RuntimeExceptionDao objects, creating each one on first request and caching it for
 * later calls.
 */
package cn.com.elrotor.mobile.zhengwu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_complaints_hotline_item;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_department;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_type;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.Area;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ZhengwuDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "zhengwu.db";
	/**
	 * Raising this number makes SQLite call onUpgrade on the next open, which wipes and rebuilds
	 * every table listed below.
	 */
	public static final int DATABASE_VERSION = 3;
	/**
	 * DAO cache keyed by Class.getSimpleName(), so the key tells entity classes apart only by
	 * their short name.
	 */
	private Map<String, RuntimeExceptionDao<?, ?>> daos = new HashMap<String, RuntimeExceptionDao<?, ?>>();
	/**
	 * Created lazily by getInstance and reused afterwards.
	 */
	private static ZhengwuDBHelper dbHelper;

	public ZhengwuDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Area.class);
			TableUtils.createTable(connectionSource, AreaTree.class);
			TableUtils.createTable(connectionSource, Wenzheng_type.class);
			TableUtils.createTable(connectionSource, Wenzheng_department.class);
			TableUtils.createTable(connectionSource, Wenzheng_item.class);
			TableUtils.createTable(connectionSource, Wenzheng_complaints_hotline_item.class);
			TableUtils.createTable(connectionSource, ZhengwuOpenColumn.class);
		} catch (SQLException e) {
			Log.e(ZhengwuDBHelper.class.getName(), "创建数据库失败", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag makes dropTable ignore errors, so a table missing from an older schema
			// does not abort the upgrade.
			TableUtils.dropTable(connectionSource, Area.class, true);
			TableUtils.dropTable(connectionSource, AreaTree.class, true);
			TableUtils.dropTable(connectionSource, Wenzheng_type.class, true);
			TableUtils.dropTable(connectionSource, Wenzheng_department.class, true);
			TableUtils.dropTable(connectionSource, Wenzheng_item.class, true);
			TableUtils.dropTable(connectionSource, Wenzheng_complaints_hotline_item.class, true);
			TableUtils.dropTable(connectionSource, ZhengwuOpenColumn.class, true);

			// Must come after all drops, because createTable would fail on a table that still
			// exists.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(ZhengwuDBHelper.class.getName(), "更新数据库失败", e);
			throw new RuntimeException(e);
		}
	}


	/**
	 * Only the Context of the first call is used; later callers get the same helper whatever
	 * Context they pass.
	 */
	public static ZhengwuDBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new ZhengwuDBHelper(context);
		}
		return dbHelper;
	}

	@SuppressWarnings("unchecked")
	public synchronized <D extends RuntimeExceptionDao<T, ?>, T> D getDBDao(Class<T> clazz) {
		RuntimeExceptionDao<?, ?> dao = null;
		String className = clazz.getSimpleName();
		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			dao = getRuntimeExceptionDao(clazz);
			daos.put(className, dao);
		}
		return (D) dao;
	}

	@Override
	public void close() {
		super.close();

		for (String key : daos.keySet()) {
			RuntimeExceptionDao<?, ?> dao = daos.get(key);
		}
	}
}
