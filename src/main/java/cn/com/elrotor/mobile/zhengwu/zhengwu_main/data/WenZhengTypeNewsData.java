/*
 * One notice class as parsed from livelihood/type_news, with defaults so a fresh instance has an
 * empty name and no rows.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.data;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import java.util.ArrayList;
import java.util.List;

/**
 * One class of livelihood/type_news: the class name and its news rows.
 */
@NotProguard
public class WenZhengTypeNewsData {
    String ClassCN = "";
    List<News_list> news = new ArrayList<>();

    public String getClassCN() {
        return ClassCN;
    }

    public void setClassCN(String classCN) {
        ClassCN = classCN;
    }

    /**
     * Unlike WenZhengData.getData, this returns the field as it is, so a null stored through
     * setNews reaches the caller.
     */
    public List<News_list> getNews() {
        return news;
    }

    public void setNews(List<News_list> news) {
        this.news = news;
    }
}
