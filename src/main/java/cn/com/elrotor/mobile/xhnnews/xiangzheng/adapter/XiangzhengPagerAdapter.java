/*
 * Builds the two pages of the tabbed pager: position 0 is a leader column fragment carrying the
 * goTop flag, and any other position is a news list for a subscription entry looked up by a fixed
 * id. Page count and titles come from the FragmentPagerItems passed in, but getItem picks each
 * fragment by position rather than by the item's class. instantiateItem records each live fragment
 * in a weak position cache and destroyItem drops it, so getFragment returns the page currently
 * held at a position, or null.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.LeaderFragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class XiangzhengPagerAdapter extends FragmentPagerAdapter {
    private final FragmentPagerItems pagerItems;

    private Dingyue_list dingyueList;

    /**
     * Weak references leave ownership with the fragment manager; the cache only looks fragments up
     * by position.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> fragmentCache;
    /**
     * Stays true when the three-argument constructor is used.
     */
    private boolean goTop = true;//是否支持回到顶部

    private Context context;

    public XiangzhengPagerAdapter(Context context, FragmentManager fm, FragmentPagerItems pagerItems) {
        super(fm);
        this.pagerItems = pagerItems;
        this.context = context;
        fragmentCache = new SparseArrayCompat<WeakReference<Fragment>>(pagerItems.size());
    }

    public XiangzhengPagerAdapter(Context context, FragmentManager fm, FragmentPagerItems pagerItems, boolean goTop) {
        super(fm);
        this.pagerItems = pagerItems;
        this.goTop = goTop;
        this.context = context;
        fragmentCache = new SparseArrayCompat<WeakReference<Fragment>>(pagerItems.size());
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = LeaderFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("goTop", goTop);
            fragment.setArguments(bundle);   //设置传给子Fragment的参数，可在子Fragment里通过getArguments()方法获取
        } else {
            // Queried from the local model every time the news page is created; the result is also
            // kept in dingyueList.
            dingyueList = DingyueListModel.queryDingyueById(context, 2637);
            fragment = NewsListFragment.createInstance(dingyueList.getTitle(), String.valueOf(dingyueList.getClassId()), dingyueList.getLbo(), 0, "", false, false, 0, false);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns an existing fragment when the manager already holds one for this position,
        // so restored pages are cached as well as new ones.
        final Object val = super.instantiateItem(container, position);
        if (val instanceof Fragment) {
            fragmentCache.put(position, new WeakReference<Fragment>((Fragment) val));
        }
        return val;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super so getFragment stops returning a page that is being torn down.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the order the items were added to pagerItems.
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public Fragment getFragment(int position) {
        final WeakReference<Fragment> fragmentWeakRef = fragmentCache.get(position);
        // Null when the position was never instantiated, was destroyed, or its fragment was
        // garbage-collected.
        return fragmentWeakRef != null ? fragmentWeakRef.get() : null;
    }


    protected FragmentPagerItem getPagerItem(int position) {
        return pagerItems.get(position);
    }

}
