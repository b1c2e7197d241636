/*
 * Backs a grid of picture tiles from one of two lists: navigation entries, or video list entries
 * when no navigation list is given. getCount, getItem and getView all pick the list the same way,
 * navigation list first, so the navigation list wins when both are passed and the grid is empty
 * when both are null. Each tile shows a picture and a title, and a tap on the picture opens the
 * entry's router target through IntentUtil. In video mode the picture goes into a card view that
 * is made visible while the plain image is hidden.
 */
package cn.com.elrotor.mobile.xhnmedia.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangList;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangNav;

import com.bumptech.glide.Glide;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<XinguiyangNav> navList;
    private List<XinguiyangList> listData;

    public VideoGridAdapter(Context context, List<XinguiyangNav> navList, List<XinguiyangList> listData){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.navList = navList;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // The navigation list takes precedence; listData is only counted when navList is null.
        if (navList != null) {
            return navList.size();
        } else if (listData != null) {
            return listData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (navList != null) {
            return navList.get(i);
        } else if (listData != null) {
            return listData.get(i);
        }
        // Null only when both lists are null, and getCount then reports zero items.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row ID.
        return i;
    }

    public class ViewHolder{
        public TextView title;
        public ImageView image;
        public ImageView videoImage;
        public CardView cardView;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent; the holder is stored as the tag only for new views, and
            // reused views read it back below.
            convertView = inflater.inflate(R.layout.video_grid_item, null);
            holder.image = (ImageView)convertView.findViewById(R.id.gridview_item_im);
            holder.title = (TextView)convertView.findViewById(R.id.gridview_item_title);
            holder.videoImage = (ImageView)convertView.findViewById(R.id.video_item_im);
            holder.cardView = (CardView) convertView.findViewById(R.id.video_item_cardview);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(navList != null) {
            // Navigation tile: the picture goes into the plain image and Title becomes the
            // caption.
            Tools.loadImageWhitoutCenterCrop(Glide.with(context), navList.get(position).pic, holder.image, R.mipmap.default_pic, R.mipmap.default_pic);
            holder.title.setText(navList.get(position).Title);
        } else if(listData != null){
            // Video tile: the card is shown and the plain image hidden, the picture goes into
            // videoImage and ClassCN becomes the caption.
            holder.cardView.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            Tools.loadImageWhitoutCenterCrop(Glide.with(context), listData.get(position).PicUrl, holder.videoImage, R.mipmap.default_pic, R.mipmap.default_pic);
            holder.title.setText(listData.get(position).ClassCN);
        }
        // Listeners are set on every bind and replace those left on a reused view, so a tap always
        // uses the position bound last.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(navList != null)
                    IntentUtil.startIntent(context, navList.get(position).getRouter());
                else if (listData != null)
                    IntentUtil.startIntent(context, listData.get(position).getRouter());
            }
        });
        // Routes the same way as the plain image, so whichever image the tile shows opens the
        // entry.
        holder.videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(navList != null)
                    IntentUtil.startIntent(context, navList.get(position).getRouter());
                else if (listData != null)
                    IntentUtil.startIntent(context, listData.get(position).getRouter());
            }
        });
        return convertView;
    }
}
