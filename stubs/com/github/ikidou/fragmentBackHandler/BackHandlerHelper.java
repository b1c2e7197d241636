// Stand-in for FragmentBackHandler 2.x's BackHandlerHelper: offers a back press to the visible
// fragments of an activity or fragment (topmost first), then pops that manager's back stack.
package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class BackHandlerHelper {

    private BackHandlerHelper() {
    }

    /** True when a fragment of this manager consumed the press, or its back stack was popped. */
    public static boolean handleBackPress(FragmentManager fragmentManager) {
        if (fragmentManager == null) return false;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isFragmentBackHandled(fragments.get(i))) return true;
        }
        // Unlike the library's helper, which pops whenever the back stack is not empty, this stub
        // skips the pop once state is saved and reports the press unhandled.
        if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean handleBackPress(Fragment fragment) {
        return fragment != null && fragment.isAdded() && handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return activity != null && handleBackPress(activity.getSupportFragmentManager());
    }

    /** Only a fragment the user sees, and that handles back presses, gets one. */
    public static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof FragmentBackHandler
                && ((FragmentBackHandler) fragment).onBackPressed();
    }
}
