/*
 * Gives the caller one page of items in two ways: a page cut from the local ORMLite table is
 * returned at once, and the same page is then requested through ZhengWuApi with the reply passed
 * to the callback. A successful reply replaces the whole table with that reply's items, so the
 * cache holds only the page fetched most recently. Callers can show the returned list first and
 * then take the callback result.
 */
package model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class WenZhengListModel extends BaseModel {
    public WenZhengListModel(Context context) {
        this.context = context;
    }

    /**
     * pageNumber must parse as a decimal integer, or Integer.parseInt throws NumberFormatException
     * before any request is sent; page 0 starts at offset 0.
     */
    public List<Wenzheng_item> loadWenZhengList(String type, String status, String keyword, String category, String pageNumber, BaseCallbackInterface<WenZhengListPackage> callback) {

        RuntimeExceptionDao dao = ZhengwuDBHelper.getInstance(context).getDBDao(Wenzheng_item.class);
        int pnum = Integer.parseInt(pageNumber);
        List<Wenzheng_item> list = new ArrayList<Wenzheng_item>();
        // The table is read only when offline or for page 0. An online request for a later page
        // keeps the empty list, so the size check below returns an empty page.
        if(!Tools.isNetworkConnected(context)||pnum==0) {
            list = dao.queryForAll();
        }
        // Cached page of 10 items, empty when the cache does not reach this page
        if (list == null || list.size() <= pnum*10) {
            list = new ArrayList<Wenzheng_item>();
        }else {
            // Example: page 1 with 15 cached rows gives subList(10, 15), because the end is
            // clamped to the size. The result is a view over the queried list.
            list = list.subList(pnum*10, (pnum + 1)*10>list.size()?list.size():(pnum + 1)*10);
        }
        // The request is sent in every case, even when offline or when cached rows were already
        // returned.
        ZhengWuApi.getWenZhengList(type, status, keyword, category, pageNumber, new NetworkObserver<WenZhengListPackage>(this) {
            @Override
            public void onResult(WenZhengListPackage wenZhengListPackage) {
                cacheWenZhengList(wenZhengListPackage);
                callback.onSuccess(wenZhengListPackage);
            }

            @Override
            public void onBeanResult(BaseBean errorBean) {
                callback.onFailure(new WenZhengListPackage(errorBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
        return list;
    }
    /**
     * Every cached row is deleted before the reply's items are inserted. A null package or null
     * datas list leaves the table empty.
     */
    private void  cacheWenZhengList(WenZhengListPackage wenZhengListPackage){
        RuntimeExceptionDao dao = ZhengwuDBHelper.getInstance(context).getDBDao(Wenzheng_item.class);

        dao.delete(dao.queryForAll());
        if (wenZhengListPackage != null && wenZhengListPackage.data.datas != null) {
            for (Wenzheng_item item : wenZhengListPackage.data.datas) {
                dao.create(item);
            }
        }
    }
}
