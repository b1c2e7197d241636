/*
 * Keeps one video player per Activity and moves it between its inline container, a draggable
 * floating small window, and full screen inside the Activity's content view. attach creates or
 * replaces the single static instance and registers it on RxBus. Bus events then drive the moves
 * (hide into the small window, full screen on or off) and release the player when audio, media or
 * a video ending is announced. The Activity's resume, pause, destroy and back-press must be
 * forwarded to the static methods, which act only for the Context the instance was built with.
 * mSmallWindow and mFullScreen together record where the player sits now.
 */
package cn.com.elrotor.mobile.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.AudioPlayEvent;
import cn.com.elrotor.mobile.base.rxbus.event.KeepScreenOnEvent;
import cn.com.elrotor.mobile.base.rxbus.event.MediaPlayEvent;
import cn.com.elrotor.mobile.base.rxbus.event.TtsPlayEvent;
import cn.com.elrotor.mobile.base.rxbus.event.VideoPlayEvent;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.DragFrameLayout;
import cn.com.elrotor.mobile.base.widget.DragViewPosition;
import cn.com.elrotor.mobile.base.widget.UnTouchFrameLayout;
import cn.com.elrotor.mobile.video.event.VideoHideEvent;
import cn.com.elrotor.mobile.video.event.VideoSwitchEvent;

public class VideoManager {
    public static final String TAG = "XhnVideo";

    private static VideoManager sInstance;

    private Context mContext;
    private ViewGroup mActivityContent; // Activity的content容器, 用来添加小窗口视频和全屏视频
    private ViewGroup mPlayParent; // 视频的播放容器
    private VideoPlayer mPlayer; // 视频播放器

    private boolean mSmallWindow; // 是否为小屏播放
    private boolean mFullScreen; // 是否为全屏播放

    private View mSmallWindowView; // 小屏的容器View
    private FrameLayout mSmallWindowLayer; // 小屏的视频显示层

    /**
     * Handles three cases. With no instance, one is created. With the same Context, the instance
     * is reused after its old player is released. With a different Context, the old instance is
     * released and unregistered before a new one is built. Registration happens in every case, so
     * the current instance receives bus events.
     */
    protected static void attach(Context context, ViewGroup playParent, VideoPlayer player) {
        if (sInstance == null) {
            sInstance = new VideoManager(context, playParent, player);
        } else if (sInstance.mContext == context) {
            sInstance.releasePlayer();
            sInstance.setPlayer(playParent, player);
        } else {
            sInstance.releasePlayer();
            sInstance.destroyVideo();
            sInstance = new VideoManager(context, playParent, player);
        }
        RxBus.getDefault().register(sInstance);
    }

    protected static VideoManager getInstance() {
        return sInstance;
    }

    /**
     * Only the current player's container is replaced; a call for any other player is ignored, so
     * it cannot change where the active player returns to.
     */
    protected void updatePlayParent(VideoPlayer player, ViewGroup playParent) {
        if (mPlayer == player) {
            mPlayParent = playParent;
        }
    }

    private VideoManager(Context context, ViewGroup playParent, VideoPlayer player) {
        mContext = context;
        findContentView();
        setPlayer(playParent, player);
    }

    private void findContentView() {
        // The content view of the Activity from Tools.scanForActivity(mContext) is the root to
        // which the small window and the full-screen player are added.
        ViewGroup top = (ViewGroup) Tools.scanForActivity(mContext).findViewById(android.R.id.content);
        mActivityContent = top;
    }

    private void setPlayer(ViewGroup playParent, VideoPlayer player) {
        if (playParent == null || player == null) {
            return;
        }
        mPlayParent = playParent;
        mPlayer = player;
    }

    private void resumeVideo() {
        Logcat.D(TAG, "resume()");
        if (mPlayer != null) {
            if (mSmallWindow) {
                mPlayer.resumePlayback();
            }
        }
        // pauseVideo unregisters, so registration is restored here; while the Activity is paused,
        // switch and release events are not handled.
        RxBus.getDefault().register(this);
    }

    private void pauseVideo() {
        Logcat.D(TAG, "pause()");
        if (mPlayer != null) {
            mPlayer.pausePlayback();
        }
        RxBus.getDefault().unRegister(this);
    }

    private void destroyVideo() {
        Logcat.D(TAG, "destory()");
        releasePlayer();
        RxBus.getDefault().unRegister(this);
    }

    /**
     * Stops playback if it is running and removes the small window views. In full screen, the
     * references and flags are kept, so the player stays in the content view and can still leave
     * full screen. Otherwise the manager forgets the player and its container.
     */
    private boolean releasePlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlayerPlaying())
                mPlayer.stopPlayback();
            if (mSmallWindow) {
                if (mPlayParent != null) {
                    mSmallWindowLayer.removeView(mPlayer);
                    mActivityContent.removeView(mSmallWindowView);
                }
            }
            if (!mFullScreen) {
                mSmallWindow = false;
                mPlayParent = null;
                mPlayer = null;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns true after calling the player's clickBack, so the caller treats the back press as
     * consumed; outside full screen it returns false.
     */
    private boolean exitFullScreen() {
        if (mFullScreen) {
            if (mPlayer != null) {
                mPlayer.clickBack();
            }
            return true;
        }
        return false;
    }

    public static void onActivityResume(Context context) {
        // The Context is compared by identity, so lifecycle calls from any other Activity leave
        // this video alone.
        if (getInstance() != null && context != null && getInstance().mContext == context) {
            getInstance().resumeVideo();
        }
    }

    public static void onActivityPause(Context context) {
        if (getInstance() != null && context != null && getInstance().mContext == context) {
            getInstance().pauseVideo();
        }
    }

    public static void onActivityDestroy(Context context) {
        if (getInstance() != null && context != null && getInstance().mContext == context) {
            getInstance().destroyVideo();
            // The static reference is cleared so the next attach builds a fresh instance and the
            // destroyed Activity is no longer held.
            sInstance = null;
        }
    }

    public static boolean onBackPressed() {
        if (getInstance() != null) {
            return getInstance().exitFullScreen();
        } else {
            return false;
        }
    }

    /**
     * Built lazily, once; later calls reuse the same views and the drag bounds computed from the
     * content size at first use.
     */
    private void initSmallWindow() {
        if (mSmallWindowView == null) {
            int width = mActivityContent.getWidth();
            int height = mActivityContent.getHeight();
            Rect rect = new Rect();
            mActivityContent.getWindowVisibleDisplayFrame(rect);
            mSmallWindowView = LayoutInflater.from(mContext).inflate(R.layout.ui_video_small, null);
            // Pads by the visible frame's top and by the content height below the frame's bottom.
            // For example, a frame spanning 72..1920 in 1920-pixel content gives top 72 and bottom
            // 0.
            mSmallWindowView.setPadding(0, rect.top, 0, height - rect.bottom);
            mSmallWindowLayer = (FrameLayout) mSmallWindowView.findViewById(R.id.fl_small_video);
            DragFrameLayout dragFrameLayout = (DragFrameLayout) mSmallWindowView.findViewById(R.id.drag_root);
            dragFrameLayout.setScreenSize(width, height);

            UnTouchFrameLayout parent = (UnTouchFrameLayout) mSmallWindowView.findViewById(R.id.fl_small_video_parent);
            // Tapping calls clickSwitch on whichever player is current at click time, not on the
            // one present when the views were built.
            parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mPlayer != null) {
                        mPlayer.clickSwitch();
                    }
                }
            });

            // 设置小屏拖动初始化数据
            // FIXME use dimensionpixelsize
            DragViewPosition dragViewPosition = new DragViewPosition(
                    width - mContext.getResources().getDimensionPixelOffset(R.dimen.video_small_margin_right) - mContext.getResources().getDimensionPixelOffset(R.dimen.video_small_width),
                    width - mContext.getResources().getDimensionPixelOffset(R.dimen.video_small_margin_right),
                    height - mContext.getResources().getDimensionPixelOffset(R.dimen.video_small_margin_bottom) - mContext.getResources().getDimensionPixelOffset(R.dimen.video_small_height),
                    height - mContext.getResources().getDimensionPixelOffset(R.dimen.video_small_margin_bottom));
            // The bounds anchor the window at the bottom-right: left = width - marginRight -
            // smallWidth and right = width - marginRight, with top and bottom derived the same way
            // from height. For example, width 1080, margin 30 and small width 400 give left 650
            // and right 1050.
            dragFrameLayout.addDragChildView(parent, dragViewPosition);

            ImageButton btnClose = (ImageButton) mSmallWindowView.findViewById(R.id.btn_small_video_close);
            btnClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 点击close按钮的时候, 小屏幕的view全部removeview, 同时释放资源(释放VideoManager占用的VideoPlayer类)
                    releasePlayer();
                }
            });
        }
    }

    /**
     * synchronized so that two switches on this instance cannot interleave their view moves. Each
     * move detaches the player from its old parent before adding it to the new one, because an
     * Android view can have only one parent.
     */
    private synchronized void switchSmallWindow(boolean smallWindow) {
        if (mPlayParent == null || mPlayer == null || mFullScreen) {
            return;
        }
        if (!mPlayer.isPlayingState()) {
            return; // 不显示出来的视频, 不要处理
        }
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            return; // 如果屏幕处于熄灭状态, 不要处理
        }
        if (smallWindow) {
            // 如果处于全屏或者已经是小屏, 不允许再隐藏到小屏
            if (!mSmallWindow) {
                // 显示出小屏view
                initSmallWindow();
                // 隐藏全屏view, 父容器不再持有VideoPlayer
                mPlayParent.removeView(mPlayer);
                // 将VideoPlayer添加到小屏的容器中
                mSmallWindowLayer.addView(mPlayer);
                // 将小屏的view添加到默认容器中
                mActivityContent.addView(mSmallWindowView);

                // 切入小屏
                mPlayer.setSmallWindowPlay(true);

                // releasePlayer and switchFullScreen read this flag to know that the player now
                // sits in mSmallWindowLayer.
                mSmallWindow = true;
            }
        } else {
            // 只有在小屏状态才允许消失
            if (mSmallWindow) {
                // 从小屏容器中移除VideoPlayer
                mSmallWindowLayer.removeView(mPlayer);
                // 从Activity中移除小屏容器本身
                mActivityContent.removeView(mSmallWindowView);
                // 将VideoPlayer再添加到原始的父容器中
                mPlayParent.addView(mPlayer);

                // 切入非小屏状态
                mPlayer.setSmallWindowPlay(false);

                mSmallWindow = false;
            }
        }
    }

    /**
     * mSmallWindow is left unchanged on entering full screen, so leaving full screen returns the
     * player to the small window if it came from there, and otherwise to its inline container.
     */
    private synchronized void switchFullScreen(boolean fullScreen) {
        if (mPlayParent == null || mPlayer == null || mContext == null) {
            return;
        }
        if (fullScreen) {
            if (mSmallWindow) {
                // 切出小屏
                mPlayer.setSmallWindowPlay(false);
                // mSmallWindowLayer中是VideoPlayer, 将VideoPlayer移除Layout
                mSmallWindowLayer.removeView(mPlayer);
                // 进入全屏, 移除之前的小屏
                mActivityContent.removeView(mSmallWindowView);
            } else {
                // 进入全屏, 从原始父容器中移除
                mPlayParent.removeView(mPlayer);
            }
            mActivityContent.addView(mPlayer);
            CommonTools.screenToLandcape(mContext);
            CommonTools.screenToFullScreen(mContext);

            mPlayer.attachActivity(Tools.scanForActivity(mContext));

            mFullScreen = true;
        } else {
            // The player is removed from the content view first, so it has no parent when it is
            // re-added below.
            mActivityContent.removeView(mPlayer);
            if (mSmallWindow) {
                // 切入小屏
                mPlayer.setSmallWindowPlay(true);
                mSmallWindowLayer.addView(mPlayer);
                // 进入小屏, 小屏的view变为可见
                mActivityContent.addView(mSmallWindowView);
            } else {
                // 退出全屏, 原始view变为可见
                mPlayParent.addView(mPlayer);
            }
            // Restores portrait orientation and undoes full-screen mode, reversing the two calls
            // made on entry.
            CommonTools.screenToPortrait(mContext);
            CommonTools.screenFullScreenBack(mContext);

            mFullScreen = false;
        }
    }

    @Subscribe
    public void onKeepScreenOnEvent(KeepScreenOnEvent event) {
        // The flag is set on the Activity's window and stays until a later event with
        // isKeepScreenOn false clears it.
        if (event.isKeepScreenOn) {
            Tools.scanForActivity(mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            Tools.scanForActivity(mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Subscribe
    public void onVideoPlayEvent(VideoPlayEvent event) {
        // 播放结束的时候释放播放器
        if (!event.isBeginOrEnd) {
            releasePlayer();
        }
    }

    @Subscribe
    public void onVideoSwitchEvent(VideoSwitchEvent event) {
        switchFullScreen(event.isFullScreen);
    }

    @Subscribe
    public void onVideoHideEvent(VideoHideEvent event) {
        switchSmallWindow(event.isHide);
    }

    @Subscribe
    public void onAudioPlayEvent(AudioPlayEvent event) {
        // Audio starting releases the video player so the two do not play at once; MediaPlayEvent
        // below is handled the same way.
        if (event.isPlay) {
            releasePlayer();
        }
    }

    @Subscribe
    public void onMediaPlayEvent(MediaPlayEvent event) {
        if (event.isPlay) {
            releasePlayer();
        }
    }

    @Subscribe
    public void onTtsPlayEvent(TtsPlayEvent event) {
        // TTS only pauses the video instead of releasing it, so the player keeps its place in the
        // view tree.
        if (event.isPlay && mPlayer != null) {
            if (mPlayer.isPlayingState()) {
                mPlayer.pausePlayback();
            }
        }
    }
}
