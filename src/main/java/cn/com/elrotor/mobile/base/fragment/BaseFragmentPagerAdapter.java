/*
 * Pager adapter that builds fragments from a FragmentPagerItems list and keeps weak references to
 * the fragments that are currently instantiated, so callers can reach a live page by position
 * through getPage. instantiateItem records every fragment that the superclass returns, and
 * destroyItem removes the entry for that position. Titles and items are both looked up through
 * getPagerItem.
 */
package cn.com.elrotor.mobile.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final SparseArrayCompat<WeakReference<Fragment>> holder;
    private final FragmentPagerItems pages;
    public BaseFragmentPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        // The page count is only an initial capacity; entries are added and removed as pages are
        // created and destroyed.
        this.holder = new SparseArrayCompat<>(pages.size());
    }
    
    @Override
    public int getCount() {
        return pages.size();
    }
    
    @Override
    public Fragment getItem(int position) {
        FragmentPagerItem item = getPagerItem(position);
        return item.instantiate(pages.getContext(),position);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment that already exists in the FragmentManager instead
        // of calling getItem, so recording it here covers both new and reattached pages.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            holder.put(position, new WeakReference<>(fragment));
        }
        return obj;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }
    
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
    
    public Fragment getPage(int position) {
        final WeakReference<Fragment> ref = holder.get(position);
        // Returns null if the position was never instantiated, has been destroyed, or its fragment
        // has been garbage-collected.
        return ref != null ? ref.get() : null;
    }
    
    protected FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }
}
