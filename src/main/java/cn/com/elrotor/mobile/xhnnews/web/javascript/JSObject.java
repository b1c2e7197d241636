/*
 * Serves as the JavaScript bridge for a web page inside an X5WebView: the page calls these methods
 * to share content, fetch the signed-in user's details, location and screen size, open pages, dial
 * numbers, log click events and switch a game mode. Methods marked for JavaScript run on a WebView
 * thread rather than the UI thread, so UI work and every reply is posted to the web view. A reply
 * is a javascript: URL that calls a named global function in the page with one JSON object. The
 * constructor resolves the host Activity once, and most entry points return quietly when there is
 * none. beginShare stores game_type and game_id for setShareResult to send back later, and
 * setEnableGame sets isGame, which decides how closePage behaves.
 */
package cn.com.elrotor.mobile.xhnnews.web.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.MD5Tools;
import cn.com.elrotor.mobile.base.util.SecretUtil;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.network.Config;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;

import com.voc.xhn.social_sdk_library.CustomShare;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject {

    /**
     * Set by setEnableGame and read by closePage, which shows an exit confirmation instead of
     * finishing at once while it is true.
     */
    public boolean isGame = false;
    /**
     * game_type and game_id are only overwritten when a beginShare payload carries them and are
     * never cleared, so a later share without them still reports the earlier values.
     */
    public String game_type = "";
    public String game_id = "";
    /**
     * Holds the most recent dialog so dismissExitDialog can close it; each showExitDialog call
     * replaces it.
     */
    SweetAlertDialog exitDialog;
    private Context context;
    private Activity activity;
    private X5WebView mWebView;

    public JSObject(X5WebView webView) {
        context = webView.getContext();
        // Stays null when the web view's context does not resolve to an Activity; the methods that
        // need it check for this first.
        activity = CommonTools.findActivity(context);
        mWebView = webView;
    }

    /**
     * 开始分享
     */
    @JavascriptInterface
    public void beginShare(String json) {
        if (activity == null) {
            return;
        }
        try {
            // getString throws when any of the four share keys is missing, so the whole share is
            // skipped and only logged; the game keys are optional.
            JSONObject jsonObject = new JSONObject(json);
            final String share_title = jsonObject.getString("share_title");
            final String share_des = jsonObject.getString("share_des");
            final String share_url = jsonObject.getString("share_url");
            final String share_img = jsonObject.getString("share_img");
            if (jsonObject.has("game_type")) {
                game_type = jsonObject.getString("game_type");
            }
            if (jsonObject.has("game_id")) {
                game_id = jsonObject.getString("game_id");
            }
            // The share UI is posted because this method runs on the bridge thread, not the UI
            // thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    CustomShare.share(activity, share_title, share_des, share_url, share_img);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享结果
     */
    public void setShareResult(final int status) {
        // Not exposed to JavaScript; the host calls it once the share finishes, and the page
        // receives the result through its setShareResult function.
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // For example, status 1 with game_type "quiz" and game_id "7" loads
                    // javascript:setShareResult({"status":"1","game_type":"quiz","game_id":"7"}).
                    mWebView.loadUrl("javascript:setShareResult(" + getShareResult(status) + ")");
                }
            });
        }
    }

    private String getShareResult(int status) {
        JSONObject json = new JSONObject();
        try {
            // Only 1 counts as success; any other value, such as 0 or 2, is reported as "0".
            json.put("status", status == 1 ? "1" : "0");
            // Empty game fields are left out rather than sent as empty strings.
            if (!TextUtils.isEmpty(game_type)) {
                json.put("game_type", game_type);
            }
            if (!TextUtils.isEmpty(game_id)) {
                json.put("game_id", game_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 设置分享
     */
    @JavascriptInterface
    public void setShare(String json) {
        if (activity == null) {
            return;
        }
        // Only a WebPageActivity host stores the page's share settings; any other host ignores the
        // call.
        if (activity instanceof WebPageActivity) {
            String share_title = "";
            String share_des = "";
            String share_url = "";
            String share_img = "";
            // If parsing fails partway, fields read before the failure keep their values and the
            // rest stay "", and customShareEnabled is still set to true below.
            try {
                JSONObject jsonObject = new JSONObject(json);
                share_title = jsonObject.getString("share_title");
                share_des = jsonObject.getString("share_des");
                share_url = jsonObject.getString("share_url");
                share_img = jsonObject.getString("share_img");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((WebPageActivity) activity).customShareEnabled = true;
            ((WebPageActivity) activity).shareTitle = share_title;
            ((WebPageActivity) activity).shareContent = share_des;
            ((WebPageActivity) activity).shareImageUrl = share_img;
            ((WebPageActivity) activity).shareLinkUrl = share_url;
        }
    }

    @JavascriptInterface
    public void getUserInfoForVote() {
        // The permission check is posted to the UI thread. The reply is sent only from
        // checkSuccess, the only callback overridden here, so the page hears nothing unless
        // READ_PHONE_STATE is granted.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                DexterExt.checkMethodPermission(context, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback() {
                    @Override
                    public void checkSuccess() {
                        mWebView.loadUrl("javascript:setUserInfoForVote(" + getUserInfoForWeb() + ")");
                    }

                });
            }
        });
    }

    /**
     * Builds the user payload from stored preferences. If any step throws, filling stops and the
     * fields added so far are returned.
     */
    public String getUserInfoForWeb() {
        JSONObject data = new JSONObject();
        try {
            // deviceid and timestamp are read once and reused in code, a1, a2 and b2, so every
            // derived field uses the same values.
            String deviceid = Tools.getDeviceId();
            String timestamp = DateUtil.getTime();
            String uid = SharedPreferencesTools.getUserInfo(context, "uid");
            String username = SharedPreferencesTools.getUserInfo(context, "username");
            String token = SharedPreferencesTools.getUserInfo(context, "oauth_token");
            String photo = SharedPreferencesTools.getUserInfo(context, "photo");
            String dateline = SharedPreferencesTools.getUserInfo(context, "dateline");
            String mobile = SharedPreferencesTools.getUserInfo(context, "mobile");
            // code is the MD5 string of the key that Config builds from the device id, and it is
            // also an input to b3.
            String code = MD5Tools.getMD5Str(Config.buildSignKey(deviceid));
            String uuid = SharedPreferencesTools.getUuidToken(context);
            data.put("uid", uid);
            data.put("username", username);
            data.put("token", token);
            data.put("photo", photo);
            data.put("deviceid", deviceid);
            data.put("code", code);
            data.put("timestamp", timestamp);
            data.put("dateline", dateline);
            data.put("mobile", mobile);

            // Each aN and bN field passes two values already gathered above to
            // SecretUtil.startTwoStep, with the arguments in the order shown.
            data.put("a1", SecretUtil.startTwoStep(uid, deviceid));
            data.put("a2", SecretUtil.startTwoStep(uid, timestamp));
            data.put("a3", SecretUtil.startTwoStep(token, username));

            data.put("b1", SecretUtil.startTwoStep(uuid, token));
            data.put("b2", SecretUtil.startTwoStep(uuid, timestamp));
            data.put("b3", SecretUtil.startTwoStep(token, code));
            // Reads uid again: status is "1" when a uid is stored and "0" when it is empty.
            data.put("status", "".equals(SharedPreferencesTools.getUserInfo(context, "uid")) ? "0" : "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo() {
        if (activity == null) {
            return;
        }
        // Both uid and username must be non-empty to count as signed in; otherwise the login
        // screen opens.
        if (!"".equals(SharedPreferencesTools.getUserInfo(context, "uid")) &&
                !"".equals(SharedPreferencesTools.getUserInfo(context, "username"))) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    DexterExt.checkMethodPermission(context, Manifest.permission.READ_PHONE_STATE, new DexterExt.CheckPermissionCallback() {
                        @Override
                        public void checkSuccess() {
                            mWebView.loadUrl("javascript:setUserInfo(" + getUserInfoForWeb() + ")");
                        }

                    });
                }
            });
        } else {
            // The isCallBack extra goes to LoginActivity, and its result comes back to the host
            // activity under request code 1001.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isCallBack", true);
            activity.startActivityForResult(intent, 1001);
        }
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public void getLocationInfo() {
        // The stored arrays are read by index: element 0 of the address, and elements 0 and 1 of
        // the coordinates.
        String[] cityName = SharedPreferencesTools.getLocationAddress(context);
        final String[] latLng = SharedPreferencesTools.getLocation(context);
        final JSONObject json = new JSONObject();
        try {
            json.put("cityname", cityName[0]);
            json.put("latitude", latLng[0]);
            json.put("longitude", latLng[1]);
            // status is put last, so it is "1" only when all the earlier puts succeeded.
            json.put("status", "1");
        } catch (JSONException e) {
            try {
                json.put("stauts", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        // The reply is posted whether or not the JSON was filled completely.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:setLocationInfo(" + json.toString() + ")");
            }
        });
    }

    /**
     * 获取屏幕信息
     */
    @JavascriptInterface
    public void getScreenInfo() {
        final int screenWidth = Tools.get_screenWidth(context);
        final int screenHeight = Tools.get_screenHeight(context);
        final double screenSize = Tools.getScreenSizeOfDevice(activity);
        final JSONObject json = new JSONObject();
        try {
            // Numbers are sent as strings, for example a width of 1080 becomes "1080".
            json.put("screenWidth", screenWidth + "");
            json.put("screenHeight", screenHeight + "");
            json.put("screenSize", screenSize + "");
            json.put("status", "1");
        } catch (JSONException e) {
            try {
                json.put("stauts", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:setScreenInfo(" + json.toString() + ")");
            }
        });
    }

    /**
     * 打开新的网页
     */
    @JavascriptInterface
    public void openUrl(String title, String url) {
        if (activity == null) {
            return;
        }
        try {
            // A null or empty url opens nothing.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
                // The transition is applied to the current host right after the new page starts.
                activity.overridePendingTransition(R.anim.scale_translate_in, R.anim.no_anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏控制
     */
    @JavascriptInterface
    public void setEnableGame(final String isGame) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the exact string "true" turns game mode on; null, "", "TRUE" or
                    // anything else turns it off.
                    if (!TextUtils.isEmpty(isGame) && isGame.equals("true")) {
                        JSObject.this.isGame = true;
                        // In game mode, a SwipeBackActivity host loses swipe-back and hides its
                        // top_bar, so the game cannot be swiped or tapped away; leaving game mode
                        // restores both.
                        if (activity != null && activity instanceof SwipeBackActivity) {
                            ((SwipeBackActivity) activity).setSwipeBackEnable(false);
                            activity.findViewById(R.id.top_bar).setVisibility(View.GONE);
                        }
                    } else {
                        JSObject.this.isGame = false;
                        if (activity != null && activity instanceof SwipeBackActivity) {
                            ((SwipeBackActivity) activity).setSwipeBackEnable(true);
                            activity.findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * js 点击统计
     */
    @JavascriptInterface
    public void clickCount(String eventId) {
        try {
            // Forwards the page's event id unchanged to the Monitor analytics instance.
            Monitor.instance().onEvent(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js 拨打电话
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Uri uri = Uri.parse("tel:" + phone);// 拨号
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * js 关闭页面
     */
    @JavascriptInterface
    public void closePage() {
        try {
            if (activity != null) {
                // In game mode the confirmation dialog is posted to the UI thread; otherwise the
                // host finishes at once.
                if (isGame) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            showExitDialog();
                        }
                    });
                } else {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出Android弹框
     */
    public void showExitDialog() {
        // Returns without a dialog when there is no host to show it in or to finish.
        if (context == null || activity == null) {
            return;
        }
        // Cancel only closes the dialog. Confirm closes it and then finishes the host.
        exitDialog = new SweetAlertDialog(context, 3).setTitleText("是否退出？")
                .showCancelButton(true)
                .setCancelText("否").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmText("是").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
        exitDialog.show();
    }

    /**
     * Does nothing when no dialog has been shown yet or the last one is already closed.
     */
    public void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

}
