/*
 * Pager adapter that builds each page from a FragmentPagerItems entry. It keeps weak references to
 * the fragments currently attached, so the host fragment can reach a live page by position without
 * keeping it in memory.
 */
package cn.com.elrotor.mobile.xhnmedia.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

/**
 * 媒体页tab的adapter
 */

public class MediaPagerAdapter extends FragmentPagerAdapter {
  private final FragmentPagerItems items;
  /**
   * Filled in instantiateItem and emptied in destroyItem, so it only holds positions the pager has
   * attached; weak references let a fragment be garbage-collected.
   */
  private final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

  public MediaPagerAdapter(FragmentManager fm, FragmentPagerItems items) {
    super(fm);
    this.items = items;
    this.fragmentRefs = new SparseArrayCompat<>(items.size());
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public Fragment getItem(int position) {
    return getPagerItem(position).instantiate(items.getContext(), position);
  }

  /**
   * super returns the existing fragment when the manager still holds it, so the reference is
   * refreshed on every attach, not only on first creation.
   */
  @Override public Object instantiateItem(ViewGroup container, int position) {
    Object fragment = super.instantiateItem(container, position);
    if (fragment instanceof Fragment) {
      fragmentRefs.put(position, new WeakReference<Fragment>((Fragment) fragment));
    }
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    fragmentRefs.remove(position);
    super.destroyItem(container, position, object);
  }

  @Override public CharSequence getPageTitle(int position) {
    return getPagerItem(position).getTitle();
  }

  @Override public float getPageWidth(int position) {
    return super.getPageWidth(position);
  }

  /**
   * Returns null for a position never attached, already destroyed, or whose fragment has been
   * collected.
   */
  public Fragment getCachedFragment(int position) {
    WeakReference<Fragment> ref = fragmentRefs.get(position);
    return ref != null ? ref.get() : null;
  }

  protected FragmentPagerItem getPagerItem(int position) {
    return items.get(position);
  }

}
