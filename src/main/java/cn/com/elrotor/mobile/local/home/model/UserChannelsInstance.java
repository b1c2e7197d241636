/*
 * Singleton that tracks which city the user is viewing and the user's channel order per city. It
 * combines LocalHomeModel's server data with a user record saved as JSON under its own preference
 * key. Creating the instance starts a channel load and restores the user record. A successful load
 * picks the city from ChangeCityColumnLiveData's city name, and both the success and failure
 * callbacks notify java.util.Observable observers. updateCityChannels and selectCityByLocation
 * change the city, save the record and notify.
 */
package cn.com.elrotor.mobile.local.home.model;

import android.text.TextUtils;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.BasicDataPreference;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData;
import cn.com.elrotor.mobile.local.R;
import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class UserChannelsInstance extends Observable implements BaseCallbackInterface{
    private static final String TAG = "UserChannelsInstance";
    private static final String DEFAULT_CLASS_ID = "2388";
    private static final String USER_CHANNELS_PREF_KEY = "not_guard_user_ordered_local_channels";
    private static volatile UserChannelsInstance instance;
    /**
     * Static so the static nested UserOrderedLocalData can reach it; it is created when the class
     * initializes, which also restores the model's saved city data.
     */
    private static LocalHomeModel localHomeModel = new LocalHomeModel();
    private UserOrderedLocalData userData = new UserOrderedLocalData();
    @NotProguard
    public static class UserOrderedLocalData {
        public String cityName;
        public String classId;
        public HashMap<String, List<LocalChannelsBean.Channel>> classIdToChannelsMap = new HashMap<>();

        public List<LocalChannelsBean.Channel> getChannels() {
            // Each getter fills an empty classId with the default id, changing the record itself.
            if (TextUtils.isEmpty(classId)) {
                classId = DEFAULT_CLASS_ID;
            }

            List<LocalChannelsBean.Channel> userOrderedList = classIdToChannelsMap.get(classId);
            if (userOrderedList == null) {
                // With no saved order for this city, the server list is returned as is and may be
                // null.
                return localHomeModel.getChannelsByClassId(classId);
            }

            // mergeChannels edits the saved list in place, so each call prunes and extends the
            // stored order.
            return ChannelListOrderUtil.mergeChannels(userOrderedList, localHomeModel.getChannelsByClassId(classId));
        }

        public String getCityName() {
            if (TextUtils.isEmpty(classId)) {
                classId = DEFAULT_CLASS_ID;
            }

            return localHomeModel.getCityName(classId);
        }

        public String getSavedClassId(){
            if (TextUtils.isEmpty(classId)) {
                classId = DEFAULT_CLASS_ID;
            }
            return  classId;
        }
    }

    private UserChannelsInstance() {
        localHomeModel.loadChannels(this);
        loadUserData();
    }

    public static UserChannelsInstance getInstance() {
        // Double-checked locking on a volatile field builds a single instance even when several
        // threads call this at once.
        if (instance == null) {
            synchronized (UserChannelsInstance.class) {
                if (instance == null)
                    instance = new UserChannelsInstance();
            }
        }
        return instance;
    }

    /**
     * 先标记为已变更，再通知观察者
     */
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void onSuccess(Object data) {
        Log.d(TAG, "Local channel data returned successfully. Current city is: " + GsonUtils.toJson(ChangeCityColumnLiveData.getInstance().getValue()) );
        // getValue() must be non-null here, because its city name decides the current city after
        // each successful load.
        selectCityByLocation(ChangeCityColumnLiveData.getInstance().getValue().getCityName());
        notifyObservers();
    }

    @Override
    public void onFailure(Object data) {
        Log.d(TAG, "Failed to get local channel data.");
        notifyObservers();
    }

    @Override
    public void onFinish() {

    }

    public void loadLocalChannels() {
        localHomeModel.loadChannels(this);
    }

    /**
     * 更新频道视图
     *
     * @param classId 用户期望切换的城市id
     * @param channels 需要更新的频道数据，传null时保留已保存的频道数据
     */
    public void updateCityChannels(String classId, List<LocalChannelsBean.Channel> channels) {
        // An empty classId is ignored without saving or notifying.
        if (TextUtils.isEmpty(classId)) {
            return;
        }

        // Only a plain city switch, with no channel list, also stores the selected city's name
        // through SharedPreferencesTools.
        if (channels == null) {
            SharedPreferencesTools.setLocalCurSelectCity(BaseApplication.INSTANCE, localHomeModel.getCityName(classId));
        }

        userData.classId = classId;
        userData.cityName = localHomeModel.getCityName(classId);
        // A given list replaces the saved order; otherwise an existing order is kept and only a
        // missing one is seeded from the server list.
        if (channels != null) {
            userData.classIdToChannelsMap.put(classId, channels);
        } else if (userData.classIdToChannelsMap.get(classId) == null){
            userData.classIdToChannelsMap.put(classId, localHomeModel.getChannelsByClassId(classId));
        }

        // The record is saved before observers run, so they read persisted state.
        BasicDataPreference.getInstance().setString(USER_CHANNELS_PREF_KEY, GsonUtils.toJson(userData));
        notifyObservers();
    }

    public List<LocalChannelsBean.City> getCities() {
        return localHomeModel.getCities();
    }


    /**
     * 读取保存的用户频道数据，没有时使用默认城市
     */
    public void loadUserData() {
        String userOrderedData = BasicDataPreference.getInstance().getString(USER_CHANNELS_PREF_KEY, "");
        if (!TextUtils.isEmpty(userOrderedData)) {
            // A saved record that parses to non-null is used as is and the defaults are skipped.
            userData = GsonUtils.getLocalGson().fromJson(userOrderedData, UserOrderedLocalData.class);
            if (userData != null) {
                return;
            }
        }
        // 给数据一个默认值
        userData.classId = DEFAULT_CLASS_ID;
        userData.cityName = BaseApplication.INSTANCE.getString(R.string.changsha);
        userData.classIdToChannelsMap.put(DEFAULT_CLASS_ID, localHomeModel.getChannelsByClassId(DEFAULT_CLASS_ID));
    }


    public void selectCityByLocation(String cityName) {
        // Starts from the default id and takes the first city whose title occurs inside cityName,
        // so a longer place name still matches a short title; with no match the default city is
        // used, and cityName must be non-null.
        String classId = DEFAULT_CLASS_ID;
        if (!TextUtils.isEmpty(DEFAULT_CLASS_ID)) {
            List<LocalChannelsBean.City> allCitiesColumns = localHomeModel.getCities();
            for (LocalChannelsBean.City city : allCitiesColumns) {
                if (cityName.contains(city.title)) {
                    classId = city.classid;
                    break;
                }
            }
        }


        // 城市未变化时不做处理
        if (classId.equals(userData.classId)){
            return;
        }
        userData.classId = classId;
        userData.cityName = localHomeModel.getCityName(classId);
        // As in updateCityChannels, an existing saved order is kept and a missing one is seeded
        // from the server list.
        if (userData.classIdToChannelsMap.get(classId) == null) {
            userData.classIdToChannelsMap.put(classId, localHomeModel.getChannelsByClassId(classId));
        }
        BasicDataPreference.getInstance().setString(USER_CHANNELS_PREF_KEY, GsonUtils.toJson(userData));
        notifyObservers();
    }


    public UserOrderedLocalData getUserData() {
        // Returns the live record, so changes callers make to it are written out only by a later
        // save.
        return userData;
    }
}
