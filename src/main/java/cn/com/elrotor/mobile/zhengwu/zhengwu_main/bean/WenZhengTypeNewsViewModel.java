/*
 * Wraps a livelihood/type_news package in a BaseViewModel so a view can display it; the package is
 * held by reference, not copied.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;

/**
 * Holds a livelihood/type_news answer for display.
 */
public class WenZhengTypeNewsViewModel extends BaseViewModel {
    public WenZhengTypeNewsPackage wenZhengTypeNewsPackage;

    public WenZhengTypeNewsViewModel(WenZhengTypeNewsPackage wenZhengTypeNewsPackage) {
        this.wenZhengTypeNewsPackage = wenZhengTypeNewsPackage;
    }
}
