/*
 * Keeps a local copy of the area list in step with a remote service. getAreas returns the rows the
 * database holds now, sorted by the sort column, and also starts fetchAreas. The caller therefore
 * gets the cached rows at once and the fresh package later through the callback. fetchAreas
 * requests the areas under pid "1436" on an io thread, then on the main thread replaces every
 * stored row with the response before calling onSuccess.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApiInterface;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean.AreaPackage;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.Area;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaModel extends BaseModel {
    public AreaModel(Context context) {
        this.context = context;
    }

    public List<Area> getAreas(Context context, BaseCallbackInterface<AreaPackage> baseCallbackInterface) {
        RuntimeExceptionDao<Area, Integer> areaDao = ZhengwuDBHelper.getInstance(context).getDBDao(Area.class);
        List<Area> areas = new ArrayList<>();
        try {
            // On a SQL error the empty list is returned, and the network fetch below still starts.
            areas = areaDao.queryBuilder().orderBy("sort", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The fetch is asynchronous, so the returned list reflects the database before this fetch
        // completes.
        fetchAreas(baseCallbackInterface);
        return areas;
    }

    /**
     *获取所有街道，并且将数据保存到数据库
     * @param baseCallbackInterface 回调接口
     */
    public void fetchAreas(BaseCallbackInterface<AreaPackage> baseCallbackInterface){
        // The cast requires the common parameters to be a HashMap, and the pid is added on top of
        // them.
        HashMap<String,String> queryFields = (HashMap) XhnCloudAPI.getCommonParams();
        queryFields.put("pid","1436");
        Network.createXhnCloudService(ZhengWuApiInterface.class)
                .getAreaId(queryFields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<AreaPackage>(this) {
                    @Override
                    public void onResult(AreaPackage areaPackage) {
                        // Saving comes before onSuccess, so the callback sees the new rows when it
                        // reads the database.
                        saveAreas(areaPackage);
                        baseCallbackInterface.onSuccess(areaPackage);
                    }

                    @Override
                    public void onBeanResult(BaseBean baseBean) {
                        // A non-success response is wrapped in an AreaPackage built from the bean
                        // and passed to onFailure.
                        baseCallbackInterface.onFailure(new AreaPackage(baseBean));
                    }

                    @Override
                    public void onFinished() {
                        baseCallbackInterface.onFinish();
                    }
                });
    }

    /**
     * 将所有街道存入数据库
     * @param areaPackage 待保存街道数据
     */
    private void saveAreas(AreaPackage areaPackage){
        // This is a full replace: every existing row is deleted first, so a null package or null
        // datas leaves the table empty rather than unchanged.
        RuntimeExceptionDao<Area,Integer> areaDao = ZhengwuDBHelper.getInstance(context).getDBDao(Area.class);
        List<Area> areas = areaDao.queryForAll();
        areaDao.delete(areas);
        if(areaPackage != null && areaPackage.datas != null){
            for (Area area : areaPackage.datas){
                areaDao.create(area);
            }
        }
    }
}
