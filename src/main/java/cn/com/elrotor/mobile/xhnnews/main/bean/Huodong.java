/*
 * Holds one activity item's picture links, ids, link and atlas flag, compares items field by
 * field, and copies its navigation fields into a BaseRouter so the item can be opened.
 */
package cn.com.elrotor.mobile.xhnnews.main.bean;

import cn.com.elrotor.mobile.base.router.BaseRouter;

public class Huodong {
    public String pic_small = "";
    public String pic_big = "";
    public String id = "";
    public String classid = "";
    public String url = "";
    public int IsAtlas;
    /**
     * Two items are equal only when all six fields match. Each string field counts null as equal
     * only to null, although every field starts as an empty string.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Huodong huodong = (Huodong) o;

        if (pic_small != null ? !pic_small.equals(huodong.pic_small) : huodong.pic_small != null)
            return false;
        if (pic_big != null ? !pic_big.equals(huodong.pic_big) : huodong.pic_big != null)
            return false;
        if (IsAtlas != huodong.IsAtlas)
            return false;
        if (id != null ? !id.equals(huodong.id) : huodong.id != null)
            return false;
        if (classid != null ? !classid.equals(huodong.classid) : huodong.classid != null)
            return false;
        return url != null ? url.equals(huodong.url) : huodong.url == null;
    }

    /**
     * Builds a new router on each call from the atlas flag, id, classid and url. The two picture
     * fields are not carried over.
     */
    public BaseRouter getRouter() {
        BaseRouter router = new BaseRouter();
        router.isAtlas = IsAtlas;
        router.newsId = id;
        router.classId = classid;
        router.url = url;
        return router;
    }
}
