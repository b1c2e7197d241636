/*
 * Hosts the media tab: a ViewPager of child fragments under a custom tab strip, with the page set
 * chosen by resource flags in init. MediaPagerAdapter builds the pages and keeps weak references
 * to them, and onHiddenChanged uses those references to pass visibility down to the current page.
 * Page selections and the time the tab spends resumed are reported to Monitor. The static
 * startPosition, read once in init, picks the first page shown.
 */
package cn.com.elrotor.mobile.xhnmedia.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout;
import cn.com.elrotor.mobile.xhnmedia.audio.AudioFragment;
import cn.com.elrotor.mobile.xhnmedia.special.VideoCustomizedFragment;
import cn.com.elrotor.mobile.xhnmedia.video.VideoFragment;

import com.dingtai.wxhn.activity.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MediaFragment extends BaseMvpFragment {

    @BindView(R.id.fragment_media_tabLayout)
    MySmartTabLayout mTabLayout;
    @BindView(R.id.fragment_media_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.fragment_media_xhn_head)
    View xhnHead;

    @BindView(R.id.fragment_media_xhncloud_head)
    View xhnCloudHead;

    @BindView(R.id.top_bar)
    View top_bar;

    private FragmentPagerItems pagerItems;
    private MediaPagerAdapter adapter;
    /**
     * Shared by all instances and read only in init, so changing it later does not move an already
     * built pager.
     */
    public static int startPosition;



    @Override
    protected int setContentView() {
        return cn.com.elrotor.mobile.xhnmedia.R.layout.fragment_media;
    }

    @Override
    public void init() {
        // Receives the fragment's top bar view, which requires contentView to be inflated already.
        ImmersedStatusbarUtils.initAfterSetContentViewForFragment(getActivity(), contentView.findViewById(cn.com.elrotor.mobile.xhnmedia.R.id.top_bar));
        mTabLayout.setCustomTabView(cn.com.elrotor.mobile.xhnmedia.R.layout.media_tab_layout, cn.com.elrotor.mobile.xhnmedia.R.id.custom_tab_title);
        pagerItems = new FragmentPagerItems(mContext);
        // Three layouts. With isShowTts there is a video page plus an audio page. With
        // isCustomized there is only the customized video page, and the top bar is hidden.
        // Otherwise there is a single video page, and the cloud header is shown instead of the xhn
        // header. Fragment arguments are forwarded to the video page only.
        if (getResources().getBoolean(cn.com.elrotor.mobile.xhnmedia.R.bool.isShowTts)) {
            pagerItems.add(FragmentPagerItem.of("看视频", VideoFragment.class, getArguments()));
            pagerItems.add(FragmentPagerItem.of("听新闻", AudioFragment.class));
        } else if(getResources().getBoolean(cn.com.elrotor.mobile.xhnmedia.R.bool.isCustomized)){
            pagerItems.add(FragmentPagerItem.of("视频", VideoCustomizedFragment.class, getArguments()));
            top_bar.setVisibility(View.GONE);
        }else {
            pagerItems.add(FragmentPagerItem.of("视频", VideoFragment.class, getArguments()));
            xhnHead.setVisibility(View.GONE);
            xhnCloudHead.setVisibility(View.VISIBLE);
        }

        // The child fragment manager ties the pages to this fragment's lifecycle.
        adapter = new MediaPagerAdapter(getChildFragmentManager(), pagerItems);
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Index 0 is the video page in every layout; index 1 is the audio page, which only
                // the isShowTts layout has.
                switch (i) {
                    case 0:
                        Monitor.instance().onEvent("video");
                        break;
                    case 1:
                        Monitor.instance().onEvent("audio");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The tab strip is bound after the pager has its adapter so it can take titles from
        // getPageTitle; then the pager jumps to startPosition, e.g. 1 opens the audio page when
        // two pages exist.
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(startPosition);

    }

    /**
     * Index 1 exists only in the isShowTts layout; with a single page ViewPager clamps the request
     * to page 0.
     */
    public void showAudioTab() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * Hiding or showing this fragment does not change the child pages' hints by itself, so the
     * current page's hint is set to the opposite of hidden; a page never attached or already
     * collected is skipped by the null check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter != null && mViewPager != null) {
            if (adapter.getCachedFragment(mViewPager.getCurrentItem()) != null) {
                adapter.getCachedFragment(mViewPager.getCurrentItem()).setUserVisibleHint(!hidden);
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Starts the tab_media_time duration event; onPause ends it, so each resume and pause pair
     * forms one timed span.
     */
    @Override
    public void onResume() {
        super.onResume();
        Monitor.instance().beginEvent("tab_media_time",null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The end call is skipped when mContext is null.
        if(mContext!=null){
            Monitor.instance().endEvent("tab_media_time");
        }
    }
}
