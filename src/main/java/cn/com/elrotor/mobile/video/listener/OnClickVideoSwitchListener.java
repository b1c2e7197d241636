/*
 * Callback pair for the switch button, with one method for each direction.
 */
package cn.com.elrotor.mobile.video.listener;

/**
 * 播放器的全屏 / 小屏切换按钮
 */
public interface OnClickVideoSwitchListener {
    void toFullScreen();

    void toSmallScreen();
}
