/*
 * Wraps the Xiangwen server endpoints declared in XWApiInterface as static calls. Every reactive
 * method starts from the token parameters returned by XhnAPI.getTokenParams(), adds an "op" value
 * naming the action plus its own fields, and builds the service through Network.createTsService.
 * It then hands the resulting Observable to the caller's Observer. These calls run the request on
 * the io scheduler and deliver results on the Android main thread, so observers may touch views.
 * uploadImage and submitForm instead block the calling thread and return the parsed body directly.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.api;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWAreaPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWDetailPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMainPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMyplPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMyztPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWPinglunPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWUploadImageBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWZanPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWlistPackage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class XWApi {
    /**
     * Blocks until the server answers, so it must be called off the main thread. The whole file is
     * read into memory with CommonTools.fileToByte and sent as a raw octet-stream body, while
     * params travel in the query string as XWApiInterface.uploadImage declares. An IOException
     * from reading the file or from the network propagates to the caller.
     */
    public static XWUploadImageBean uploadImage(Map<String, String> params, File image) throws IOException {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), CommonTools.fileToByte(image));
        Call<XWUploadImageBean> call = Network.createTsService(XWApiInterface.class).uploadImage(params, requestBody);
        // Retrofit's body() is null when the response is not successful, so callers need to check
        // for null as well as catch IOException.
        return call.execute().body();
    }

    /**
     * Synchronous like uploadImage; params are sent as form fields exactly as given, without the
     * token parameters that the reactive methods add.
     */
    public static BaseBean submitForm(Map<String, String> params) throws IOException {
        Call<BaseBean> call = Network.createTsService(XWApiInterface.class).submitForm(params);
        return call.execute().body();
    }

    /**
     * Only the token parameters and op "areas" are sent; the Observer receives one XWAreaPackage
     * or an error.
     */
    public static void getAreas(Observer<XWAreaPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "areas");
        // subscribeOn moves the network call to the io pool and observeOn switches delivery back
        // to the main thread; the same chain ends every reactive method below.
        Network.createTsService(XWApiInterface.class).fetchAreas(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * id and isNews are passed through as strings; the same pair identifies an item in addComment
     * and praise.
     */
    public static void getDetail(String id, String isNews, Observer<XWDetailPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "view");
        params.put("id", id);
        params.put("isNews", isNews);
        Network.createTsService(XWApiInterface.class).fetchDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    public static void getList(int page, String cid, String area, Observer<XWlistPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "list");
        params.put("page", String.valueOf(page));
        // Page size is fixed at 10 here and in getMyComments and getMyTopics, so callers step the
        // page number by one for each block of 10 items.
        params.put("limit", "10");
        params.put("cid", cid);
        params.put("area", area);
        Network.createTsService(XWApiInterface.class).fetchList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getMain(Observer<XWMainPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "index");
        Network.createTsService(XWApiInterface.class).fetchMain(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Identifies the requester by the uid stored in user preferences and by Tools.getDeviceId();
     * getMyTopics builds the same parameters with op "myts".
     */
    public static void getMyComments(int page, Observer<XWMyplPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "mycmts");
        params.put("page", String.valueOf(page));
        params.put("limit", "10");
        params.put("uid", SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "uid"));

        params.put("device_id", Tools.getDeviceId());
        Network.createTsService(XWApiInterface.class).fetchMyComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getMyTopics(int page, Observer<XWMyztPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "myts");
        params.put("page", String.valueOf(page));
        params.put("limit", "10");
        params.put("uid", SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "uid"));
        params.put("device_id", Tools.getDeviceId());
        Network.createTsService(XWApiInterface.class).fetchMyTopics(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Besides the text, the request carries the uid, username, city and coordinates read from
     * SharedPreferencesTools at call time, so it reflects whatever the app last stored.
     */
    public static void addComment(String id, String isNews, String content, Observer<XWPinglunPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "addcmt");
        params.put("id", id);
        params.put("isNews", isNews);
        params.put("uid", SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "uid"));
        params.put("device_id", Tools.getDeviceId());
        params.put("name", SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "username"));
        params.put("location", SharedPreferencesTools.getRealCtiy(BaseApplication.INSTANCE));
        params.put("content", content);
        // getLocation must return at least two entries: index 0 goes out as yindex and index 1 as
        // xindex, so swapping them would swap the coordinates sent to the server.
        String[] location = SharedPreferencesTools.getLocation(BaseApplication.INSTANCE);
        params.put("yindex", location[0]);
        params.put("xindex", location[1]);
        Network.createTsService(XWApiInterface.class).addComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Sends only the token parameters, op "zan" and the item's id and isNews; no uid or device id
     * is attached here.
     */
    public static void praise(String id, String isNews, Observer<XWZanPackage> observer) {
        Map<String, String> params = XhnAPI.getTokenParams();
        params.put("op", "zan");
        params.put("id", id);
        params.put("isNews", isNews);
        Network.createTsService(XWApiInterface.class).praise(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
