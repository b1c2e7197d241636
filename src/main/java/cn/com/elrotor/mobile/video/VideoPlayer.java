/*
 * A video view built on the Tencent player that inflates its own control overlay, turns a URL into
 * a player type and drives start, pause, resume and stop. Play requests first pass a network
 * check: status 0 opens a mobile-data dialog, status 1 starts at once. startPlay then sets up the
 * player and doStartPlay hands over the URL, and the player reports back through onPlayEvent to
 * move the seek bars or reset state on end or disconnect. The playing and paused flags and
 * livePlayType are shared by the click handler, the broadcast receiver, the auto-hide task and the
 * gesture code, which decide each action from them. bindVideo must run before any start, and
 * attachActivity before gestures work.
 */
package cn.com.elrotor.mobile.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.AllowMobileNetworkEvent;
import cn.com.elrotor.mobile.base.rxbus.event.KeepScreenOnEvent;
import cn.com.elrotor.mobile.base.rxbus.event.VideoPlayEvent;
import cn.com.elrotor.mobile.base.rxbus.event.VideoPlayStatusEvent;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.AllowMobileNetworkPlayVideoDialog;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.network.Config;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.video.bean.VideoPackage;
import cn.com.elrotor.mobile.video.event.VideoSwitchEvent;
import cn.com.elrotor.mobile.video.listener.OnClickShoucangListener;
import cn.com.elrotor.mobile.video.listener.OnClickVideoBackListener;
import cn.com.elrotor.mobile.video.listener.OnClickVideoCloseUpListener;
import cn.com.elrotor.mobile.video.listener.OnClickVideoShareListener;
import cn.com.elrotor.mobile.video.listener.OnClickVideoSwitchListener;
import cn.com.elrotor.mobile.video.listener.VideoPlayListener;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class VideoPlayer extends TXCloudVideoView implements View.OnClickListener, ITXLivePlayListener {
    /**
     * Values for playType. checkPlayUrl accepts a URL only when playType is PLAY_MODE_NET_VOD or
     * PLAY_MODE_LOCAL_VOD; any other value reaches its default branch and rejects the URL.
     */
    public static final int PLAY_MODE_LIVE = 1;
    public static final int PLAY_MODE_NET_VOD = 2;
    public static final int PLAY_MODE_LOCAL_VOD = 3;
    public static final int PLAY_MODE_OTHER = 4;

    private static final String LOG_TAG = "VideoPlayer";

    /**
     * Strategy codes read by setCacheStrategy; the field cacheStrategy starts at 0, which matches
     * none of them, so the first call always applies its strategy.
     */
    private static final int CACHE_STRATEGY_FAST = 1;
    private static final int CACHE_STRATEGY_FIXED = 2;
    private static final int CACHE_STRATEGY_SMOOTH = 3;

    /**
     * Cache-time bounds written into TXLivePlayConfig by setCacheStrategy, the smaller as the
     * auto-adjust floor and the larger as the fixed time or ceiling.
     */
    private static final float CACHE_MIN_TIME = 1.0f;
    private static final float CACHE_MAX_TIME = 5.0f;

    private Context context;

    private RelativeLayout rootLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private ImageButton backButton;
    private ImageButton favButton;
    private ImageButton shareButton;
    private ImageButton playButton;
    private ImageButton switchButton;
    private ImageButton lockButton;
    private Button closeUpButton;
    private ImageView loadingView;
    private ImageView coverImage;
    private TextView titleView;
    private TextView durationView;
    private ViewFlipper bottomFlipper;
    private TextView totalTimeText;
    private TextView currentTimeText;

    private SeekBar progressSeekBar;
    private SeekBar bottomSeekBar;
    private ViewGroup parentGroup;

    private VideoPackage currentPackage;
    private AllowMobileNetworkPlayVideoDialog mobileDataDialog;
    private OnClickVideoBackListener backListener;
    private OnClickVideoSwitchListener switchListener;
    private OnClickVideoShareListener shareListener;
    private OnClickShoucangListener favListener;
    private OnClickVideoCloseUpListener closeUpListener;
    private VideoPlayListener playListener;

    private AutoHideUITask autoHideTask;
    private Activity activity;

    private int maxVolume;
    private AudioManager audioManager;

    private GestureDetector gestureDetector;
    private ViewFlipper gestureFlipper;
    private View volumeBrightnessView;
    private ImageView operationBg;
    private ImageView operationPercent;

    /**
     * Set true by attachActivity and never cleared, so disableGesture removes the touch listener
     * on every call once gestures have been attached.
     */
    private boolean gestureEnabled;
    private boolean hardwareDecodeEnabled = false;

    private TXLivePlayConfig livePlayConfig;

    private int cacheStrategy = 0;
    private int renderMode;
    private int renderRotation;
    /**
     * Wall-clock time of the last seek-bar refresh from onPlayEvent; progress events within 500 ms
     * of it only update the stored numbers, not the views.
     */
    private long lastUpdateTime = 0;

    /**
     * True while the user drags progressSeekBar; onPlayEvent drops progress events entirely during
     * that time so the thumb is not pulled away from the finger.
     */
    private boolean userSeeking = false;

    /**
     * Overwritten with PLAY_MODE_LOCAL_VOD by initPlayer, which runs just before checkPlayUrl on
     * each start, so checkPlayUrl takes that branch on that path.
     */
    protected int playType;
    /**
     * Both are read as whole seconds: the views format them as minutes and seconds, and adjustSeek
     * adds a pixel-derived second count to playProgress.
     */
    private int playProgress = 0;
    private int playDuration  = 0;
    /**
     * Code picked by checkPlayUrl and passed to startPlay; isPlayableType treats 2, 3, 4 and 6 as
     * pausable, and the code stops the other values instead of pausing them.
     */
    private int livePlayType = 0;

    /**
     * Start time in milliseconds, used only to log the delay until the first-frame event.
     */
    private long playStartTime  = 0;

    private TXLivePlayer livePlayer = null;
    /**
     * playing is true from a successful startPlay until a stop or end event; paused is only acted
     * on while playing is true and is reset to false on every stop.
     */
    private boolean playing = false;
    private boolean paused  = false;

    /**
     * Milliseconds that showControls and lock wait before posting autoHideTask.
     */
    private int autoHideDelay = 5 * 1000;
    /**
     * True while the next switch press will call toFullScreen; that press flips it to false, after
     * which the back button triggers the switch again instead of backListener.
     */
    private boolean fullScreen = true;
    /**
     * When true, all touches are intercepted, showControls does nothing, and losing the network
     * stops playback instead of pausing it.
     */
    private boolean smallWindowPlay = false;

    /**
     * Gesture baselines, -1 meaning not yet captured; the first scroll of a gesture reads the
     * current value and finishGestureSeek resets them, so each drag offsets from its own starting
     * level.
     */
    private int initialVolume = -1;
    private float initialBrightness = -1.0f;
    /**
     * Pending gesture seek position in seconds, -1 when none; finishGestureSeek applies it on
     * finger release.
     */
    private int seekTarget = -1;
    private boolean isNewsDetail = false;

    private TextView gestureSeekText;
    private TextView gestureDurationText;
    /**
     * Hides the volume, brightness and seek overlay; finishGestureSeek posts message 0 with a 500
     * ms delay.
     */
    private Handler hideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            volumeBrightnessView.setVisibility(View.GONE);
        }
    };
    /**
     * Registered for call-state changes in initPlayer and unregistered in releasePlayer; it only
     * toggles mute, so playback position and flags are untouched by a call.
     */
    final PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state){
                case TelephonyManager.CALL_STATE_IDLE:  // 电话初始化时或者电话挂断了
                    if (livePlayer != null){
                        livePlayer.setMute(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 电话响铃
                    if (livePlayer != null){
                        livePlayer.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 电话摘机
                    if (livePlayer != null){
                        livePlayer.setMute(true);
                    }
                    break;
            }
        }
    };

    /**
     * Attached only to progressSeekBar; bottomSeekBar only displays progress set by onPlayEvent
     * and bindVideo.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for programmatic setProgress calls as well as drags, so the text also follows
            // playback. Example: progress 125 gives 02:05.
            currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (livePlayer != null){
                // Seeking happens once on release rather than on every drag step, so the player
                // gets a single seek to the final thumb position.
                livePlayer.seek(seekBar.getProgress());
            }
            // Stamping the time makes onPlayEvent skip view updates for the next 500 ms, so a
            // progress event still carrying the old position does not snap the bar back.
            lastUpdateTime = System.currentTimeMillis();
            userSeeking = false;
        }
    };

    /**
     * Registered by doStartPlay after a successful start and unregistered by stopPlayer and
     * destroy, so it only reacts while a stream is active.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Status -2 takes the else branch below; of the other values only 0 triggers action,
            // and every remaining status is ignored.
            int ns = Network.getNetworkStatus(context);
            if (ns != -2) {
                switch (ns){
                    case 0: // 移动网络
                        if (isPlayableType()){
                            // Pausing first puts the session into the paused state that
                            // resumePlayback requires; resumePlayback then reads the network
                            // status again and opens the mobile-data dialog when it is 0.
                            if (playing && !paused){
                                pausePlayback();
                                resumePlayback();
                            }
                        }else{
                            // Streams that cannot pause are torn down and restarted, and
                            // startPlayback repeats the network check before anything plays.
                            stopPlayback();
                            startPlayback();
                        }
                        break;
                    default:
                        break;
                }
            } else { // 无网络
                MyToast.show(context, "网络连接不可用，请检查手机网络信号");
                // A small window is stopped outright; otherwise pausePlayback pauses a pausable
                // stream or stops any other and shows the controls.
                if (smallWindowPlay){
                    stopPlayback();
                }else{
                    pausePlayback();
                }
            }
        }
    };

    /**
     * Guards both directions, because Context.unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered and a second register would add a duplicate.
     */
    private boolean receiverRegistered = false;

    /**
     * 显示播放视频时使用流量的确认对话框
     */
    private synchronized void showMobileDataDialog(){
        // Without a context no dialog can be built, so the request is dropped and playback stays
        // in its current state.
        if (context == null){
            return;
        }
        // Each call builds a new dialog and replaces the field, so destroy can only dismiss the
        // most recent one.
        mobileDataDialog = new AllowMobileNetworkPlayVideoDialog(context, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                // Config.allowNoNetwork is a static shared with the dismiss listener below, which
                // reads it to decide whether a small window must stop.
                Config.allowNoNetwork = true;
                // playing here means a paused session, which is resumed; otherwise startPlay is
                // called directly, skipping the network check in startPlayback that opened this
                // dialog.
                if (playing){
                    resumePlayback();
                }else{
                    startPlay();
                }
                RxBus.getDefault().post(new AllowMobileNetworkEvent(true));
            }
        }, null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs after the click; a small window stops only when mobile data was not allowed.
                if (smallWindowPlay && !Config.allowNoNetwork){
                    stopPlayback();
                }
            }
        });
        if (!mobileDataDialog.isShowing()){
            mobileDataDialog.show();
        }
    }

    /**
     * Safe to call repeatedly: stopPlayer and destroy both call it, and the flag makes the second
     * call a no-op.
     */
    private void unregisterNetworkReceiver(){
        if (receiverRegistered){
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Hands the move to a new parent to VideoManager; nothing happens when it has no instance.
     */
    public void attachTo(ViewGroup parentGroup){
        if (VideoManager.getInstance() != null) {
            VideoManager.getInstance().updatePlayParent(this, parentGroup);
        }
    }

    public VideoPlayer(Context context, ViewGroup parentGroup) {
        this(context, parentGroup, null);
    }

    /**
     * parentGroup is kept for VideoManager.attach in initPlayer; views are inflated here, so every
     * view field is set before any public method runs.
     */
    public VideoPlayer(Context context, ViewGroup parentGroup, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.parentGroup = parentGroup;
        initViews();
    }

    /**
     * 设置视频数据和各按钮的监听
     */
    public void bindVideo(VideoPackage videoPackage,
                          OnClickVideoShareListener shareListener,
                          OnClickVideoSwitchListener switchListener,
                          OnClickVideoBackListener backListener,
                          OnClickShoucangListener favListener,
                          OnClickVideoCloseUpListener closeUpListener
    ){

        // For each listener a null argument hides its button but keeps any listener stored by an
        // earlier call; a non-null one is stored and shows the button.
        if (shareListener == null){
            shareButton.setVisibility(View.GONE);
        }else{
            this.shareListener = shareListener;
            shareButton.setVisibility(View.VISIBLE);
        }

        if (switchListener == null){
            switchButton.setVisibility(View.GONE);
        }else{
            this.switchListener = switchListener;
            switchButton.setVisibility(View.VISIBLE);
        }

        // With a null listener the back button still shows while fullScreen is false, because
        // onClick then routes back to the switch instead of backListener.
        if (backListener == null && fullScreen){
            backButton.setVisibility(View.GONE);
        }else{
            this.backListener = backListener;
            backButton.setVisibility(View.VISIBLE);
        }

        if (favListener == null){
            favButton.setVisibility(View.GONE);
        }else{
            this.favListener = favListener;
            favButton.setVisibility(View.VISIBLE);
        }

        if (closeUpListener == null) {
            closeUpButton.setVisibility(View.GONE);
        } else {
            this.closeUpListener = closeUpListener;
            closeUpButton.setVisibility(View.VISIBLE);
        }

        // The full bottom bar stays hidden until playback; showControls shows it only while
        // playing.
        bottomLayout.setVisibility(View.GONE);

        // A null package still applies the button setup above, but currentPackage keeps its
        // previous value for doStartPlay and showControls.
        if (videoPackage == null){
            return;
        }

        currentPackage = videoPackage;

        // In news-detail mode the title is never written, and hideControls also leaves the top bar
        // visible.
        if (!TextUtils.isEmpty(videoPackage.title) && !isNewsDetail){
            titleView.setText(videoPackage.title);
        }

        if (!TextUtils.isEmpty(videoPackage.cover)){
            coverImage.setVisibility(View.VISIBLE);
            CommonTools.loadImageWithoutCenterCrop(context, videoPackage.cover, coverImage, R.mipmap.default_video, R.mipmap.default_video);
        }
        // Duration text comes from selectedVideo through makeTime, with a zero string when no
        // video is selected.
        durationView.setText(videoPackage.selectedVideo !=null?CommonTools.makeTime(videoPackage.selectedVideo.duration):"00:00:00");
        durationView.setVisibility(View.VISIBLE);

        // Both bars restart at zero so a previous video's position does not show on the new one.
        progressSeekBar.setProgress(0);
        bottomSeekBar.setProgress(0);
    }

    /**
     * Takes effect on the next bindVideo and hideControls call, so it should be set before binding
     * for the title rule to apply.
     */
    public void setIsNewsDetail(boolean isNewsDetail){
        this.isNewsDetail = isNewsDetail;
    }


    public void setVideoPlayListener(VideoPlayListener listener){
        this.playListener = listener;
    }

    /**
     * Session flag: stays true while paused, whereas isPlayerPlaying asks the player itself and
     * returns false before the first start or after destroy.
     */
    public boolean isPlayingState(){
        return this.playing;
    }

    public boolean isPlayerPlaying(){
        if (livePlayer!=null) {
            return livePlayer.isPlaying();
        }

        return false;
    }

    /**
     * Runs the same path as tapping the switch button, including its checks for a player and a
     * switch listener.
     */
    public void clickSwitch(){
        switchButton.callOnClick();
    }

    public void setSmallWindowPlay(boolean smallWindowPlay){
        this.smallWindowPlay = smallWindowPlay;
        // Hides the controls at once because showControls does nothing while smallWindowPlay is
        // true.
        hideControls();
    }

    public void destroy(){
        // Teardown order: stop network callbacks, stop and drop the player and phone listener,
        // then run the base view's onDestroy, then close any open mobile-data dialog.
        unregisterNetworkReceiver();
        releasePlayer();
        onDestroy();
        if (mobileDataDialog!=null && mobileDataDialog.isShowing()){
            mobileDataDialog.dismiss();
            mobileDataDialog = null;
        }
        Log.d(LOG_TAG,"destroy-VideoPlayer");
    }

    /**
     * 开始视频播放
     */
    public void startPlayback() {
        // Status 0 defers playback to the dialog's confirm button, status 1 plays at once, -2
        // shows a toast, and any other value does nothing.
        int networkStatus = Network.getNetworkStatus(context);
        if (networkStatus != -2) {
            switch (networkStatus){
                case 0: // 移动网络
                    showMobileDataDialog();
                    break;
                case 1: // WIFI
                    startPlay();
                    break;
                default:
                    break;
            }
        } else {
            MyToast.show(context,"网络连接不可用，请检查手机网络信号");
        }
    }

    /**
     * 暂停视频播放
     */
    public void pausePlayback() {
        // A pausable stream pauses only when playing and not already paused; a repeated call only
        // shows the controls again.
        if (isPlayableType()){
            if (playing && !paused){
                livePlayer.pause();
                playButton.setImageResource(R.mipmap.icon_play_video);
                paused = true;
                keepScreenOn(false);
                RxBus.getDefault().post(new VideoPlayStatusEvent(false));
            }
        }else{
            // Streams that cannot pause are stopped instead; paused is left as it was and
            // playListener is not told, unlike stopPlayback.
            stopPlayer();
            playing = false;
        }
        // Runs on every call, so even a no-op pause brings the controls back and schedules the
        // auto-hide.
        showControls();

    }

    /**
     * 继续视频播放
     */
    public void resumePlayback(){
        // Does nothing unless a session is both playing and paused; status 0 opens the dialog,
        // whose confirm button calls back here.
        if (playing && paused){
            int networkStatus = Network.getNetworkStatus(context);
            if (networkStatus != -2) {
                switch (networkStatus){
                    case 0: // 移动网络
                        showMobileDataDialog();
                        break;
                    case 1: // WIFI
                        // A non-pausable type cannot be in a paused session through pausePlayback,
                        // so nothing is done for it here.
                        if (isPlayableType()){
                            livePlayer.resume();
                            playButton.setImageResource(R.mipmap.icon_pause_video);
                            paused = false;
                            keepScreenOn(true);
                            RxBus.getDefault().post(new VideoPlayStatusEvent(true));
                            hideControls();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                MyToast.show(context,"网络连接不可用，请检查手机网络信号");
            }
        }
    }

    /**
     * 停止视频播放
     */
    public void stopPlayback(){
        // Full reset: player stopped and receiver removed, both flags cleared, controls and cover
        // restored by showControls, screen-on released, listener notified.
        stopPlayer();
        playing = false;
        paused = false;
        showControls();
        keepScreenOn(false);

        if (playListener!=null) {
            playListener.onPlayStop();
        }
    }

    public void setFavImage(int res){
        favButton.setImageResource(res);
    }

    public void clickBack(){
        if (backButton!=null) {
            backButton.callOnClick();
        }
    }

    /**
     * initPlayer runs on every call, even while already playing, so the phone listener, config and
     * auto-hide task are set up again before the playing check.
     */
    private void startPlay(){
        initPlayer();
        // When doStartPlay fails, playing stays false and no start events go out, so a later tap
        // retries the whole path.
        if (!playing && doStartPlay()){
            playing = true;
            keepScreenOn(true);
            if (playListener!=null) {
                playListener.onPlayStart();
            }
            // VideoPlayEvent marks a new session, separate from the VideoPlayStatusEvent that
            // doStartPlay posts for the running state.
            RxBus.getDefault().post(new VideoPlayEvent(true));
        }
    }

    /**
     * Inflates the overlay into this view and wires every control's click to onClick; gesture
     * views are looked up later in attachActivity.
     */
    private void initViews(){

        setBackgroundColor(Color.BLACK);

        addView(LayoutInflater.from(context).inflate(R.layout.ui_video_player, null));

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        // Root taps go to onClick, which shows or hides the controls or starts playback depending
        // on the play button's visibility.
        rootLayout.setOnClickListener(this);

        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        titleView = (TextView) findViewById(R.id.tv_title);
        durationView = (TextView) findViewById(R.id.tv_duration);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        closeUpButton = (Button) findViewById(R.id.btn_close_up);
        closeUpButton.setOnClickListener(this);
        // Hidden until bindVideo receives a close-up listener.
        closeUpButton.setVisibility(View.GONE);

        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        favButton = (ImageButton) findViewById(R.id.btn_fav);
        favButton.setOnClickListener(this);

        loadingView = (ImageView) findViewById(R.id.loading_view);

        playButton = (ImageButton) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);

        lockButton = (ImageButton) findViewById(R.id.btn_lock);
        lockButton.setOnClickListener(this);
        // Hidden at first; showControls shows it only while playing, and lock keeps it visible
        // alone.
        lockButton.setVisibility(View.GONE);

        bottomFlipper = (ViewFlipper) findViewById(R.id.vf_bottom);

        switchButton = (ImageButton) findViewById(R.id.btn_switch);
        switchButton.setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.iv_pic);
        progressSeekBar = (SeekBar) findViewById(R.id.seekbar);
        bottomSeekBar = (SeekBar) findViewById(R.id.seekbar_bottom);

        // Only the upper bar gets the drag listener, so only it can seek.
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        totalTimeText = (TextView) findViewById(R.id.duration);
        currentTimeText = (TextView) findViewById(R.id.play_start);

        View progressViews = findViewById(R.id.play_progress);

        // This runs from the constructor before initPlayer assigns playType, so the check sees the
        // field's default value.
        if (this.playType == PLAY_MODE_NET_VOD) {
            progressViews.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定Activity并开启手势（音量、亮度、进度）
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachActivity(Activity activity) {
        // A null activity leaves gestures off; unlock calls this again with the stored activity to
        // rebuild the touch listener and detector.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null && gestureDetector.onTouchEvent(event))
                    return true;

                // 处理手势结束
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // A visible overlay means a volume, brightness or seek drag just ended, so
                        // the pending seek is applied and the UP is consumed, keeping the root
                        // click handler from also toggling the controls.
                        if (volumeBrightnessView.getVisibility() == View.VISIBLE) {
                            finishGestureSeek();
                            return true;
                        }
                        break;
                }

                // Returning false lets the root view handle the event normally, so an ordinary tap
                // still reaches onClick.
                return false;
            }
        });

        gestureFlipper = (ViewFlipper) findViewById(R.id.vf_video_gesture);
        volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
        operationBg = (ImageView) findViewById(R.id.operation_bg);
        operationPercent = (ImageView) findViewById(R.id.operation_percent);

        gestureSeekText = ((TextView) findViewById(R.id.tv_gesture_progress_seek));
        gestureDurationText = ((TextView) findViewById(R.id.tv_gesture_progress_duration));

        // 音量
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Upper bound of the music stream, used to scale drag fractions into volume steps.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // 触屏监听
        gestureDetector = new GestureDetector(context, new MyGestureListener());
        // The detector is created last, after every view and the audio manager it relies on are
        // set.
        gestureEnabled = true;
    }

    /**
     * 取消手势监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void disableGesture() {
        // Only the touch listener is removed; the detector stays, so attachActivity can restore
        // gestures later.
        if (gestureEnabled) {
            rootLayout.setOnTouchListener(null);
        }
    }

    private void finishGestureSeek() {
        // Clearing the baselines makes the next drag capture fresh starting levels.
        initialVolume = -1;
        initialBrightness = -1f;

        if (seekTarget >= 0 && livePlayer != null) {
            livePlayer.seek(seekTarget);
        }
        seekTarget = -1;
        // Any earlier hide message is removed first, so back-to-back gestures restart the 500 ms
        // delay.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Left fifth of the width changes brightness, right fifth changes volume, both on vertical
     * drags; the middle handles horizontal drags as seeks, but only inside the middle three-fifths
     * of the height.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * @param e1 The first down motion event that started the scrolling.
         * @param e2 The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last
         * call to onScroll. This is NOT the distance between {@code e1}
         * and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         * call to onScroll. This is NOT the distance between {@code e1}
         * and {@code e2}.
         */
        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                final float distanceX, final float distanceY) {
            // e1 is the gesture's down event, so offsets are measured from where the finger first
            // landed, and together with the captured baselines each call sets an absolute level,
            // not a step.
            float oldX = e1.getX();
            float oldY = e1.getY();
            int x = (int) e2.getX();
            int y = (int) e2.getY();
            int windowWidth = VideoPlayer.this.getWidth();
            int windowHeight = VideoPlayer.this.getHeight();
            double startX = oldX;
            double width = windowWidth;
            // Example: width 1080 puts the volume zone at x above 864 and the brightness zone at x
            // below 216.
            if (startX > width * 4.0 / 5.0) {
                // 右侧上下滑动调音量
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    // Upward drags give a positive fraction. Example: height 1000, finger from y
                    // 800 to 600 gives 0.2.
                    adjustVolume((oldY - y) / windowHeight);
                }
            } else if (startX < width / 5.0) {
                // 左侧上下滑动调亮度
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    adjustBrightness((oldY - y) / windowHeight);
                }
            } else {
                double startY = oldY;
                double height = windowHeight;
                // 中间区域左右滑动调进度
                if (startY > height / 5.0 && startY < height * 4.0 / 5.0 && Math.abs(distanceX) > Math.abs(distanceY)) {
                    // x and oldX are both positions in this view; the divisor is windowWidth / 120
                    // in integer pixels, so one second of seek per that many pixels and a
                    // full-width drag spans about 120 seconds. Example: width 1080 gives 9, so a
                    // 450 px drag moves 50 s. Views narrower than 120 px give a divisor of 0, and
                    // the float division then yields an infinite offset that clamps to
                    // playDuration.
                    adjustSeek(x - oldX, windowWidth / 120, distanceX);
                }
            }
            Logcat.D("video-onScroll",
                    "mOldX:" + oldX + "  mOldY:" + oldY + "  x:" + x + "  y:" + y + "  windowWidth:" + windowWidth
                    + "  windowHeight:" + windowHeight + "  distanceX:" + distanceX + "  distanceY:" + distanceY);
            // The base implementation's return value is passed through, so this handler does not
            // itself mark the scroll as consumed.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @SuppressLint("WrongViewCast")
    private void adjustVolume(float percent) {
        // The baseline is read once per gesture; a negative reading is raised to 0 so the sum
        // below cannot start below silence.
        if (initialVolume == -1) {
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (initialVolume < 0) {
                initialVolume = 0;
            }
        }
        gestureFlipper.setDisplayedChild(0);
        volumeBrightnessView.setVisibility(VISIBLE);
        operationBg.setImageResource(R.mipmap.video_volumn_bg);

        // Example: maxVolume 15, baseline 5, fraction 0.2 gives 3 + 5 = 8; results above 15 or
        // below 0 are clamped.
        int index = (int) (percent * maxVolume) + initialVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // 音量调整
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        // Bar width is integer-scaled from the full bar. Example: full width 200, index 8, max 15
        // gives 106.
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / maxVolume;
        operationPercent.setLayoutParams(lp);
    }

    @SuppressLint("WrongViewCast")
    private void adjustBrightness(float percent) {

        // Brightness needs the activity's window, so it does nothing until attachActivity has
        // stored one.
        if (activity == null) {
            return;
        }

        // A negative screenBrightness means the window follows the system setting; values at or
        // below 0 become 0.5, so the second check only catches values between 0 and 0.01.
        if (initialBrightness < 0) {
            initialBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (initialBrightness <= 0.00f) {
                initialBrightness = 0.50f;
            }

            if (initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }
        }
        gestureFlipper.setDisplayedChild(0);
        volumeBrightnessView.setVisibility(VISIBLE);
        operationBg.setImageResource(R.mipmap.video_brightness_bg);
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        // Example: baseline 0.5 and fraction 0.2 give 0.7; the result is held between 0.01 and
        // 1.0.
        lpa.screenBrightness = initialBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        // The level bar is the full bar's width times the clamped brightness fraction.
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        operationPercent.setLayoutParams(lp);
    }

    private void adjustSeek(float distance, float wholeDistance, float delta) {

        // Child 1 of the gesture flipper holds the seek texts, while child 0 is used by volume and
        // brightness.
        gestureFlipper.setDisplayedChild(1);
        volumeBrightnessView.setVisibility(VISIBLE);
        // The base is the latest playProgress from onPlayEvent, which keeps updating during the
        // drag, and the result is clamped to 0 through playDuration.
        int seekTime = (int) (playProgress + distance / wholeDistance);
        if (seekTime < 0) {
            seekTime = 0;
        } else if (seekTime > playDuration) {
            seekTime = playDuration;
        }

        // distanceX is the previous x minus the new x, so a positive delta means the finger moved
        // left. The first call compares against -1, so only a rightward first move sets an icon.
        if (delta > 0) {
            if (seekTarget > seekTime) {
                operationBg.setImageResource(R.mipmap.video_seek_back);
            }
        } else {
            if (seekTarget < seekTime) {
                operationBg.setImageResource(R.mipmap.video_seek_forward);
            }
        }

        // Kept for finishGestureSeek, which seeks on release; the texts format it as minutes and
        // seconds.
        seekTarget = seekTime;
        gestureSeekText.setText(String.format("%02d:%02d", seekTarget / 60, seekTarget % 60));
        gestureDurationText.setText(String.format(" / %02d:%02d", playDuration / 60, playDuration % 60));

    }

    private void initPlayer() {
        renderMode = 1;
        renderRotation = 0;

        // Forces the local-VOD branch in checkPlayUrl for every start that goes through startPlay.
        playType = PLAY_MODE_LOCAL_VOD;

        livePlayConfig = new TXLivePlayConfig();

        // 来电时静音
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The application context's telephony service is used, and releasePlayer unregisters the
        // same listener with LISTEN_NONE.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // An existing player is reused, so repeated starts keep one player; releasePlayer is what
        // clears it.
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(context);
        }
        // VideoManager receives the activity found from the context together with the stored
        // parent group.
        VideoManager.attach(Tools.scanForActivity(context), parentGroup, this);
        disableLog(false);

        // 处理布局
        autoHideTask = new AutoHideUITask(this);
        // Must follow the player and config creation above, because setCacheStrategy writes into
        // both.
        setCacheStrategy(CACHE_STRATEGY_SMOOTH);
    }

    /**
     * Drops the config and player references and unregisters the phone listener; the player is
     * only told to stop when a session is marked playing.
     */
    private void releasePlayer() {
        livePlayConfig = null;

        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        if (livePlayer != null) {

            if (playing) {
                livePlayer.stopPlay(true);
            }
            livePlayer = null;
        }
        if (autoHideTask != null) {
            autoHideTask = null;
        }
    }

    /**
     * Returns without touching the config when the requested strategy equals the last applied one.
     * FAST pins the auto-adjust range to 1, FIXED turns auto-adjust off at 5, SMOOTH adjusts
     * between 1 and 5.
     */
    private void setCacheStrategy(int nCacheStrategy) {
        if (cacheStrategy == nCacheStrategy) {
            return;
        }
        cacheStrategy = nCacheStrategy;

        switch(nCacheStrategy) {
            case CACHE_STRATEGY_FAST:
                // 极速
                livePlayConfig.setAutoAdjustCacheTime(true);
                livePlayConfig.setMaxAutoAdjustCacheTime(CACHE_MIN_TIME);
                livePlayConfig.setMinAutoAdjustCacheTime(CACHE_MIN_TIME);
                livePlayer.setConfig(livePlayConfig);
                break;
            case CACHE_STRATEGY_FIXED:
                // 流畅
                livePlayConfig.setAutoAdjustCacheTime(false);
                livePlayConfig.setCacheTime(CACHE_MAX_TIME);
                livePlayer.setConfig(livePlayConfig);
                break;
            case CACHE_STRATEGY_SMOOTH:
                // 自动
                livePlayConfig.setAutoAdjustCacheTime(true);
                livePlayConfig.setMaxAutoAdjustCacheTime(CACHE_MAX_TIME);
                livePlayConfig.setMinAutoAdjustCacheTime(CACHE_MIN_TIME);
                livePlayer.setConfig(livePlayConfig);
                break;
            default:
                break;
        }
    }

    private void keepScreenOn(boolean keepScreenOn){
        // Only posts an event; whichever subscriber handles KeepScreenOnEvent sets the actual
        // window flag.
        RxBus.getDefault().post(new KeepScreenOnEvent(keepScreenOn));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch keeps the child controls from receiving taps while in a small window.
        if (smallWindowPlay) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void stopPlayer() {
        // Detaching the listener before stopPlay keeps events from the stopped stream out of
        // onPlayEvent; the receiver is removed so network changes no longer restart playback.
        unregisterNetworkReceiver();
        playButton.setImageResource(R.mipmap.icon_play_video);
        hideLoading();
        RxBus.getDefault().post(new VideoPlayStatusEvent(false));
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    private boolean doStartPlay() {
        // Requires bindVideo to have set currentPackage; a missing selected video shows a toast
        // and aborts before the player is touched.
        if (currentPackage.selectedVideo == null) {
            Toast.makeText(context, "\u65e0\u6cd5\u83b7\u53d6\u89c6\u9891\u8d44\u6e90\uff01", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!checkPlayUrl(currentPackage.selectedVideo.url)) {
            return false;
        }
        clearLog();
        String sdkVersion = TXLiveBase.getSDKVersionStr();
        if (sdkVersion != null) {
            Log.d(LOG_TAG, "rtmp sdk version:" + sdkVersion + " ");
        }
        // The view, listener, decode, rotation and render settings are all applied before
        // startPlay so the first frame uses them.
        playButton.setImageResource(R.mipmap.icon_pause_video);
        livePlayer.setPlayerView(this);
        livePlayer.setPlayListener(this);
        livePlayer.enableHardwareDecode(hardwareDecodeEnabled);
        livePlayer.setRenderRotation(renderRotation);
        livePlayer.setRenderMode(renderMode);
        livePlayer.setConfig(livePlayConfig);
        // A non-zero return from startPlay counts as failure, and the UI changes below are
        // skipped.
        if (livePlayer.startPlay(currentPackage.selectedVideo.url, livePlayType) != 0) {
            return false;
        }
        logEvent(0, "\u70b9\u51fb\u64ad\u653e\u6309\u94ae\uff01\u64ad\u653e\u7c7b\u578b\uff1a" + livePlayType);
        // Config.videoLocked is a static flag, so a lock set in one player also applies when
        // another starts.
        if (Config.videoLocked) {
            lock();
        } else {
            hideControls();
        }
        coverImage.setVisibility(View.GONE);
        durationView.setVisibility(View.GONE);
        showLoading();
        playStartTime = System.currentTimeMillis();
        // Registered only after a successful start, so network changes can only act on an active
        // stream.
        registerNetworkReceiver();
        RxBus.getDefault().post(new VideoPlayStatusEvent(true));
        return true;
    }

    /**
     * 校验播放地址并确定播放类型
     */
    private boolean checkPlayUrl(String playUrl) {
        // Empty or null URLs fail before any prefix check.
        if (TextUtils.isEmpty(playUrl)) {
            Toast.makeText(context, "\u65e0\u6cd5\u83b7\u53d6\u89c6\u9891\u8d44\u6e90\uff01", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/")) {
            Toast.makeText(context,
                    "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76ee\u524d\u4ec5\u652f\u6301rtmp,flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        switch (playType) {
            case PLAY_MODE_NET_VOD:
                if (playUrl.startsWith("rtmp://")) {
                    livePlayType = 0; // rtmp 直播
                    break;
                }
                if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") || !playUrl.contains(".flv")) {
                    Toast.makeText(context,
                            "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76f4\u64ad\u76ee\u524d\u4ec5\u652f\u6301rtmp,flv\u64ad\u653e\u65b9\u5f0f!",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
                livePlayType = 1; // flv 直播
                break;
            case PLAY_MODE_LOCAL_VOD:
                // Local paths must contain .mp4 or .flv, checked case-sensitively, and give 6; any
                // other non-http URL, such as rtmp, is rejected.
                if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://")) {
                    if (playUrl.startsWith("/")) {
                        if (!playUrl.contains(".mp4") && !playUrl.contains(".flv")) {
                            Toast.makeText(context,
                                    "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76ee\u524d\u672c\u5730\u64ad\u653e\u5668\u4ec5\u652f\u6301\u64ad\u653emp4\uff0cflv\u683c\u5f0f\u6587\u4ef6",
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }
                        livePlayType = 6; // 本地文件
                        break;
                    }
                    Toast.makeText(context,
                            "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u70b9\u64ad\u76ee\u524d\u4ec5\u652f\u6301flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
                if (playUrl.contains(".flv")) {
                    livePlayType = 2; // flv 点播
                    break;
                }
                if (playUrl.contains(".m3u8")) {
                    livePlayType = 3; // hls 点播
                    break;
                }
                if (playUrl.toLowerCase().contains(".mp4")) {
                    livePlayType = 4; // mp4 点播
                    break;
                }
                Toast.makeText(context,
                        "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u70b9\u64ad\u76ee\u524d\u4ec5\u652f\u6301flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!",
                        Toast.LENGTH_LONG).show();
                return false;
            // Any playType other than the two VOD modes rejects every URL.
            default:
                Toast.makeText(context,
                        "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76ee\u524d\u4ec5\u652f\u6301rtmp,flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!",
                        Toast.LENGTH_LONG).show();
                return false;
        }
        return true;
    }

    /**
     * Requires the loading view's drawable to be an AnimationDrawable, since the cast is
     * unchecked.
     */
    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingView.getDrawable()).start();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            ((AnimationDrawable) loadingView.getDrawable()).stop();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == 2004) { // 首帧渲染
            hideLoading();
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - playStartTime));
        } else if (event == 2005) { // 播放进度
            // While the thumb is held even the stored progress is left unchanged, so a gesture
            // seek in that time uses the last value before the drag.
            if (userSeeking) {
                return;
            }
            // Values are stored before the 500 ms throttle, so gesture seeks always see the newest
            // position even when the views skip an update.
            playProgress = param.getInt("EVT_PLAY_PROGRESS");
            playDuration = param.getInt("EVT_PLAY_DURATION");
            long currentTime = System.currentTimeMillis();
            // Using the absolute difference means a backwards clock change also suppresses updates
            // for less than 500 ms instead of forever.
            if (Math.abs(currentTime - lastUpdateTime) < 500) {
                return;
            }
            lastUpdateTime = currentTime;
            if (progressSeekBar != null) {
                progressSeekBar.setProgress(playProgress);
            }
            if (bottomSeekBar != null) {
                bottomSeekBar.setProgress(playProgress);
            }
            if (currentTimeText != null) {
                currentTimeText.setText(String.format("%02d:%02d", playProgress / 60, playProgress % 60));
            }
            if (totalTimeText != null) {
                totalTimeText.setText(String.format("%02d:%02d", playDuration / 60, playDuration % 60));
            }
            if (progressSeekBar != null) {
                progressSeekBar.setMax(playDuration);
            }
            if (bottomSeekBar != null) {
                bottomSeekBar.setMax(playDuration);
            }
            // Progress events return early and are never logged, unlike every other event.
            return;
        } else if (event == -2301 || event == 2006) { // 网络断开或播放结束
            // End or disconnect resets everything stopPlayback does, also zeroes the time and both
            // bars, and posts both the session and status events.
            stopPlayer();
            playing = false;
            paused = false;
            if (currentTimeText != null) {
                currentTimeText.setText("00:00");
            }
            if (progressSeekBar != null) {
                progressSeekBar.setProgress(0);
            }
            if (bottomSeekBar != null) {
                bottomSeekBar.setProgress(0);
            }
            showControls();
            keepScreenOn(false);
            if (playListener != null) {
                playListener.onPlayStop();
            }
            RxBus.getDefault().post(new VideoPlayEvent(false));
            RxBus.getDefault().post(new VideoPlayStatusEvent(false));
        } else if (event == 2007) { // 加载中
            showLoading();
        }
        // Every non-progress event is logged; negative events also raise a toast, using the fixed
        // network text for -2301 and the event's own description otherwise.
        logEvent(event, param.getString("EVT_DESCRIPTION"));
        if (event < 0) {
            if (event == -2301) {
                Toast.makeText(context, "网络连接不可用，请检查手机网络信号", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, param.getString("EVT_DESCRIPTION"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Only logs the periodic status bundle; nothing in the UI depends on it.
        Log.d(LOG_TAG, "Current status, CPU:" + status.getString("CPU_USAGE") + ", RES:" + status.getInt("VIDEO_WIDTH") + "*"
                + status.getInt("VIDEO_HEIGHT") + ", SPD:" + status.getInt("NET_SPEED") + "Kbps, FPS:"
                + status.getInt("VIDEO_FPS") + ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps, VRA:"
                + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    protected void logEvent(int event, String msg) {
        // DateFormat.format accepts a Number, so the millisecond timestamp is formatted directly
        // as hours through milliseconds.
        String log = "[" + new SimpleDateFormat("HH:mm:ss.SSS").format(System.currentTimeMillis())
                + "]receive event: " + event + ", " + msg;
        Log.d(LOG_TAG, log);
    }

    /**
     * 是否为点播（可暂停）类型
     */
    private boolean isPlayableType() {
        return livePlayType == 2 || livePlayType == 3 || livePlayType == 4 || livePlayType == 6;
    }

    private void hideControls() {
        // The top bar stays visible in news-detail mode, where it carries no title.
        if (!isNewsDetail) {
            topLayout.setVisibility(View.GONE);
        }
        playButton.setVisibility(View.GONE);
        durationView.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        // The bottom flipper goes to its second child; showControls returns it to the first.
        bottomFlipper.setDisplayedChild(1);
        // A pending auto-hide is cancelled because the controls are already hidden.
        removeCallbacks(autoHideTask);
    }

    private void showControls() {
        // Small-window playback never shows controls, so no auto-hide is scheduled either.
        if (smallWindowPlay) {
            return;
        }
        if (!playing) {
            lockButton.setVisibility(View.GONE);
        } else {
            lockButton.setVisibility(View.VISIBLE);
        }
        // An auto-hide is posted on every call; the task itself checks the playing and paused
        // state before hiding.
        postDelayed(autoHideTask, autoHideDelay);
        // 锁屏播放时只显示锁按钮
        if (Config.videoLocked && playing) {
            return;
        }
        topLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        bottomFlipper.setDisplayedChild(0);
        if (playing) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            // Reads currentPackage without a null check, so bindVideo must have run with a package
            // before the controls are shown while stopped.
            if (!TextUtils.isEmpty(currentPackage.cover)) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (currentPackage.selectedVideo != null && currentPackage.selectedVideo.duration > 0) {
                durationView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void lock() {
        // The lock state lives in the static Config.videoLocked, so it persists across players and
        // restarts.
        lockButton.setImageResource(R.mipmap.btn_video_lock_on);
        Config.videoLocked = true;
        hideControls();
        // The lock button is shown after hideControls so it stays the only visible control until
        // the auto-hide runs.
        lockButton.setVisibility(View.VISIBLE);
        postDelayed(autoHideTask, autoHideDelay);
        // Removing the touch listener stops volume, brightness and seek gestures while locked;
        // unlock restores them through attachActivity.
        disableGesture();
    }

    private void unlock() {
        lockButton.setImageResource(R.mipmap.btn_video_lock_off);
        Config.videoLocked = false;
        showControls();
        // Rebuilds the touch listener and detector with the stored activity; nothing is attached
        // when no activity was ever set.
        attachActivity(activity);
    }

    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
            // Listens for the connectivity-change broadcast action; the flag prevents a second
            // registration while a stream stays active.
            context.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // While fullScreen is false, back leaves full screen through the switch path instead
            // of calling backListener.
            if (!fullScreen) {
                switchButton.callOnClick();
            } else if (backListener != null) {
                backListener.back();
            }
        } else if (id == R.id.btn_fav) {
            if (favListener != null) {
                favListener.shoucang();
            }
        } else if (id == R.id.btn_share) {
            if (shareListener != null) {
                shareListener.share();
            }
        } else if (id == R.id.root) {
            // A visible play button means the controls are showing: a tap then starts playback
            // when idle or hides the controls when playing; otherwise the tap shows them.
            if (playButton.getVisibility() == View.VISIBLE) {
                if (!playing) {
                    startPlayback();
                } else {
                    hideControls();
                }
            } else {
                showControls();
            }
        } else if (id == R.id.btn_play) {
            Log.d(LOG_TAG, "click playbtn isplay:" + playing + " ispause:" + paused + " playtype:" + livePlayType);
            // Pausable streams toggle between pause and resume; live streams can only be stopped;
            // with no session the tap goes through the network-checked start.
            if (playing) {
                if (isPlayableType()) {
                    if (paused) {
                        resumePlayback();
                    } else {
                        pausePlayback();
                    }
                } else {
                    stopPlayback();
                }
            } else {
                startPlayback();
            }
        } else if (id == R.id.btn_switch) {
            // Switching needs a created player, which exists only after the first start, and a
            // switch listener.
            if (livePlayer == null || switchListener == null) {
                return;
            }
            if (fullScreen) {
                switchButton.setImageResource(R.mipmap.icon_switch_small_video);
                RxBus.getDefault().post(new VideoSwitchEvent(true));
                switchListener.toFullScreen();
                backButton.setVisibility(View.VISIBLE);
            } else {
                switchButton.setImageResource(R.mipmap.icon_switch_big_video);
                RxBus.getDefault().post(new VideoSwitchEvent(false));
                switchListener.toSmallScreen();
                if (backListener == null) {
                    backButton.setVisibility(View.GONE);
                }
            }
            // The flag flips after the listener runs, so it always names the mode the next press
            // will request.
            fullScreen = !fullScreen;
        } else if (id == R.id.btn_lock) {
            if (Config.videoLocked) {
                unlock();
            } else {
                lock();
            }
        } else if (id == R.id.btn_close_up && closeUpListener != null) {
            closeUpListener.closeUp();
        }
    }

    /**
     * 播放中自动隐藏控制栏
     */
    private static class AutoHideUITask implements Runnable {
        /**
         * A weak reference, inside a static nested class, lets a posted task run after the view is
         * gone without keeping it in memory; run then finds null and does nothing.
         */
        private final WeakReference<VideoPlayer> playerRef;

        private AutoHideUITask(VideoPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void run() {
            VideoPlayer player = playerRef.get();
            // Hides only during playback, and for pausable streams only when not paused, so a
            // paused video keeps its controls on screen.
            if (player != null && player.playing) {
                if (player.isPlayableType()) {
                    if (!player.paused) {
                        player.hideControls();
                    }
                } else {
                    player.hideControls();
                }
            }
        }
    }
}
