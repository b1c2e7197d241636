/*
 * Loads a post's detail cache-first: getDetail looks up the XW_detail row by the numeric id,
 * starts the XWApi request and returns the stored row at once. When the answer arrives, its
 * pictures, official replies and comments are copied into JSON columns on the same object, which
 * is then written by its id, so the next call returns this copy. A failure leaves the stored row
 * unchanged.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWDetailPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_detail;

import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * A post's detail: cached in XW_detail by post id, refreshed from the server.
 */
public class XWDetailModel extends BaseModel {

    public XWDetailModel(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached detail (null when the post was never opened) and requests the current
     * one. The callback gets an XWDetailPackage on success, its pictures, replies and comments
     * already kept as JSON in the *_json columns and the detail cached, and on failure; then
     * onFinish.
     */
    public XW_detail getDetail(String id, String isNews, final BaseCallbackInterface callback) {
        // Stays null when id is not a number, the same as for a post never opened; the request
        // still goes out with the raw id.
        XW_detail cached = null;
        try {
            cached = dao().queryForId(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        XWApi.getDetail(id, isNews, new NetworkObserver<XWDetailPackage>(this) {
            @Override
            public void onResult(XWDetailPackage data) {
                XW_detail detail = data.data;
                // A success without a data object stores nothing but still reaches onSuccess, so
                // the callback meets a null data.
                if (detail != null) {
                    // Each nested list reaches the database only through its *_json setter, so
                    // this copying must come before the write below.
                    if (detail.imgs != null) {
                        detail.setImgs_json(detail.imgs);
                    }
                    if (detail.offical != null) {
                        detail.setOffical_json(detail.offical);
                    }
                    if (detail.cmtsList != null) {
                        detail.setCmts_json(detail.cmtsList);
                    }
                    // createOrUpdate replaces the earlier row of this post, so each id keeps one
                    // cached detail.
                    dao().createOrUpdate(detail);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                callback.onFailure(new XWDetailPackage(bean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
        return cached;
    }

    /**
     * Fetched from the XWDBHelper singleton on every call instead of held in a field.
     */
    private static RuntimeExceptionDao<XW_detail, Integer> dao() {
        return XWDBHelper.getInstance().getDBDao(XW_detail.class);
    }
}
