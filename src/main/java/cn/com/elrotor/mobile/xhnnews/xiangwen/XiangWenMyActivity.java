/*
 * Shows a swipe-back screen with three tabs: the user's posts, comments and saved posts. A
 * FragmentPagerAdapter maps each position to a fragment, and SmartTabLayout draws the tabs from
 * getPageTitle. TITLES sets both the tab count and the tab labels, so its order must match the
 * branches in getItem.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.xhnnews.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The user's xiangwen page: own posts, own comments and saved posts, one tab each.
 */
public class XiangWenMyActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * The tab labels in position order: 0 posts, 1 comments, 2 saved posts.
     */
    private static final String[] TITLES = {"我的主题", "我的评论", "我的收藏"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangwen_my);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_xiangwen_my_ll));
        initCommonTitleBar("我的湘问", 0, View.VISIBLE, 0, View.INVISIBLE, this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.xiangwen_my_viewpager);
        SmartTabLayout tabLayout = (SmartTabLayout) findViewById(R.id.xiangwen_my_tabs);
        // With a limit as large as the tab count, all three fragments stay alive, so switching
        // tabs does not reload them.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 falls through to the saved-posts fragment, so
                // adding a tab means adding a branch here as well as a title.
                if (position == 0) {
                    return ThemeFragment.newInstance();
                } else if (position == 1) {
                    return ReplyFragment.newInstance();
                }
                return CollectFragment.newInstance();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Attached after the adapter is set, because the tabs are built from the adapter's titles
        // and count.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // The title bar's left button closes the screen.
        if (v.getId() == R.id.common_left) {
            finish();
        }
    }
}
