/*
 * Initializes the Umeng push SDK and registers the device. initPush runs the SDK's base init first
 * and then registerPush. Registration stores the device token and posts UPushStateEvent, which
 * makes PushDeviceTokenUtil upload it. Incoming notifications are shown by the SDK and then
 * checked for an in-app message type. Clicks are routed by XhnUmengNotificationClickHandler.
 */
package cn.com.elrotor.mobile.wxhn.push;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.PushNewMessageEvent;
import cn.com.elrotor.mobile.base.rxbus.event.UPushStateEvent;
import cn.com.elrotor.mobile.base.util.Logcat;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UPushConfig {

  /**
   * 上下文
   */
  private Context context;

  public UPushConfig(Context context) {
    this.context = context;
  }

  /**
   * UMConfigure.init must run before registerPush, because the push agent depends on the base SDK
   * being configured with the app key and secret.
   */
  public void initPush() {

    // 初始化友盟组件化基础库
    UMConfigure.setLogEnabled(true);
    UMConfigure.init(
        context,
        context.getResources().getString(R.string.umeng_push_app_key),
        "Umeng",
        UMConfigure.DEVICE_TYPE_PHONE,
        context.getResources().getString(R.string.umeng_push_secret));

    registerPush();

  }

  /**
   * PushDeviceTokenUtil is created first so that it is already subscribed to RxBus when the
   * registration callback posts UPushStateEvent; otherwise that first event could be missed.
   */
  private void registerPush() {
    // 首先初始化工具类
    PushDeviceTokenUtil.getInstance();

    PushAgent mPushAgent = PushAgent.getInstance(context);
    mPushAgent.setResourcePackageName("com.dingtai.wxhn.activity");
    mPushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
    mPushAgent.setMessageHandler(new UmengMessageHandler() {
      @Override
      public void dealWithNotificationMessage(Context context, UMessage msg) {
        super.dealWithNotificationMessage(context, msg);
        // super shows the notification first. handleMessage then only adds an RxBus event for
        // in-app messages.
        UPushConfig.this.handleMessage(msg);
      }

    });
    mPushAgent.setNotificationClickHandler(new XhnUmengNotificationClickHandler());

    mPushAgent.register(new IUmengRegisterCallback() {
      @Override
      public void onSuccess(String deviceToken) {
        Logcat.D("push device_token：" + deviceToken);
        // The token is saved before the event is posted, because PushDeviceTokenUtil reads it from
        // SharedPreferencesTools when it handles the event.
        SharedPreferencesTools.setPushDeviceToken(deviceToken);
        RxBus.getDefault().post(new UPushStateEvent(deviceToken));
      }

      @Override
      public void onFailure(String s, String s1) {

      }
    });

    // 华为推送
    HuaWeiRegister.register(context);

    // The Xiaomi channel is registered only when its key resource is non-empty. The Huawei channel
    // above is always registered.
    if (!TextUtils.isEmpty(context.getResources().getString(R.string.umeng_push_app_key_xiaomi))) {
      MiPushRegistar.register(context
          , context.getResources().getString(R.string.umeng_push_app_id_xiaomi)
          , context.getResources().getString(R.string.umeng_push_app_key_xiaomi));
    }

  }

  /**
   * 通知消息到达后的处理
   */
  private void handleMessage(UMessage msg) {
    String type = msg.extra.get("type");
    // A missing type maps to "" so the switch does not throw. Only "13" posts PushNewMessageEvent,
    // and every other type is ignored.
    switch (type == null ? "" : type) {
      case "13": // 站内信
        RxBus.getDefault().post(new PushNewMessageEvent());
        break;
      default:
        break;
    }
  }

}
