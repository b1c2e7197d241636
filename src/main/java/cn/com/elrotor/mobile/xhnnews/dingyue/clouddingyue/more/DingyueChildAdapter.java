/*
 * Binds the channels of the selected category into list rows, each with a name, a new-mark icon
 * and a subscribe button. How the button looks and what a click does are left to a
 * DingyueListener. Each bind calls it with fromUser false so it can paint the button, and each
 * button click calls it with fromUser true. Whenever the item list is set, in the constructor and
 * in updateItems, a ViewFlipper is switched between the list and an empty view.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import java.util.List;

public class DingyueChildAdapter extends BaseAdapter {
    /**
     * Held by reference: updateItems assigns a new list to this field rather than copying into the
     * old one.
     */
    private List<Dingyue_list> items;
    private Context context;
    private LayoutInflater inflater;
    private DingyueListener listener;
    /**
     * May be null, in which case refreshFlipper does nothing.
     */
    private ViewFlipper flipper;

    public DingyueChildAdapter(Context context, List<Dingyue_list> items, DingyueListener listener, ViewFlipper flipper) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.flipper = flipper;
        inflater = LayoutInflater.from(this.context);
        refreshFlipper();
    }

    /**
     * The flipper is switched before notifyDataSetChanged so that an empty list shows the empty
     * view. The list passed in must not be null, because refreshFlipper calls size on it.
     */
    public void updateItems(List<Dingyue_list> items) {
        this.items = items;
        refreshFlipper();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so the list shows nothing.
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
        DingyueHolder holder = null;
        // A recycled row keeps its holder in the view tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new DingyueHolder();
            convertView = inflater.inflate(R.layout.cloud_dingyue_child_list_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.dingyue_child_list_item_content);
            holder.subscribeButton = (Button) convertView.findViewById(R.id.btn_dingyue);
            holder.newImage = (ImageView) convertView.findViewById(R.id.iv_new);
            convertView.setTag(holder);
        } else {
            holder = (DingyueHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            Dingyue_list item = items.get(position);
            holder.contentText.setText(item.getName());

            // Visibility is set in both branches because a recycled row may still show the icon
            // from its previous item.
            if (item.getIsNew() == 1) {
                holder.newImage.setVisibility(View.VISIBLE);
            } else {
                holder.newImage.setVisibility(View.GONE);
            }

            // Paints the button for this item without changing its subscription.
            if (listener != null) {
                listener.onAction(holder, item, false);
            }
            // A new click listener on each bind ties the button to the current item rather than to
            // the item the recycled row last showed.
            holder.subscribeButton.setOnClickListener(new ItemOnClick(holder, item));
        }

        return convertView;
    }

    private class ItemOnClick implements View.OnClickListener {

        private Dingyue_list item;
        private DingyueHolder holder;

        private ItemOnClick(DingyueHolder holder, Dingyue_list item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_dingyue) {
                if (DingyueChildAdapter.this.listener != null)
                    DingyueChildAdapter.this.listener.onAction(holder, item, true);
            }
        }
    }

    public class DingyueHolder {
        public TextView contentText;
        public Button subscribeButton;
        public ImageView newImage;
    }

    // child 0 shows the list, child 1 the empty view
    private void refreshFlipper() {
        if (flipper != null) {
            if (items.size() > 0) {
                flipper.setDisplayedChild(0);
            } else {
                flipper.setDisplayedChild(1);
            }
        }
    }
}
