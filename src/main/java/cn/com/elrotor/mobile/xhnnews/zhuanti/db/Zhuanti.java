/*
 * ORMLite row for one Zhuanti, keyed by id, holding string columns plus two in-memory lists that
 * ZhuantiModel's converters fill.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.db;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Zhuanti：专题
 */
@NotProguard
public class Zhuanti implements Serializable {
    private static final long serialVersionUID = -421452643192877466L;
    @DatabaseField(id = true)
    public int id; //主题统一ID
    @DatabaseField
    public String title = ""; //专题标题
    @DatabaseField
    public String picurl = ""; //专题大图
    @DatabaseField
    public String descriptions = ""; //专题简述
    @DatabaseField
    public String url = ""; //专题分享链接
    @DatabaseField
    public String tag = ""; //专题的标签
    @DatabaseField
    public String data = "";//文章列表
    @DatabaseField
    public String banner = ""; //banner数据

    /**
     * tagList and bannerList are not annotated as columns, so they are not stored, and a row read
     * back from the database does not carry them.
     */
    public List<Zhuanti_tag> tagList = new ArrayList<Zhuanti_tag>();//转为实体数据

    public List<Zhuanti_banner> bannerList = new ArrayList<Zhuanti_banner>();//转为实体数据

    /**
     * Compares id and every stored string column and ignores both lists; it takes a Zhuanti, not
     * Object, so it overloads Object.equals rather than overriding it.
     */
    public boolean equals(Zhuanti z){
        boolean result = id == z.id && title.equals(z.title) && picurl.equals(z.picurl) && descriptions.equals(z.descriptions) &&
                url.equals(z.url) && tag.equals(z.tag) && data.equals(z.data) && banner.equals(z.banner);
        return result;
    }
}
