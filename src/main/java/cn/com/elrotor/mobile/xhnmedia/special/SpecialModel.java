/*
 * Fetches the special page's navigation and item lists from the cloud API and reports results
 * through a BaseCallbackInterface. On success the data goes to the callback first and then
 * replaces the locally cached rows in the two tables. On failure the callback receives those
 * cached rows, wrapped with the failure status. onFinished relays the observer's completion to
 * callback.onFinish.
 */
package cn.com.elrotor.mobile.xhnmedia.special;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.xhnmedia.db.MediaDBHelper;
import cn.com.elrotor.mobile.xhnmedia.special.api.SpecialApi;
import cn.com.elrotor.mobile.xhnmedia.special.bean.XinguiyangPackage;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangList;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangNav;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class SpecialModel extends BaseModel {

    public SpecialModel(Context context) {
        create(context);
    }

    public void loadSpecialData(BaseCallbackInterface<XinguiyangPackage> callback) {
        // The common cloud parameters form the whole query; subscribeOn moves the request to the
        // IO pool, and observeOn brings every result, including the database writes below, back to
        // the main thread.
        Map<String, String> requestParam = XhnCloudAPI.getCommonParams();
        Network.createService(XhnCloudAPI.specialApiUrl, SpecialApi.class)
                .getSpecialData(requestParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<XinguiyangPackage>(SpecialModel.this) {
                    @Override
                    public void onResult(XinguiyangPackage xinguiyangPackage) {
                        // The caller gets the fresh data before the cache is rewritten, so an
                        // exception from the database work below comes only after the UI has been
                        // updated.
                        if (callback != null) {
                            callback.onSuccess(xinguiyangPackage);
                        }
                        // 缓存导航与列表数据到本地数据库
                        if(xinguiyangPackage.data != null){
                            // A null list leaves the cached table untouched, while an empty list
                            // clears it: old rows are deleted first and nothing is inserted. E.g.
                            // navList of size 0 empties the XinguiyangNav table, and a null
                            // navList keeps the previous rows.
                            if(xinguiyangPackage.data.navList != null){
                                RuntimeExceptionDao runtimeExceptionDao = MediaDBHelper.getInstance(SpecialModel.this.context).getDBDao(XinguiyangNav.class);
                                runtimeExceptionDao.delete(runtimeExceptionDao.queryForAll());
                                if (xinguiyangPackage.data.navList.size() > 0) {
                                    runtimeExceptionDao.create(xinguiyangPackage.data.navList);
                                }
                            }
                            // The same replace-all rule applies to the item table, independently
                            // of the nav table.
                            if(xinguiyangPackage.data.itemList != null){
                                RuntimeExceptionDao runtimeExceptionDao = MediaDBHelper.getInstance(SpecialModel.this.context).getDBDao(XinguiyangList.class);
                                runtimeExceptionDao.delete(runtimeExceptionDao.queryForAll());
                                if (xinguiyangPackage.data.itemList.size() > 0) {
                                    runtimeExceptionDao.create(xinguiyangPackage.data.itemList);
                                }
                            }
                        }
                    }
                    @Override
                    public void onBeanResult(BaseBean baseBean) {
                        // 请求失败时返回本地缓存数据
                        List<XinguiyangNav> navItems = MediaDBHelper.getInstance(SpecialModel.this.context).getDBDao(XinguiyangNav.class).queryForAll();
                        List<XinguiyangList> listItems = MediaDBHelper.getInstance(SpecialModel.this.context).getDBDao(XinguiyangList.class).queryForAll();
                        // addAll is called directly below, which relies on this constructor
                        // producing non-null data, navList and itemList.
                        XinguiyangPackage xinguiyangPackage = new XinguiyangPackage(baseBean);
                        xinguiyangPackage.data.navList.addAll(navItems);
                        xinguiyangPackage.data.itemList.addAll(listItems);
                        if (callback != null) {
                            callback.onFailure(xinguiyangPackage);
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }


}
