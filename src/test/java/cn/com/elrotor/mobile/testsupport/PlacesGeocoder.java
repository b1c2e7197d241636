/*
 * A Robolectric shadow for Geocoder whose answers come from one static list shared by every
 * Geocoder object. Tests fill it through answer or deviceInChangsha, and getFromLocation returns
 * the start of that list whatever point is asked. The resetter clears the list between tests, so a
 * test that never calls answer gets no places.
 */
package cn.com.elrotor.mobile.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Android's Geocoder answering, for any point, the places the test put there (Robolectric's own
 * shadow keeps its answer per Geocoder object, which the app creates anew for each look-up).
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {
    private static final List<Address> places = new ArrayList<>();

    /** A place as Geocoder reports it: name, one address line and the administrative parts. */
    public static Address place(String name, String line, String province, String city, String district,
                                double latitude, double longitude) {
        // Locale and country are fixed, so every place is built in the same country.
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        a.setCountryName("中国");
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    public static void answer(Address... found) {
        // Replaces rather than adds, so the last call wins; answer() with no arguments leaves no
        // places.
        places.clear();
        for (Address a : found) {
            places.add(a);
        }
    }

    /**
     * The device near 五一广场, Changsha: a network fix Android's LocationManager holds, and the
     * places Geocoder knows there; the Baidu SDK initialised as InitializeService does.
     */
    public static void deviceInChangsha(Context app) {
        SDKInitializer.initialize(app);
        // A network-provider fix with 30 m accuracy, timestamped now.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.1941);
        fix.setLongitude(112.9823);
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        answer(place("五一广场", "湖南省长沙市芙蓉区五一大道", "湖南省", "长沙市", "芙蓉区", 28.1960, 112.9770),
                place("长沙市图书馆", "湖南省长沙市芙蓉区韶山北路", "湖南省", "长沙市", "芙蓉区", 28.1990, 112.9900));
    }

    @Implementation
    protected static boolean isPresent() {
        // Always present, so code that checks Geocoder.isPresent goes on to look places up.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The point is ignored and a copy of the first maxResults places is returned: maxResults 1
        // after deviceInChangsha gives only the first place, and 0 gives an empty list. Callers
        // may change the copy without touching the stored places.
        return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
    }

    @Resetter
    public static void reset() {
        places.clear();
    }
}
