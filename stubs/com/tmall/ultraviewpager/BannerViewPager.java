// Stand-in for the forked UltraViewPager's BannerViewPager (in no release): the pager view inside
// a banner, which can be told the banner is hidden; while hidden, animated page changes (the
// auto-scroll) are held back so pages do not flip off-screen.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

public class BannerViewPager extends UltraViewPagerView {

    private boolean bannerHidden;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerHide(boolean hide) {
        this.bannerHidden = hide;
    }

    public boolean isBannerHide() {
        return bannerHidden;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (bannerHidden && smoothScroll) return;
        super.setCurrentItem(item, smoothScroll);
    }

    /** UltraViewPager's auto-scroll turns pages through this call. */
    @Override
    public void setCurrentItemFake(int item, boolean smoothScroll) {
        if (bannerHidden && smoothScroll) return;
        super.setCurrentItemFake(item, smoothScroll);
    }
}
