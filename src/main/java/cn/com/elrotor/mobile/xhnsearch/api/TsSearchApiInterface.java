/*
 * Retrofit declaration for the Ts search endpoint: one form-encoded POST to api.php whose six
 * String parameters become form fields, returning an Observable of XWSearchResultBean.
 */
package cn.com.elrotor.mobile.xhnsearch.api;

import cn.com.elrotor.mobile.xhnsearch.api.beans.XWSearchResultBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TsSearchApiInterface {
    @FormUrlEncoded
    @POST("api.php")
    Observable<XWSearchResultBean> searchTs(@Field("act") String act,
                                            @Field("token") String token,
                                            @Field("op") String op,
                                            @Field("version") String version,
                                            @Field("page") String page,
                                            @Field("keyword") String keyword);
}
