/*
 * Models one entry of the account-article feed. The type refers to itself, so one class parses
 * both the account and its articles.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import java.util.List;

/**
 * One entry of the account-article feed: an account (title, editor, avatar) with its latest
 * articles in article, each article being an entry of the same shape (title, url, addtime).
 */
@NotProguard
public class ZMT_news_ {
    public String ID;
    public String title;
    public String editor;
    public String picurl;
    public String url;
    /**
     * Publication time in seconds.
     */
    public long addtime;
    /**
     * Each element is another ZMT_news_, and its url and addtime describe the article.
     */
    public List<ZMT_news_> article;
}
