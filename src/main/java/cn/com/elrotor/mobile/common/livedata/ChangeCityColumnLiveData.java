/*
 * A process-wide LiveData holding the current city and district as one immutable CityColumn. Every
 * change replaces the whole value and notifies observers. The single instance is created lazily
 * under a lock and starts with the saved local city and an empty district.
 */
package cn.com.elrotor.mobile.common.livedata;

import android.arch.lifecycle.MutableLiveData;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;

/**
 * 地方频道当前的城市与区县。初始值为已选的地方城市，区县为空。
 */
public class ChangeCityColumnLiveData extends MutableLiveData<ChangeCityColumnLiveData.CityColumn> {

    public static class CityColumn {
        private final String cityName;
        private final String district;

        public CityColumn(String cityName, String district) {
            this.cityName = cityName;
            this.district = district;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrict() {
            return district;
        }
    }

    private static ChangeCityColumnLiveData instance;

    public static synchronized ChangeCityColumnLiveData getInstance() {
        if (instance == null) {
            instance = new ChangeCityColumnLiveData();
        }
        return instance;
    }

    public static ChangeCityColumnLiveData get() {
        return getInstance();
    }

    private ChangeCityColumnLiveData() {
        // LiveData's setValue must run on the main thread, so the first getInstance call must run
        // there too.
        setValue(new CityColumn(SharedPreferencesTools.getLocalCurSelectCity(BaseApplication.INSTANCE), ""));
    }

    /**
     * 更新城市和区县并通知观察者
     */
    public void update(String cityName, String district) {
        // A null district is stored as empty, so observers never see null there. This also runs on
        // the main thread only.
        setValue(new CityColumn(cityName, district == null ? "" : district));
    }

    /**
     * 用户切换了地方城市
     */
    public void changeCity(String cityName, String district) {
        // Has the same effect as update.
        update(cityName, district);
    }
}
