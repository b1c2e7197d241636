/*
 * Declares the account endpoints as POST calls under bbsapi/, each returning an RxJava Observable
 * of its response bean; LoginApi builds the maps and subscribes. Every method except uploadAvatar
 * is form-url-encoded with its fields taken from the map.
 */
package cn.com.elrotor.loginutil.api;

import cn.com.elrotor.loginutil.bean.SMSCodePackage;
import cn.com.elrotor.loginutil.bean.UpdateAvatarBean;
import cn.com.elrotor.loginutil.bean.UserBindPackage;
import cn.com.elrotor.loginutil.bean.UserFindPwdPackage;
import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.loginutil.bean.UserLoginOutPackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.bean.UserModifyNickNamePackage;
import cn.com.elrotor.loginutil.bean.UserModifyPwdPackage;
import cn.com.elrotor.loginutil.bean.UserRegisterPackage;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginApiInterface {
    @FormUrlEncoded
    @POST("bbsapi/sms.php")
    Observable<SMSCodePackage> sendSmsCode(@FieldMap Map<String, String> map);

    /**
     * No form encoding here because the body is a raw RequestBody; the common parameters and
     * FileName go in the URL query instead.
     */
    @POST("bbsapi/ajax_avator.php")
    Observable<UpdateAvatarBean> uploadAvatar(@QueryMap Map<String, String> map, @Body RequestBody file);

    @FormUrlEncoded
    @POST("bbsapi/sms_password.php")
    Observable<UserFindPwdPackage> resetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/ajax_userinfo.php")
    Observable<UserInfoPackage> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * Password, mobile-code and third-party login all decode into UserLoginPackage, so a change to
     * that bean affects all three calls.
     */
    @FormUrlEncoded
    @POST("bbsapi/wxhn_login.php")
    Observable<UserLoginPackage> loginWithPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/ajax_logout.php")
    Observable<UserLoginOutPackage> logout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/set_username.php")
    Observable<UserModifyNickNamePackage> modifyNickName(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/ajax_changepwd.php")
    Observable<UserModifyPwdPackage> modifyPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/sms_register.php")
    Observable<UserRegisterPackage> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/login_three.php")
    Observable<UserLoginPackage> loginThirdParty(@FieldMap Map<String, String> params);

    /**
     * Verify, bind and relation lookups share UserBindPackage, whose data object holds the qq,
     * wechat and sina values.
     */
    @FormUrlEncoded
    @POST("bbsapi/three_verf.php")
    Observable<UserBindPackage> verifyThirdParty(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/mobile_verf.php")
    Observable<UserLoginPackage> loginByMobileCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bbsapi/three_port.php")
    Observable<UserBindPackage> bindThirdPartyAccount(@FieldMap Map<String, String>params);

    @FormUrlEncoded
    @POST("bbsapi/three_relation.php")
    Observable<UserBindPackage> getThirdPartyRelation(@FieldMap Map<String, String>params);
}
