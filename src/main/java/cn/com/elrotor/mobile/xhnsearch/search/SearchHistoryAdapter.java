/*
 * Adapts a list of search-history strings to list rows, each showing the text and a delete icon.
 * The list given to the constructor or to updateHistory is held by reference, and updateHistory
 * then calls notifyDataSetChanged so the view reads the count and rows again. Tapping a delete
 * icon only reports that row's string to the HistoryRemoveInterface. The caller must change the
 * list and pass it back through updateHistory for the row to disappear.
 */
package cn.com.elrotor.mobile.xhnsearch.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnsearch.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> history = new ArrayList<String>();
    private LayoutInflater inflater;
    private HistoryRemoveInterface removeListener;

    public SearchHistoryAdapter(Context context, List<String> history, HistoryRemoveInterface listener) {
        this.context = context;
        // Replaces the empty default list, so later reads see the caller's list and any changes
        // the caller makes to it.
        this.history = history;
        inflater = LayoutInflater.from(this.context);
        this.removeListener = listener;
    }

    public void updateHistory(List<String> history) {
        this.history = history;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (history.size() > 0) {
            return history.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row is inflated only when no recycled view is offered; the Holder kept in the tag
        // saves the view lookups on reuse.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.search_history_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_history_name);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.nameView.setText(history.get(position));
        // The string rides on the icon's tag so the click reports the row's current text, even
        // after the view is recycled for another position.
        holder.deleteView.setTag(history.get(position));
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = (String) v.getTag();
                // Without a listener the tap does nothing.
                if (removeListener != null) {
                    removeListener.removeItem(str);
                }
            }
        });
        return convertView;
    }

    private class Holder {
        private TextView nameView;
        private ImageView deleteView;
    }

    /**
     * Callback that receives the exact history string whose delete icon was tapped.
     */
    public interface HistoryRemoveInterface {
        public void removeItem(String str);
    }

}
