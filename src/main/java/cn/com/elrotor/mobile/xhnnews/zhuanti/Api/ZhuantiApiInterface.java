/*
 * Retrofit declarations for two form-encoded POST calls: each sends the given map as form fields
 * and emits the parsed body as an Observable, with the path resolved against the building
 * service's base URL.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.Api;

import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.parser.bean.XhnCloudZhuantiPackage;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ZhuantiApiInterface {
    @FormUrlEncoded
    @POST("wxhnpush.php")
    Observable<Xhn_Zhuanti> postZhuanti(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("topicnews/index")
    Observable<XhnCloudZhuantiPackage> postTopicIndex(@FieldMap Map<String, String> params);

}
