/*
 * A plain data holder for a photo-set list cell, filled by setting its public fields directly. The
 * three image addresses feed the side-by-side layout, imageUrl1 alone feeds the cover, and
 * bottomInfo holds the CommonBottomViewModel drawn beneath.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.tuji;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

/**
 * Filled by NewsListConverterUtil for photo-set items (IsAtlas 1): three pictures shown side by
 * side when randomFlag is set, otherwise the first picture as one cover.
 */
public class TujiViewModel extends BaseViewModel {
    public String title;
    public String className;
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    /**
     * 图片张数
     */
    public String showNumber;
    public boolean isShowEmpty;
    public String replyNumber;
    /**
     * true shows the three pictures, false the single cover.
     */
    public boolean randomFlag;

    public CommonBottomViewModel bottomInfo;
}
