/*
 * Tests the news home in its two variants, NewsIndicatorFragment and CloudNewsIndicatorFragment,
 * against the local content server. Each is hosted with the title 新闻 and idled, and then
 * checkHome() confirms two things. First, every channel from the server was stored in news.db.
 * Second, the tab bar and pager hold only the default channels, and a channel's list loads when
 * its page is selected. Two more tests cover failure cases: no server at first start, and a home
 * removed before its reply arrives.
 */
package cn.com.elrotor.mobile.xhnnews.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.dingyue.NewsIndicatorAdapter;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.main.cloudmain.CloudNewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The news home: the channel bar comes from the server and is kept in news.db, each channel gets
 * its list page, and switching channels loads that channel's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsIndicatorFragmentTest {

    /**
     * Every test uses the default sample data, and the offline test later overrides the server
     * address on top of it.
     */
    @Before
    public void setUp() throws Exception {
        NewsTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        NewsTestSupport.stop();
    }

    /**
     * Both home variants read their title from this argument, so the same helper works for either
     * one.
     */
    private static Fragment withTitle(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("title", "新闻");
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void xhnHomeShowsTheServersChannelsAndLoadsEachChannelsListWhenChosen() {
        Fragment home = withTitle(new NewsIndicatorFragment());
        NewsTestSupport.host(home);
        NewsTestSupport.idle(500);
        // The two variants must behave the same, so both go through the one checkHome().
        checkHome(home);
    }

    @Test
    public void cloudHomeShowsTheServersChannelsAndLoadsEachChannelsListWhenChosen() {
        Fragment home = withTitle(new CloudNewsIndicatorFragment());
        NewsTestSupport.host(home);
        NewsTestSupport.idle(500);
        checkHome(home);
    }

    @Test
    public void xhnHomeOfflineAtFirstStartShowsTheDefaultChannels() {
        // Nothing listens on port 1, and no channel bar is stored yet.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, "http://127.0.0.1:1");
        Fragment home = withTitle(new NewsIndicatorFragment());
        NewsTestSupport.host(home);
        NewsTestSupport.idle(500);
        SmartTabLayout tabs = home.getView().findViewById(R.id.fragment_indicaor_tabLayout);
        assertEquals("头条", tabTitle(tabs, 0));
        assertEquals("精选", tabTitle(tabs, 1));
    }

    @Test
    public void cloudHomeLeftBeforeItsChannelsArriveTakesTheirReplyQuietly() {
        // On a device an error that reaches RxJava's handler ends the app.
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors that reach RxJava's global handler instead of letting them fail the test
        // in some other way, so the assertion below can show them.
        RxJavaPlugins.setErrorHandler(crashes::add);
        Fragment home = withTitle(new CloudNewsIndicatorFragment());
        // The fragment is removed right after it is hosted, before the idle that lets its channel
        // request complete.
        NewsTestSupport.host(home).getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // Advancing the clock delivers the channel reply to a fragment that is already gone. The
        // empty list below shows no error reached the handler.
        NewsTestSupport.idle(500);
        assertEquals(Collections.emptyList(), crashes);
    }

    private void checkHome(Fragment home) {
        // All five channels of the sample are stored; the two shown by default make the bar.
        assertEquals(5, NewsDBHelper.getInstance(RuntimeEnvironment.getApplication())
                .getDBDao(Dingyue_list.class).countOf());
        SmartTabLayout tabs = home.getView().findViewById(R.id.fragment_indicaor_tabLayout);
        assertEquals("要闻", tabTitle(tabs, 0));
        assertEquals("本地", tabTitle(tabs, 1));

        ViewPager pager = home.getView().findViewById(R.id.fragment_indicaor_viewpager);
        NewsIndicatorAdapter adapter = (NewsIndicatorAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        // getPage returns the fragment made for each position, so each list can be read without
        // switching to it.
        NewsListFragment first = (NewsListFragment) adapter.getPage(0);
        NewsListFragment second = (NewsListFragment) adapter.getPage(1);
        assertTrue(ScreenTexts.of(first).contains("全省春耕备耕有序推进"));
        // The second channel's list is still empty before its page is selected, so its headline is
        // not yet on screen.
        assertFalse(ScreenTexts.of(second).contains("长沙地铁新线开通试运营"));

        // Selecting page 1 triggers the second list's load. The next checks show it holds only its
        // own channel's news and none of the first channel's.
        pager.setCurrentItem(1);
        NewsTestSupport.idle(500);
        assertTrue(ScreenTexts.of(second).contains("长沙地铁新线开通试运营"));
        assertFalse(ScreenTexts.of(second).contains("全省春耕备耕有序推进"));
    }

    /**
     * Reads the title from the custom tab view that SmartTabLayout inflated at position i.
     */
    private static String tabTitle(SmartTabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).findViewById(R.id.custom_tab_title)).getText().toString();
    }
}
