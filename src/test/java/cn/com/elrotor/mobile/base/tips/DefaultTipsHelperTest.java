/*
 * Exercises DefaultTipsHelper over a FrameLayout page that holds one TextView. The first tip shown
 * wraps the content in a TipsContainer placed where the content was, and each tip is a child found
 * by its TipsType tag. In these flows a new tip replaces the previous one, and the error and empty
 * icons call the refresh or no-data listener. setUp builds a fresh page and a helper whose refresh
 * listener increments the refreshes counter the tests assert on.
 */
package cn.com.elrotor.mobile.base.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Loading / error-with-retry / empty tips laid over a content view, and the offline banner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultTipsHelperTest {

    private Activity activity;
    private FrameLayout page;
    private TextView content;
    /**
     * Incremented by the refresh listeners of both helpers in the second test, so its value there
     * adds up across them.
     */
    private int refreshes;
    private DefaultTipsHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        content = new TextView(activity);
        content.setText("list");
        page.addView(content);
        activity.setContentView(page);
        // The helper is given only the content view; the page is reached through the content's
        // parent once a tip is shown.
        helper = new DefaultTipsHelper(activity, content, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                refreshes++;
            }
        });
    }

    @Test
    public void loadingThenErrorRetryThenEmptyAreShownOverTheContentAndHiddenAgain() {
        helper.showLoading(true);
        // The content's parent is now the container, and the container's parent is the original
        // page, so the wrapping keeps the content inside the same page.
        ViewGroup container = (ViewGroup) content.getParent();
        assertTrue(container instanceof TipsContainer);
        assertSame(page, container.getParent());
        View loading = container.findViewWithTag(TipsType.LOADING);
        assertNotNull(loading);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.xhn_loading).getVisibility());
        assertTrue(helper.isLoading());

        helper.showError(true);
        // Showing the error removes the loading tip and clears isLoading.
        assertNull(container.findViewWithTag(TipsType.LOADING));
        View error = container.findViewWithTag(TipsType.LOADING_FAILED);
        assertNotNull(error);
        // The no-network banner stays hidden while a network is active; the offline test below
        // removes the network to show it.
        assertEquals(View.GONE, error.findViewById(R.id.iv_top_no_network).getVisibility());
        assertFalse(helper.isLoading());

        // The retry icon swaps the error for the loading tip and asks for a refresh.
        error.findViewById(R.id.icon).performClick();
        assertEquals(1, refreshes);
        assertNull(container.findViewWithTag(TipsType.LOADING_FAILED));
        assertNotNull(container.findViewWithTag(TipsType.LOADING));

        helper.showEmpty();
        assertNull(container.findViewWithTag(TipsType.LOADING));
        View empty = container.findViewWithTag(TipsType.EMPTY);
        assertNotNull(empty);
        // The empty tip is the last child, so it is drawn above the content.
        assertSame(empty, container.getChildAt(container.getChildCount() - 1));

        helper.hideEmpty();
        // hideEmpty leaves the container holding only the content, which is visible again; the
        // container itself stays in place.
        assertEquals(1, container.getChildCount());
        assertSame(content, container.getChildAt(0));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void emptyTapRefreshesUnlessTheScreenGaveItsOwnNoDataAction() {
        helper.showEmpty();
        ViewGroup container = (ViewGroup) content.getParent();
        // With no NoDataListener, tapping the empty icon refreshes and swaps in the loading tip.
        container.findViewWithTag(TipsType.EMPTY).findViewById(R.id.icon).performClick();
        assertEquals(1, refreshes);
        assertNull(container.findViewWithTag(TipsType.EMPTY));
        assertNotNull(container.findViewWithTag(TipsType.LOADING));

        final int[] noDataTaps = {0};
        // The second helper wraps the same content, which already sits in the container, and the
        // lookups below still succeed through that container.
        DefaultTipsHelper withAction = new DefaultTipsHelper(activity, content,
                new DefaultTipsHelper.RefreshListener() {
                    @Override
                    public void callRefresh() {
                        refreshes++;
                    }
                }, new DefaultTipsHelper.NoDataListener() {
                    @Override
                    public void noDataOnClick() {
                        noDataTaps[0]++;
                    }
                });
        withAction.showEmpty();
        // With a NoDataListener, the tap goes only to noDataOnClick: refreshes stays at the 1 from
        // before, and the empty tip remains.
        container.findViewWithTag(TipsType.EMPTY).findViewById(R.id.icon).performClick();
        assertEquals(1, noDataTaps[0]);
        assertEquals(1, refreshes);
        assertNotNull(container.findViewWithTag(TipsType.EMPTY));
    }

    @Test
    public void offlineErrorShowsTheBannerThatOpensTheNoNetworkHelp() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline for the helper's check.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Set before showError; the banner's top margin then reads 30.
        helper.setNoNetWorkMarginTop(30);

        helper.showError(true);
        View banner = ((ViewGroup) content.getParent()).findViewWithTag(TipsType.LOADING_FAILED)
                .findViewById(R.id.iv_top_no_network);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(30, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);

        // The banner starts NoNetworkActivity from the same activity.
        banner.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NoNetworkActivity.class.getName(), started.getComponent().getClassName());
    }
}
