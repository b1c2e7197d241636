// Stand-in for FragmentBackHandler 2.x's BackHandledFragment: a support Fragment that first asks
// interceptBackPressed(), then hands the back press on to its visible child fragments.
package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;

public class BackHandledFragment extends Fragment implements FragmentBackHandler {

    @Override
    public boolean onBackPressed() {
        return interceptBackPressed() || BackHandlerHelper.handleBackPress(this);
    }

    /** Override to consume the back press in this fragment itself. */
    public boolean interceptBackPressed() {
        return false;
    }
}
