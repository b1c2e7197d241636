/*
 * Keeps the complaint types in an ORMLite table fed by ZhengWuApi. getTypeList reads the table
 * synchronously and starts the request; a successful answer empties the table and inserts the new
 * types before the callback sees them, so the next getTypeList returns them. Every database access
 * uses the context given to the constructor, kept in the inherited context field.
 */
package model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.Type.TypePackage;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_type;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * The complaint types (wen/getType), cached in zhengwu.db.
 */
public class TypeModel extends BaseModel {
    public TypeModel(Context context) {
        // Must be set before getTypeList, since getDao passes it to ZhengwuDBHelper.
        this.context = context;
    }

    /**
     * Returns the cached types at once (empty before the first answer) and requests the current
     * ones; they replace the cache and then reach the callback.
     */
    public List<Wenzheng_type> getTypeList(final BaseCallbackInterface<TypePackage> callback) {
        // Read before the request starts, so the list returned is the cache as it stood; unlike
        // JianduNewsClassModel there is no catch, and a database failure surfaces as
        // RuntimeExceptionDao's runtime exception.
        List<Wenzheng_type> types = getDao().queryForAll();
        ZhengWuApi.getWenZhengType(new NetworkObserver<TypePackage>(this) {
            @Override
            public void onResult(TypePackage typePackage) {
                // Cache first, so the callback and any later getTypeList see the new types.
                cacheTypes(typePackage);
                callback.onSuccess(typePackage);
            }

            @Override
            public void onBeanResult(BaseBean errorBean) {
                callback.onFailure(new TypePackage(errorBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
        return types;
    }

    private RuntimeExceptionDao<Wenzheng_type, Integer> getDao() {
        return ZhengwuDBHelper.getInstance(context).getDBDao(Wenzheng_type.class);
    }

    private void cacheTypes(TypePackage typePackage) {
        RuntimeExceptionDao<Wenzheng_type, Integer> dao = getDao();
        // Replacing all rows means types the server no longer sends disappear from the cache.
        dao.delete(dao.queryForAll());
        // With no datas the table is left empty and the callback still gets the package.
        if (typePackage.datas != null) {
            for (Wenzheng_type type : typePackage.datas) {
                dao.create(type);
            }
        }
    }
}
