/*
 * Data for a video list item; videoPackage starts as an empty package and videoPlayer stays null
 * until a tap creates a player.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.videoview;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.video.VideoPlayer;
import cn.com.elrotor.mobile.video.bean.VideoPackage;

public class VideoViewModel extends BaseViewModel {
    public String title;
    public String shareUrl;
    public String shareImageUrl;
    public String newsId;
    public VideoPackage videoPackage = new VideoPackage();//视频对象
    public VideoPlayer videoPlayer = null;
}
