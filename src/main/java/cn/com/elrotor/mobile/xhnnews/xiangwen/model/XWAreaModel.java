/*
 * Serves the area list cache-first: loadAreaList hands back what the XW_area table holds, then
 * asks XWApi for the current list, overwrites the table on success and reports through the
 * callback. getArea and getAreaName map a located city name to a stored area, reading the table on
 * each call, so they see only areas stored by an earlier successful load. The table is the only
 * state these methods share.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWAreaPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_area;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The areas (counties) of xiangwen posts: cached in XW_area, refreshed from the server.
 */
public class XWAreaModel extends BaseModel {

    public XWAreaModel(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached areas right away (a new list the caller may change) and requests the
     * current ones; the callback gets an XWAreaPackage on success (after the cache was replaced)
     * and on failure, then onFinish.
     */
    public List<XW_area> loadAreaList(final BaseCallbackInterface callback) {
        // Read before the request starts, so the returned list never holds this call's answer; new
        // areas arrive only through onSuccess.
        List<XW_area> areas = queryAreas();
        XWApi.getAreas(new NetworkObserver<XWAreaPackage>(this) {
            @Override
            public void onResult(XWAreaPackage data) {
                // A missing list becomes empty, so saveAreas then clears the cache and callers can
                // loop over datas without a null check.
                if (data.datas == null) {
                    data.datas = new ArrayList<>();
                }
                // The cache is replaced before the callback, so getArea called from onSuccess
                // already sees the new areas.
                saveAreas(data.datas);
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // On failure the cache is left as it was.
                callback.onFailure(new XWAreaPackage(bean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
        return areas;
    }

    /**
     * Id of the cached area that the located city name belongs to ("长沙市" matches the area
     * "长沙"), "" when none does. This is the "area" value of a new post.
     */
    public String getArea(String cityName) {
        XW_area area = findArea(cityName);
        return area == null ? "" : area.getDID();
    }

    /**
     * Name of the cached area that the city name belongs to, "" when none does.
     */
    public String getAreaName(String cityName) {
        XW_area area = findArea(cityName);
        return area == null ? "" : area.getName();
    }

    /**
     * The first match in dbid order wins: with stored areas "长沙" then "长沙县", the city "长沙县"
     * returns "长沙", since "长沙县".contains("长沙") holds.
     */
    private XW_area findArea(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        for (XW_area area : queryAreas()) {
            String name = area.getName();
            // A name with no text is skipped, as contains would hold for it with any city.
            if (!TextUtils.isEmpty(name) && (cityName.contains(name) || name.contains(cityName))) {
                return area;
            }
        }
        return null;
    }

    private List<XW_area> queryAreas() {
        RuntimeExceptionDao<XW_area, Integer> dao = XWDBHelper.getInstance().getDBDao(XW_area.class);
        try {
            return dao.queryBuilder().orderBy("dbid", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private void saveAreas(List<XW_area> areas) {
        RuntimeExceptionDao<XW_area, Integer> dao = XWDBHelper.getInstance().getDBDao(XW_area.class);
        // All rows go first, so areas the server no longer sends disappear from the cache.
        dao.delete(dao.queryForAll());
        for (XW_area area : areas) {
            // Inserted in the server's order so the generated dbid values follow it.
            dao.create(area);
        }
    }
}
