/*
 * Connects the video view to VideoModel, and the string resource app_type chooses the source of
 * the channel menu. With "1" it fetches over the network and turns the callbacks into view calls.
 * With any other value it shows the built-in menu at once.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.video.bean.VideoChannelPackage;

public class VideoPresenter extends BasePresenter<VideoContract.View> implements VideoContract.Presenter {
    private VideoModel model;
    private Context context;

    public VideoPresenter(Context context, VideoContract.View view) {
        this.context = context;
        attachView(view);
        model = new VideoModel(context);
    }

    @Override
    public void loadChannels() {
        // Only an exact "1" uses the network. Any other value never touches the network or the
        // cache.
        if (context.getResources().getString(R.string.app_type).equals("1")) {// 网络获取
            model.fetchChannels(new BaseCallbackInterface<VideoChannelPackage>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(VideoChannelPackage channelPackage) {
                    handleFailure(channelPackage);
                }

                @Override
                public void onSuccess(VideoChannelPackage channelPackage) {
                    handleSuccess(channelPackage);
                }


                public void handleSuccess(VideoChannelPackage channelPackage) {
                    // A null or empty list from a successful fetch counts as empty and shows the
                    // empty tip instead of tabs.
                    if (channelPackage.list != null && channelPackage.list.size() > 0) {
                        view.showChannels(channelPackage.list);
                    } else {
                        view.showEmpty4();
                    }
                }

                public void handleFailure(VideoChannelPackage channelPackage) {
                    // Passes on the cached list the model attached and the failure message, and
                    // the view decides what to show from them.
                    view.showChannelsWithError(channelPackage.list, channelPackage.message);
                }
            });
        } else {// 加载本地菜单
            view.showChannels(model.getLocalChannels());
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The model is destroyed before the base presenter tears down.
        model.destroy();
        super.onDestroy(owner);
    }
}
