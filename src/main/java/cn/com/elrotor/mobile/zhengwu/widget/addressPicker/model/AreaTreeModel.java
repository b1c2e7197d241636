/*
 * Reads and updates the locally stored area tree. findByTitle and findByPid are static lookups
 * against the AreaTree table. fetchAreaTree requests the tree under pid "1436" from the remote
 * service, then on the main thread merges it into the table with syncAreaTree before calling
 * onSuccess. Unlike the merge in AreaModel, this one only inserts or updates, so rows missing from
 * the response stay in the table.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApiInterface;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean.AreaTreePackage;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaTreeModel extends BaseModel {
    boolean hasChanges = false;

    public AreaTreeModel(Context context) {
        this.context = context;
    }

    public static AreaTree findByTitle(Context context, String title) {
        // A null or empty title returns null without touching the database.
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        RuntimeExceptionDao<AreaTree, Integer> areaDao = ZhengwuDBHelper.getInstance(context).getDBDao(AreaTree.class);
        List<AreaTree> areas = areaDao.queryForEq("title", title);
        int size = areas == null ? 0 : areas.size();
        // When several rows share the title, the first row the query returns is used.
        if (size >= 1) {
            return areas.get(0);
        }

        return null;
    }

    public static List<AreaTree> findByPid(Context context, int pid){
        List<AreaTree> areas = new ArrayList<>();
        // A zero or negative pid gives an empty list without running a query.
        if(pid <= 0){
            return areas;
        }
        RuntimeExceptionDao<AreaTree, Integer> areaDao = ZhengwuDBHelper.getInstance(context).getDBDao(AreaTree.class);
        areas = areaDao.queryForEq("pid", pid);
        // The result is never null, so callers can iterate it directly.
        if(areas == null){
            areas = new ArrayList<>();
        }
        return areas;
    }

    /**
     *获取所有街道，并且将数据保存到数据库
     * @param baseCallbackInterface 回调接口
     */
    public void fetchAreaTree(BaseCallbackInterface<AreaTreePackage> baseCallbackInterface){
        HashMap<String,String> queryFields = (HashMap) XhnCloudAPI.getCommonParams();
        queryFields.put("pid","1436");
        Network.createXhnCloudService(ZhengWuApiInterface.class)
                .getArea(queryFields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<AreaTreePackage>(this) {
                    @Override
                    public void onResult(AreaTreePackage areaTreePackage) {
                        RuntimeExceptionDao<AreaTree,Integer> areaDao = ZhengwuDBHelper.getInstance(context).getDBDao(AreaTree.class);
                        // The response is merged before onSuccess, so the callback sees the
                        // updated table.
                        syncAreaTree(areaTreePackage.datas,areaDao,hasChanges);
                        baseCallbackInterface.onSuccess(areaTreePackage);
                    }

                    @Override
                    public void onBeanResult(BaseBean baseBean) {
                        baseCallbackInterface.onFailure(new AreaTreePackage(baseBean));
                    }

                    @Override
                    public void onFinished() {
                        baseCallbackInterface.onFinish();
                    }
                });
    }

    /**
     * Walks the response depth first. Each node is looked up by id, created when missing, updated
     * when it differs by equals, and otherwise left alone. Its children from getChild are then
     * merged the same way, so each nested node is checked and stored on its own.
     */
    private void syncAreaTree(List<AreaTree> areaTrees,RuntimeExceptionDao<AreaTree,Integer> areaDao,boolean hasChanges) {
        for(AreaTree areaTree: areaTrees){
            AreaTree areaTreeLocal =  areaDao.queryForId(areaTree.getId());
            if(areaTreeLocal == null){
                areaDao.create(areaTree);
                hasChanges = true;
            }else if(!areaTreeLocal.equals(areaTree)){
                areaDao.update(areaTree);
                hasChanges = true;
            }
            syncAreaTree(areaTree.getChild(),areaDao,hasChanges);
        }
    }
}
