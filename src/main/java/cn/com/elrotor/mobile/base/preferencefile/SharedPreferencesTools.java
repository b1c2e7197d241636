/*
 * Static helpers that save and read app settings and small cached values in Android
 * SharedPreferences. Keys are grouped into named private files: a config file, a user-info file, a
 * location file, a city file, a column file, a like file, and others. Every setter opens its file,
 * edits through an Editor and ends with commit(); the boolean result of each commit is ignored.
 * Getters pass a fixed default, so an absent key yields that default instead of failing. Methods
 * without a Context parameter reach the file through BaseApplication.INSTANCE, so that instance
 * must be set before they run. Login state, VVIP status and like lookups combine values from more
 * than one file, with the like lookups checking VVIP status first.
 */
package cn.com.elrotor.mobile.base.preferencefile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.util.SecretUtil;
import cn.com.elrotor.mobile.base.util.Tools;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 存储配置文件到 SharedPreferences 里面
 * 
 * 注意 按照 SharedPreferences 的原理，每次修改都要 Edit 然后 Commit
 * 
 */
public class SharedPreferencesTools {



    // 保存版本更新的存储空间名称
    private static final String SP_UPDATE = "update";
    private static final String SP_PUSH = "push";
    // 保存Application配置信息的存储空间
    private static final String SP_CONFIG = "CONFIG";
    public static final String XIANG_YING_CACHE = "xiang_ying_cache";
    public static final String XIANG_YING_CACHE_MAIN = "xiang_ying_cache_main";
    public static final String XHNH_CACHE = "xhnh_cache";
    public static final String XHNH_CACHE_MAIN = "xhnh_cache_main";
    public static final String GUIDE_VERSION = "showhelp_7_0";
    public static final String GUIDE_DETAIL_TEXTSIZE = "guide_detail_textsize";
    public static final String GUIDE_DETAIL_BACK = "to_back";
    // 是否启用懒加载
    public static final String IS_LAZY_LOADING_ENABLED = "is_lazy_loading_enabled";

    /**
     * File name for the location file. setLocation writes eight string keys into it, and
     * getLocation, getLocationAddress, getLocationCityPlusDistrict and getRealCtiy each read a
     * different subset of them.
     */
    private static final String SP_LOCATION = "CURRENTCITY";

    // 智媒通的引导页面
    private static final String PAPER_GUIDE = "paper_help";

    /**
     * File name for the guide flags read by isShowGuide and written by cancelGuide. It is a
     * separate file from PAPER_GUIDE, so the same key can carry two independent flags.
     */
    private static final String SP_GUIDE = "help";

    /**
     * Public file name for the user-info file. clearUserInfo empties the whole file, so every key
     * kept here, including oauth_token, uid and logintype, is lost on logout.
     */
    public static final String SP_USER = "USERINFO";

    // 保存last时间
    private static final String SP_LAST_TIME = "lasttime";

    // 栏目
    private static final String SP_COLUMN = "lanmu";

    // 新闻阅读的配置文件
    private static final String READ_SP_CONFIG = "READ_CONFIG";
    // 更新新闻页引导页信息
    public static final String GUIDE_NEWS_OPERATIONS = "guide_new_operations";

    /**
     * Key inside the CONFIG file, not a file name. It holds the wall-clock time in milliseconds
     * written by setNotificationDialogShowTime.
     */
    private static final String NOTIFICATION_DIALOG_SHOW_TIME = "notification_dialog_show_time";

    // 保存新闻刷线时间的SP名
    private static final String SP_NEWS_REFRESH_TIME = "news_refresh_time";

    // 点赞的存储空间
    private static final String SP_ZAN = "dianzan";
    /**
     * Key inside the CONFIG file even though it has the SP_ prefix that other constants here use
     * for file names.
     */
    private static final String SP_PUSH_DEVICE_TOKEN = "push_device_token";
    /**
     * Used both as the file name and, in literal form, as a key inside that same file; the file
     * also holds the keys huodongDate and isShow.
     */
    private static final String HUODONG = "huodong";
    private static final String THEME_NEWS_TOP = "theme_news_top";
    private static final String THEME_MAIN_TAB = "theme_main_tab";

    // 是不是最新版本 false为有新版本
    private static final String SP_IF_THE_LATEST_VERSION = "the_latest_version";
    // 新版本版本号个版本描述
    private static final String SP_NEW_VERSION = "new_version";
    private static final String SP_NEW_VERSION_CODE = "new_version_code";

    /**
     * File name for the city file, which holds three string keys: ignore, city and local_city.
     */
    private static final String SP_CITY_COLUMN = "current_city";

    // 新闻刷新时间实际显示的时间
    private static final String SP_AREAS_REFRESH_TIME = "news_areas_refresh_time";

    // 消息的红点提示
    private static final String SP_MESSAGE = "message";

    /**
     * File name for the contact file, whose only key used here is contact_json.
     */
    private static final String SP_CONTACT = "news_concact";

    /**
     * Key inside the CONFIG file, not a file name. getAllowScheme parses its value as a JSON list
     * of strings.
     */
    private static final String SP_ALLOW_SCHEME = "all_scheme";

    public static void setXyxJumpChannel(String channel) {
        // The file is reached through the static application instance rather than a passed
        // Context. Many Context-based methods below open this same CONFIG file, so all key names
        // within it must stay distinct.
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // XYX_JUMP_CHANNEL is declared below this method; in Java, method bodies may refer to
        // static fields declared later in the class.
        editor.putString(XYX_JUMP_CHANNEL, channel);

        // commit() writes synchronously before returning and reports success as a boolean, which
        // is dropped here and in every other setter of this class.
        editor.commit();
    }

    // 跳转的频道参数
    private static final String XYX_JUMP_CHANNEL = "xyx_jum_channel";

    public static String getXyxJumpChannel() {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no channel has been stored, so callers should
        // test with isEmpty.
        String channel = sp.getString(XYX_JUMP_CHANNEL, "");
        return channel;
    }

    /**
     * Key inside the CONFIG file holding the big-screen mode flag.
     */
    private static final String XHN_BIG_SCREEN_MODE_ENABLE = "xhn_big_screen_mode_enable";

    public static void setXhnBigScreenModeEnable(boolean enable) {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(XHN_BIG_SCREEN_MODE_ENABLE, enable);

        editor.commit();
    }

    public static boolean getXhnBigScreenModeEnable() {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        // With the default false, big-screen mode reads as off until
        // setXhnBigScreenModeEnable(true) has been committed.
        Boolean enable = sp
                .getBoolean(XHN_BIG_SCREEN_MODE_ENABLE, false);
        return enable;
    }

    public static boolean isLazyLoadingEnabled() {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        // With the default true, lazy loading reads as enabled whenever the CONFIG file has no
        // value under IS_LAZY_LOADING_ENABLED.
        Boolean enable = sp
                .getBoolean(IS_LAZY_LOADING_ENABLED, true);
        return enable;
    }

    public static void setNotificationDialogShowTime() {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The time is taken when the call runs, so the caller passes nothing and the stored value
        // is always the moment of the call.
        editor.putLong(NOTIFICATION_DIALOG_SHOW_TIME, System.currentTimeMillis());

        editor.commit();
    }

    public static long getNotificationDialogShowTime() {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        // -1 is the result when no time has been stored, which separates "never stamped" from any
        // real millisecond time.
        long time = sp.getLong(NOTIFICATION_DIALOG_SHOW_TIME, -1);

        return time;
    }

    /**
     * Key inside the CONFIG file for the push switch; values stored under any other key name are
     * not read by getPushEnable.
     */
    private static final String IS_PUSH_ENABLED_V2 = "is_push_enabled_v2";

    public static void setPushEnable(boolean enable) {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(IS_PUSH_ENABLED_V2, enable);

        editor.commit();
    }

    public static Boolean getPushEnable() {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        // With the default true, push counts as enabled until setPushEnable(false) is committed.
        // The boxed result is never null here, because the default is not null.
        Boolean enable = sp.getBoolean(IS_PUSH_ENABLED_V2, true);

        return enable;
    }

    public static void setPushDeviceToken(String token) {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(SP_PUSH_DEVICE_TOKEN, token);
        editor.commit();
    }

    public static String getPushDeviceToken() {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(
                SP_CONFIG, Context.MODE_PRIVATE);
        // An empty string means no token has been stored yet.
        String token = sp.getString(SP_PUSH_DEVICE_TOKEN, "");
        return token;
    }

    // 设置字体大小
    public static void setTextSize(Context context, int size) {

        // Uses the Context passed in, but names the same CONFIG file that the INSTANCE-based
        // methods use, so both kinds of method read and write one shared file.
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The literal key "textSize" must match the key in getTextSize exactly; a mismatch would
        // silently fall back to the default there.
        editor.putInt("textSize", size);

        editor.commit();
        return;
    }

    public static int getTextSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        // Returns 2 when no size has been saved.
        int size = sp.getInt("textSize", 2);

        return size;
    }

    /**
     * 获取存储空间的作用工具类(获取指定存储空间的全部内容)
     * 
     * @param context
     *            上下文
     * @param spName
     *            存储空间名称
     * @return 存储空间中的内容(可以进行put/get行为，非当前内容真实镜像) 无内容将返回null
     */
    public static Map<String, String> getPreferences(Context context, String spName) {
        Map<String, String> data = new HashMap<String, String>();
        // The whole named file is read, whichever file name the caller passes.
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Map<String, ?> datas = sp.getAll();
        // An empty file returns null rather than an empty map, so callers must check for null
        // before iterating.
        if (datas == null || datas.size() <= 0)
            return null;
        Set<String> keys = datas.keySet();
        for (String key : keys) {
            // The cast requires every value in the file to be a String. It suits files written
            // only with putString, and any int, long or boolean entry would make the cast throw.
            String value = (String) datas.get(key);
            // Entries are copied into a HashMap built fresh on each call, so later puts on the
            // returned map are never written back to the file.
            data.put(key, value);
        }
        return data;
    }

    /**
     * 用户信息（未登录是没有信息的）
     * 
     * @param context
     *            上下文
     * @param key
     *            键值
     * @return 返回查到的值，没有返回 ""
     */
    public static String getUserInfo(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_USER,
                Context.MODE_PRIVATE);
        // Returns an empty string for any key that was never stored, and for every key after
        // clearUserInfo.
        return sp.getString(key, "");
    }

    public static boolean isLogin(Context context) {
        // Login is judged only by whether oauth_token is non-empty, so after clearUserInfo this
        // returns false.
        return !TextUtils.isEmpty(getUserInfo(context, "oauth_token"));
    }

    public static boolean isThirdLogin(Context context) {
        String type = getUserInfo(context, "logintype");
        if (!TextUtils.isEmpty(type)) {
            // The logintype values "0" and "1" count as not third-party. Any other non-empty
            // value, for example "2", returns true, and an empty value returns false.
            if (!type.equals("0") && !type.equals("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查看是否展示了应用帮助
     * 
     * @param context
     *            上下文
     * @param key
     *            帮助的key
     */
    public static boolean isShowGuide(Context context, String key) {
        // GUIDE_NEWS_OPERATIONS returns false whatever is stored, so that guide never shows, even
        // before cancelGuide runs. The key must not be null, because equals is called on it.
        if (key.equals(GUIDE_NEWS_OPERATIONS)) {
            return false;
        } else {
            SharedPreferences sp = context.getSharedPreferences(SP_GUIDE,
                    Context.MODE_PRIVATE);
            // Every other key defaults to true, so each guide shows until cancelGuide writes false
            // under that key.
            return sp.getBoolean(key, true);
        }
    }

    /**
     * 取消显示指定帮助
     * 
     * @param context
     *            上下文
     * @param key
     *            帮助的key
     */
    public static void cancelGuide(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_GUIDE,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Writes false under the same key that isShowGuide reads. Nothing in this class writes it
        // back to true.
        editor.putBoolean(key, false);

        editor.commit();
    }

    /**
     * 清理用户信息(退出登录时使用)
     * 
     * @param context
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_USER,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // clear() removes every entry of the user-info file, including the username written by
        // setLastNickName. The separate LAST_LOGIN file is left alone, so getLastUserName still
        // returns the last name after logout.
        editor.clear();
        editor.commit();
    }

    /**
     * 保存定位信息
     * 
     * @param context
     *            上下文
     * @param country
     *            国家
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @param provice
     *            省份
     * @param city
     *            城市
     * @param addr
     *            地址
     */
    public static void setLocation(Context context, String country, String latitude,
            String longitude, String provice, String rcity, String city,
            String district, String addr) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Each of the eight values is stored as a separate string key. CITY and RCITY come from
        // two different parameters, city and rcity, and different readers use different ones of
        // these two keys.
        editor.putString("COUNTRY", country);
        editor.putString("LATITUDE", latitude);
        editor.putString("LONGITUDE", longitude);
        editor.putString("PROVICE", provice);
        editor.putString("CITY", city);
        editor.putString("RCITY", rcity);
        editor.putString("ADDR", addr);
        // This key is lowercase, unlike the others, so readers must use "district" with this exact
        // spelling.
        editor.putString("district", district);
        editor.commit();
    }

    /**
     * 获得真实的地理位置
     * 
     * @param context
     *            上下文对象
     * @return String[] 真实位置
     * */
    public static String[] getLocationAddress(Context context) {
        // The slots follow a fixed order: 0 CITY, 1 ADDR, 2 PROVICE, 3 RCITY, 4 district, 5
        // COUNTRY. Each slot is an empty string when missing, and latitude and longitude are read
        // separately by getLocation.
        String[] addr = new String[6];
        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION,
                Context.MODE_PRIVATE);
        addr[0] = sp.getString("CITY", "");
        addr[1] = sp.getString("ADDR", "");
        addr[2] = sp.getString("PROVICE", "");
        addr[3] = sp.getString("RCITY", "");
        addr[4] = sp.getString("district", "");
        addr[5] = sp.getString("COUNTRY", "");
        return addr;
    }

    // 获取城市和区县
    public static String getLocationCityPlusDistrict(Context context) {

        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION,
                Context.MODE_PRIVATE);
        String city = sp.getString("RCITY", "");
        String districe = sp.getString("district", "");

        // Plain concatenation with no separator. For example, RCITY "A" and district "B" give
        // "AB", and a missing part adds nothing.
        return city + districe;

    }

    /**
     * 获得真实的地理位置
     * 
     * @param context
     *            上下文对象
     * @return String 真实位置
     * */
    public static String getRealCtiy(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION,
                Context.MODE_PRIVATE);
        // Reads RCITY, whereas slot 0 of getLocationAddress reads CITY; the two values come from
        // separate setLocation parameters.
        String rcity = sp.getString("RCITY", "");
        return rcity;
    }

    // 忽略掉当前城市
    public static String getIgnoreCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CITY_COLUMN,
                Context.MODE_PRIVATE);
        // Returns an empty string when no city has been marked as ignored.
        return sp.getString("ignore", "");
    }

    public static void setIgnoreCity(Context context, String ignoreCity) {
        SharedPreferences sp = context.getSharedPreferences(SP_CITY_COLUMN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("ignore", ignoreCity);
        editor.commit();
    }

    // 当前选择的城市
    public static void setCurSelectCity(Context context, String city) {
        SharedPreferences sp = context.getSharedPreferences(SP_CITY_COLUMN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("city", city);
        editor.commit();
    }

    public static String getCurSelectCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CITY_COLUMN,
                Context.MODE_PRIVATE);
        // Returns an empty string when no city has been selected.
        return sp.getString("city", "");
    }

    // 本地默认的选择的城市
    public static void setLocalCurSelectCity(Context context, String city) {
        SharedPreferences sp = context.getSharedPreferences(SP_CITY_COLUMN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("local_city", city);
        editor.commit();
    }

    public static String getLocalCurSelectCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CITY_COLUMN,
                Context.MODE_PRIVATE);
        // Falls back to the fixed city name "长沙" when no local city is stored, unlike the other
        // city getters, whose default is an empty string.
        return sp.getString("local_city", "长沙");
    }

    /**
     * 获得定位的位置
     * 
     * @param context
     *            上下文
     * @return String[] 纬度和经度
     * */
    public static String[] getLocation(Context context) {
        String[] addr = new String[2];
        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION,
                Context.MODE_PRIVATE);
        // An unset location reads as the strings "0" and "0", so callers that parse these get zero
        // coordinates instead of a failure.
        addr[0] = sp.getString("LATITUDE", "0");
        addr[1] = sp.getString("LONGITUDE", "0");
        return addr;
    }

    /**
     * 保存最后登录的用户名
     * 
     * @param context
     *            上下文
     * @param id
     *            用户名
     */
    public static void setLastUserName(Context context, String id) {
        try {
            // Uses its own LAST_LOGIN file, which clearUserInfo does not touch, so the last
            // username survives logout.
            SharedPreferences sp = context.getSharedPreferences("LAST_LOGIN",
                    Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString("username", id);

            editor.commit();
            return;
        } catch (Exception e) {
            // Any exception during the write is printed and swallowed, so a failure here simply
            // leaves nothing stored and the caller is not told.
            e.printStackTrace();
        }
    }

    public static String getLastUserName(Context context) {
        String username = "";

        try {
            SharedPreferences sp = context.getSharedPreferences("LAST_LOGIN",
                    Context.MODE_PRIVATE);
            // On an exception the method still returns the initial empty string.
            username = sp.getString("username", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return username;
    }

    /**
     * 保存用户名到用户信息
     * 
     * @param context
     *            上下文
     * @param id
     *            用户名
     */
    public static void setLastNickName(Context context, String id) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_USER,
                    Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // Writes the same key name as setLastUserName, but into the user-info file, so this
            // copy is wiped by clearUserInfo while the LAST_LOGIN copy is not.
            editor.putString("username", id);

            editor.commit();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setIfTheLatestVersion(Context context, boolean if_the_latest_version) {
        SharedPreferences sp = context.getSharedPreferences(SP_UPDATE,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(SP_IF_THE_LATEST_VERSION, if_the_latest_version);
        editor.commit();
    }

    public static boolean ifTheLatestVersion(Context context) {
        boolean is_latast = true;
        SharedPreferences sp = context.getSharedPreferences(SP_UPDATE,
                Context.MODE_PRIVATE);
        // The initial true is always overwritten here, so the result is false whenever no value
        // has been stored.
        is_latast = sp.getBoolean(SP_IF_THE_LATEST_VERSION, false);
        return is_latast;
    }

    public static void setNewVersion(Context context, String version,
            String new_version_code) {
        SharedPreferences sp = context.getSharedPreferences(SP_UPDATE,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(SP_NEW_VERSION, version);
        // The version code is stored as a String, matching the String slots that getNewVersion
        // returns.
        editor.putString(SP_NEW_VERSION_CODE, new_version_code);
        editor.commit();
    }

    public static String[] getNewVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_UPDATE,
                Context.MODE_PRIVATE);
        String[] versions = new String[2];
        // When nothing is stored, slot 0 falls back to Tools.getVersion() and slot 1 to
        // Tools.getVersionCode() converted with String.valueOf.
        versions[0] = sp.getString(SP_NEW_VERSION, Tools.getVersion());
        versions[1] = sp.getString(SP_NEW_VERSION_CODE,
                String.valueOf(Tools.getVersionCode()));
        return versions;
    }

    public static void setUpdateDate(Context context, String date) {
        SharedPreferences sp = context.getSharedPreferences(SP_UPDATE,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The string is stored exactly as passed; no conversion to or from milliseconds happens
        // here, whatever the key name says.
        editor.putString("updateDateInMills", date);
        editor.commit();
    }

    public static String getUpdateDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_UPDATE,
                Context.MODE_PRIVATE);
        return sp.getString("updateDateInMills", "");
    }

    /**
     * 保存last_time
     * 
     * @param context
     *            上下文
     * @param chatId
     *            id
     * @param lastTime
     *            时间
     * @param type
     *            类型
     */
    public static void setLastTime(Context context, String chatId, long lastTime, int type) {
        SharedPreferences sp = context.getSharedPreferences(SP_LAST_TIME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The key is built as type, then a dash, then chatId. For example, type 2 and chatId "88"
        // give the key "2-88", so the same chatId under different types is stored apart.
        editor.putLong(type + "-" + chatId, lastTime);
        editor.commit();
    }

    /**
     * @param chatId
     *            id
     * @param type
     *            类型
     */
    public static long getLastTime(Context context, String chatId, int type) {
        SharedPreferences sp = context.getSharedPreferences(SP_LAST_TIME,
                Context.MODE_PRIVATE);
        // Returns 0 when no time is stored for that type and chatId pair.
        return sp.getLong(type + "-" + chatId, 0);
    }

    /**
     * 保存拷贝链接
     * 
     * @param context
     * @param copy_url
     */
    public static void set_zmt_copy_url(Context context, String copy_url) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Stored in the shared CONFIG file under the literal key "zmt_copy_url", which
        // get_zmt_copy_url reads back, defaulting to an empty string.
        editor.putString("zmt_copy_url", copy_url);
        editor.commit();
    }

    public static String get_zmt_copy_url(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        return sp.getString("zmt_copy_url", "");
    }

    /**
     * 保存推荐名称
     * 
     * @param name
     */
    public static void set_zmt_tuijian_name(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Stored in the shared CONFIG file under the literal key "zmt_tuijian_name", which
        // get_zmt_tuijian_name reads back, defaulting to an empty string.
        editor.putString("zmt_tuijian_name", name);
        editor.commit();
    }

    public static String get_zmt_tuijian_name(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        return sp.getString("zmt_tuijian_name", "");
    }

    public static boolean getIsFirst(Context context) {

        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        // One-way flag: this returns true until setIsFirst runs.
        boolean isFirst = sp.getBoolean("isFirst", true);
        return isFirst;

    }

    public static void setIsFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Only ever writes false, so nothing in this class can make getIsFirst return true again.
        editor.putBoolean("isFirst", false);
        editor.commit();
    }

    // 保存以 content id为key的刷新时间
    // 包括各个分类栏目和本地新闻的刷新时间
    public static void setNewsRefreshTime(Context context,
            String columnid, long refreshTime) {
        SharedPreferences sp = context.getSharedPreferences(SP_NEWS_REFRESH_TIME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The column id itself is the key, so all columns share one file and each column has one
        // stored time.
        editor.putLong(columnid, refreshTime);
        editor.commit();
    }

    public static long getNewsRefreshTime(Context context, String
            columnid) {
        SharedPreferences sp = context.getSharedPreferences(SP_NEWS_REFRESH_TIME,
                Context.MODE_PRIVATE);
        // With no stored time, the default is the current time, so an unknown column reads as
        // refreshed just now and the elapsed time is about zero.
        return sp.getLong(columnid, System.currentTimeMillis());
    }

    /**
     * 标记已读新闻（点击查看新闻详情后）
     * 
     * @param context
     * @param value
     */
    public static void setReadNewsID(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(READ_SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Stores the id as the value of its own key. For example, value "123" writes "123" under
        // "newsId_123", so getReadNewsID then returns "123" instead of "-1".
        editor.putString("newsId_" + value, value);
        editor.commit();
    }

    /**
     * 标记已读新闻及其位置（点击查看新闻详情后）
     *
     * @param context
     * @param newsid
     */
    public static void setReadNewsDetail(Context context, String newsid, String location) {
        SharedPreferences sp = context.getSharedPreferences(READ_SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("newsId_" + newsid, newsid);
        // The location goes under a separate "newsLocation_" prefix. setReadNewsID writes no
        // location, so getReadNewsLocation stays "-1" for news marked only through setReadNewsID.
        editor.putString("newsLocation_" + newsid, location);
        editor.commit();
    }

    /**
     * 判断该新闻是否已读
     */
    public static String getReadNewsID(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(READ_SP_CONFIG,
                Context.MODE_PRIVATE);
        // "-1" marks unread news; read news returns its own id.
        return sp.getString("newsId_" + value, "-1");
    }

    /**
     * 获取已读新闻的位置
     */
    public static String getReadNewsLocation(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(READ_SP_CONFIG,
                Context.MODE_PRIVATE);
        return sp.getString("newsLocation_" + value, "-1");
    }

    /**
     * 皮肤的图片地址（存新闻列表导航的）
     */
    public static void setNewsTopbg(Context context, String bg) {
        SharedPreferences sp = context.getSharedPreferences(THEME_NEWS_TOP,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("news_top_bg", bg);
        editor.commit();
    }

    public static String getNewsTopbg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(THEME_NEWS_TOP,
                Context.MODE_PRIVATE);
        // Returns an empty string when no theme image is stored for the news top bar.
        return sp.getString("news_top_bg", "");
    }

    /**
     * 皮肤的图片地址（存主底部菜单）
     */
    public static void setMainTab(Context context, String tab) {
        SharedPreferences sp = context.getSharedPreferences(THEME_MAIN_TAB,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("main_tab", tab);
        editor.commit();
    }

    public static String getMainTab(Context context) {
        SharedPreferences sp = context.getSharedPreferences(THEME_MAIN_TAB,
                Context.MODE_PRIVATE);
        // Returns an empty string when no theme image is stored for the main tab.
        return sp.getString("main_tab", "");
    }

    /**
     * 首页活动按钮数据
     */
    public static void setHuodong(Context context, String data) {
        SharedPreferences sp = context.getSharedPreferences(HUODONG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The activity data string is stored as passed; this class does not parse it.
        editor.putString("huodong", data);
        editor.commit();
    }

    public static String getHuodong(Context context) {
        SharedPreferences sp = context.getSharedPreferences(HUODONG,
                Context.MODE_PRIVATE);
        return sp.getString("huodong", "");
    }

    // 存活动数据的日期
    public static void setHuodongDate(Context context, String data) {
        SharedPreferences sp = context.getSharedPreferences(HUODONG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The date string is stored as passed, with no parsing, and sits beside the activity data
        // in the same file.
        editor.putString("huodongDate", data);
        editor.commit();
    }

    public static String getHuodongDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(HUODONG,
                Context.MODE_PRIVATE);
        return sp.getString("huodongDate", "");
    }

    /**
     * 首页是否显示活动按钮
     */
    public static void setShowHuodong(Context context, boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences(HUODONG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("isShow", isShow);
        editor.commit();
    }

    public static boolean isShowHuodong(Context context) {
        SharedPreferences sp = context.getSharedPreferences(HUODONG,
                Context.MODE_PRIVATE);
        // With the default false, the activity button stays hidden until setShowHuodong(true) is
        // committed.
        return sp.getBoolean("isShow", false);
    }

    /**
     * 保存刷新文本
     */
    public static void setRefreshText(Context context, String text) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("refresh_text", text);
        editor.commit();
    }

    public static String getRefreshText(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        return sp.getString("refresh_text", "");
    }

    /**
     * 栏目是否被设置过了
     */
    public static boolean ifLanmuSeted(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        // One-way flag: false until setLanmuSeted runs, and nothing here resets it to false.
        return sp.getBoolean("if_seted", false);
    }

    public static void setLanmuSeted(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("if_seted", true);
        editor.commit();
    }

    /**
     * 保存栏目标签页的样式
     */
    public static void setColumnVersion(Context context, int columnVersion) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("columnVersion", columnVersion);
        editor.commit();
    }

    public static int getColumnVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        // Returns 1 when no column style version has been stored.
        return sp.getInt("columnVersion", 1);
    }

    /**
     * 保存栏目分类，以逗号分隔
     */
    public static void setColumnType(Context context, String columnType) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("columnType", columnType);
        editor.commit();
    }

    public static String[] getColumnType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        // With nothing stored, the default holds six comma-separated labels and yields a
        // six-element array. Only an explicitly stored empty string returns null.
        String types = sp.getString("columnType", "推荐,省直,市州,区县,校企,市直");
        if (TextUtils.isEmpty(types)) {
            return null;
        } else {
            // split drops trailing empty strings, so for example "a,b," gives the two elements "a"
            // and "b".
            return types.split(",");
        }
    }

    /**
     * 保存栏目
     */
    public static void setColumnBackup(Context context, String column) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("column", column);
        editor.commit();
    }

    public static String getColumnBackup(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        return sp.getString("column", "");
    }

    /**
     * 功能描述：自增长新分类的栏目ID
     */
    public static int getDingyueClassidByAutoPlus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_COLUMN,
                Context.MODE_PRIVATE);
        // The counter starts from 100000000 when absent, so the first call returns 100000001 and
        // the next returns 100000002.
        int Dingyue_ID_NUM = sp.getInt("Dingyue_ID_NUM", 100000000);
        int Dingyue_ID_NUM_PLUS = Dingyue_ID_NUM + 1;

        Editor editor = sp.edit();
        editor.putInt("Dingyue_ID_NUM", Dingyue_ID_NUM_PLUS);
        // The incremented value is committed before it is returned, so the next call continues
        // from it. At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
        editor.commit();
        return Dingyue_ID_NUM_PLUS;// 返回的本地自增id
    }

    /**
     * 功能描述：设置新闻栏目刷新时间到SP中
     *
     * @param context
     * @param time
     */
    public static void setAreasRefreshLastTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(SP_AREAS_REFRESH_TIME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("area_refresh", time);
        editor.commit();
    }

    /**
     * 功能描述：获取最后一次刷新时间的保存状态
     *
     * @param context
     */
    public static long getAreasRefreshLastTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_AREAS_REFRESH_TIME,
                Context.MODE_PRIVATE);
        // Returns 0 when never set, unlike getNewsRefreshTime, whose default is the current time.
        return sp.getLong("area_refresh", 0);
    }

    public static void setMyMessageUnreadNum(Context context, int myMessageUnreadNum) {
        SharedPreferences sp = context.getSharedPreferences(SP_MESSAGE,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("my_message_unread_num", myMessageUnreadNum);
        editor.commit();
    }

    public static int getMyMessageUnreadNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_MESSAGE,
                Context.MODE_PRIVATE);
        // Returns 0 when no unread count has been stored.
        return sp.getInt("my_message_unread_num", 0);
    }

    public static void setSystemMessage(Context context, boolean hasSystemMessage) {
        SharedPreferences sp = context.getSharedPreferences(SP_MESSAGE,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("has_system_message", hasSystemMessage);
        editor.commit();
    }

    public static boolean hasSystemMessage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_MESSAGE,
                Context.MODE_PRIVATE);
        // Returns false until setSystemMessage(true) has been committed.
        return sp.getBoolean("has_system_message", false);
    }

    public static void setContact(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONTACT,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The string is stored as passed; nothing here checks that it is valid JSON despite the
        // key name.
        editor.putString("contact_json", value);
        editor.commit();
    }

    public static String getContact(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONTACT,
                Context.MODE_PRIVATE);
        return sp.getString("contact_json", "");
    }

    /**
     * 保存uuid token
     *
     * @param value
     */
    public static void setUuidToken(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // What is stored is the result of SecretUtil.startOneStep applied to the device id and the
        // token, so getUuidToken returns that result and not the raw argument.
        editor.putString("a1", SecretUtil.startOneStep(Tools.getDeviceId(), value));
        editor.commit();
    }

    // a1由Tools.getDeviceId()与这个token经SecretUtil处理得到
    public static String getUuidToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        // Returns an empty string when setUuidToken has never run.
        String string = sp.getString("a1", "");
        return string;
    }

    // 保存vvip用户vvip-user
    public static void setVVip(Context context, String users) {

        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The string is stored as passed. getVVip and isVVip both read this one key, and each
        // parses it its own way.
        editor.putString("vvip-user", users);

        editor.commit();
        return;
    }

    public static String[] getVVip(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        String s = sp.getString("vvip-user", "");
        if (!TextUtils.isEmpty(s)) {
            // Splits the stored value on commas. For example, "1,2" gives the two elements "1" and
            // "2", while an empty value returns null.
            String[] uids = s.split(",");
            return uids;
        }

        return null;
    }

    public static boolean isVVip(Context context) {
        boolean isVVip = false;
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        String s = sp.getString("vvip-user", "");
        if (!TextUtils.isEmpty(s)) {

            // Parses the stored value as a JSON array of integers through GsonUtils.fromLocalJson,
            // and goes on only if that parse returns a non-null list.
            List<Integer> list = GsonUtils.fromLocalJson(
                    s, new TypeToken<List<Integer>>() {
                    }.getType());
            if (list != null) {

                // The current uid comes from the user-info file, so a logged-out user has an empty
                // uid and the method returns false.
                String uid = SharedPreferencesTools.getUserInfo(
                        context, "uid");
                if (!TextUtils.isEmpty(uid) && list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each id is compared by its string form. For example, the list [12, 34]
                        // with uid "34" returns true, and the loop stops at the first match.
                        if (uid.equals(String.valueOf(list.get(i)))) {
                            isVVip = true;
                            break;
                        }

                    }
                }
            }
        }
        return isVVip;
    }

    // 保存uuid

    public static void setUUIDForDeviceID(Context context, String deviceID) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Stored in the CONFIG file under "UUIDForDeviceID", and getUUIDForDeviceID returns an
        // empty string when it is absent.
        editor.putString("UUIDForDeviceID", deviceID);
        editor.commit();
    }

    public static String getUUIDForDeviceID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        String string = sp.getString("UUIDForDeviceID", "");
        return string;
    }

    /**
     * 记录点赞状态
     * 
     * @param context
     * @param pointID
     */
    public static void setNewsZan(Context context, String pointID) {

        SharedPreferences sp = context.getSharedPreferences(SP_ZAN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The key is "news-" plus the id, and only true is ever written, so nothing in this class
        // can undo a like.
        editor.putBoolean("news-" + pointID, true);
        editor.commit();
        return;
    }

    /**
     * 是否已点赞（vvip用户始终返回false）
     * 
     * @param context
     * @return
     */
    public static boolean isNewsZan(Context context, String pointID) {

        // isVVip runs first, so for a VVIP user this returns false whatever is stored. Each call
        // parses the VVIP list again.
        if (SharedPreferencesTools.isVVip(context))
            return false;

        SharedPreferences sp = context.getSharedPreferences(SP_ZAN,
                Context.MODE_PRIVATE);

        return sp.getBoolean("news-" + pointID, false);
    }

    /**
     * 记录评论点赞状态
     * 
     * @param context
     * @param pointID
     */
    public static void setCommentZan(Context context, String pointID) {

        SharedPreferences sp = context.getSharedPreferences(SP_ZAN,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The "comment-" prefix keeps comments apart from news in the same file; news 5 and
        // comment 5 are different keys.
        editor.putBoolean("comment-" + pointID, true);
        editor.commit();
        return;
    }

    /**
     * 评论是否已点赞（vvip用户始终返回false）
     * 
     * @param context
     * @return
     */
    public static boolean isCommentZan(Context context, String pointID) {
        // Same VVIP short-circuit as isNewsZan, applied before the comment key is read.
        if (SharedPreferencesTools.isVVip(context))
            return false;
        SharedPreferences sp = context.getSharedPreferences(SP_ZAN,
                Context.MODE_PRIVATE);

        return sp.getBoolean("comment-" + pointID, false);
    }

    /**
     * 保存公示公告的typeid
     * 
     * @param value
     */
    public static void setGongShiGongGaoTypeId(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("GongShiGongGaoTypeId", value);
        editor.commit();
        return;
    }

    public static String getGongShiGongGaoTypeId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        // Returns an empty string when no type id is stored.
        String content = sp.getString("GongShiGongGaoTypeId", "");
        return content;
    }

    public static void setAllowScheme(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The value is expected as JSON text, because getAllowScheme parses it as a list of
        // strings.
        editor.putString(SP_ALLOW_SCHEME, value);
        editor.commit();
        return;
    }

    public static List<String> getAllowScheme(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CONFIG,
                Context.MODE_PRIVATE);
        String content = sp.getString(SP_ALLOW_SCHEME, "");
        if (TextUtils.isEmpty(content))
            content = "[" + context.getString(R.string.app_ua_key) + "]";
        // The result is whatever GsonUtils.fromLocalJson returns for this text, either the stored
        // JSON or the bracketed resource text.
        List<String> list = GsonUtils.fromLocalJson(content, new TypeToken<List<String>>() {
        }.getType());
        return list;
    }

    /*---------------帮助页面的Sharepreferences---------------*/

    public static boolean isShowPaperGuide(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PAPER_GUIDE, Context.MODE_PRIVATE);
        // A separate file from SP_GUIDE, so a key shared with isShowGuide keeps its own flag. It
        // defaults to true until cancelPaperGuide runs.
        return sp.getBoolean(key, true);
    }

    public static void cancelPaperGuide(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PAPER_GUIDE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, false);
        editor.commit();
    }
	/**
	 * Public file name for generic boolean flags, reached only through BaseApplication.INSTANCE.
	 */
	public static final String SP_COMMON_DATA = "common_data";

    public static boolean getCommonDataBoolean(String key, Boolean defValue) {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(SP_COMMON_DATA,
                Context.MODE_PRIVATE);
        // defValue is unboxed for getBoolean, so passing null throws a NullPointerException;
        // callers must pass a non-null default.
        return sp.getBoolean(key, defValue);
    }

    public static void setCommonDataBoolean(String key, boolean value) {
        SharedPreferences sp = BaseApplication.INSTANCE.getSharedPreferences(SP_COMMON_DATA,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Any key may be written, so callers share one flat namespace in this file and must avoid
        // reusing a key for unrelated flags.
        editor.putBoolean(key, value);
        editor.commit();
    }

}
