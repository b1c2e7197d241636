/*
 * Single-method callback for the back button shown during full-screen play.
 */
package cn.com.elrotor.mobile.video.listener;

/**
 * 全屏播放时的返回按钮
 */
public interface OnClickVideoBackListener {
    void back();
}
