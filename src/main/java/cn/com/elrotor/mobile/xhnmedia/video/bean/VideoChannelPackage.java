/*
 * The Gson-mapped answer listing the video channels, with the status fields inherited from
 * BaseBean.
 */
package cn.com.elrotor.mobile.xhnmedia.video.bean;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of VideoApi: the "data" array is the video channels.
 */
public class VideoChannelPackage extends BaseBean {

    /**
     * Has no initializer, so it is null when the answer has no "data", and in beans built by the
     * constructors. Readers must check it for null.
     */
    @SerializedName("data")
    public List<VideoChannel> list;

    public VideoChannelPackage(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    /**
     * Copies status, error id and message from another bean; list stays null.
     */
    public VideoChannelPackage(BaseBean bean) {
        super(bean);
    }
}
