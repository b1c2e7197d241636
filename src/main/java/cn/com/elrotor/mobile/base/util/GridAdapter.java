/*
 * Feeds a grid with image thumbnails from a list of path or URL strings, loading each through
 * Glide. An empty string in the last position is drawn as an add-picture tile instead of an image.
 * A delete icon shows on loaded images only when the adapter was created with isShowDel true.
 * changeData swaps in a whole new list and asks the grid to redraw.
 */
package cn.com.elrotor.mobile.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> collection;
    private LayoutInflater inflater;
    /**
     * Stays false when the two-argument constructor is used, so delete icons then never appear.
     */
    private boolean isShowDel = false;
    public static final String TAG = "GridAdapter";
    public static class ViewHolder {
        public ImageView image;

        public ImageView ivDel;
    }

    public GridAdapter(Activity context,
                       ArrayList<String> collection, boolean isShowDel) {
        this.context = context;
        this.isShowDel = isShowDel;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one so getView and getItem can call size() without null
        // checks.
        if (collection == null) {
            this.collection = new ArrayList<String>();
        } else {
            this.collection = collection;
        }
    }

    public GridAdapter(Context context, ArrayList<String> collection) {
        if (collection == null) {
            this.collection = new ArrayList<String>();
        } else {
            this.collection = collection;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (collection != null) {
            return collection.size();
        }
        return 0;

    }

    @Override
    public String getItem(int position) {
        // Out-of-range positions and null entries both come back as an empty string, which getView
        // treats as no image.
        if (collection.size() > position) {
            if (collection.get(position) != null) {
                return collection.get(position);
            }
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        holder = new ViewHolder();
        // A new row view is inflated on every call and convertView is never reused, which is why
        // the ViewHolder lint warning is suppressed.
        convertView = inflater.inflate(R.layout.grid_adapter_item, null);
        holder.image = (ImageView) convertView.findViewById(R.id.imageViewThumb);
        holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
        // Only the last slot can be the add tile: with ["a.jpg", ""] position 1 shows the add
        // button and hides the delete icon, while an empty string at position 0 falls to the else
        // branch and loads nothing.
        if (collection.size() - 1 == position && TextUtils.isEmpty(collection.get(position))) {
            holder.image.setBackgroundResource(R.mipmap.btn_add_pic);
            holder.ivDel.setVisibility(View.GONE);
        } else {
            String item = getItem(position);
            if (item != null && !"".equals(item)) {
                Glide.with(context)
                        .load(item)
                        .into(holder.image);
                // The delete icon's starting visibility comes from the layout; this is the only
                // place it is switched to visible.
                if (isShowDel) {
                    holder. ivDel.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    public void changeData(ArrayList<String> collection) {
        // Keeps the caller's list reference, so later changes to that list show up on the next
        // redraw.
        this.collection = collection;
        notifyDataSetChanged();
    }
}
