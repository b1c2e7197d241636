/*
 * Serializable model for an announcement row, holding a title and the NewsListRecyclerViewAdapter
 * that ZhengwuGonggaoListItemView attaches to its inner RecyclerView.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.adapter.NewsListRecyclerViewAdapter;

import java.io.Serializable;

public class ZhengwuGonggao_list_itemViewModel extends BaseViewModel implements Serializable {

    private String title;
    private NewsListRecyclerViewAdapter adapter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NewsListRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NewsListRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

}
