// Stand-in for FragmentBackHandler 2.x's FragmentBackHandler: a fragment that may consume the
// back press.
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    /** True when the back press was consumed. */
    boolean onBackPressed();
}
