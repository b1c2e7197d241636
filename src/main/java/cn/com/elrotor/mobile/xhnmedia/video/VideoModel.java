/*
 * Gets the video channel menu, either over the network with a local database as a cache or from a
 * fixed built-in list. fetchChannels sends the request on an IO thread and handles the result on
 * the main thread. A successful non-null list replaces the whole cached channel table. On failure
 * the cached rows are read back and reported together with the failed response. getLocalChannels
 * builds its list from two parallel arrays.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.xhnmedia.db.MediaDBHelper;
import cn.com.elrotor.mobile.xhnmedia.video.api.VideoApi;
import cn.com.elrotor.mobile.xhnmedia.video.bean.VideoChannelPackage;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoModel extends BaseModel {
    /**
     * titles and classIds are read at the same index, so both arrays must have the same length and
     * order.
     */
    private final String[] titles = new String[]{"新闻", "节目", "直播"};
    private final String[] classIds = new String[]{"3510", "3511", "3512"};

    public VideoModel(Context context) {
        create(context);
    }

    public void fetchChannels(BaseCallbackInterface<VideoChannelPackage> callback) {
        Map<String, String> params = XhnCloudAPI.getCommonParams();
        VideoApi apiService = Network.createXhnCloudService(VideoApi.class);
        Observable<VideoChannelPackage> observable = apiService.fetchVideoMenu(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<VideoChannelPackage>(this) {
                    @Override
                    public void onResult(VideoChannelPackage channelPackage) {
                        // The caller is notified before the cache is rewritten, and both run on
                        // the main thread.
                        callback.onSuccess(channelPackage);
                        if (channelPackage.list != null) {
                            // replace the cached channels with the fresh list
                            RuntimeExceptionDao dao = MediaDBHelper.getInstance(VideoModel.this.context).getDBDao(VideoChannel.class);
                            // All cached rows are deleted and then the fresh list is inserted, so
                            // the table holds only the latest menu. A null list leaves the old
                            // cache in place.
                            dao.delete(dao.queryForAll());
                            dao.create(channelPackage.list);
                        }
                    }

                    @Override
                    public void onBeanResult(BaseBean baseBean) {
                        // fall back to the cached channels on failure
                        List localChannels = MediaDBHelper.getInstance(VideoModel.this.context).getDBDao(VideoChannel.class).queryForAll();
                        // The failed response is wrapped so the callback gets its details along
                        // with the cached list.
                        VideoChannelPackage channelPackage = new VideoChannelPackage(baseBean);
                        channelPackage.list = localChannels;
                        callback.onFailure(channelPackage);
                    }

                    @Override
                    public void onFinished() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Builds new channel objects on each call, for example index 1 pairs the title and class id
     * held at index 1 of the two arrays.
     */
    public List<VideoChannel> getLocalChannels() {
        List<VideoChannel> channels = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            VideoChannel channel = new VideoChannel();
            channel.title = titles[i];
            channel.classid = classIds[i];
            channels.add(channel);
        }
        return channels;
    }
}
