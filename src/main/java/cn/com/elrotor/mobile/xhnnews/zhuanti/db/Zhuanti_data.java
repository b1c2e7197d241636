/*
 * Adds nothing to News_list; each converted Zhuanti article is built as one.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.db;

import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class Zhuanti_data extends News_list implements MultiItemEntity, Serializable {

}
