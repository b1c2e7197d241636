// Stand-in for Baidu Map SDK's BaiduMap (not served by any registry): the controller of a
// MapView. Nothing is drawn; settings and the "my location" data are stored, touches on the view
// reach the touch listener, and animateMapStatus moves the stored status and reports it to the
// status listener on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

public class BaiduMap {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();

    private MapStatus mapStatus = new MapStatus(null, 12f);
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap() {
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MapStatus from = mapStatus;
                mapStatus = update.applyTo(from);
                OnMapStatusChangeListener listener = statusListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(from, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                    // This is called once, with the final status; the Baidu SDK calls it
                    // repeatedly while the animation runs.
                    listener.onMapStatusChange(mapStatus);
                    listener.onMapStatusChangeFinish(mapStatus);
                }
            }
        });
    }

    void dispatchTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }
}
