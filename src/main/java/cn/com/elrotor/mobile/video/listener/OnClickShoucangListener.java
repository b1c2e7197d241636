/*
 * Single-method callback fired by the player's favourite button.
 */
package cn.com.elrotor.mobile.video.listener;

/**
 * 播放器的收藏按钮
 */
public interface OnClickShoucangListener {
    void shoucang();
}
