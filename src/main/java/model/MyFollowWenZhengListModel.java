/*
 * Forwards one page request for the user's followed complaints to ZhengWuApi and relays the
 * outcome: the parsed package on success, a package copying the error fields on failure, then
 * onFinish.
 */
package model;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;

/**
 * The complaints the logged-in user followed up on (wen/getmyreply). Nothing is cached.
 */
public class MyFollowWenZhengListModel extends BaseModel {

    /**
     * page counts from "0".
     */
    public void getMyFollowWenZhengList(String page, final BaseCallbackInterface<MyFollowWenZhengListPackage> callback) {
        // page is passed through unchanged; the model keeps no paging state, so callers track
        // which page comes next.
        ZhengWuApi.getMyFollowList(page, new NetworkObserver<MyFollowWenZhengListPackage>(this) {
            @Override
            public void onResult(MyFollowWenZhengListPackage data) {
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean errorBean) {
                callback.onFailure(new MyFollowWenZhengListPackage(errorBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }
}
