/*
 * Static helpers over the XW_shoucang table keyed by post id: adding writes a snapshot of the
 * detail, deleting removes by id, and each write reports its result by asking idExists afterwards.
 * Nothing here talks to the server.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.model;

import android.content.Context;

import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_detail;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_shoucang;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved posts, kept on the device only (XW_shoucang).
 */
public class XWShoucangModel {

    /**
     * Saves the post; true when it is saved afterwards.
     */
    public static boolean addShoucang(Context context, XW_detail detail) {
        // createOrUpdate means saving an already saved post refreshes its row and addTime instead
        // of clashing on the key.
        dao().createOrUpdate(new XW_shoucang(detail));
        return dao().idExists(detail.getId());
    }

    /**
     * Removes the saved post; true when it is no longer saved.
     */
    public static boolean deleteShoucang(Context context, int did) {
        // Deleting an id that was never saved still returns true.
        dao().deleteById(did);
        return !dao().idExists(did);
    }

    public static boolean isShoucang(Context context, int did) {
        return dao().idExists(did);
    }

    /**
     * All saved posts, the latest first.
     */
    public static List<XW_shoucang> getShoucangList(Context context) {
        try {
            // addTime descending puts the latest save first.
            return dao().queryBuilder().orderBy("addTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static RuntimeExceptionDao<XW_shoucang, Integer> dao() {
        return XWDBHelper.getInstance().getDBDao(XW_shoucang.class);
    }
}
