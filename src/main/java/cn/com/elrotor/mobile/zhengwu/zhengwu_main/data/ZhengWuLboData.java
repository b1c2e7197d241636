/*
 * Carries two lists of ZhengwuMainLbo entries, news and news_top, through plain getters and
 * setters; WenZhengFragment hands the whole object to ViewCreater.bindData when its header is
 * shown and the appid is not 63.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.data;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuMainLbo;

import java.util.List;

@NotProguard
public class ZhengWuLboData {
    List<ZhengwuMainLbo> news;
    List<ZhengwuMainLbo> news_top;

    public List<ZhengwuMainLbo> getNews() {
        return news;
    }

    public void setNews(List<ZhengwuMainLbo> news) {
        this.news = news;
    }

    public List<ZhengwuMainLbo> getNews_top() {
        return news_top;
    }

    public void setNews_top(List<ZhengwuMainLbo> news_top) {
        this.news_top = news_top;
    }
}
