/*
 * Builds request parameters for account operations (SMS codes, password and SMS login, third-party
 * login and binding, profile edits, logout, avatar upload) and sends them through the service
 * declared by LoginApiInterface. Every method starts from XhnAPI.getCommonParams() and adds its
 * own fields. It then asks Network.createXhnService for a LoginApiInterface implementation and
 * subscribes the caller's observer, running the request on the io scheduler and delivering results
 * on the Android main thread. The class keeps no fields; a few methods read stored values from
 * SharedPreferencesTools, such as the push device token or the saved oauth_token and logintype.
 * Methods return at once, and results arrive only through the observer.
 */
package cn.com.elrotor.loginutil.api;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.loginutil.R;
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
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.MD5Tools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * All entry points are static, so callers never hold an instance; each method repeats the same
 * build-map-then-subscribe pattern, and a new endpoint should follow it.
 */
public class LoginApi {
    /**
     * 获取短信验证码
     *
     * @param type
     * @param phone
     * @param observer
     */
    public static void sendSmsCode(String type, String phone, NetworkObserver<SMSCodePackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("type", type);
        params.put("phone", phone);
        // Seconds since the epoch as a decimal string, e.g. 1234567 ms becomes "1234"; the same
        // value is both sent as time and folded into the token.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("time", time);
        // The first hash covers type, phone, then mt and appid taken from the common parameters,
        // then time, joined by &. A key absent from the map concatenates as the text "null", and
        // reordering the fields or changing a separator yields a different token.
        String sms_token = MD5Tools.getMD5StrFull(params.get("type") + "&" + params.get(
                "phone") + "&" + params.get("mt") + "&" + params.get("appid") + "&" + time);
        // The second round appends a fixed suffix to the first digest and hashes again; the result
        // is what goes out as sms_token.
        sms_token = MD5Tools.getMD5StrFull(sms_token + "SMS_TOKEN_SALT_PLACEHOLDER");
        params.put("sms_token", sms_token);
        // Network work runs on the io scheduler and the observer's callbacks run on the main
        // thread, so they may update views directly; this call itself does not block.
        Network.createXhnService(LoginApiInterface.class).sendSmsCode(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
    /**
     * 验证三方账号
     * @param uid
     * @param loginType
     * @param observer
     */
    public static void verifyThirdParty(String uid, String loginType, NetworkObserver<UserBindPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("uid", uid);
        // The login type is sent under the lowercase key logintype, the same spelling every method
        // here uses.
        params.put("logintype", loginType);
        Network.createXhnService(LoginApiInterface.class).verifyThirdParty(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 使用短信验证码登录
     * @param phone
     * @param code
     * @param observer
     */
    public static void loginByMobileCode(String phone, String code, NetworkObserver<UserLoginPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("phone", phone);
        params.put("code", code);
        Network.createXhnService(LoginApiInterface.class).loginByMobileCode(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 绑定第三方账号
     * @param uid
     * @param screenName
     * @param profileImageUrl
     * @param loginType
     * @param observer
     */
    public static void bindThirdPartyAccount(String uid,String screenName,String profileImageUrl,String loginType,NetworkObserver<UserBindPackage>observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("uid", uid);
        // Third-party profile fields go under the snake_case keys screen_name and
        // profile_image_url, the same keys loginThirdParty sends.
        params.put("screen_name",screenName);
        params.put("profile_image_url",profileImageUrl);
        params.put("logintype", loginType);
        Network.createXhnService(LoginApiInterface.class).bindThirdPartyAccount(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取第三方登录绑定关系
     * @param observer
     */
    public static void getThirdPartyRelation(NetworkObserver<UserBindPackage> observer) {
        // Sends only the common parameters; which account is queried depends entirely on what
        // getCommonParams supplies.
        Map<String, String> params = XhnAPI.getCommonParams();
        Network.createXhnService(LoginApiInterface.class).getThirdPartyRelation(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 密码重设
     * @param code
     * @param password
     * @param phone
     * @param observer
     */
    public static void resetPassword(String code, String password, String phone, NetworkObserver<UserFindPwdPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("code", code);
        params.put("password", password);
        params.put("phone", phone);
        Network.createXhnService(LoginApiInterface.class).resetPassword(
                params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 获取用户信息
     * @param context
     * @param observer
     */
    public static void getUserInfo(Context context,NetworkObserver<UserInfoPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        // Session values are read from stored user info rather than passed in, so the request
        // carries whatever was last saved under oauth_token and logintype.
        params.put("oauth_token", SharedPreferencesTools.getUserInfo(context, "oauth_token"));
        params.put("logintype", SharedPreferencesTools.getUserInfo(context, "logintype"));
        Network.createXhnService(LoginApiInterface.class).getUserInfo(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 根据用户名和密码登录
     * @param username
     * @param password
     * @param observer
     */
    public static void loginWithPassword(String username, String password, NetworkObserver<UserLoginPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("username", username);
        params.put("password", password);
        // Password login always sends type 0 and logintype 1, and attaches the stored push device
        // token as RegistrationID, as register and loginThirdParty also do.
        params.put("type", "0");
        params.put("logintype", "1");
        params.put("RegistrationID",SharedPreferencesTools.getPushDeviceToken());
        Network.createXhnService(LoginApiInterface.class).loginWithPassword(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 退出登录
     * @param observer
     */
    public static void logout(NetworkObserver<UserLoginOutPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        // Like getThirdPartyRelation, the request carries nothing beyond the common parameters.
        Network.createXhnService(LoginApiInterface.class).logout(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 昵称修改
     * @param username
     * @param observer
     */
    public static void modifyNickName(String username, NetworkObserver<UserModifyNickNamePackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        // The new nickname is sent under the key username.
        params.put("username", username);
        Network.createXhnService(LoginApiInterface.class).modifyNickName(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 修改密码
     * @param pwdOld
     * @param pwdNew
     * @param observer
     */
    public static void modifyPassword(String pwdOld, String pwdNew, NetworkObserver<UserModifyPwdPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        // Old and new passwords go under pwdold and pwdnew exactly as given; no hashing happens in
        // this method.
        params.put("pwdold", pwdOld);
        params.put("pwdnew", pwdNew);
        Network.createXhnService(LoginApiInterface.class).modifyPassword(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 短信验证码注册
     * @param code
     * @param password
     * @param phone
     * @param observer
     */
    public static void register(String code, String password, String phone, NetworkObserver<UserRegisterPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        params.put("RegistrationID",SharedPreferencesTools.getPushDeviceToken());
        // Same code, password and phone keys as resetPassword, but sent to the register endpoint.
        params.put("code", code);
        params.put("password", password);
        params.put("phone", phone);
        Network.createXhnService(LoginApiInterface.class).register(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 第三方登录
     * @param context
     * @param phone
     * @param code
     * @param uid
     * @param screenName
     * @param profileImageUrl
     * @param loginType
     * @param observer
     */
    public static void loginThirdParty(Context context, String phone, String code, String uid, String screenName, String
            profileImageUrl, String loginType, NetworkObserver<UserLoginPackage> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        // The device id from Tools.getDeviceId is sent as uuid, which no other method here adds.
        params.put("uuid",Tools.getDeviceId());
        // phone and code are optional: TextUtils.isEmpty treats null and "" alike, so either case
        // leaves the key out of the map, whereas the remaining fields are always put.
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        params.put("uid", uid);
        params.put("screen_name", screenName);
        params.put("profile_image_url", profileImageUrl);
        params.put("logintype", loginType);
        params.put("RegistrationID",SharedPreferencesTools.getPushDeviceToken());
        // When the app_type string resource equals "1", the appid resource replaces any appid the
        // common parameters held; for other app types the common value stays. context must be
        // non-null here.
        if (context.getString(R.string.app_type).equals("1")) {
            params.put("appid", context.getString(R.string.appid));
        }
        Network.createXhnService(LoginApiInterface.class).loginThirdParty(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 上传头像
     * @param avatarFile
     * @param observer
     * @throws IOException
     */
    public static void uploadAvatar(File avatarFile, NetworkObserver<UpdateAvatarBean> observer) throws IOException {
        Map<String, String> params = XhnAPI.getCommonParams();
        // FileName travels in the query string, because uploadAvatar sends its map as @QueryMap
        // alongside the raw body.
        params.put("FileName", avatarFile.getName());
        // The whole file is read into memory and sent as an application/octet-stream body; the
        // read happens on the caller's thread before the request is built, not on the io
        // scheduler.
        RequestBody requestFileBody = RequestBody.create(MediaType.parse(
                "application/octet-stream"), CommonTools.fileToByte(avatarFile));
        Network.createXhnService(LoginApiInterface.class).uploadAvatar(params, requestFileBody).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

}
