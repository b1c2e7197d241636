/*
 * Single-method callback fired by the player's share button.
 */
package cn.com.elrotor.mobile.video.listener;

/**
 * 播放器的分享按钮
 */
public interface OnClickVideoShareListener {
    void share();
}
