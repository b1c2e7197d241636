package cn.com.elrotor.mobile.zhengwu.widget.nicespinner;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

  private final List<T> items;

  public NiceSpinnerAdapter(Context context, List<T> items, int textColor, int backgroundSelector) {
    super(context, textColor, backgroundSelector);
    this.items = items;
  }

  // The selected item is left out of the list, so the count is one less than the number of items

  @Override public int getCount() {
    // An empty list gives a count of -1.
    return items.size() - 1;
  }

  /**
   * With items A, B, C and index 1 selected, the count is 2: position 0 gives A and position 1
   * gives C.
   */
  @Override public T getItem(int position) {
    // Positions from the selected index on are shifted by one to skip the selected item
    return position >= selectedIndex ? items.get(position + 1) : items.get(position);
  }

  /**
   * Indexes the full list, selected item included, with no shift.
   */
  @Override
  public T getRawItem(int position) {
    return items.get(position);
  }

}
