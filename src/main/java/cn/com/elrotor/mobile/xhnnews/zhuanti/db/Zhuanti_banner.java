/*
 * Adds nothing to News_ad; it is the element type of Zhuanti.bannerList.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.db;

import cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad;

import java.io.Serializable;

public class Zhuanti_banner extends News_ad implements Serializable {

}
