/*
 * Serializable bundle of a title, a cover, every parsed stream and the one stream picked for
 * playback; all four fields begin non-null when constructed.
 */
package cn.com.elrotor.mobile.video.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoPackage implements Serializable {

    /**
     * 标题
     */
    public String title = "";

    /**
     * 封面
     */
    public String cover = "";

    /**
     * 当前选择的视频
     */
    public Video selectedVideo = new Video();

    /**
     * 视频集合
     */
    public List<Video> videos = new ArrayList<>();
}
