/*
 * Single-method callback fired by the player's close button.
 */
package cn.com.elrotor.mobile.video.listener;

/**
 * 播放器的关闭按钮
 */
public interface OnClickVideoCloseUpListener {
    void closeUp();
}
