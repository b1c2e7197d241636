/*
 * ORMLite table row for one startup image: where it links, its layout flags and pixel size. It
 * also has a hasShow flag that drives the rotation in WelcomeModel.getUnshownAds.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Welcome_ad implements Serializable {

    private static final long serialVersionUID = -1974012425456565059L;

    /**
     * Assigned by the database on create; WelcomeModel copies it onto a fresh object so that
     * update() hits the existing row.
     */
    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String ImageUrl="";

    @DatabaseField
    public String url="";

    @DatabaseField
    public int type;

    @DatabaseField
    public int direct;

    @DatabaseField
    public int banner;

    @DatabaseField
    public int width;                       //启动图宽度

    @DatabaseField
    public int height;                      //启动图高度

    /**
     * New objects start false, so a row rewritten with changed content counts as not yet shown.
     */
    @DatabaseField
    public Boolean hasShow=false;

    public Welcome_ad(){
    }

    /**
     * 判断引导页是否相同， source为目标对象
     */
    public boolean equals(Welcome_ad source){
        // Compares content fields only, never ID or hasShow. It takes a Welcome_ad parameter, so
        // it overloads rather than overrides Object.equals and is used only by explicit calls.
        return ImageUrl.equals(source.ImageUrl)&&
                url.equals(source.url)&&
                type == source.type &&
                direct == source.direct &&
                banner == source.banner &&
                width == source.width &&
                height == source.height;
    }

}
