package cn.com.elrotor.mobile.zhengwu.widget.nicespinner;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

  private final ListAdapter adapter;

  public NiceSpinnerAdapterWrapper(Context context, ListAdapter adapterToWrap, int textColor, int backgroundSelector) {
    super(context, textColor, backgroundSelector);
    this.adapter = adapterToWrap;
  }

  // The selected item is left out of the list, so the count is one less than the wrapped adapter's count

  @Override public int getCount() {
    // An empty wrapped adapter gives a count of -1.
    return adapter.getCount() - 1;
  }

  // Positions from the selected index on are shifted by one to skip the selected item
  @Override public Object getItem(int position) {
    // With a wrapped count of 4 and index 2 selected, positions 0, 1, 2 map to wrapped items 0, 1,
    // 3.
    if (position >= selectedIndex) {
      return adapter.getItem(position + 1);
    }
    return adapter.getItem(position);
  }

  /**
   * Reads the wrapped adapter at the raw index, with no skipping of the selected item.
   */
  @Override
  public Object getRawItem(int position) {
    return adapter.getItem(position);
  }

}
