// Stand-in for Baidu Location SDK's LocationClient (not served by any registry): once started it
// reports the newest last-known fix that Android's LocationManager holds (GPS only when the
// option allows it), with address fields from android.location.Geocoder where that answers, to
// the registered listeners on the main thread; with a scan span of 1000 ms or more it repeats at
// that interval until stopped. No fix, no report. Coordinates are passed on unconverted.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** Bumped by start and stop, so work queued for an earlier run is dropped. */
    private int run;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int thisRun = ++run;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                locate(thisRun);
            }
        });
    }

    public void stop() {
        started = false;
        run++;
    }

    private boolean current(int thisRun) {
        return started && thisRun == run;
    }

    private void locate(final int thisRun) {
        if (!current(thisRun)) {
            return;
        }
        final Location fix = lastKnownFix();
        if (fix == null) {
            // The Baidu SDK would still call the listeners with a failure location type; here
            // nothing is reported, and the lookup is simply tried again when the span is 1000 ms
            // or more.
            scheduleNext(thisRun);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = toBDLocation(fix);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!current(thisRun)) {
                            return;
                        }
                        for (BDLocationListener listener : listeners) {
                            listener.onReceiveLocation(location);
                        }
                        scheduleNext(thisRun);
                    }
                });
            }
        }, "LocationClient").start();
    }

    private void scheduleNext(final int thisRun) {
        int span = option.getScanSpan();
        if (span < 1000 || !current(thisRun)) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locate(thisRun);
            }
        }, span);
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.isOpenGps()) {
                continue;
            }
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** Runs on a worker thread, as Geocoder may block. */
    private BDLocation toBDLocation(Location fix) {
        BDLocation location = new BDLocation();
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.hasAccuracy() ? fix.getAccuracy() : 0f;
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(fix.getTime()));
        location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.speed = fix.hasSpeed() ? fix.getSpeed() * 3.6f : 0f;
        location.direction = fix.hasBearing() ? fix.getBearing() : 0f;
        location.satelliteNumber = fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                location.country = address.getCountryName();
                location.province = address.getAdminArea();
                location.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                location.district = address.getSubLocality();
                location.street = address.getThoroughfare();
            }
        } catch (Exception e) {
            // No address: the position alone is reported.
        }
        return location;
    }
}
