/*
 * Fragment that shows video channels as tabs over a ViewPager of child fragments. init shows a
 * loading tip and asks the presenter for channels. The presenter answers through showChannels,
 * showChannelsWithError or showEmpty4, and a non-null list is copied and used to rebuild the tab
 * adapter. The current page index, updated while scrolling, is used to pass visibility changes to
 * the child fragment on that page.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseMvpFragment implements VideoContract.View {
    @BindView(R.id.tab)
    MySmartTabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.ll_video_content)
    LinearLayout contentLayout;
    private VideoPresenter presenter;
    private ArrayList<VideoChannel> channels;
    private VideoTabLayoutAdapter tabAdapter;
    TipsHelper tipsHelper;
    public int currentPosition = 0;
    @Override
    protected int setContentView() {
        return R.layout.fragment_video;
    }

    @Override
    public void init() {
        // The tips helper is created before the presenter but is only used by its refresh
        // callback, which runs later.
        mTabLayout.setCustomTabView(R.layout.video_tab_layout, R.id.custom_tab_title);
        initTipsHelper();
        presenter = new VideoPresenter(getContext(), this);
        tipsHelper.showLoading(true);
        presenter.loadChannels();
    }


    private void initTipsHelper() {
        tipsHelper = new DefaultTipsHelper(getContext(), contentLayout, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                // A retry reloads channels, and a non-null result rebuilds the pager through
                // setupViewPager.
                presenter.loadChannels();
            }
        });
    }


    /**
     * Needs channels set. Each call builds a new adapter and adds one
     * more page listener.
     */
    public void setupViewPager() {
        //创建Adapter
        tabAdapter = new VideoTabLayoutAdapter(getContext(), getChildFragmentManager(), channels, getArguments() != null ? getArguments().getString("title") : null);
        //设置Adapter
        mViewPager.setAdapter(tabAdapter);
        //将TabLayout与ViewPager绑定在一起
        mTabLayout.setViewPager(mViewPager);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, position is the page on the left side of the visible area, so
                // this follows the scroll and not only settled pages.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });


    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // tabAdapter stays null until the first channel list arrives, and getFragmentAt gives null
        // for pages not created or already collected, so both are checked before forwarding.
        if (tabAdapter!=null){
            if(tabAdapter.getFragmentAt(currentPosition)!=null){
                tabAdapter.getFragmentAt(currentPosition).setUserVisibleHint(isVisibleToUser);
            }
        }
    }
    @Override
    public void showChannels(List<VideoChannel> list) {
        if (list != null) {
            // Copies into a new ArrayList because the tab adapter takes an ArrayList and keeps the
            // reference it is given.
            channels = new ArrayList<>();
            channels.addAll(list);
            setupViewPager();
            Logcat.D(list.toString());
        }
        // Loading is hidden even when the list is null, in which case the previous pager stays as
        // it was.
        tipsHelper.hideLoading();
    }
    @Override
    public void showChannelsWithError(List<VideoChannel> list, String errorMsg) {
        // On failure any cached channels are still laid out, and the error tip is then shown.
        if (list != null) {
            channels = new ArrayList<>();
            channels.addAll(list);
            setupViewPager();
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logcat.D(errorMsg);
        }
        tipsHelper.showError(true);
    }

    @Override
    public void showEmpty4() {
        tipsHelper.showEmpty();
    }
}
