/*
 * Serializable model for a row of service shortcuts shown in a grid. It carries a title, the
 * grid's adapter and a column count. The list views read it to fill their GridView.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengwuBanshiGridAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

@NotProguard
public class ZhengWuBanShiListItemViewMode extends BaseViewModel implements MultiItemEntity, Serializable {

    private String title;
    private ZhengwuBanshiGridAdapter adapter;
    /**
     * Defaults to three columns when setNumColumns is never called.
     */
    private int numColumns = 3;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ZhengwuBanshiGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ZhengwuBanshiGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        // Every instance reports item type 0, so a multi-type adapter gives all of these rows the
        // same layout.
        return 0;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }
}
