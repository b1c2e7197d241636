/*
 * Runs a search through SearchApi.searchXw and converts each returned Value into an XW_list row. A
 * bean with statecode 1 yields one ArrayList delivered through onSuccess. onBeanResult forwards
 * the BaseBean itself through the same onSuccess, so callers tell the two apart by type.
 */
package cn.com.elrotor.mobile.xhnsearch.model;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;
import cn.com.elrotor.mobile.xhnsearch.api.SearchApi;
import cn.com.elrotor.mobile.xhnsearch.api.beans.XWSearchResultBean;

import java.util.ArrayList;

public class XWSearchModel extends BaseModel {
    /**
     * 搜索并转换为 XW_list 列表
     */
    public void search(int type, String keywords, final BaseCallbackInterface callback) {
        SearchApi.searchXw(type, keywords, new NetworkObserver<XWSearchResultBean>(this) {
            @Override
            public void onResult(XWSearchResultBean object) {
                if (null != object && object.statecode == 1) {
                    ArrayList<XW_list> arrayList = new ArrayList<>();
                    // values must be non-null here. An empty array gives an empty list.
                    for (XWSearchResultBean.Value item : object.values) {
                        XW_list xw = new XW_list();
                        xw.setDID(item.id);
                        xw.setIsNews(item.isNews);
                        // The title comes from pushTitle, the same value that setPushTitle also
                        // stores below.
                        xw.setTitle(item.pushTitle);
                        xw.setFormat_time(item.formatTime);
                        xw.setViews(item.views);
                        xw.setCat_name(item.catName);
                        xw.setPushTitle(item.pushTitle);
                        // Image URLs are joined with commas and no trailing separator. For
                        // example, urls a, b and c give "a,b,c", and a single url gives just that
                        // url. A null or empty images list leaves the empty string.
                        String imgs = "";
                        if (null != item.images && item.images.size() > 0) {
                            for (int i = 0; i < item.images.size(); i++) {
                                imgs += item.images.get(i).url;
                                if (i < item.images.size() - 1) {
                                    imgs += ",";
                                }
                            }
                        }
                        xw.setImgs(imgs);
                        xw.setLocation(item.location);
                        xw.setCid(item.cid);
                        xw.setArea(item.area);
                        xw.setZan(item.zan);
                        arrayList.add(xw);
                    }
                    // A null callback drops the converted list. A null bean or any other statecode
                    // skips both the conversion and the callback.
                    if (null != callback) {
                        callback.onSuccess(arrayList);
                    }
                }
            }

            @Override
            public void onBeanResult(BaseBean object) {
                if (null != callback) {
                    callback.onSuccess(object);
                }
            }
        });
    }

}
