/*
 * Loads one page of 问政 items in two ways. It returns a slice of up to ten rows from the local
 * Wenzheng_item table right away. It also sends a request for the same page to the server every
 * time, and the server's result reaches the caller later through the callback's onSuccess,
 * onFailure and onFinish.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.api.NewsApi;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengPackage;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class IWenZhengItemModel extends BaseModel {
    /*
     * @brief 查询问政列表
     * @param page 翻页参数 必填
     * */
    public List<Wenzheng_item> queryWenZhengItems(Context context, String areaId, String typeId, String searchKey,
                                                  String dataType, int page, final BaseCallbackInterface<WenZhengPackage> callback) {
        // The DAO comes from the shared ZhengwuDBHelper instance and is only used to read cached
        // rows for the returned slice.
        RuntimeExceptionDao<Wenzheng_item, Integer> dao_item = ZhengwuDBHelper.getInstance(context).getDBDao(Wenzheng_item.class);
        // 本地分页的页码，非新闻应用类型时加一
        int pageIndex = page;
        if (!NewsApi.isNewsAppType) {
            pageIndex++;
        }
        List<Wenzheng_item> wenzherngList = new ArrayList<>();
        // 没网 或者第一页 读取分页数据
        if (!Tools.isNetworkConnected(context) || pageIndex == 0) {
            wenzherngList = dao_item.queryForAll();
        }

        //分页： 使用列表分页
        List<Wenzheng_item> wenzheng_itemList = new ArrayList<>();
        // Takes ten rows starting at pageIndex * 10. With 25 rows and pageIndex 2 this is
        // subList(20, 25). With 20 rows and pageIndex 2, 20 is not greater than 20, so the slice
        // stays empty.
        if (wenzherngList != null && wenzherngList.size() > pageIndex * 10) {
            wenzheng_itemList = wenzherngList.subList(pageIndex * 10, (pageIndex + 1) * 10 > wenzherngList.size() ? wenzherngList.size() : (pageIndex + 1) * 10);
        }

        //访问网络
        ZhengWuApi.getWenZhengPage(context, areaId, typeId, searchKey, dataType, page, new NetworkObserver<WenZhengPackage>(this) {
            @Override
            public void onResult(final WenZhengPackage wzp) {
                callback.onSuccess(wzp);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new WenZhengPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });

        // The result is a subList view backed by the list that queryForAll returned.
        return wenzheng_itemList;
    }
}
