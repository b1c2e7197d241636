/*
 * Hosts a two-page tabbed pager, with a leader column page first and a news list page second, and
 * relays the go-to-top button state of whichever child page is current to the hosting activity.
 * The view is inflated once and kept in contentView, so tab and pager setup run only on the first
 * onCreateView. Child fragments are reached only through the adapter's position cache, so
 * getFragment can return null before a page exists. goTopInterface is set in onAttach only when
 * the "goTop" argument is true, and userVisible mirrors setUserVisibleHint to gate the scroll
 * callback.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter.XiangzhengPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class XiangzhengFragment extends BaseFragment {
    private MySmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerItems pagerItems;
    private XiangzhengPagerAdapter pagerAdapter;
    /**
     * Activity callback that shows or hides the go-to-top button; it stays null unless the "goTop"
     * argument was true when onAttach ran.
     */
    private NewsGoTopView.GoTopInterface goTopInterface;
    private boolean goTop;//是否支持回到顶部
    /**
     * Last value passed to setUserVisibleHint; while it is false the scroll listener leaves the
     * button alone for the leader page.
     */
    private boolean userVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard makes later calls reuse the same view, so tabs, adapter and listener are not
        // built twice for one fragment instance.
        if (contentView == null && getActivity() != null) {
            contentView = inflater.inflate(R.layout.fragment_xiangzheng_main, container, false);
            tabLayout = (MySmartTabLayout) contentView.findViewById(R.id.fragment_indicaor_tabLayout);
            viewPager = (ViewPager) contentView.findViewById(R.id.fragment_indicaor_viewpager);
            tabLayout.setCustomTabView(R.layout.xiangzheng_tab_layout, R.id.custom_tab_title);
            //设置ViewPager
            setupViewPager();
        }
        // A reused view can still be attached to the container of an earlier creation; detaching
        // it first prevents the "child already has a parent" error when the framework adds it
        // again.
        ViewGroup parentViewGroup = (ViewGroup) contentView.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(contentView);
        }
        return contentView;
    }

    private void setupViewPager() {
        if (getActivity() != null) {
            //根据外部的设置，判断是否有回到顶部按钮
            goTop = getArguments().getBoolean("goTop", true);
            pagerItems = new FragmentPagerItems(mContext);
            pagerItems.add(FragmentPagerItem.of("领导专栏", LeaderFragment.class));
            pagerItems.add(FragmentPagerItem.of("时政要闻", cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment.class));
            // goTop is passed to the adapter, which copies it into the leader page's arguments.
            pagerAdapter = new XiangzhengPagerAdapter(mContext, getChildFragmentManager(), pagerItems, goTop);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            // The listener is registered only when the activity's intent extra "goTop" is true or
            // absent, a separate check from the fragment argument read above.
            if (getActivity().getIntent().getBooleanExtra("goTop", true)) {
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        //由于子Fragment中有回到顶部按钮，因此需要回调给宿主Activity，以便该Activity显示和隐藏回到顶部按钮
                        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                        // Runs on every scroll frame for the current item; the leader page is
                        // judged here, while the news list page decides its own button state.
                        if (fragment instanceof LeaderFragment) {
                            if (!userVisible || goTopInterface == null) return;
                            // Threshold example: a first visible adapter position of 8 shows the
                            // button, 7 shows it too, and 6 hides it.
                            if (((LeaderFragment) fragment).layoutManager.findFirstVisibleItemPosition() >= 7) {
                                goTopInterface.showGoTop();
                            } else {
                                goTopInterface.hideGoTop();
                            }
                        } else if (fragment instanceof NewsListFragment) {
                            NewsListFragment newsListFragment = ((NewsListFragment) fragment);
                            if (newsListFragment != null) {
                                newsListFragment.updateGoTopButton();
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position 0 is the leader column added first to pagerItems; every other
                        // position logs the news event.
                        if (position == 0) {
                            Monitor.instance().onEvent("xiangzheng_specialcolimn");
                        } else {
                            Monitor.instance().onEvent("xiangzheng_politics");
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (viewPager != null && pagerAdapter != null) {
            Fragment showFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (showFragment != null) {
                showFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Needs setupViewPager to have run, since viewPager and pagerAdapter are used without null
     * checks; a page not yet cached is skipped.
     */
    public void refreshCurrentPage() {
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment instanceof LeaderFragment) {
            ((LeaderFragment) fragment).scrollToTop();
        } else if (fragment instanceof NewsListFragment) {
            ((NewsListFragment) fragment).scrollToTop();
        }
    }

    //更新回到顶部按钮的显隐状态
    public void updateGoTop() {
        // Same 7-position rule as the scroll listener, but with no userVisible check, and the
        // button is hidden when the current page is not cached.
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof LeaderFragment) {
                if (((LeaderFragment) fragment).layoutManager.findFirstVisibleItemPosition() >= 7) {
                    goTopInterface.showGoTop();
                } else {
                    goTopInterface.hideGoTop();
                }
            } else if (fragment instanceof NewsListFragment) {
                NewsListFragment newsListFragment = ((NewsListFragment) fragment);
                if (newsListFragment != null) {
                    newsListFragment.updateGoTopButton();
                }
            }
        } else {
            goTopInterface.hideGoTop();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This read defaults to false, so the context is cast only for an explicit true; the host
        // must then implement GoTopInterface or the cast throws.
        boolean isEnablePlaybackBanner = getArguments().getBoolean("goTop");
        if (isEnablePlaybackBanner) {
            goTopInterface = (NewsGoTopView.GoTopInterface) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed event on each resume; onPause ends it, so the pair brackets the period
        // the fragment is active.
        Monitor.instance().beginEvent("xiangzheng_newslist", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // endEvent is skipped when mContext is null, leaving that begun event open.
        if (mContext != null)Monitor.instance().endEvent("xiangzheng_newslist");
    }
}
