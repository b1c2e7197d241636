/*
 * Supplies spinner drop-down rows as single TextViews and leaves item count and lookup to
 * subclasses. getView inflates a row layout only when no recycled view is given, keeps its
 * TextView in a ViewHolder tag, and fills it from getItem(position).toString() with the shared
 * text color. selectedIndex is state that the subclasses in this package read in getItem to skip
 * the chosen entry, while getRawItem reads the underlying list without that shift.
 */
package cn.com.elrotor.mobile.zhengwu.widget.nicespinner;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.elrotor.mobile.zhengwu.R;

public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

  protected int textColor;
  protected int backgroundResource;
  protected Context context;
  /**
   * Stays 0 until setSelectedIndex is called; the subclasses' getItem shifts every position at or
   * after this index up by one.
   */
  protected int selectedIndex;

  public NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundResource) {
    this.context = context;
    this.textColor = textColor;
    this.backgroundResource = backgroundResource;
  }

  /**
   * A recycled convertView must carry the ViewHolder tag set below, because the else branch casts
   * the tag without checking it.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.spinner_list_item, null);
      textView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
      // View.setBackground exists only from API 16, so rows on older versions keep the layout's
      // own background.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        textView.setBackground(ContextCompat.getDrawable(context, this.backgroundResource));
      }
      convertView.setTag(new NiceSpinnerBaseAdapter.ViewHolder(textView));
    } else {
      NiceSpinnerBaseAdapter.ViewHolder viewHolder = (NiceSpinnerBaseAdapter.ViewHolder) convertView.getTag();
      textView = viewHolder.textView;
    }
    // With selectedIndex 1 and items A, B, C, position 1 shows C. A null item would throw here
    // when toString is called.
    textView.setText(getItem(position).toString());
    textView.setTextColor(this.textColor);
    return convertView;
  }

  /**
   * The id is the shifted position, so the same item gets a different id when selectedIndex
   * changes.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  /**
   * Unlike getItem, the index is not shifted, so this can return the selected entry itself.
   */
  public abstract T getRawItem(int position);

  @Override
  public abstract int getCount();

  @Override
  public abstract T getItem(int position);

  static protected class ViewHolder {

    public TextView textView;

    public ViewHolder(TextView textView) {
      this.textView = textView;
    }
  }
}
