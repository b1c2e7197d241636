/*
 * Binds each Zhuanti_tag to one section row: the tag name, a "more" view shown only when Cnt
 * exceeds 5, a divider, and a nested RecyclerView listing the tag's news. The "more" view is
 * registered as a child click, which ZhuantiActivity handles by opening that tag's full list.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.adapter.NewsListRecyclerViewAdapter;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsListConverterUtil;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_tag;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZhuantiRvAdapter extends BaseQuickAdapter<Zhuanti_tag, BaseViewHolder> {
    private RequestManager imageManager;

    private Context context;

    public ZhuantiRvAdapter(RequestManager imageManager, Context context, int layoutResId, List<Zhuanti_tag> data) {
        super(layoutResId, data);
        this.imageManager = imageManager;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Zhuanti_tag item) {
        helper.setText(R.id.zhuanti_expandable_parent_city, item.TagName);
        // Cnt is parsed as an integer, so it must be numeric. setGone with true shows the view: a
        // Cnt of "8" shows "more", while "5" hides it.
        if (Integer.valueOf(item.Cnt) > 5) {
            helper.setGone(R.id.zhuanti_expandable_parent_more, true);
        } else {
            helper.setGone(R.id.zhuanti_expandable_parent_more, false);
        }
        helper.addOnClickListener(R.id.zhuanti_expandable_parent_more);

        // The divider is hidden only when this row's layout position is 0.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.zhuanti_expandable_parent_line, false);
        } else {
            helper.setGone(R.id.zhuanti_expandable_parent_line, true);
        }

        // A new layout manager and NewsListRecyclerViewAdapter are set on every bind, because a
        // recycled row may still hold another tag's list.
        RecyclerView childRecyclerView = helper.getView(R.id.activity_zhuanti_child_recyclerview);
        childRecyclerView.setHasFixedSize(true);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        NewsListRecyclerViewAdapter adapter = new NewsListRecyclerViewAdapter(NewsListConverterUtil.fromZhuantiList(item.getList()));
        childRecyclerView.setAdapter(adapter);
    }
}
