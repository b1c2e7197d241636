/*
 * Binds MediaFragment's annotated view fields: the constructor looks up each view by ID in the
 * inflated root and assigns it, and unbind clears them again. Required lookups throw if a view is
 * missing or has the wrong type, and the message names the field.
 */
package cn.com.elrotor.mobile.xhnmedia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout;
import cn.com.elrotor.mobile.xhnmedia.R;

public class MediaFragment_ViewBinding<T extends MediaFragment> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread once the layout is inflated; top_bar is looked up under the shared
   * top_bar ID.
   */
  @UiThread
  public MediaFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_media_tabLayout, "field 'mTabLayout'", MySmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_media_viewpager, "field 'mViewPager'", ViewPager.class);
    target.xhnHead = Utils.findRequiredView(source, R.id.fragment_media_xhn_head, "field 'xhnHead'");
    target.xhnCloudHead = Utils.findRequiredView(source, R.id.fragment_media_xhncloud_head, "field 'xhnCloudHead'");
     target.top_bar = Utils.findRequiredView(source, R.id.top_bar, "field 'top_bar'");

  }

  /**
   * A second call throws IllegalStateException because target is cleared at the end of the first;
   * nulling the fields releases the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.xhnHead = null;
    target.xhnCloudHead = null;
    target.top_bar = null;


    this.target = null;
  }
}
