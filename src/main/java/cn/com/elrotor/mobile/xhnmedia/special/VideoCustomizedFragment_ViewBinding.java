/*
 * Assigns VideoCustomizedFragment's three bound views by ID from the inflated layout and clears
 * them on unbind. Each lookup is required, so a missing view or a view of the wrong type throws
 * with the field named in the message.
 */
package cn.com.elrotor.mobile.xhnmedia.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.elrotor.mobile.xhnmedia.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoCustomizedFragment_ViewBinding<T extends VideoCustomizedFragment> implements Unbinder {
  protected T target;

  /**
   * Binds contentLayout, the RecyclerView and the refresh layout that init, setupTips and the load
   * callbacks use.
   */
  @UiThread
  public VideoCustomizedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_content, "field 'contentLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.customized_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customized_smartLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Throws on a second call because target is cleared on the first; afterwards all three view
   * fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    this.target = null;
  }
}
