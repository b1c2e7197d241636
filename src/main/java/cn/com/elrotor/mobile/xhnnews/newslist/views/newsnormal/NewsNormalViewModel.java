/*
 * Data for a plain news list item; isTop of 1 shows the top label and type 14 shows the type
 * label.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

public class NewsNormalViewModel extends BaseViewModel {
    public String title;
    public CommonBottomViewModel bottomInfo;
    public int type;
    public String url;
    public int isTop;

}
