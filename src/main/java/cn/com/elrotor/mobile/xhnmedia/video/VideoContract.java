/*
 * Declares the presenter and view roles for loading video channels and showing the result.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import java.util.List;

import org.json.JSONException;

public interface VideoContract {
    interface Presenter extends BasePresenterInterface<View> {
        void loadChannels() throws JSONException;
    }

    interface View extends BaseViewInterface {
        void showChannels(List<VideoChannel> list);

        /**
         * Used on failure, and the list may still hold channels to show alongside the error
         * message.
         */
        void showChannelsWithError(List<VideoChannel> list, String errorMsg);

        void showEmpty4();
    }
}
