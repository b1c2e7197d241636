/*
 * Plain serializable holder for one ad picture, where every field defaults to "" instead of null.
 */
package cn.com.elrotor.mobile.xhnnews.detail.db;

import java.io.Serializable;

/**
 * Ad picture shown with an article: its id, image and the link it opens. News_detail keeps the
 * list as JSON in adimg; NewsDetailModel.parseAdimgList reads it back.
 */
public class Adimg implements Serializable {
    private static final long serialVersionUID = 4420139562094380613L;
    public String ID = "";
    public String pic = "";
    public String url = "";
}
