/*
 * Lists posts by category and area, keeping each filter's first page in the XW_list table.
 * loadList returns the cached rows for page 0 at once and requests the page; on success every
 * row's picture list is flattened into one comma-joined string and a first page replaces its
 * filter's rows. isFiltered and filter turn cid and area into one WHERE clause used for reading
 * and for deleting, so both cover the same rows. All filters share one table, told apart only by
 * the cid and area columns.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWlistPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_List_Img;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts of a category (cid, "" for all) and an area ("0" for all). The first page of every
 * filter is cached, so a list can show something before the server answers.
 */
public class XWlistModel extends BaseModel {

    public XWlistModel(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached first page of this filter right away (later pages are not cached: an
     * empty list) and requests the page. The callback gets an XWlistPackage on success and on
     * failure, then onFinish. A first page that arrives replaces the cached one.
     */
    public List<XW_list> loadList(final int page, final String cid, final String area, final BaseCallbackInterface callback) {
        // Read before the request starts, so the returned list never reflects this call's answer.
        List<XW_list> cached = page == 0 ? queryCache(cid, area) : new ArrayList<XW_list>();
        XWApi.getList(page, cid, area, new NetworkObserver<XWlistPackage>(this) {
            @Override
            public void onResult(XWlistPackage data) {
                if (data.datas == null) {
                    data.datas = new ArrayList<>();
                }
                // Flattened on every page, not only cached ones, so adapters always find the imgs
                // string set.
                for (XW_list item : data.datas) {
                    item.setImgs(joinImgs(item.imgs));
                }
                if (page == 0) {
                    // Only page 0 is stored; later pages reach the caller without touching the
                    // table.
                    saveCache(cid, area, data.datas);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                callback.onFailure(new XWlistPackage(bean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
        return cached;
    }

    /**
     * The picture urls of a row joined with commas ("a.jpg,b.jpg"), the form the list adapters
     * read; "" without pictures.
     */
    public static String joinImgs(List<XW_List_Img> imgs) {
        StringBuilder sb = new StringBuilder();
        if (imgs != null) {
            for (XW_List_Img img : imgs) {
                // Null entries and empty urls are skipped, so the result never holds empty pieces
                // such as "a.jpg,,b.jpg".
                if (img == null || TextUtils.isEmpty(img.url)) {
                    continue;
                }
                // The comma goes before every url but the first: with a.jpg and b.jpg the builder
                // holds "a.jpg", then "a.jpg,b.jpg".
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(img.url);
            }
        }
        return sb.toString();
    }

    private List<XW_list> queryCache(String cid, String area) {
        RuntimeExceptionDao<XW_list, Integer> dao = XWDBHelper.getInstance().getDBDao(XW_list.class);
        try {
            QueryBuilder<XW_list, Integer> qb = dao.queryBuilder();
            // Without a filter no condition is added, so "all" returns every cached row, including
            // rows stored under narrower filters.
            if (isFiltered(cid, area)) {
                filter(qb.where(), cid, area);
            }
            // Ascending dbid is insertion order, which saveCache makes the server's order.
            return qb.orderBy("dbid", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Drops the cached rows of the filter and any older copy of the new rows, then stores the rows.
     */
    private void saveCache(String cid, String area, List<XW_list> items) {
        RuntimeExceptionDao<XW_list, Integer> dao = XWDBHelper.getInstance().getDBDao(XW_list.class);
        try {
            DeleteBuilder<XW_list, Integer> db = dao.deleteBuilder();
            // For "all types, all areas" the delete has no condition and empties the whole table,
            // other filters' caches included.
            if (isFiltered(cid, area)) {
                filter(db.where(), cid, area);
            }
            db.delete();
            // Rows of the same posts cached under any filter are deleted by DID, so one post keeps
            // one row; that other filter's cache then lacks the post until it is reloaded.
            List<Integer> ids = new ArrayList<>();
            for (XW_list item : items) {
                ids.add(item.getDID());
            }
            // Only runs when the page has rows, as there is nothing to deduplicate otherwise.
            if (!ids.isEmpty()) {
                DeleteBuilder<XW_list, Integer> dup = dao.deleteBuilder();
                dup.where().in("DID", ids);
                dup.delete();
            }
        } catch (SQLException e) {
            // A failed delete is only logged and the inserts below still run.
            e.printStackTrace();
        }
        // Inserted in server order so ascending dbid reproduces it.
        for (XW_list item : items) {
            dao.create(item);
        }
    }

    /**
     * False for the filter "all types, all areas".
     */
    private static boolean isFiltered(String cid, String area) {
        // cid "" means every category; area "" or "0" means every area. Example: ("", "0") gives
        // false, while ("", "12") and ("3", "0") give true.
        return !TextUtils.isEmpty(cid) || (!TextUtils.isEmpty(area) && !"0".equals(area));
    }

    /**
     * Called only after isFiltered returned true, so the final else always has a real area.
     */
    private static void filter(Where<XW_list, Integer> where, String cid, String area) throws SQLException {
        boolean byType = !TextUtils.isEmpty(cid);
        // Same tests as isFiltered; they must stay in step, or the else branch could receive an
        // "all" area.
        boolean byArea = !TextUtils.isEmpty(area) && !"0".equals(area);
        if (byType && byArea) {
            where.eq("cid", cid).and().eq("area", area);
        } else if (byType) {
            where.eq("cid", cid);
        } else {
            where.eq("area", area);
        }
    }
}
