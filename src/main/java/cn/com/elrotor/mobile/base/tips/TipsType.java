/*
 * Ties each tip kind to the layout TipsUtils inflates for it; the constant itself is also the tag
 * used to find that tip's view again.
 */
package cn.com.elrotor.mobile.base.tips;

import cn.com.elrotor.mobile.base.R;

/**
 * 提示的种类及各自的布局
 */
public enum TipsType {
    /** 空数据，点击图标重试 */
    EMPTY(R.layout.tips_empty),
    /** 未登录，点击图标去登录 */
    NO_LOGIN(R.layout.tips_no_login),
    /** 新湖南的加载中（动画或新闻列表骨架） */
    LOADING(R.layout.tips_loading),
    /** 其他项目默认的帧动画加载中 */
    DEFULT_LOADING(R.layout.tips_default_loading),
    /** 加载失败，点击图标重试；无网络时顶部显示提示条 */
    LOADING_FAILED(R.layout.tips_loading_failed);

    private final int layoutRes;

    TipsType(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
