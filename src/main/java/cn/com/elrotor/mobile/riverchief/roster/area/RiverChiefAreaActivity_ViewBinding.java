/*
 * Connects the activity's annotated fields to views in the inflated layout, and wires the search
 * and back buttons to the activity's search and back methods. The constructor fills every field
 * and keeps both clickable views so that unbind can detach their listeners. unbind nulls every
 * field and can run only once; a second call throws.
 */
package cn.com.elrotor.mobile.riverchief.roster.area;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.riverchief.R;

public class RiverChiefAreaActivity_ViewBinding<T extends RiverChiefAreaActivity> implements Unbinder {
  protected T target;

  private View viewSearch;

  private View viewBack;

  @UiThread
  public RiverChiefAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_center, "field 'tvTitle'", FontTextView.class);
    // This one view is both the btnRight field and the search click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.common_right, "field 'btnRight' and method 'search'");
    target.btnRight = Utils.castView(view, R.id.common_right, "field 'btnRight'", ImageButton.class);
    // Kept so unbind can remove its listener.
    viewSearch = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap starts the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.scroll_navigation = Utils.findRequiredViewAsType(source, R.id.scroll_navigation, "field 'scroll_navigation'", HorizontalScrollView.class);
    target.ll_navigation = Utils.findRequiredViewAsType(source, R.id.ll_navigation, "field 'll_navigation'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.area_recyclerview, "field 'recyclerview'", RecyclerView.class);
    // back is bound only as a method, so no field is set and only the view is kept.
    view = Utils.findRequiredView(source, R.id.common_left, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.btnRight = null;
    target.ll_content = null;
    target.scroll_navigation = null;
    target.ll_navigation = null;
    target.recyclerview = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Clearing target last is what makes the check above reject any later call.
    this.target = null;
  }
}
