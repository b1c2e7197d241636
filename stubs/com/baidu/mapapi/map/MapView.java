// Stand-in for Baidu Map SDK's MapView (not served by any registry): a plain view that draws no
// map; it owns a BaiduMap and passes touches on to its touch listener. The lifecycle calls and
// control switches are accepted.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures never move the stored status here, so unlike the Baidu map, a drag or pinch
        // never reaches the status listener.
        map.dispatchTouch(event);
        return true;
    }
}
