/*
 * Opens the app's SQLite database news.db through OrmLite, creating seventeen entity tables when
 * the file is new and, on any version change, dropping those same tables and rebuilding them, so
 * stored rows do not survive an upgrade. Callers get one shared helper from getInstance and then
 * ask getDBDao for a RuntimeExceptionDao per entity class, which is built once and reused from a
 * map. SQL failures during create or upgrade are logged and rethrown unchecked, so the database
 * open fails rather than carrying on with missing tables.
 */
package cn.com.elrotor.mobile.xhnnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment;
import cn.com.elrotor.mobile.xhnnews.detail.db.IMG;
import cn.com.elrotor.mobile.xhnnews.detail.db.News_detail;
import cn.com.elrotor.mobile.xhnnews.detail.db.Related_news;
import cn.com.elrotor.mobile.xhnnews.detail.db.Tuji;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.welcome.db.Welcome_ad;
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home;
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_list;
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_zan;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_data;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class NewsDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    /**
     * Raising this number makes the platform call onUpgrade on existing installs, which wipes
     * every table listed there.
     */
    public static final int DATABASE_VERSION = 40;
    private static NewsDBHelper dbHelper;
    /**
     * Cache of DAOs keyed by the entity class's simple name, filled lazily by getDBDao.
     */
    private Map<String, RuntimeExceptionDao<?, ?>> daos = new HashMap();

    public NewsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Each entity class needs a line here and a matching line in the onUpgrade drop list,
            // so that an upgrade removes and rebuilds its table.
            TableUtils.createTable(connectionSource, Welcome_ad.class);
            TableUtils.createTable(connectionSource, NewsMenu.class);
            TableUtils.createTable(connectionSource, Dingyue_list.class);
            TableUtils.createTable(connectionSource, cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad.class);
            TableUtils.createTable(connectionSource, Shoucang.class);
            TableUtils.createTable(connectionSource, News_list.class);
            TableUtils.createTable(connectionSource, News_detail.class);
            TableUtils.createTable(connectionSource, Tuji.class);
            TableUtils.createTable(connectionSource, Comment.class);
            TableUtils.createTable(connectionSource, Related_news.class);
            TableUtils.createTable(connectionSource, IMG.class);
            TableUtils.createTable(connectionSource, Zhuanti.class);
            TableUtils.createTable(connectionSource, Zhuanti_data.class);
            TableUtils.createTable(connectionSource, XY_list.class);
            TableUtils.createTable(connectionSource, XY_zan.class);
            TableUtils.createTable(connectionSource, XY_home.class);
            TableUtils.createTable(connectionSource, XZ_leader.class);
        } catch (SQLException e) {
            Log.e(NewsDBHelper.class.getName(), "创建数据库失败", e);
            // Wrapping the error as a RuntimeException lets it escape the overridden method, whose
            // signature cannot throw SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // oldVersion and newVersion are not consulted, so every upgrade, for example 39 to 40,
            // drops all seventeen tables. The true flag ignores errors, so a table that does not
            // exist yet does not stop the sequence.
            TableUtils.dropTable(connectionSource, Welcome_ad.class, true);
            TableUtils.dropTable(connectionSource, NewsMenu.class, true);
            TableUtils.dropTable(connectionSource, Dingyue_list.class, true);
            TableUtils.dropTable(connectionSource, cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad.class, true);
            TableUtils.dropTable(connectionSource, Shoucang.class, true);
            TableUtils.dropTable(connectionSource, News_list.class, true);
            TableUtils.dropTable(connectionSource, News_detail.class, true);
            TableUtils.dropTable(connectionSource, Tuji.class, true);
            TableUtils.dropTable(connectionSource, Comment.class, true);
            TableUtils.dropTable(connectionSource, Related_news.class, true);
            TableUtils.dropTable(connectionSource, IMG.class, true);
            TableUtils.dropTable(connectionSource, Zhuanti.class, true);
            TableUtils.dropTable(connectionSource, Zhuanti_data.class, true);
            TableUtils.dropTable(connectionSource, XY_list.class, true);
            TableUtils.dropTable(connectionSource, XY_zan.class, true);
            TableUtils.dropTable(connectionSource, XY_home.class, true);
            TableUtils.dropTable(connectionSource, XZ_leader.class, true);
            // Tables are recreated only after every drop has run, so createTable does not meet a
            // table that still exists.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(NewsDBHelper.class.getName(), "更新数据库失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the helper on the first call and returns that same instance afterwards; the context
     * passed on later calls is not used.
     */
    public static NewsDBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new NewsDBHelper(context);
        }
        return dbHelper;
    }

    /**
     * Synchronized so the lookup in daos and the insert happen as one step. For example, the first
     * getDBDao(Tuji.class) builds a DAO through getRuntimeExceptionDao and stores it under "Tuji",
     * and later calls return that stored DAO. The returned type D comes from an unchecked cast and
     * is chosen by the caller.
     */
    public synchronized <D extends RuntimeExceptionDao<T, ?>, T> D getDBDao(Class<T> cls) {
        D d;
        String simpleName = cls.getSimpleName();
        d = null;
        if (this.daos.containsKey(simpleName)) {
            d = (D) this.daos.get(simpleName);
        }
        if (d == null) {
            d = getRuntimeExceptionDao(cls);
            this.daos.put(simpleName, d);
        }
        return d;
    }

    @Override
    public void close() {
        super.close();
        for (String next : this.daos.keySet()) {
            RuntimeExceptionDao runtimeExceptionDao = this.daos.get(next);
        }
    }
}
