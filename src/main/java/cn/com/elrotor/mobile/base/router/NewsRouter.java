/*
 * Holds ARouter path constants for the news module, built by joining private group prefixes with
 * page names; for example, NEWS + CLOUMN + "first" yields "/xhnnews/cloumn/first". The values must
 * match the paths the target pages register under, since IntentUtil builds postcards from them.
 */
package cn.com.elrotor.mobile.base.router;

public final class NewsRouter {
    private static final String NEWS = "/xhnnews/";
    public static final String NEWS_PAPER = "/newspaper/";
    private static final String CLOUMN = "cloumn/";
    private static final String DINGYUE = "dingyue/";
    /**
     * This prefix starts with its own slash, so its paths form a separate group; XIANGWEN_DETAIL
     * is "/xiangwen/detail".
     */
    private static final String XIANGWEN = "/xiangwen/";

    public static final String XHN_SEARCH = "/xhnsearch/search";

    public static final String NEWS_GALLERY = NEWS + "gallery";
    public static final String NEWS_ZHUANTI = NEWS + "zhuanti";
    public static final String NEWS_WEB = NEWS + "web";
    public static final String NEWS_DETAIL = NEWS + "detail";
    public static final String NEWS_SERVICEACTIVITY = NEWS + "serviceActivity";
    public static final String NEWS_PUSHLIST = NEWS + "pushlist";
    public static final String NEWS_CLOUMN_FIRST = NEWS + CLOUMN + "first";
    public static final String NEWS_DINGYUE_PANEL = NEWS + DINGYUE + "panel";
    public static final String NEWS_CLOUMN_SECONDARYCOLUMN = NEWS + CLOUMN + "secondarycolumn";
    public static final String NEWS_WRITE = NEWS + "write";
    private static final String XIANGYING = "xiangying/";
    private static final String XIANGZHENG = "xiangzheng/";
    public static final String NEWS_XIANGYING_SHOW = NEWS + XIANGYING + "show";
    public static final String NEWS_XIANGYING_CLOUMN = NEWS + XIANGYING + "cloumn";
    public static final String NEWS_XIANGZHENG_CLOUMN = NEWS + XIANGZHENG + "cloumn";
    public static final String XIANGWEN_TYPE_SELECT = XIANGWEN + "typeSelect";
    public static final String XIANGWEN_DETAIL = XIANGWEN + "detail";

    /**
     * The private constructor keeps this a constants-only holder.
     */
    private NewsRouter(){}
}
