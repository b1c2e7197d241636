/*
 * A single field read from the "title" key; it stays null when the key is absent.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One text shown by the pull-to-refresh header.
 */
@NotProguard
public class RefreshBg {
    @SerializedName("title")
    @Expose
    public String title;
}
