/*
 * A FragmentTabHost that keeps the FragmentManager given to setup(), so that getFragment() can
 * look up a tab's Fragment by its tag.
 */
package cn.com.elrotor.mobile.wxhn.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部栏：FragmentTabHost 加上按 tab 标签取出该 tab 的 Fragment。
 * FragmentTabHost 以 tab 的标签作为 Fragment 的 tag 添加。
 */
public class MyFragmentTabHost extends FragmentTabHost {

    /**
     * Stays null until setup() has been called.
     */
    private FragmentManager fragmentManager;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        // The manager is kept so getFragment can look fragments up in it.
        fragmentManager = manager;
    }

    /**
     * 标签为 tag 的 tab 的 Fragment；该 tab 尚未显示过时为 null
     */
    public Fragment getFragment(String tag) {
        // Returns null if setup() has not run yet, instead of failing.
        if (fragmentManager == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tag);
    }
}
