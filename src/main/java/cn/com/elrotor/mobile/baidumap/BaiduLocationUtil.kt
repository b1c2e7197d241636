/*
 * Keeps one shared helper that gets a device fix from the Baidu location client, centres a map
 * built in code (not from a layout) on it, reverse-geocodes the coordinates and saves the address
 * in shared preferences. Control runs from startLocation to the client, then to
 * MyLocationListener, which updates the map and requests a reverse geocode.
 * onGetReverseGeoCodeResult then trims province and city, posts LocationSuccessEvent when a city
 * is found, saves the data and stops the client. The lifecycle callbacks pass pause and resume to
 * the map view; destroy stops the client and drops the shared instance.
 */
package cn.com.elrotor.mobile.baidumap

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.text.TextUtils
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.rxbus.RxBus
import cn.com.elrotor.mobile.base.rxbus.event.LocationSuccessEvent
import cn.com.elrotor.mobile.base.umeng.MonitorManagerImpl
import cn.com.elrotor.mobile.base.util.Logcat
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

/**
 * The constructor is private, so callers go through getInstance; the lifecycle callbacks run only
 * once the instance is registered with a Lifecycle.
 */
class BaiduLocationUtil private constructor(private val context: Context) : LifecycleObserver, OnGetGeoCoderResultListener {

    private lateinit var mapView: MapView
    private lateinit var baiduMap: BaiduMap
    private lateinit var locationClient: LocationClient
    private lateinit var geoCoder: GeoCoder
    private lateinit var locationData: MyLocationData
    private var firstLocate = true

    init {
        // Runs init at construction, so every lateinit field except locationData is set before any
        // other member is used.
        init()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: BaiduLocationUtil? = null

        /**
         * Double-checked creation locked on the MonitorManagerImpl class object, so it shares that
         * lock with any other code using it. The context from the first call is kept, and later
         * contexts are ignored until onDestroy clears the instance.
         */
        fun getInstance(context: Context): BaiduLocationUtil? {
            if (instance == null) {
                synchronized(MonitorManagerImpl::class.java) {
                    if (instance == null) {
                        instance = BaiduLocationUtil(context)
                    }
                }
            }
            return instance
        }
    }

    private fun init() {
        mapView = MapView(context)
        baiduMap = mapView!!.map

        // The client is built from the application context rather than the context passed in.
        locationClient = LocationClient(context.applicationContext)
        // Each fix goes to MyLocationListener, which starts the reverse-geocode step.
        locationClient.registerLocationListener(MyLocationListener())

        geoCoder = GeoCoder.newInstance()
        // Reverse-geocode results come back to onGetReverseGeoCodeResult below.
        geoCoder.setOnGetGeoCodeResultListener(this@BaiduLocationUtil)
    }

    /**
     * Forward geocoding is never requested, so this result is ignored.
     */
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {}

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        // A null result or any error code logs the failure and stops the client without saving
        // anything.
        if (result == null || result!!.error != SearchResult.ERRORNO.NO_ERROR) {
            Logcat.I("定位失败")
            stopLocation()
            return
        }
        if (result!!.error === SearchResult.ERRORNO.NO_ERROR) {
            val addressDetail = result!!.addressDetail
            val address = result!!.address
            val country = addressDetail.countryName
            var province = addressDetail.province
            var city = addressDetail.city
            val district = addressDetail.district
            val street = addressDetail.street
            Logcat.I("address: $address")
            Logcat.I("country: $country")
            Logcat.I("province: $province")
            Logcat.I("city: $city")
            Logcat.I("district: $district")
            Logcat.I("street: $street")

            // replace removes every "市", not only a trailing one. For example, "吉首市" becomes "吉首"
            // and then maps to "湘西", while "长沙市" becomes "长沙".
            if (!TextUtils.isEmpty(city)) {
                city = city!!.replace("市", "")
                if ("吉首" == city) {
                    city = "湘西"
                }
            }

            if (!TextUtils.isEmpty(province)) {
                // For example, "湖南省" becomes "湖南".
                province = province!!.replace("省", "")
            }

            // The event is posted only when a city remains, but the location below is saved in
            // both cases.
            if (TextUtils.isEmpty(city)) {
                Logcat.I("定位城市失败！")
            } else {
                Logcat.I("定位城市成功，当前城市：$city")
                // 定位成功发通知
                RxBus.getDefault().post(LocationSuccessEvent())
            }
            // Latitude and longitude are stored as Double strings, and city is passed for two
            // parameters.
            SharedPreferencesTools.setLocation(context, country, result!!.location.latitude.toString(), result!!.location.longitude.toString(), province, city, city, district, address)


        }
        // The client is stopped after a successful save too, so another startLocation call is
        // needed for the next update.
        stopLocation()

    }

    /**
     * 开始定位
     */
    fun startLocation() {

        // The isStarted check keeps a running client from being started again.
        if (!locationClient.isStarted) {
            locationClient.start()
        }
    }

    /**
     * 停止定位
     */
    private fun stopLocation() {
        // 百度GPS定位
        locationClient.stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mapView.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mapView.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        locationClient.stop()
        mapView.onDestroy()
        // Clears the shared reference only if it points to this object, so the next getInstance
        // call builds a new one with a new context.
        if (instance === this) {
            instance = null
        }
    }

    inner class MyLocationListener: BDLocationListener {
        override fun onReceiveLocation(location: BDLocation?) {
            // Null fixes are dropped without a geocode request, so the client keeps running.
            if(location == null) {
                return
            }
            // reverseGeoCode来处理位置信息，注册位置为onGetGeoCodeResult或onGetReverseGeoCodeResult
            locationData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(0f)
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
            // Accuracy comes from the fix radius, and direction is fixed at 0.
            baiduMap.setMyLocationData(locationData)

            val lng = LatLng(location.latitude, location.longitude)
            val builder = MapStatus.Builder()
            // Centres on the fix at zoom 18.
            builder.target(lng).zoom(18.0f)
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            // Every fix that gets here sends a request, and each result goes to
            // onGetReverseGeoCodeResult.
            geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(lng))
        }

    }

}
