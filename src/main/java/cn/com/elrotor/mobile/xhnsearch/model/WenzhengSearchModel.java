/*
 * Runs a Wenzheng search through SearchApi and hands the result to a BaseCallbackInterface. On a
 * successful bean, each Datum in data.items is copied field by field into a new Wenzheng_item, and
 * the whole list is delivered in one onSuccess call. Otherwise the callback can receive the raw
 * BaseBean from onBeanResult.
 */
package cn.com.elrotor.mobile.xhnsearch.model;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnsearch.api.SearchApi;
import cn.com.elrotor.mobile.xhnsearch.api.beans.WenzhengSearchResultBean;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;

import java.util.ArrayList;

public class WenzhengSearchModel extends BaseModel {

    /**
     * 搜索问政列表
     */
    public void search(int type, String keywords,final BaseCallbackInterface callback) {

        SearchApi.searchWenzheng(type, keywords, new NetworkObserver<WenzhengSearchResultBean>(this) {

            @Override
            public void onResult(WenzhengSearchResultBean object) {
                // If the bean is null or its statecode is anything other than 1, this method
                // returns without calling the callback at all.
                if (null != object && object.statecode == 1) {
                    ArrayList<Wenzheng_item> arrayList = new ArrayList<>();
                    // When statecode is 1, data and data.items must be non-null. An empty items
                    // list still delivers an empty list.
                    for (WenzhengSearchResultBean.Datum item : object.data.items) {
                        Wenzheng_item wenzheng = new Wenzheng_item();
                        wenzheng.setWid(item.wid);
                        wenzheng.setGov_id(item.govId);
                        wenzheng.setType_id(item.typeId);
                        wenzheng.setTitle(item.title);
                        wenzheng.setHits(item.hits);
                        wenzheng.setReplays(item.replays);
                        wenzheng.setLikes(item.likes);
                        wenzheng.setNickname(item.nickname);
                        wenzheng.setAnonymity(item.anonymity);
                        wenzheng.setArea_id(item.areaId);
                        wenzheng.setCreate_time(item.createTime);
                        wenzheng.setCreate_time(item.createTime);
                        wenzheng.setUpdate_time(item.updateTime);
                        wenzheng.setStatus(item.status);
                        wenzheng.setGov_name(item.govName);
                        wenzheng.setPics(item.pics);
                        arrayList.add(wenzheng);
                    }
                    if (null != callback) {
                        callback.onSuccess(arrayList);
                    }
                }

            }

            @Override
            public void onBeanResult(BaseBean object) {
                // Both paths use onSuccess, so the callback has to tell an ArrayList of
                // Wenzheng_item from a BaseBean by its runtime type.
                if (null != callback) {
                    callback.onSuccess(object);
                }
            }
        });

    }

}
