/*
 * Static wrappers that build a parameter map, create a Retrofit service for ZhengWuApiInterface
 * through Network and send one request each. uploadImage and addWenZheng run the call
 * synchronously with execute, returning the parsed body and throwing IOException. They therefore
 * block the calling thread and must run off the Android main thread. All other methods return
 * nothing: each subscribes the given NetworkObserver, with the request running on the io scheduler
 * and the callbacks arriving on the main thread. Parameters start from the common map of either
 * XhnAPI or XhnCloudAPI, depending on the method. Callers pass zero-based page numbers, and these
 * are sent one-based.
 */
package cn.com.elrotor.mobile.zhengwu.api;

import android.content.Context;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.zhengwu.bean.Type.TypePackage;
import cn.com.elrotor.mobile.zhengwu.bean.jiandu.JianduNewsClassPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenZhengComplainsHotlineListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenzhengPostCommentPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.ZhengWuUploadImageBean;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengLboPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypeNewsPackage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ZhengWuApi {
    /**
     * The whole file is read into memory and sent as a raw octet-stream body, while options go
     * into the query string.
     */
    public static ZhengWuUploadImageBean uploadImage(Map<String,String> options,File f) throws IOException {
        byte[] byteContent = CommonTools.fileToByte(f); //f为读取到的文件
        RequestBody requestBody = RequestBody.create(MediaType.get("application/octet-stream"),byteContent);
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        // Retrofit's body() is null when the response is not successful, so callers must check the
        // returned bean.
        return zhengwuInterface.uploadPic(options,requestBody).execute().body();
    }
    /**
     * options are sent as form fields unchanged, so the caller must include any common parameters
     * itself.
     */
    public static BaseBean addWenZheng(Map<String,String> options) throws IOException {
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        return zhengwuInterface.addWen(options).execute().body();
    }

    /**
     * Uses the XhnAPI common parameters even though the request goes through the cloud service.
     */
    public static void getJianduNewsClass(NetworkObserver<JianduNewsClassPackage> observer) {
        Map<String, String> options = XhnAPI.getCommonParams();
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        // Subscribing starts the request. io runs it in the background and mainThread delivers the
        // results, so the observer may update views.
        zhengwuInterface.getJianduClass(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getWenZhengType(NetworkObserver<TypePackage> observer) {
        Map<String, String> options = XhnAPI.getCommonParams();
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getType(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * page is parsed as an integer before any request, so a non-numeric string throws
     * NumberFormatException in the caller; "0" is sent as "1".
     */
    public static void getMyFollowList(String page,NetworkObserver<MyFollowWenZhengListPackage> observer) {
        Map<String, String> options = XhnCloudAPI.getCommonParams();
        options.put("page",(Integer.parseInt(page) + 1) + "");
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getMyReply(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getMyWenZhengList(String page,NetworkObserver<WenZhengListPackage> observer) {
        Map<String, String> options = XhnCloudAPI.getCommonParams();
        options.put("page",(Integer.parseInt(page) + 1) + "");
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getMyWen(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    public static void getComplainsHotlineList(NetworkObserver<WenZhengComplainsHotlineListPackage> observer) {
        Map<String, String> options = XhnAPI.getCommonParams();
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getTelList(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * The four filter ids are put in as given. getWenZhengPage posts to the same endpoint but
     * expects a different response type.
     */
    public static void getWenZhengList(String govId, String type_id, String areaId,String classid,String page, NetworkObserver<WenZhengListPackage> observer) {
        Map<String, String> options = XhnCloudAPI.getCommonParams();
        options.put("gov_id",govId);
        options.put("type_id",type_id);
        options.put("area_id",areaId);
        options.put("classid",classid);
        options.put("page",(Integer.parseInt(page) + 1) + "");
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getList(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * The oauth_token is read from stored user info at call time, and the context is used for that
     * lookup.
     */
    public static void postComment(Context context,String wid,String message,NetworkObserver<WenzhengPostCommentPackage> observer) {
        Map<String, String> options = XhnCloudAPI.getCommonParams();
        options.put("wid",wid);
        options.put("content",message);
        options.put("oauth_token", SharedPreferencesTools.getUserInfo(context,"oauth_token"));
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.addPost(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Unlike the methods that take a page string, page is an int here, so no parsing can fail;
     * page 2 is sent as "3".
     */
    public static void getWenZhengPage(Context context,String gov_id, String type_id, String area_id,String classid,int page, NetworkObserver<WenZhengPackage> observer) {
        Map<String, String> options = XhnCloudAPI.getCommonParams();
        options.put("gov_id",gov_id);
        options.put("type_id",type_id);
        options.put("area_id",area_id);
        options.put("classid",classid);
        options.put("page",(page + 1) + "");
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getListPage(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getLboList(NetworkObserver<WenZhengLboPackage> observer) {
        Map<String, String> options = XhnCloudAPI.getCommonParams();

        // The device id is sent as udid together with the common parameters.
        options.put("udid",Tools.getDeviceId());
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getLboIndex(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getTypeNewsList(NetworkObserver<WenZhengTypeNewsPackage> observer) {
        Map<String, String> options = XhnCloudAPI.getCommonParams();
        options.put("udid",Tools.getDeviceId());
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        zhengwuInterface.getTypeNews(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Goes through the backup cloud service instead of the default one, with the XhnAPI common
     * parameters.
     */
    public static void getPublicServiceList(NetworkObserver<PublicServicePackage> observer){
        Map<String, String> options = XhnAPI.getCommonParams();
        ZhengWuApiInterface zhengwuInterface = Network.createXhnCloudBackupService(ZhengWuApiInterface.class);
        zhengwuInterface.getSpecialPeople(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
