/*
 * Backs the editable channel grid. DragGrid calls setHidePosition and exchange while a channel is
 * dragged, the panel calls setSelectedPosition then removeSelected to take one out and addItem to
 * put one back, and setModify switches the delete badges on or off. Each call redraws through
 * notifyDataSetChanged. The selected, hidden and last-item markers only blank a cell's text and
 * never alter the list.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my channels" grid of the subscription panel. It edits the list it is given in place
 * (reorder by DragGrid, add, remove); the channels taken out are kept in getChannelList() so they
 * can be saved as unsubscribed. Default channels (defult 1) are fixed.
 */
public class DragAdapter extends BaseAdapter {
    private Context context;
    private List<Dingyue_list> channels;
    /**
     * Grows on removeSelected and shrinks when addItem brings a channel back, so at the end it
     * holds only channels that stayed out of the grid.
     */
    private List<Dingyue_list> removedChannels = new ArrayList<>();
    /**
     * Set by any add, remove or move, so the caller knows the list must be saved.
     */
    public boolean changed = false;
    /**
     * Delete badges appear only while this is true; DragGrid keeps a separate flag of its own,
     * which gates long presses.
     */
    private boolean modify = false;
    private boolean lastItemVisible = true;
    /**
     * -1 means no cell is marked; any other value blanks that cell's text in getView.
     */
    private int selectedPosition = -1;
    /**
     * The cell being dragged, drawn empty while DragGrid shows its floating copy.
     */
    private int hidePosition = -1;

    public DragAdapter(Context context, List<Dingyue_list> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public Dingyue_list getItemAt(int position) {
        // Out-of-range positions, including -1, give null, which isFixed reads as not fixed.
        if (channels == null || position < 0 || position >= channels.size()) {
            return null;
        }
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        TextView titleView = (TextView) view.findViewById(R.id.text_item);
        ImageView ivNew = (ImageView) view.findViewById(R.id.iv_new);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        Dingyue_list channel = channels.get(position);
        titleView.setText(channel.getName());
        // Text is blanked for the cell about to be removed, the cell being dragged, and the last
        // cell while setLastItemVisible(false) is in force; with five channels and the last one
        // hidden, position 4 shows an empty cell.
        if ((!lastItemVisible && position == channels.size() - 1) || position == selectedPosition
                || position == hidePosition) {
            titleView.setText("");
        }
        ivNew.setVisibility(channel.getIsNew() == 1 ? View.VISIBLE : View.GONE);
        // A badge needs modify mode, a non-default channel and visible text, so the length test
        // keeps badges off every cell blanked above.
        ivDelete.setVisibility(modify && !isFixed(position) && titleView.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    public boolean isFixed(int position) {
        Dingyue_list channel = getItemAt(position);
        return channel != null && channel.getDefult() == 1;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
        notifyDataSetChanged();
    }

    public boolean isModify() {
        return modify;
    }

    public void addItem(Dingyue_list channel) {
        channels.add(channel);
        // A channel that was taken out earlier in this editing and is then re-added leaves the
        // removed list, so it is not saved as unsubscribed.
        removedChannels.remove(channel);
        changed = true;
        notifyDataSetChanged();
    }

    /**
     * Marks the cell that removeSelected will take out; it is drawn empty until then.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void removeSelected() {
        // An out-of-range or unset selection removes nothing and leaves changed alone, but the
        // marker is still cleared and the grid redrawn.
        if (selectedPosition >= 0 && selectedPosition < channels.size()) {
            removedChannels.add(channels.remove(selectedPosition));
            changed = true;
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setLastItemVisible(boolean lastItemVisible) {
        this.lastItemVisible = lastItemVisible;
    }

    /**
     * Moves the channel at from to to, shifting the ones between; fixed channels keep their
     * places (DragGrid does not drop onto them).
     */
    public void exchange(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= channels.size() || to >= channels.size()) {
            return;
        }
        // Remove-then-insert shifts the cells in between: with A B C D E, exchange(1, 3) gives A C
        // D B E.
        Dingyue_list channel = channels.remove(from);
        channels.add(to, channel);
        // The dragged channel now sits at to, so its blank cell follows it there.
        hidePosition = to;
        changed = true;
        notifyDataSetChanged();
    }

    public void setHidePosition(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }

    /**
     * The channels taken out of the grid during this editing, to be saved as unsubscribed.
     */
    public List<Dingyue_list> getChannelList() {
        return removedChannels;
    }
}
