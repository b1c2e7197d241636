/*
 * List item view for a video entry that plays inline. Binding resets the preview overlay (cover,
 * title, duration, play button) and attaches any player the view model already holds. A tap on the
 * root or play button builds a new VideoPlayer, adds it to the root layout and starts playback.
 * Because the player is stored in the view model, a later bind of that model reattaches it. Play
 * start and stop are posted on RxBus as VideoViewPlayEvent with this view's list position, or -1
 * on stop; stop only acts after setPositionInRecyclerView has set a position.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.video.VideoPlayer;
import cn.com.elrotor.mobile.video.listener.OnClickVideoShareListener;
import cn.com.elrotor.mobile.video.listener.OnClickVideoSwitchListener;
import cn.com.elrotor.mobile.video.listener.VideoPlayListener;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.ListItemVideoBinding;
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;

import com.voc.xhn.social_sdk_library.CustomShare;

@SuppressLint("ViewConstructor")
public class VideoView extends BaseNewsListItemView<ListItemVideoBinding, VideoViewModel>
 implements View.OnClickListener {
    /**
     * While this stays negative, stopPlayback does nothing and play-start events carry -1.
     */
    private int positionInRecyclerView = -1;//-1 表示尚未设置位置

    public VideoView(Context context, boolean pagePortrait) {
        super(context, pagePortrait);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.list_item_video;
    }

    @Override
    public void setDataToView(VideoViewModel item) {
        //只删除第一个之后的child
        for (int i = getDataBinding().rootLayout.getChildCount() - 1;i >= 1;i--)
            getDataBinding().rootLayout.removeViewAt(i);
        // Child 0 is kept and every later child is removed first. This prevents a player left from
        // another model from staying in the layout before this model's player, if any, is
        // attached.
        if (item.videoPlayer!=null)
        item.videoPlayer.attachTo(getDataBinding().rootLayout);

        // The overlay returns to its idle state: the top and bottom controls and the loading view
        // are hidden, while the cover and play button are shown.
        getDataBinding().uiVideoPlayer.topLayout.setVisibility(GONE);
        getDataBinding().uiVideoPlayer.bottomLayout.setVisibility(GONE);
        getDataBinding().uiVideoPlayer.loadingView.setVisibility(GONE);
        getDataBinding().uiVideoPlayer.picImage.setVisibility(VISIBLE);
        getDataBinding().uiVideoPlayer.playButton.setVisibility(VISIBLE);
        getDataBinding().uiVideoPlayer.titleText.setText(getViewModel().title);
        // With no selected video, the duration text falls back to 00:00:00.
        getDataBinding().uiVideoPlayer.durationText.setText(getViewModel().videoPackage.selectedVideo != null ?
                CommonTools.makeTime(getViewModel().videoPackage.selectedVideo.duration) : "00:00:00");
        // Root, share and play clicks are all routed to this view's onClick.
        getDataBinding().uiVideoPlayer.rootLayout.setOnClickListener(this);
        getDataBinding().uiVideoPlayer.shareButton.setOnClickListener(this);
        getDataBinding().uiVideoPlayer.playButton.setOnClickListener(this);

        CommonTools.loadImageWithoutCenterCrop(
                this.getContext(),
                getViewModel().videoPackage.cover,
                getDataBinding().uiVideoPlayer.picImage,
                R.mipmap.default_video,
                R.mipmap.default_video);
    }

    @Override
    public void onRootClick(View v) {
    }

    /**
     * Only acts once a list position has been set. It drops the model's reference to the player
     * and posts position -1, telling subscribers that no item is playing. The player view stays in
     * the layout until the next bind removes extra children.
     */
    public synchronized void stopPlayback() {
        if (positionInRecyclerView >= 0) {
            getViewModel().videoPlayer = null;
            RxBus.getDefault().post(new VideoViewPlayEvent(-1));
        }
    }

    public void setPositionInRecyclerView(int pos){
        positionInRecyclerView =pos;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root ||
                v.getId() == R.id.btn_play) {
            // With no selected video, no player is created and a toast reports the missing
            // resource.
            if (getViewModel().videoPackage.selectedVideo != null) {
                Monitor.instance().onNewsPaperNetMonitorEvent(5,getViewModel().newsId,getViewModel().shareUrl);
                // A new player is created on each tap and added above the preview in the root
                // layout. The model keeps it so that a later bind can reattach it.
                getViewModel().videoPlayer = new VideoPlayer(getContext(), getDataBinding().rootLayout);
                getDataBinding().rootLayout.addView(getViewModel().videoPlayer);

                getViewModel().videoPlayer.bindVideo(getViewModel().videoPackage,
                        new OnClickVideoShareListener() {
                                @Override
                                public void share() {
                                    CustomShare.share((Activity) getContext(), ((VideoViewModel)getViewModel()).videoPackage.title, "", ((VideoViewModel)getViewModel()).shareUrl, ((VideoViewModel)getViewModel()).shareImageUrl);
                                }
                            },
                            new OnClickVideoSwitchListener() {
                                @Override
                                public void toFullScreen() {

                                }

                                @Override
                                public void toSmallScreen() {

                                }
                            },
                            null,
                            null, null
                    );
                // Start posts this view's list position on RxBus; stop goes through stopPlayback,
                // which needs a position of 0 or more to take effect.
                getViewModel().videoPlayer.setVideoPlayListener(new VideoPlayListener() {
                    @Override
                    public void onPlayStart() {
                        Logcat.D("XhnVideo","Video clicked to play");
                        RxBus.getDefault().post(new VideoViewPlayEvent(positionInRecyclerView));
                    }

                    @Override
                    public void onPlayStop() {
                        Logcat.D("XhnVideo","Video clicked to pause");
                        stopPlayback();
                    }
                });
                getViewModel().videoPlayer.startPlayback();
                CommonTools.setEnableDelay(VideoView.this);
            }
            else {
                MyToast.show(getContext(), "无法获取视频资源");
            }
        } else if (v.getId() == R.id.btn_share) {
            // The overlay share button uses the item title, whereas the in-player share above uses
            // the video package title.
            CustomShare.share((Activity) getContext(), ((VideoViewModel)getViewModel()).title, "", ((VideoViewModel)getViewModel()).shareUrl, ((VideoViewModel)getViewModel()).shareImageUrl);
            Monitor.instance().onNewsPaperNetMonitorEvent(3,getViewModel().newsId,getViewModel().shareUrl);
        }
    }
}
