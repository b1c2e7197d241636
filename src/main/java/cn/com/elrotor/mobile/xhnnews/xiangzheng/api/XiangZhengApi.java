/*
 * Requests the leader index from the Xhn service and hands the parsed XiangZhengLeadBean to the
 * caller's observer.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.api;

import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.bean.XiangZhengLeadBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class XiangZhengApi {
    public static void fetchLeaderIndex(Observer<XiangZhengLeadBean> observer) {

        Map<String, String> commonParams = XhnAPI.getCommonParams();
        // The request's parameters are the common set plus an action key that selects the leader
        // index.
        commonParams.put("action", "get_leader_index");
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the result or error on the main thread, so the observer may update views.
        Network.createXhnService(XiangZhengApiInterface.class)
                .fetchLeaders(commonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
