/*
 * BaseAdapter for a grid of entries. getView reuses or inflates the cell layout, binds the entry's
 * title and picture, and attaches a click listener that routes through IntentUtil. Each cell reads
 * its entry by position from the caller's list.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.zhengwu.R;

import java.util.List;

/**
 * Grid of service entries: each cell shows the entry's picture and title, and a tap opens the
 * entry through its router. The list is held by reference; callers refill it and notify.
 */
public class ZhengwuBanshiGridAdapter extends BaseAdapter {
    private Context context;
    private List<NewsNormalViewModel> items;

    public ZhengwuBanshiGridAdapter(Context context, List<NewsNormalViewModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public NewsNormalViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, since the entries carry no key used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only a fresh one is inflated, with the parent passed
        // but not attached, so its layout parameters fit the grid.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhengwu_banshi_grid, parent, false);
        }
        final NewsNormalViewModel item = getItem(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.zhengwu_banshi_grid_icon);
        TextView titleView = (TextView) convertView.findViewById(R.id.zhengwu_banshi_grid_title);
        titleView.setText(item.title);
        // default_pic is passed for both fallback image arguments.
        CommonTools.loadImageWithoutCenterCrop(context, item.url, iconView, R.mipmap.default_pic, R.mipmap.default_pic);
        // The listener is set on every bind, so a recycled cell opens the entry now at its
        // position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startIntent(context, item.router);
            }
        });
        return convertView;
    }
}
