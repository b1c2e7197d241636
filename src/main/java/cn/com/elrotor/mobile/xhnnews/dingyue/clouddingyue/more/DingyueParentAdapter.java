/*
 * Binds the category list. Each row shows a title, a new-mark when newFlag is 1, and a selected or
 * normal background and text colour depending on whether its position equals selectedPosition.
 * Callers set the selection and trigger the redraw themselves, and replace the whole list through
 * updateItems.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.bean.Dingyue_parent;

import java.util.List;

public class DingyueParentAdapter extends BaseAdapter {
    private Context context;
    private List<Dingyue_parent> items;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public DingyueParentAdapter(Context context, List<Dingyue_parent> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public void updateItems(List<Dingyue_parent> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself. Callers must call notifyDataSetChanged afterwards, or set the
     * position before the adapter is attached.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.cloud_dingyue_more_parent_list_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_dingyue_parent_item);
            holder.titleText = (TextView) convertView.findViewById(R.id.dingyue_parent_list_item_title);
            holder.newImage = (ImageView) convertView.findViewById(R.id.iv_new);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Unlike getCount, this assumes items is non-null; the list asks for a row only when
        // getCount returned more than zero.
        Dingyue_parent item = items.get(position);
        holder.titleText.setText(item.getTitle());
        if (item.getNewFlag() == 1) {
            holder.newImage.setVisibility(View.VISIBLE);
        } else {
            holder.newImage.setVisibility(View.GONE);
        }

        // Colour and background are set on every bind because a recycled row may still carry
        // another row's highlight.
        int textColor, bgResId;
        if (position == selectedPosition) {
            textColor = context.getResources().getColor(R.color.dingyue_item_area_text_color_selected);
            bgResId = R.mipmap.bg_dingyue_area_parent_selected;
        } else {
            textColor = context.getResources().getColor(R.color.dingyue_item_area_text_color);
            bgResId = R.mipmap.bg_dingyue_area_parent_normal;
        }
        holder.container.setBackgroundResource(bgResId);
        holder.titleText.setTextColor(textColor);

        return convertView;
    }

    private class Holder {
        private TextView titleText;
        private ImageView newImage;
        private RelativeLayout container;
    }
}
