/*
 * View model whose single public field holds the title text shown in a title item.
 */
package cn.com.elrotor.mobile.common.views.titleview;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;

/**
 * Data for one title item (recyclerview_item_title): the title text shown.
 */
public class TitleViewModel extends BaseViewModel {
    public String text;
}
