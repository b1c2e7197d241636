/*
 * Shows today's news as a list with one row per entry, each with a title and a round-cropped
 * picture, and highlights the row whose ID equals the selected ID. getView builds a new row or
 * reuses an old one, caching the row's child views in a ViewHolder kept as the row's tag, then
 * binds the item at that position. The selected ID is state shared with getView, and a change made
 * through setSelectedId only shows once rows are bound again.
 */
package cn.com.elrotor.mobile.xhnmedia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.soundlibrary.entity.TodayNews;
import cn.com.elrotor.mobile.xhnmedia.R;

import java.util.List;

/**
 * 新闻联播adapter
 */

public class AudioListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the adapter sees later changes to the caller's list.
     */
    private List<TodayNews> newsList;

    /**
     * An empty or null value means no row is highlighted.
     */
    private String selectedId = "";

    public AudioListAdapter(Context context, List<TodayNews> list) {
        this.context = context;
        this.newsList = list;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so row IDs cannot tell items apart.
        return 0;
    }

    public class ViewHolder {
        TextView title;
        ImageView image;
        RelativeLayout playingBg;
        View selectedBg;
        View line;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Child views are looked up once per new row, so reused rows skip findViewById.
            view = View.inflate(context, R.layout.item_audio_list_layout, null);
            holder.title = (TextView) view.findViewById(R.id.audio_list_title);
            holder.image = (ImageView) view.findViewById(R.id.audio_list_img);
            holder.playingBg = (RelativeLayout) view.findViewById(R.id.audio_list_playing_bg);
            holder.selectedBg = view.findViewById(R.id.item_selected_bg);
            holder.line = view.findViewById(R.id.audio_list_line);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        TodayNews item = newsList.get(position);
        holder.title.setText(item.getTitle());
        // The same image resource serves as placeholder and as error image, so a missing or
        // failing picture still shows an icon.
        CommonTools.loadImage(context, item.getPic(), holder.image, R.mipmap.icon_audio_rv_img, R.mipmap.icon_audio_rv_img, new CircleTransform(context));

        // Both branches set visibility because a reused row may still show the highlight of the
        // item it held before; e.g. with selectedId "5", only the row whose item ID is "5" shows
        // the two backgrounds.
        if (selectedId == null || selectedId.isEmpty() || !selectedId.equals(item.getID())) {
            holder.playingBg.setVisibility(View.GONE);
            holder.selectedBg.setVisibility(View.GONE);
        } else {
            holder.playingBg.setVisibility(View.VISIBLE);
            holder.selectedBg.setVisibility(View.VISIBLE);
        }

        // Stored on every bind, so getTag returns the holder when this view comes back as
        // convertView.
        view.setTag(holder);
        return view;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        // Does not refresh the list; rows pick up the new value the next time getView runs.
        this.selectedId = selectedId;
    }
}
