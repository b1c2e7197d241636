/*
 * Records praise given from this device: addZan sends it through XWApi and, only after the server
 * accepts it, stores the post id in XW_zan; isZan answers from that table without a request.
 * Nothing here removes a row, so a recorded post stays praised.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWZanPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_zan;

import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * Praise of posts. The posts this device praised are kept in XW_zan.
 */
public class XWZanModel extends BaseModel {

    public XWZanModel(Context context) {
        this.context = context;
    }

    /**
     * Whether this device already praised the post.
     */
    public static boolean isZan(int id) {
        // Static and local only, so it can be called before any model exists.
        return dao().idExists(id);
    }

    /**
     * Sends the praise; on success the post is recorded as praised and the callback gets the
     * XWZanPackage, on failure an XWZanPackage with the error; then onFinish.
     */
    public void addZan(final String id, String isNews, final BaseCallbackInterface callback) {
        XWApi.praise(id, isNews, new NetworkObserver<XWZanPackage>(this) {
            @Override
            public void onResult(XWZanPackage data) {
                // A non-numeric id cannot be a key, so the praise goes unrecorded but onSuccess
                // still runs.
                try {
                    // createOrUpdate turns a second praise of the same post into a plain
                    // overwrite.
                    dao().createOrUpdate(new XW_zan(Integer.parseInt(id)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // Nothing is stored on failure, so isZan keeps returning false for this post.
                callback.onFailure(new XWZanPackage(bean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    private static RuntimeExceptionDao<XW_zan, Integer> dao() {
        return XWDBHelper.getInstance().getDBDao(XW_zan.class);
    }
}
