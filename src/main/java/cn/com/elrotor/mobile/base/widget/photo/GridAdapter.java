/*
 * Backs a grid of image paths or URLs, with each cell inflated from grid_adapter_item and filled
 * by Glide. An empty last entry is drawn as an add-picture button instead of an image. Delete
 * icons appear on image cells only when the three-argument constructor enabled them. The caller's
 * list is kept by reference, so its later changes show after notifyDataSetChanged.
 */
package cn.com.elrotor.mobile.base.widget.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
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

    public static final String TAG = "GridAdapter";
    /**是否显示删除图标*/
    private boolean isShowDel = false;

    public static class ViewHolder {
        public ImageView image;
        public ImageView ivDel;
    }
    private LayoutInflater inflater;
    private ArrayList<String> collection;
    private Activity context;

    public GridAdapter(Activity c, ArrayList<String> dataList) {
        // A null list becomes an empty one, giving a count of zero.
        if (dataList == null) {
            collection = new ArrayList<>();
        } else {
            collection = dataList;
        }
        context = c;
        // 创建视图容器并设置上下文
        inflater = LayoutInflater.from(c);
    }

    /**
     * 构造函数（加删除按钮）
     * @param c
     * @param dataList
     * @param isShowDel
     */
    public GridAdapter(Activity c, ArrayList<String> dataList, boolean isShowDel) {
        context = c;
        this.isShowDel = isShowDel;
        inflater = LayoutInflater.from(c);
        if (dataList == null) {
            collection = new ArrayList<>();
        } else {
            collection = dataList;
        }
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
        // Out-of-range positions and null entries yield "" instead of throwing. For example,
        // position 5 on a three-item list returns "".
        if (collection.size() > position && collection.get(position) != null) {
            return collection.get(position);
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView;
        // Each call inflates a fresh cell and does not reuse convertView, which the lint
        // suppression above permits.
        ViewHolder holder = new ViewHolder();
        // 获取grid_adapter_item布局文件的视图
        itemView = inflater.inflate(R.layout.grid_adapter_item,null);
        holder.image = (ImageView) itemView.findViewById(R.id.imageViewThumb);
        holder.ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
        // Only the last position holding a null or empty string becomes the add button. For
        // example, with ["a.jpg", ""] position 1 shows the button with its delete icon hidden.
        if (collection.size() - 1 == position
                && TextUtils.isEmpty(collection.get(position))) {
            holder.image.setBackgroundResource(R.drawable.btn_add_pic_selector);
            holder.ivDel.setVisibility(View.GONE);
        } else {
            String tag = (String) getItem(position);
            // Empty entries that are not last skip Glide and leave the image unset.
            if (tag != null && !"".equals(tag)) {
                Glide.with(context)
                        .load(tag)
                        .into(holder.image);
                // When deletion is off, the icon keeps its visibility from the layout.
                if (isShowDel == true) {
                    holder.ivDel.setVisibility(View.VISIBLE);
                }

            }

            return itemView;

        }
        return itemView;
    }

    /**
     * 刷新数据
     * @param o
     */
    public void changeData(ArrayList<String> o) {
        // The new list replaces the old reference without a null check; getCount treats null as
        // zero items.
        this.collection = o;
        notifyDataSetChanged();
    }

}
