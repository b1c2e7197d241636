package cn.com.elrotor.mobile.riverchief.roster.api;

import cn.com.elrotor.mobile.riverchief.roster.area.bean.RiverChiefAreaPackage;
import cn.com.elrotor.mobile.riverchief.roster.user.bean.RiverChiefUserPackage;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit service of the river chief roster on the Xhn server (wxhnpush.php; the "action"
 * parameter picks the operation).
 */
public interface RiverChiefApi {
    /**
     * action=query_area_list: the whole area tree, root first.
     */
    @GET("wxhnpush.php")
    Observable<RiverChiefAreaPackage> queryAreaList(@QueryMap Map<String, String> params);

    /**
     * action=query_user_list: one page of river chiefs matching the filters.
     */
    @GET("wxhnpush.php")
    Observable<RiverChiefUserPackage> queryUserList(@QueryMap Map<String, String> params);
}
