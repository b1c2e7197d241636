// Stand-in for Baidu Map SDK's GeoCoder (not served by any registry): reverseGeoCode hands the
// point to android.location.Geocoder on a worker thread and reports a ReverseGeoCodeResult to the
// listener on the main thread; when Geocoder has no answer the result carries an error. Needs
// SDKInitializer.initialize to have run (for the context).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private static final int MAX_RESULTS = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when there is no point or no listener; otherwise the result follows. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null || listener == null) {
            return false;
        }
        final LatLng point = option.location;
        final Context context = SDKInitializer.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(context, point);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    private static ReverseGeoCodeResult lookUp(Context context, LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        if (context == null) {
            result.error = SearchResult.ERRORNO.PERMISSION_UNFINISHED;
            return result;
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.CHINA).getFromLocation(point.latitude, point.longitude, MAX_RESULTS);
        } catch (IOException | IllegalArgumentException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            return result;
        }
        if (addresses == null || addresses.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        Address first = addresses.get(0);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.countryName = first.getCountryName();
        detail.province = first.getAdminArea();
        detail.city = first.getLocality() != null ? first.getLocality() : first.getSubAdminArea();
        detail.district = first.getSubLocality();
        detail.street = first.getThoroughfare();
        detail.streetNumber = first.getSubThoroughfare();
        result.addressDetail = detail;
        result.address = addressText(first);

        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (Address address : addresses) {
            PoiInfo poi = new PoiInfo();
            String text = addressText(address);
            poi.name = !TextUtils.isEmpty(address.getFeatureName()) ? address.getFeatureName() : text;
            poi.address = text;
            poi.location = address.hasLatitude() && address.hasLongitude()
                    ? new LatLng(address.getLatitude(), address.getLongitude()) : point;
            pois.add(poi);
        }
        result.poiList = pois;
        result.error = SearchResult.ERRORNO.NO_ERROR;
        return result;
    }

    /** The address lines joined, or else the parts from province to street number. */
    static String addressText(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (!TextUtils.isEmpty(line)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(line);
            }
        }
        if (text.length() == 0) {
            String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                    address.getThoroughfare(), address.getSubThoroughfare()};
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(part);
                }
            }
        }
        return text.toString();
    }
}
