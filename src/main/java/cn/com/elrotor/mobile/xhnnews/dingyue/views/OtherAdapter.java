/*
 * Backs a grid of subscription categories, building a fresh cell for each position with the
 * category name, a new-item badge and a text size chosen from the name length. The cell at
 * selectedPosition, and the last cell when lastItemVisible is false, show blank text. addItem,
 * setSelectedPosition and removeSelected call notifyDataSetChanged; setItems and
 * setLastItemVisible do not, so callers must refresh the grid themselves.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import java.util.List;

public class OtherAdapter extends BaseAdapter
{
    private Context context;
    public List<Dingyue_list> items;
    /**
     * 列表中最后一个item是否可视
     */
    boolean lastItemVisible = true;
    /**定义选中的item*/
    public int selectedPosition = -1;
    /**
     * These point at the views of the cell built most recently in getView.
     */
    private TextView titleView;
    private ImageView ivNew;

    public OtherAdapter(final Context context, final List<Dingyue_list> items)
    {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    /**
     * Returns null only for a missing or empty list; any other out-of-range position throws from
     * List.get.
     */
    public Dingyue_list getItemAt(int position)
    {
        if (items == null || items.size() == 0)
        {
            return null;
        }
        else
        {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is not reused, so every call inflates a new cell.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        titleView = (TextView) view.findViewById(R.id.text_item);
        ivNew = (ImageView) view.findViewById(R.id.iv_new);
        Dingyue_list category = getItemAt(position);
        titleView.setText(category.getName());
        if (!lastItemVisible && position == items.size() - 1)
        {
            titleView.setText("");
        }
        /** 选中的item显示为空*/
        if (selectedPosition == position)
        {
            titleView.setText("");
        }
        // Only a getIsNew() value of exactly 1 shows the badge.
        if (category.getIsNew() == 1){
            ivNew.setVisibility(View.VISIBLE);
        }else {
            ivNew.setVisibility(View.GONE);
        }

        // Length is measured after any blanking, so a blank cell (length 0) gets the large size. A
        // three-character name gets the normal size and a five-character one the small size.
        if (titleView.getText().toString().length() <= 2)
        {
            titleView.setTextSize(Tools.px2sp(context,context.getResources().getDimensionPixelOffset(R.dimen.dingyue_item_title_text_size)));//字数较少，故设置字体较大
        }
        else if (titleView.getText().toString().length() > 2 && titleView.getText().toString().length() <= 4)
        {
            titleView.setTextSize(Tools.px2sp(context,context.getResources().getDimensionPixelOffset(R.dimen.dingyue_item_title_text_size_normal)));
        }
        else if (titleView.getText().toString().length() > 4)
        {
            titleView.setTextSize(Tools.px2sp(context,context.getResources().getDimensionPixelOffset(R.dimen.dingyue_item_title_text_size_small)));
        }

        return view;
    }

    public List<Dingyue_list> getItems()
    {
        return items;
    }

    public void addItem(Dingyue_list category1)
    {
        items.add(category1);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 删除已选item
     */
    public void removeSelected()
    {
        // Removes by index, so setSelectedPosition must have set a valid position first; with the
        // default -1 this throws.
        items.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setItems(List<Dingyue_list> items) {
        this.items = items;
    }

    public boolean getLastItemVisible()
    {
        return lastItemVisible;
    }

    public void setLastItemVisible(boolean lastItemVisible)
    {
        this.lastItemVisible = lastItemVisible;
    }
}
