/*
 * Tests the map place picker and the background location fix against the PlacesGeocoder shadow,
 * which setUp seeds before each test. tearDown clears the process state kept by
 * LocalFeaturesServer, so a fix or cached location from one test does not reach the other. The
 * picker test waits for the list to fill, lays it out, taps a row and reads the result intent. The
 * background test listens on RxBus for the success event and then reads what was stored in the
 * preferences.
 */
package cn.com.elrotor.mobile.baidumap;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LocationSuccessEvent;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.testsupport.PlacesGeocoder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking a place on the map, and the background location the app takes at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = PlacesGeocoder.class)
public class BaiduLocationTest {

    @Before
    public void setUp() {
        PlacesGeocoder.deviceInChangsha(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        LocalFeaturesServer.forgetProcessState();
    }

    /**
     * Every adapter item, the first row included, must be a PoiInfo, or the cast throws.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object place : ((LocationRvAdapter) list.getAdapter()).getData()) {
            names.add(((com.baidu.mapapi.search.core.PoiInfo) place).name);
        }
        return names;
    }

    @Test
    public void listsThePlacesAtTheFixAndReturnsTheChosenOne() throws Exception {
        BaiduLocationActivity map = Robolectric.buildActivity(BaiduLocationActivity.class).setup().get();
        RecyclerView places = map.findViewById(R.id.locationRecyclerView);
        // Four rows are expected: the opt-out row, the area, then two nearby places. waitFor polls
        // because the list fills later than setup returns.
        waitFor(() -> places.getAdapter().getItemCount() == 4);
        // Lays out the RecyclerView so getChildAt returns bound rows.
        layout(map);
        assertEquals(java.util.Arrays.asList("不选择地址", "湖南省长沙市", "五一广场", "长沙市图书馆"), names(places));
        assertEquals("五一广场", ((TextView) places.getChildAt(2).findViewById(R.id.location_name)).getText().toString());
        assertEquals("湖南省长沙市芙蓉区五一大道", ((TextView) places.getChildAt(2).findViewById(R.id.location_local)).getText().toString());

        // Tapping row 2 moves the marker: that row's position_point becomes visible and row 0's
        // turns invisible.
        places.getChildAt(2).performClick();
        layout(map);
        assertEquals(android.view.View.VISIBLE, places.getChildAt(2).findViewById(R.id.position_point).getVisibility());
        assertEquals(android.view.View.INVISIBLE, places.getChildAt(0).findViewById(R.id.position_point).getVisibility());
        // The right title-bar button finishes with RESULT_OK and the chosen row's name and address
        // as extras.
        map.findViewById(R.id.common_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent chosen = shadowOf(map).getResultIntent();
        assertEquals("五一广场", chosen.getStringExtra("name"));
        assertEquals("湖南省长沙市芙蓉区五一大道", chosen.getStringExtra("address"));
    }

    /**
     * Counts the LocationSuccessEvent posts; waitFor reads the count, and exactly 1 means one fix
     * produced one event.
     */
    public static class Listener {
        int located;

        @Subscribe
        public void onLocated(LocationSuccessEvent event) {
            located++;
        }
    }

    @Test
    public void backgroundLocationStoresTheFixWithItsAddressAndTellsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        RxBus.getDefault().register(listener);
        try {
            // Goes through the Kotlin companion's getInstance, so the location client is the
            // process-wide one that tearDown state clearing has to cover.
            BaiduLocationUtil.Companion.getInstance(app).startLocation();   // as MainActivity does after start
            waitFor(() -> listener.located == 1);
        } finally {
            // Unregistered in finally, so the bus drops the listener even when waitFor fails.
            RxBus.getDefault().unRegister(listener);
        }
        // The six address parts are stored in this order: city, full address, province, city
        // again, district, country.
        String[] address = SharedPreferencesTools.getLocationAddress(app);
        assertEquals("长沙", address[0]);
        assertEquals("湖南省长沙市芙蓉区五一大道", address[1]);
        assertEquals("湖南", address[2]);
        assertEquals("长沙", address[3]);
        assertEquals("芙蓉区", address[4]);
        assertEquals("中国", address[5]);
        // Latitude and longitude come back as strings rounded to four decimals.
        assertEquals("28.1941", SharedPreferencesTools.getLocation(app)[0]);
        assertEquals("112.9823", SharedPreferencesTools.getLocation(app)[1]);
    }
}
