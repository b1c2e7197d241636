/*
 * Fetches the area tree from the server and keeps a flat copy of it in the local database. On
 * success the callback gets the result at once, while a background task clears the table and
 * writes the tree depth first, with each row recording its parent's code. On failure the callback
 * gets a package that carries whatever rows are already cached. getCachedAreas and
 * countCachedAreas read that table and return a marker value when no context is held.
 */
package cn.com.elrotor.mobile.riverchief.roster.area;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.riverchief.db.RiverChiefDBHelper;
import cn.com.elrotor.mobile.riverchief.roster.api.RiverChiefApi;
import cn.com.elrotor.mobile.riverchief.roster.area.bean.RiverChiefAreaPackage;
import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class RiverChiefAreaModel extends BaseModel {

    /**
     * Parent code stored on the top-level area, so filtering by this value gives the first level
     * of the list.
     */
    public static final String ROOT_PARENT_CODE = "0";

    public RiverChiefAreaModel(Context context) {
        create(context);
    }

    /***
     * 从服务器加载区域列表
     */
    public void loadAreasFromNetwork(final BaseCallbackInterface<RiverChiefAreaPackage> callback){
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("action", "query_area_list");
        RiverChiefApi api = Network.createXhnService(RiverChiefApi.class);
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the callbacks update views.
        api.queryAreaList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<RiverChiefAreaPackage>(this) {
                    @Override
                    public void onResult(final RiverChiefAreaPackage rcap) {
                        // The cache write runs on an io worker, and onSuccess below is called
                        // without waiting for it, so a cache read made right after success may not
                        // see the new rows yet.
                        Schedulers.io().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                cacheAreas(rcap.data, context);
                            }
                        });
                        if(callback!=null)
                            callback.onSuccess(rcap);
                    }

                    @Override
                    public void onBeanResult(BaseBean bean){
                        // Builds the failure package from the returned bean and attaches every
                        // cached row, so the caller can fall back to them.
                        RiverChiefAreaPackage rcap = new RiverChiefAreaPackage(bean);
                        rcap.allList = getCachedAreas();
                        if(callback!=null)
                            callback.onFailure(rcap);
                    }

                    @Override
                    public void onFinished() {
                        if(callback!=null)
                            callback.onFinish();
                    }
                });
    }

    /***
     * 更新数据库
     */
    private synchronized static void cacheAreas(RiverChiefArea rootArea, Context context) {
        // Static synchronization serializes overlapping calls, so one refresh's clear-and-insert
        // cannot interleave with another's.
        if (rootArea == null || context == null)
            return;
        RuntimeExceptionDao<RiverChiefArea, String> areaDao = RiverChiefDBHelper.getInstance(context).getDBDao(RiverChiefArea.class);
        try {
            // The old rows are removed first, so areas dropped on the server do not stay in the
            // cache.
            TableUtils.clearTable(RiverChiefDBHelper.getInstance(context).getConnectionSource(), RiverChiefArea.class);//删除旧数据；

            // Marks the root so getAreasByParent with ROOT_PARENT_CODE finds it.
            rootArea.parent = RiverChiefAreaModel.ROOT_PARENT_CODE;
            saveAreaTree(rootArea, areaDao);

        } catch (Exception e) {
            e.printStackTrace();
            // If the clear or any insert fails, every row is deleted so no partial tree remains;
            // the next successful refresh fills the table again.
            areaDao.delete(areaDao.queryForAll());
        }

    }

    /**
     * 递归写入数据库
     */
    private static void saveAreaTree(RiverChiefArea rootArea, RuntimeExceptionDao<RiverChiefArea, String> areaDao) throws Exception {
        // Example: a root with two children is stored with SonCount 2, each child gets parent
        // equal to the root's AreaCode, and a child's own subtree is written before its next
        // sibling.
        rootArea.SonCount = rootArea.Children.size();
        areaDao.create(rootArea);
        if(rootArea.Children.size() > 0){
            for (int i=0; i<rootArea.Children.size(); i++){
                rootArea.Children.get(i).parent = rootArea.AreaCode;
                saveAreaTree(rootArea.Children.get(i), areaDao);
            }
        }
    }


    /***
     * 从缓存中读取区域列表
     */
    public List<RiverChiefArea> getCachedAreas(){
        // Returns null, not an empty list, when no context is held.
        if(context==null)
            return null;
        RuntimeExceptionDao<RiverChiefArea, String> areaDao = RiverChiefDBHelper.getInstance(context).getDBDao(RiverChiefArea.class);
        List<RiverChiefArea> areas = areaDao.queryForAll();
        return areas;
    }

    /***
     * 缓存中查询记录数
     */
    public long countCachedAreas(){
        // -1 means no context is held; it is not a row count.
        if(context==null)
            return -1;
        RuntimeExceptionDao<RiverChiefArea, String> areaDao = RiverChiefDBHelper.getInstance(context).getDBDao(RiverChiefArea.class);
        return areaDao.countOf();
    }

}
