/*
 * Bean of bottom-bar icon addresses, two per tab for news, newspaper, media, service and found.
 * Each field has a getter and setter named get or set plus the unchanged field name; for example,
 * icon_news_normal gives getIcon_news_normal. A lookup that builds the getter name from a field
 * name depends on this pattern. Renaming a field or its accessor, even just its underscores,
 * breaks that lookup without any compile error.
 */
package cn.com.elrotor.mobile.wxhn.main.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * 服务端下发的底部栏图标地址：每个tab一对（未选中/选中）。
 * AppThemeUtil 通过 CommonTools.getValueForName 以 getter 读取各字段。
 */
@NotProguard
public class MainBottom {
    /**
     * Every address stays null when the server omits it, so readers must handle a missing icon.
     */
    public String icon_news_normal;
    public String icon_news_selected;
    public String icon_newspaper_normal;
    public String icon_newspaper_selected;
    public String icon_media_normal;
    public String icon_media_selected;
    public String icon_service_normal;
    public String icon_service_selected;
    public String icon_found_normal;
    public String icon_found_selected;

    /**
     * Getters return the field as it is, including null, without substituting a default.
     */
    public String getIcon_news_normal() {
        return icon_news_normal;
    }

    public void setIcon_news_normal(String icon_news_normal) {
        this.icon_news_normal = icon_news_normal;
    }

    public String getIcon_news_selected() {
        return icon_news_selected;
    }

    public void setIcon_news_selected(String icon_news_selected) {
        this.icon_news_selected = icon_news_selected;
    }

    public String getIcon_newspaper_normal() {
        return icon_newspaper_normal;
    }

    public void setIcon_newspaper_normal(String icon_newspaper_normal) {
        this.icon_newspaper_normal = icon_newspaper_normal;
    }

    public String getIcon_newspaper_selected() {
        return icon_newspaper_selected;
    }

    public void setIcon_newspaper_selected(String icon_newspaper_selected) {
        this.icon_newspaper_selected = icon_newspaper_selected;
    }

    public String getIcon_media_normal() {
        return icon_media_normal;
    }

    public void setIcon_media_normal(String icon_media_normal) {
        this.icon_media_normal = icon_media_normal;
    }

    public String getIcon_media_selected() {
        return icon_media_selected;
    }

    public void setIcon_media_selected(String icon_media_selected) {
        this.icon_media_selected = icon_media_selected;
    }

    public String getIcon_service_normal() {
        return icon_service_normal;
    }

    public void setIcon_service_normal(String icon_service_normal) {
        this.icon_service_normal = icon_service_normal;
    }

    public String getIcon_service_selected() {
        return icon_service_selected;
    }

    public void setIcon_service_selected(String icon_service_selected) {
        this.icon_service_selected = icon_service_selected;
    }

    public String getIcon_found_normal() {
        return icon_found_normal;
    }

    public void setIcon_found_normal(String icon_found_normal) {
        this.icon_found_normal = icon_found_normal;
    }

    public String getIcon_found_selected() {
        return icon_found_selected;
    }

    public void setIcon_found_selected(String icon_found_selected) {
        this.icon_found_selected = icon_found_selected;
    }
}
