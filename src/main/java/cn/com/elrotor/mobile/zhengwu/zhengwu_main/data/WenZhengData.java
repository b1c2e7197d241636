/*
 * Page object parsed from wen/getlist whose accessor never hands out null, so callers can iterate
 * the rows without a check.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.data;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWu_itemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The page object of wen/getlist: its complaint rows under "data".
 */
@NotProguard
public class WenZhengData {
    /**
     * Starts empty, but setData can store null, which getData hides.
     */
    List<ZhengWu_itemViewModel> data = new ArrayList<>();

    /**
     * Never null, so a page sent without rows reads as empty.
     */
    public List<ZhengWu_itemViewModel> getData() {
        // When the field is null a fresh list is returned on every call, so items added to it are
        // not kept.
        return data == null ? new ArrayList<ZhengWu_itemViewModel>() : data;
    }

    public void setData(List<ZhengWu_itemViewModel> data) {
        this.data = data;
    }
}
