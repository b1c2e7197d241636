/*
 * Data for a topic list item: its title, target URL and the shared bottom info strip contents.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.huati;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

public class HuatiViewModel extends BaseViewModel {
    public String title;
    public CommonBottomViewModel bottomInfo;
    public String url;
}
