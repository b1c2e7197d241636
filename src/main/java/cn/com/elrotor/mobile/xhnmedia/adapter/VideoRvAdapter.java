/*
 * Drives a RecyclerView through the BaseQuickAdapter library, where each row is a titled section
 * holding a GridView. convert casts each data item to video_list_item and binds its title, column
 * count and nested grid adapter, so the data list must hold only that type. onCreateViewHolder
 * inflates the row layout itself for ordinary rows and leaves the special view types to the base
 * class.
 */
package cn.com.elrotor.mobile.xhnmedia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.com.elrotor.mobile.xhnmedia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoRvAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Throws ClassCastException if the list holds any other type.
        bindVideoItem(holder, (video_list_item) o);
    }

    public VideoRvAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        this.mData = data;
    }

    protected void bindVideoItem(BaseViewHolder holder, video_list_item item) {
        holder.setText(R.id.zhengwu_banshi_title, item.getTitle());
        ((GridView) holder.getView(R.id.zhengwu_banshi_gridview)).setNumColumns(item.getNumColumns());
        ((GridView) holder.getView(R.id.zhengwu_banshi_gridview)).setAdapter(item.getAdapter());
        if (mData != null && mData.size() > 0) {
            // The flag is true for every row but the last; e.g. with 3 items, positions 0 and 1
            // pass true and position 2 passes false.
            holder.setGone(R.id.segmenting_line, holder.getLayoutPosition() != mData.size() - 1);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        // Special view types are created by the base adapter
        switch (viewType) {
            case 0x111:
                baseViewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            case 0x222:
                baseViewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            case 0x333:
                baseViewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            case 0x555:
                baseViewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                // Ordinary rows always use the video_list_item layout, whatever layoutResId the
                // constructor received.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, null, false);
                baseViewHolder = new BaseViewHolder(view);
        }

        return baseViewHolder;
    }
}
