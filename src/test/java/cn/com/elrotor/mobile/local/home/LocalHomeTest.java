/*
 * Runs LocalHomeFragment against LocalFeaturesServer, whose store is seeded with two cities and
 * their channels. First UserChannelsInstance loads the channels, and the city's list is reordered
 * as a user would reorder it. Then the fragment is attached, and the pager tabs must follow the
 * stored order, with a channel missing from that order added after it. Next the city picker popup
 * is laid out by hand and another city is tapped. The city name, the tabs and the stored current
 * city must all change, and the popup must close.
 */
package cn.com.elrotor.mobile.local.home;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.local.R;
import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;
import cn.com.elrotor.mobile.local.home.model.UserChannelsInstance;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 本地 tab: the city's channels from the server in the user's order, and picking another city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalHomeTest {

    private LocalFeaturesServer env;

    @Before
    public void setUp() throws Exception {
        env = new LocalFeaturesServer();
        // Adds entries to the store's "channels" array. area true marks a city, and city links a
        // channel to its city's id.
        JsonArray channels = env.server.getStore().object("channels").getAsJsonArray("channels");
        for (String c : new String[]{
                "{\"id\": \"2388\", \"title\": \"长沙\", \"area\": true, \"order\": 20}",
                "{\"id\": \"2389\", \"title\": \"长沙要闻\", \"city\": \"2388\", \"order\": 21}",
                "{\"id\": \"2390\", \"title\": \"长沙民生\", \"city\": \"2388\", \"order\": 22}",
                "{\"id\": \"2391\", \"title\": \"长沙文旅\", \"city\": \"2388\", \"order\": 23}",
                "{\"id\": \"2400\", \"title\": \"株洲\", \"area\": true, \"order\": 30}",
                "{\"id\": \"2401\", \"title\": \"株洲新闻\", \"city\": \"2400\", \"order\": 31}"}) {
            channels.add(JsonParser.parseString(c));
        }
    }

    @After
    public void tearDown() throws Exception {
        env.close();
    }

    /**
     * Reads titles from the pager's adapter rather than the tab views, so every page is listed
     * whether or not it is laid out.
     */
    private static List<String> tabs(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /**
     * Finds the row whose texts include the name and returns its city_view. It throws so that a
     * missing city fails the test with its name.
     */
    private static View cell(RecyclerView cities, String name) {
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (ScreenTexts.of(cities.getChildAt(i)).contains(name)) {
                return cities.getChildAt(i).findViewById(R.id.city_view);
            }
        }
        throw new AssertionError("no city " + name);
    }

    @Test
    public void showsTheCityChannelsInTheUsersOrderAndSwitchesCity() throws Exception {
        // The channels loaded at start; earlier the user put 长沙民生 before 长沙要闻 (长沙文旅 is new since).
        UserChannelsInstance channels = UserChannelsInstance.getInstance();
        // Lets the channel load finish before getUserData is read.
        idle();
        List<LocalChannelsBean.Channel> source = channels.getUserData().getChannels();
        // Stores the city's list with the second channel first. The third channel is left out, so
        // it counts as new.
        channels.updateCityChannels("2388", new ArrayList<>(Arrays.asList(source.get(1), source.get(0))));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and layout(host) then measures the screen
        // so the tab views exist.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LocalHomeFragment()).commitNow();
        layout(host);
        TextView city = host.findViewById(R.id.local_city_name);
        ViewPager pager = host.findViewById(R.id.local_view_pager);
        assertEquals("长沙", city.getText().toString());
        // The stored order comes first, then the channel absent from it.
        assertEquals(Arrays.asList("长沙民生", "长沙要闻", "长沙文旅"), tabs(pager));
        assertTrue(ScreenTexts.of(host.findViewById(R.id.local_tab_layout)).containsAll(Arrays.asList("长沙民生", "长沙要闻", "长沙文旅")));

        host.findViewById(R.id.local_city_layout).performClick();
        PopupWindow picker = shadowOf(env.app).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        RecyclerView cities = picker.getContentView().findViewById(R.id.recyclerview);
        View root = picker.getContentView();
        // The popup content is measured and laid out by hand at a fixed size, so the RecyclerView
        // creates its rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1500);
        // The list starts with "本地", followed by the cities in server order.
        assertEquals(Arrays.asList("本地", "长沙", "株洲"), ScreenTexts.of(cities));
        View changsha = cell(cities, "长沙");
        View zhuzhou = cell(cities, "株洲");
        // The third child of a city cell is the selection mark: shown only on the current city.
        assertEquals(View.VISIBLE, ((ViewGroup) changsha).getChildAt(2).getVisibility());   // the mark of the chosen city
        assertTrue(((ViewGroup) zhuzhou).getChildAt(2).getVisibility() != View.VISIBLE);
        zhuzhou.performClick();
        // Gives the switch time to reload the pager before the screen is laid out again.
        idle(200);
        layout(host);

        assertEquals("株洲", city.getText().toString());
        assertEquals(Arrays.asList("株洲新闻"), tabs(pager));
        assertEquals("株洲", SharedPreferencesTools.getLocalCurSelectCity(env.app));
        assertTrue(!picker.isShowing());
    }
}
