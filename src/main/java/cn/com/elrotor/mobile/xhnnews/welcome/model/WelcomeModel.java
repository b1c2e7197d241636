/*
 * Fetches the welcome configuration and syncs its image list into the Welcome_ad table by
 * position, updating, creating or deleting rows. It writes the other response blocks into
 * SharedPreferences, clearing each one that is absent, and posts RxBus events for the activity and
 * top-background blocks. It then sets Global.isMustUpdate and returns the not-yet-shown ads
 * through the callback. getUnshownAds cycles through ads by resetting every hasShow flag once all
 * have been shown, and updateAd persists a single row, such as one whose hasShow changed.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.config.Global;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.HuodongEvent;
import cn.com.elrotor.mobile.base.rxbus.event.NewsTopEvent;
import cn.com.elrotor.mobile.base.util.CheckSimulatorUtil;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.welcome.api.WelcomeApi;
import cn.com.elrotor.mobile.xhnnews.welcome.bean.RefreshBg;
import cn.com.elrotor.mobile.xhnnews.welcome.bean.WelcomeBean;
import cn.com.elrotor.mobile.xhnnews.welcome.bean.WelcomeImage;
import cn.com.elrotor.mobile.xhnnews.welcome.bean.cloud.CloudWelcomeBean;
import cn.com.elrotor.mobile.xhnnews.welcome.db.Welcome_ad;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;


public class WelcomeModel extends BaseModel{


    /**
     * 加载数据
     */
    public void loadWelcome( BaseCallbackInterface baseCallbackInterface) {
        WelcomeApi.fetchWelcome(new NetworkObserver(this) {
            @Override
            public void onResult(Object data) {
                handleBean((BaseBean)data);
            }

            public void handleBean(BaseBean result) {
                // Only statecode 1 counts as success; any other code goes straight to onFailure
                // without touching the database or preferences.
                if(result.statecode == 1){
                    // The index is shared by both loops: after the upsert loop it equals
                    // pics.size(), or 0 when there are no pics, and the delete loop starts from
                    // there.
                    int bi = 0;
                    RuntimeExceptionDao<Welcome_ad, Integer> newsDao = NewsDBHelper
                            .getInstance(BaseApplication.INSTANCE).getDBDao(Welcome_ad.class);
                    // Existing rows are read once, in queryForAll order; the nth stored row is
                    // paired with the nth incoming picture.
                    List<Welcome_ad> welcome_adList = newsDao.queryForAll();
                    int update = 0;
                    List<WelcomeImage> pics = null;
                    String huodongData = null;
                    String newsTopbg = null;
                    String newsBottom = null;
                    String refreshData = null;
                    String uuidToken = null;
                    String vvip = null;
                    String allows = null;
                    if (result instanceof WelcomeBean){
                        WelcomeBean welcome = (WelcomeBean) result;
                       pics = welcome.data;
                       huodongData = GsonUtils.toJson(welcome.huodong);
                       newsTopbg = GsonUtils.toJson(welcome.newsTopBg);
                       newsBottom = GsonUtils.toJson(welcome.newsBottom);
                       refreshData = GsonUtils.toJson(welcome.refreshBg);
                       uuidToken = GsonUtils.toJson(welcome.uuidToken);
                       vvip = GsonUtils.toJson(welcome.uidComemt);
                       allows = GsonUtils.toJson(welcome.allowScheme);
                       update = Integer.valueOf(1).equals(welcome.update) ? 1 : 0;
                    }else if(result instanceof CloudWelcomeBean){
                        CloudWelcomeBean welcome = (CloudWelcomeBean) result;
                        pics = welcome.data.pics;
                        update = welcome.data.update;
                    }
                    if (pics != null && pics.size()>0){
                        // Example: 3 pics against 5 rows updates rows 0–2 where they differ and
                        // deletes rows 3–4; 5 pics against 3 rows compares rows 0–2 and creates
                        // two new rows.
                        for (; bi < pics.size(); bi++) {
                            WelcomeImage image = pics.get(bi);
                            Welcome_ad tmp = new Welcome_ad();
                            tmp.ImageUrl = image.imageUrl;
                            tmp.url = image.url;
                            // Integer.parseInt throws on a null or non-numeric field; the
                            // exception leaves handleBean, skipping the preference writes and the
                            // callback.
                            tmp.type = Integer.parseInt(image.type);
                            tmp.direct = Integer.parseInt(image.direct);
                            tmp.banner = Integer.parseInt(image.banner);
                            tmp.width = Integer.parseInt(image.width);
                            tmp.height = Integer.parseInt(image.height);
                            if (welcome_adList != null && welcome_adList.size() > bi) {
                                Welcome_ad ad = welcome_adList.get(bi);
                                // Unchanged rows are left alone and keep their hasShow; a changed
                                // row is rewritten with hasShow false, so it is shown again.
                                if (!ad.equals(tmp)) {
                                    tmp.ID = ad.ID;
                                    newsDao.update(tmp);
                                }
                            } else {
                                newsDao.create(tmp);
                            }

                        }
                    }

                    // Deletes stored rows beyond the new list length; with no pics, bi is 0 and
                    // every row is removed.
                    if (welcome_adList != null && welcome_adList.size()>bi) {
                        for (; bi < welcome_adList.size(); bi ++) {
                            newsDao.delete(welcome_adList.get(bi));
                        }
                    }
                    // Each block follows the same rule: a non-empty value is stored, otherwise the
                    // preference is set to "" so nothing from an earlier response survives.
                    if (!TextUtils.isEmpty(huodongData)) {
                        SharedPreferencesTools.setHuodong(BaseApplication.INSTANCE,
                                huodongData);
                        // The event is posted after the preference is written, so listeners
                        // reading it see the new value.
                        RxBus.getDefault().post(new HuodongEvent());
                    }else{
                        SharedPreferencesTools.setHuodong(BaseApplication.INSTANCE, "");
                    }

                    if (!TextUtils.isEmpty(newsTopbg)) {
                        SharedPreferencesTools.setNewsTopbg(BaseApplication.INSTANCE,
                                newsTopbg);
                        RxBus.getDefault().post(new NewsTopEvent());
                    }else{
                        SharedPreferencesTools.setNewsTopbg(BaseApplication.INSTANCE, "");
                    }

                    if (!TextUtils.isEmpty(newsBottom)) {
                        SharedPreferencesTools.setMainTab(BaseApplication.INSTANCE, newsBottom);
                    }else{
                        SharedPreferencesTools.setMainTab(BaseApplication.INSTANCE,"");
                    }
                    if (!TextUtils.isEmpty(refreshData)) {
                        SharedPreferencesTools.setRefreshText(BaseApplication.INSTANCE,
                                refreshData);
                    }else{
                        SharedPreferencesTools.setRefreshText(BaseApplication.INSTANCE,"");
                    }

                    // The token is kept only when the string is non-empty and CheckSimulator
                    // returns true; every other case clears it.
                    if (!TextUtils.isEmpty(uuidToken) && CheckSimulatorUtil.CheckSimulator(BaseApplication.INSTANCE)) {
                        SharedPreferencesTools.setUuidToken(BaseApplication.INSTANCE, uuidToken);
                    }else{
                        SharedPreferencesTools.setUuidToken(BaseApplication.INSTANCE, "");
                    }

                    if (!TextUtils.isEmpty(vvip)) {
                        SharedPreferencesTools.setVVip(BaseApplication.INSTANCE,
                                vvip);
                    }else{
                        SharedPreferencesTools.setVVip(BaseApplication.INSTANCE, "");
                    }
                    if (!TextUtils.isEmpty(allows)) {
                        SharedPreferencesTools.setAllowScheme(BaseApplication.INSTANCE,
                                allows);
                    }else{
                        SharedPreferencesTools.setAllowScheme(BaseApplication.INSTANCE, "");
                    }

                    // Rewritten on every successful load, so a later response without update=1
                    // lifts an earlier forced update.
                    if (update == 1) {
                        Global.isMustUpdate = true;
                    } else {
                        Global.isMustUpdate = false;
                    }
                    // Runs after the table sync, so the returned list reflects the rows just
                    // written.
                    baseCallbackInterface.onSuccess(getUnshownAds());

                }else{
                    baseCallbackInterface.onFailure( result);
                }
            }

            @Override
            public void onBeanResult(BaseBean result) {
                baseCallbackInterface.onFailure( result);
            }
        });
    }


    /**
     * 获取未在启动页展示的广告页
     *
     * @return 返回未展示的广告集合
     */
    public List<Welcome_ad> getUnshownAds() {
        // Returns rows whose hasShow is false. When there are none, every row is reset to false
        // and the query is repeated, so the ads rotate from the start; an empty table yields the
        // result of that second query.
        RuntimeExceptionDao<Welcome_ad, Integer> newsDao = NewsDBHelper.getInstance(BaseApplication.INSTANCE).getDBDao(Welcome_ad.class);
        List<Welcome_ad> unShowAdList = newsDao.queryForEq("hasShow", false);
        if (unShowAdList != null && unShowAdList.size() > 0) {
            return unShowAdList;
        } else {
            List<Welcome_ad> welcome_adList = newsDao.queryForAll();
            if (welcome_adList != null && welcome_adList.size() > 0) {
                for (int bi = 0; bi < welcome_adList.size(); bi++) {
                    Welcome_ad ad = welcome_adList.get(bi);
                    ad.hasShow = false;
                    newsDao.update(ad);
                }
            }
            return newsDao.queryForEq("hasShow", false);
        }
    }

    /**
     * Parses a JSON array of RefreshBg objects, such as the refresh block stored by loadWelcome,
     * and collects their titles in order. Exceptions are caught and printed, so the caller always
     * gets a list: empty when parsing fails, or holding the titles added before an error in the
     * loop.
     */
    public static List<String> parseRefreshTitles(String title) {
        List<String> list = new ArrayList<>();
        try {
            List<RefreshBg> refreshBgList = (List<RefreshBg>) GsonUtils.fromLocalJson(title, new TypeToken<List<RefreshBg>>() {
            }.getType());
            if (null != refreshBgList) {
                for (int i = 0; i < refreshBgList.size(); i++) {
                    list.add(refreshBgList.get(i).title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Writes the given row by its ID through the DAO's update and returns its result. It uses the
     * application context so the helper does not depend on the caller's lifetime.
     */
    public static int updateAd(Context context, Welcome_ad welcome_ad) {
        RuntimeExceptionDao<Welcome_ad, Integer> newsDao = NewsDBHelper
                .getInstance(context.getApplicationContext()).getDBDao(Welcome_ad.class);
        return newsDao.update(welcome_ad);
    }
}
