/*
 * Plain carrier of navigation data; IntentUtil picks a route by isAtlas and copies the other
 * fields into that route's extras.
 */
package cn.com.elrotor.mobile.base.router;

public class BaseRouter {
    public String newsId = "-1";

    /**
     * Parsed as an int on one topic path, so it must stay a numeric string.
     */
    public String tid = "-1";
    public String classId = "-1";
    public int columnId = -1;
    public int isAtlas = -1;
    public String title = "";//标题
    public String url = "";//网页地址
    public String smallPicUrl = "";//图片url
    public String absContent = "";//摘要
    public int zt = 0;
    public boolean isOpenPl = false;//是否打开评论

    public int IsBigPic = 0;
    public String BigPic = "";

    public String toppic ="";

    public int flag = 0;

    public boolean isFromRelated=false;
}
