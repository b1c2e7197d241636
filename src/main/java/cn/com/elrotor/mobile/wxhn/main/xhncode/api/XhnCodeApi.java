/*
 * Builds and sends the short-code lookup request. requestCode adds the encrypted code and the
 * stored push token to the shared request parameters. It runs the call on an IO thread and
 * delivers the XhnCodeBean result to the caller's observer on the main thread.
 */
package cn.com.elrotor.mobile.wxhn.main.xhncode.api;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.wxhn.main.xhncode.DesTools;
import cn.com.elrotor.mobile.wxhn.main.xhncode.bean.XhnCodeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class XhnCodeApi {

    public static void requestCode(String code, NetworkObserver<XhnCodeBean> observer) throws Exception {
        Map<String, String> map = XhnAPI.getCommonParams();
        // The suffix "xhn" is appended before encrypting, so "AB12" is sent as the ciphertext of
        // "AB12xhn". An encryption exception propagates to the caller before any request is made.
        String finalParam = DesTools.encrypt(code + "xhn");
        map.put("code", finalParam);
        map.put("RegistrationID", SharedPreferencesTools.getPushDeviceToken());
        Network.createService("https://wxhn.elrotor.com.cn/", XhnCodeApiInterface.class).getXhnCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
