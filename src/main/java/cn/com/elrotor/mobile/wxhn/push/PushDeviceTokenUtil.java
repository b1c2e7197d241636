/*
 * Keeps the push server up to date with this device's push token and profile. A single instance is
 * created when the class loads. It subscribes to push-registration and login RxBus events and to
 * foreground changes, and each of these triggers updateTokenToServer. That method sends the token
 * together with device, user, location and notification-permission fields, but only once a token
 * has been stored. The response is only logged.
 */
package cn.com.elrotor.mobile.wxhn.push;

import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.foreground.ForegroundManager;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.rxbus.event.UPushStateEvent;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.local.R;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.wxhn.push.api.PushApiInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class PushDeviceTokenUtil implements ForegroundManager.Listener {

  /**
   * Created eagerly, so the constructor's registrations happen as soon as the class is first used.
   * getInstance's null check only matters if this field is later cleared.
   */
  private static PushDeviceTokenUtil instance = new PushDeviceTokenUtil();
  public static final String TAG = "PushDeviceTokenUtil";
  public static final String ENABLED_FLAG = "1";

  public static PushDeviceTokenUtil getInstance() {
    if (instance == null) {
      synchronized (PushDeviceTokenUtil.class) {
        if (instance == null) {
          instance = new PushDeviceTokenUtil();
        }
      }
    }
    return instance;
  }

  /**
   * The instance registers itself with ForegroundManager and RxBus, so it must exist before the
   * events it listens for are posted.
   */
  private PushDeviceTokenUtil() {
    ForegroundManager.getInstance().addListener(this);
    RxBus.getDefault().register(this);
  }

  @Subscribe
  public void onUPushStateEvent(UPushStateEvent pushState) {
    if (pushState != null) {
      Log.i(TAG, "UMeng push state event");
    }
    updateTokenToServer();
  }

  @Subscribe
  public void onLoginEvent(LoginEvent loginEvent) {
    if (loginEvent != null) {
      Log.i(TAG, loginEvent.isLogin ? "User login event" : "User logout event");
    }
    updateTokenToServer();
  }

  public void updateTokenToServer() {
    // A token is stored only after push registration succeeds, so calls that come earlier, such as
    // a foreground change at startup, are skipped with an error log.
    if (!TextUtils.isEmpty(SharedPreferencesTools.getPushDeviceToken())) { // token非空检查
      Log.i(TAG, "Update token to PUSH server." + RootUtil.isRooted());

      // The arguments are positional and must match PushApiInterface.updateToken. The location
      // arrays are read with the index order shown. The notification flag is 1 only if the stored
      // push setting is on and system notifications are enabled. The location flag is 1 when the
      // permission check returns 0, which is PERMISSION_GRANTED.
      Observable<BaseBean> observable = Network.createPushService(PushApiInterface.class)
          .updateToken(
              "v1",
              BaseApplication.INSTANCE.getString(R.string.appid),
              SharedPreferencesTools.getPushDeviceToken(),
              Tools.getDeviceId(),
              ENABLED_FLAG,
              Build.BRAND,
              Build.MODEL,
              SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "uid"),
              SharedPreferencesTools
                  .getLocation(BaseApplication.INSTANCE)[1],
              SharedPreferencesTools
                  .getLocation(BaseApplication.INSTANCE)[0],
              SharedPreferencesTools
                  .getLocationAddress(BaseApplication.INSTANCE)[5],
              SharedPreferencesTools
                  .getLocationAddress(BaseApplication.INSTANCE)[2],
              SharedPreferencesTools
                  .getLocationAddress(BaseApplication.INSTANCE)[0],
              SharedPreferencesTools
                  .getLocationAddress(BaseApplication.INSTANCE)[4],
              SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "username"),
              SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "mobile"),
              "2.5",
              String.valueOf(41),
              String.valueOf(Build.VERSION.SDK_INT),
              String.valueOf(RootUtil.isRooted() ? 1 : 0), String.valueOf(
                  SharedPreferencesTools.getPushEnable()
                      && NotificationManagerCompat.from(BaseApplication.INSTANCE).areNotificationsEnabled() ? 1 : 0),
              String.valueOf(
                  BaseApplication.INSTANCE.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
                      == 0 ? 1 : 0));
      // Null from createPushService is tolerated by skipping the request. The result only produces
      // log lines and changes no state.
      if (observable != null) {
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new NetworkObserver<BaseBean>(null) {
                  @Override
                  public void onResult(BaseBean bean) {
                    logResponse(bean);
                  }

                  // Non-success bean results are logged at error level, while onResult logs at
                  // info level.
                  @Override
                  public void onBeanResult(BaseBean baseBean) {
                    if (baseBean != null) {
                      Log.e(TAG, "Response:" + GsonUtils.toJson(baseBean));
                    }
                  }

                  public void logResponse(BaseBean bean) {
                    if (bean != null) {
                      Log.i(TAG, "Response:" + GsonUtils.toJson(bean));
                    }
                  }
                });
      }
    } else {
      Log.e(TAG, "Try to update token to push server, but the token is empty, thus ignore it.");
    }
  }

  /**
   * Re-uploads on every return to the foreground, so changes made while in the background, such as
   * to location or notification permission, reach the server.
   */
  @Override
  public void onBecameForeground() {
    updateTokenToServer();
  }

  @Override
  public void onBecameBackground() {

  }
}
