/*
 * Text view that acts as a spinner. attachDataSource builds a NiceSpinnerAdapter and hands it to a
 * ListPopupWindow anchored to the view, and a click opens that popup. selectedIndex is always an
 * index into the full item list and is kept in step with the adapter, so the popup hides the shown
 * item. The popup's click handler converts popup positions back to full-list indices before
 * updating the text and the listener.
 */
package cn.com.elrotor.mobile.zhengwu.widget.nicespinner;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.com.elrotor.mobile.zhengwu.R;

import java.util.List;

/**
 * Spinner drawn as a text view showing the selected item. A tap opens a drop-down of the other
 * items (NiceSpinnerAdapter leaves the selected one out); picking one shows it and reports its
 * index in the full list to the OnItemSelectedListener.
 */
public class NiceSpinner extends AppCompatTextView {
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private NiceSpinnerBaseAdapter adapter;
    private ListPopupWindow popup;
    /**
     * Index into the full item list, not into the popup's shorter list.
     */
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        super(context);
        init(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setClickable(true);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        // A modal popup receives all touch and key input while shown.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list hides the selected item, so positions from it on are one further in
                // the full list.
                int index = position >= selectedIndex ? position + 1 : position;
                // With selectedIndex 2, popup positions 0 and 1 stay 0 and 1, while position 2
                // becomes 3.
                setSelectedIndex(index);
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    // The listener gets the full-list index, while parent and view come from the
                    // popup's list.
                    onItemSelectedListener.onItemSelected(parent, view, index, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens before attachDataSource or while the adapter has no rows.
                if (adapter != null && adapter.getCount() > 0) {
                    popup.show();
                }
            }
        });
    }

    /**
     * Shows the given items and selects the first one, without reporting it to the listener.
     */
    public <T> void attachDataSource(List<T> items) {
        // Each call replaces the adapter, so any previous selection is dropped.
        adapter = new NiceSpinnerAdapter<>(getContext(), items, TEXT_COLOR, R.drawable.nice_spinner_item_bg);
        popup.setAdapter(adapter);
        selectedIndex = 0;
        adapter.setSelectedIndex(0);
        // Items are shown through String.valueOf, so their toString decides the text.
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    /**
     * Same as attachDataSource.
     */
    public <T> void setItems(List<T> items) {
        attachDataSource(items);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Shows the item at index of the full list.
     */
    public void setSelectedIndex(int index) {
        // Calls made before any data is attached are ignored.
        if (adapter == null || index < 0 || index > adapter.getCount()) {
            return;
        }
        selectedIndex = index;
        adapter.setSelectedIndex(index);
        // Notifying makes the popup rebuild without the newly shown item.
        adapter.notifyDataSetChanged();
        // getRawItem reads the adapter's full list, so index is used unshifted here.
        setText(String.valueOf(adapter.getRawItem(index)));
    }
}
