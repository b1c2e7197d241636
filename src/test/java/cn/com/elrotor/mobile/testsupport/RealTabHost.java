/*
 * Registers shadows for TabHost and TabHost.TabSpec that override no method, so the framework's
 * own tab code runs under Robolectric. A test opts in through its @Config shadows list.
 */
package cn.com.elrotor.mobile.testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost and its TabSpec keep the tab specs aside and add no tab
 * views to the TabWidget, so a tab bar stays empty. These shadows implement nothing of their own,
 * so Android's TabHost runs as it is: name both in
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})} wherever a screen has tabs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec is a class of its own, so it needs its own entry next to the outer shadow to replace
     * Robolectric's.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
