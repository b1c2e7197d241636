/*
 * Fetches one page of river chiefs from the Xhn server and reports it through a list callback.
 * loadUsers builds the common parameters plus the action, the four filters and paging, then sends
 * query_user_list on the io scheduler. The answer is handled on the main thread: onResult chooses
 * between onSuccess, onNoData and onNoMore, onBeanResult turns a failed answer into onFailure, and
 * onFinished ends with onFinish.
 */
package cn.com.elrotor.mobile.riverchief.roster.user;

import cn.com.elrotor.mobile.base.model.BaseListCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.riverchief.roster.api.RiverChiefApi;
import cn.com.elrotor.mobile.riverchief.roster.user.bean.RiverChiefUserPackage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Pages through the river chiefs matching a name, an area name, a river name and/or an area code
 * (query_user_list). Nothing is cached.
 */
public class RiverChiefUserModel extends BaseModel {

    /**
     * pageIndex counts from 0. An empty first page reports onNoData, an empty later page onNoMore;
     * a page shorter than XhnAPI.pageSize is delivered and then reported as the last (onNoMore).
     */
    public void loadUsers(String username, String adname, String rivername, String areacode, final int pageIndex,
                          final BaseListCallbackInterface<RiverChiefUserPackage> callback) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("action", "query_user_list");
        // Retrofit rejects a null value in a @QueryMap, so each filter should be a string, empty
        // when not used.
        params.put("username", username);
        params.put("adname", adname);
        params.put("rivername", rivername);
        params.put("areacode", areacode);
        params.put("page", String.valueOf(pageIndex));
        // pagesize and the short-page check below use the same constant, so changing pageSize
        // keeps both in step.
        params.put("pagesize", String.valueOf(XhnAPI.pageSize));
        RiverChiefApi api = Network.createXhnService(RiverChiefApi.class);
        api.queryUserList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<RiverChiefUserPackage>(this) {
                    @Override
                    public void onResult(RiverChiefUserPackage rcup) {
                        // Null and empty data are treated alike.
                        if (rcup.data == null || rcup.data.isEmpty()) {
                            if (pageIndex == 0) {
                                callback.onNoData();
                            } else {
                                callback.onNoMore();
                            }
                            return;
                        }
                        callback.onSuccess(rcup);
                        // Example with pageSize 20: 7 items on page 2 are delivered and then
                        // onNoMore follows. Exactly 20 items give only onSuccess, and the next
                        // request, returning none, reports onNoMore.
                        if (rcup.data.size() < XhnAPI.pageSize) {
                            callback.onNoMore();
                        }
                    }

                    @Override
                    public void onBeanResult(BaseBean bean) {
                        // data is null in this package, so callers must check it before reading a
                        // failed result.
                        callback.onFailure(new RiverChiefUserPackage(bean));
                    }

                    @Override
                    public void onFinished() {
                        callback.onFinish();
                    }
                });
    }
}
