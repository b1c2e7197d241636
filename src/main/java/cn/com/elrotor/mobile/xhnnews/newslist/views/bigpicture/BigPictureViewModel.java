/*
 * Data holder for a big-picture list row: title, large image URL, an atlas flag (true when IsAtlas
 * is 14) and the shared bottom info.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

public class BigPictureViewModel extends BaseViewModel {
    public String title;
    /**
     * 大图地址
     */
    public String bigPicUrl;
    /**
     * 是否为图集
     */
    public boolean isAtlas;

    public CommonBottomViewModel bottomInfo;


}
