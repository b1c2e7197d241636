/*
 * Holds one advertisement as an ORMLite-persisted, Serializable record. The equals overload
 * compares the displayed content of two ads. getRouter converts the ad into a BaseRouter for
 * navigation, treating ADType as the numeric news type and marking Zhuanti_banner instances as
 * specials.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.db;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_banner;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 广告内容对应表
 */
public class News_ad implements Serializable {

    /**
     * 主键生成
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 广告id
     */
    @DatabaseField
    public int adID;

    /**
     * 专题id
     */
    @DatabaseField
    public int tid;
    /**
     * 置顶id
     */
    @DatabaseField
    public int theID;

    /**
     * ADType属性，在出广告的时候，新闻的IsAtlas就是这个字段，其它地方不清楚
     */
    @DatabaseField
    public String ADType;
    /**
     * 广告所属频道id
     */
    @DatabaseField
    public String classid = "";

    /**
     * 广告名称
     */
    @DatabaseField
    public String ADName = "";

    /**
     * 广告图片地址
     */
    @DatabaseField
    public String ImgUrl = "";

    /**
     * 广告链接地址
     */
    @DatabaseField
    public String LinkUrl = "";

    /**
     * 广告对应新闻的评论数量
     */
    @DatabaseField
    public String reply = "0";

    /**
     * 广告对应的简短文字介绍
     */
    @DatabaseField
    public String absContent = "";

    /**
     * 广告对应的角标
     */
    @DatabaseField
    public String tag = "";//0表示没有传，1表示热闻，2表示直播，3表示最新

    /**
     * 比较两个广告是否相同
     */
    public boolean equals(News_ad ad) {
        // Compares adID, classid, ADName, ImgUrl, LinkUrl, reply, ADType and tag only. Rows that
        // differ just in id, tid, theID or absContent count as equal. Because the parameter is
        // News_ad and not Object, this method is chosen only where the argument is statically
        // typed News_ad.
        return (this.adID == ad.adID && this.classid.equals(ad.classid)
                && this.ADName.equals(ad.ADName)
                && this.ImgUrl.equals(ad.ImgUrl)
                && this.LinkUrl.equals(ad.LinkUrl) && this.reply.equals(ad.reply)
                && this.ADType.equals(ad.ADType)&&this.tag.equals(ad.tag));
    }

    public BaseRouter getRouter() {
        BaseRouter baseRouter = new BaseRouter();
        // The int ids become strings, so an unset tid of 0 is sent as "0" rather than empty.
        baseRouter.newsId = String.valueOf(adID);
        baseRouter.tid = String.valueOf(tid);
        // ADType must hold decimal text such as "7", which gives 7; a null or non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        baseRouter.isAtlas = Integer.valueOf(ADType);
        baseRouter.classId = classid;
        baseRouter.title = ADName;
        baseRouter.smallPicUrl = ImgUrl;
        baseRouter.url = LinkUrl;
        // Only objects of type Zhuanti_banner get zt = 1; zt is left untouched for every other ad.
        if (this instanceof Zhuanti_banner) {
            baseRouter.zt = 1;
        }
        return baseRouter;
    }

    /**
     * A fixed id keeps previously serialized objects readable after the class changes.
     */
    private static final long serialVersionUID = 7735611721542697314L;
}
