// Stand-in for wrapping-viewpager (iffa) 1.x's WrappingFragmentStatePagerAdapter: a
// FragmentStatePagerAdapter that tells a WrappingViewPager which page's view is now current, so
// the pager can take that page's height.
package xyz.santeri.wvp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public abstract class WrappingFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private int currentPosition = -1;

    public WrappingFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (!(container instanceof WrappingViewPager) || !(object instanceof Fragment)) return;
        Fragment fragment = (Fragment) object;
        if (fragment.getView() != null && position != currentPosition) {
            currentPosition = position;
            ((WrappingViewPager) container).onPageChanged(fragment.getView());
        }
    }
}
