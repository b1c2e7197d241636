/*
 * Holds the city list and each city's channels fetched through LocalApi, and keeps them as one
 * JSON string in BasicDataPreference so they survive restarts. The constructor restores that
 * string. loadChannels refreshes the data from the network, rebuilds both collections, writes the
 * string back and then calls onSuccess. When NetworkObserver delivers onBeanResult, it calls
 * onFailure instead. All lookups read the cached collections, so before a successful load they
 * serve whatever was restored.
 */
package cn.com.elrotor.mobile.local.home.model;

import android.text.TextUtils;
import android.util.Log;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.BasicDataPreference;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.local.R;
import cn.com.elrotor.mobile.local.api.LocalApi;
import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalHomeModel extends BaseModel {
    /**
     * Preference key for the serialized LocalHomeChannelSource.
     */
    private static final String  CHANNELS_PREF_KEY = "xhn_local_channels_pref_key";
    @NotProguard
    public class LocalHomeChannelSource {
        public int version;
        public List<LocalChannelsBean.City> cityChannels = new ArrayList<>();
        public HashMap<String, List<LocalChannelsBean.Channel>> cityClassIdToChannelsMap = new HashMap<>();
    }
    private LocalHomeChannelSource channelSource = new LocalHomeChannelSource();

    public LocalHomeModel(){
        restoreChannelSource();
    }

    public void loadChannels(final BaseCallbackInterface callback){
        LocalApi.getLocalChannels(new NetworkObserver<LocalChannelsBean>(this) {
            @Override
            public void onResult(LocalChannelsBean localChannels) {
                // The cache is updated before onSuccess so the callback can read the new cities
                // and channels at once.
                updateChannelSource(localChannels);
                callback.onSuccess(true);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // On failure the cached cities and channels stay as they were.
                callback.onFailure(false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    // 在更新城市列表的时候把各城市的频道也一起写进去
    private void updateChannelSource(LocalChannelsBean localChannels){
        if (localChannels != null && localChannels.data != null){
            // Both collections are cleared only when the response carries data, so a null response
            // keeps the old cache.
            channelSource.cityChannels.clear();
            channelSource.cityClassIdToChannelsMap.clear();
            for(LocalChannelsBean.City cityColumn : localChannels.data){
                // The copy holds just classid, title and image; the city's channel list goes into
                // the map instead.
                LocalChannelsBean.City tempColumn = new LocalChannelsBean.City();
                tempColumn.classid = cityColumn.classid;
                tempColumn.title = cityColumn.title;
                tempColumn.image = cityColumn.image;
                channelSource.cityChannels.add(tempColumn);
                channelSource.cityClassIdToChannelsMap.put(cityColumn.classid, cityColumn.data);
            }
        }
        // This runs even when the response had no data, in which case it rewrites the unchanged
        // cache.
        BasicDataPreference.getInstance().setString(CHANNELS_PREF_KEY, GsonUtils.toJson(channelSource));
    }
    private void restoreChannelSource(){
        String channelSrcJson = BasicDataPreference.getInstance().getString(CHANNELS_PREF_KEY);
        if (!TextUtils.isEmpty(channelSrcJson)) {
            Log.i(UserChannelsInstance.class.getName(), "Read preference data");
            // Collections missing from the parsed object are replaced with empty ones, and a null
            // parse result falls back to a fresh source, so the getters never hand out null
            // containers.
            channelSource = GsonUtils.getLocalGson().fromJson(channelSrcJson, LocalHomeChannelSource.class);
            if (channelSource != null){
                if (channelSource.cityChannels == null){
                    channelSource.cityChannels = new ArrayList<>();
                }
                if (channelSource.cityClassIdToChannelsMap == null){
                    channelSource.cityClassIdToChannelsMap = new HashMap<>();
                }
            } else {
                channelSource = new LocalHomeChannelSource();
            }

        }
    }
    public List<LocalChannelsBean.City> getCities(){
        return channelSource.cityChannels;
    }

    public List<LocalChannelsBean.Channel> getChannelsByClassId(String classId){
        // Null for an unknown classId or when no channels have been loaded or restored for it.
        return channelSource.cityClassIdToChannelsMap.get(classId);
    }

    public String getCityName(String classId) {
        List<LocalChannelsBean.City> allCities = getCities();
        for (LocalChannelsBean.City city : allCities) {
            // Calls equals on each city's classid, so every city needs a non-null classid; with no
            // match, including an empty list, the changsha string resource is returned.
            if (city.classid.equals(classId)) {
                return city.title;
            }
        }
        // 返回默认城市 changsha
        return BaseApplication.INSTANCE.getString(R.string.changsha);
    }
}
