/*
 * Plain data for the bottom info strip of a news list item: channel name, subtitle, publish
 * timestamp, jump URL and title.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.common;

/***
 * 底部显示栏视图model
 */
public class CommonBottomViewModel {
    /***
     * 栏目名
     */
    public String channelName;
    public String subtitle;
    /***
     * 创建时间戳
     */
    public long publishTime;
    /**
     * 跳转地址
     */
    public String url;
    /***
     * 标题
     */
    public String title;
}
