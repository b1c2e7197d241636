/*
 * An activity that shows the device's position on a Baidu map, lets the user pan the map or tap a
 * list entry to pick a place, and returns that place's name and address to its caller. A
 * LocationClient delivers a fix every second to MyLocationListener, which moves the location
 * marker; only the first fix also centers the map and starts a reverse geocode. Each finished map
 * movement reverse-geocodes the new center, and the result refills the list with two fixed entries
 * followed by nearby POIs. The orientation sensor rotates the marker. Scrolling the list animates
 * the layout between a collapsed and an expanded state.
 */
package cn.com.elrotor.mobile.baidumap

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.util.Logcat

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.UiSettings
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_baidu_location.*

class BaiduLocationActivity : AppCompatActivity(), SensorEventListener, View.OnClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {


    private lateinit var sensorManager: SensorManager
    private lateinit var baiduMap: BaiduMap

    private lateinit var locClient: LocationClient

    // Last fix received, kept so onSensorChanged can rebuild the marker data with a new heading;
    // all stay zero until the first fix arrives.
    private var longitude: Double = 0.toDouble()
    private var latitude: Double = 0.toDouble()
    private var accuracy: Float = 0.toFloat()
    private var direction: Int = 0
    // Raw heading from the previous sensor event, compared against each new event.
    private var lastDirection = 0.0

    private lateinit var locationMode: MyLocationConfiguration.LocationMode
    private lateinit var uiSettings: UiSettings
    // Set when a list entry is tapped so the camera move it causes does not trigger a reverse
    // geocode and replace the list; a map touch or moveToMyLocation clears it.
    private var isSelectingPoi: Boolean = false

    private lateinit var geoCoder: GeoCoder
    // Starts false, so a first setListExpanded(false) call returns without animating.
    private var isListExpanded: Boolean = false

    // Assigned only by the first location fix, and stays null until then; moveToMyLocation centers
    // on it.
    private var currentLatLng: LatLng? = null
    private var locationData: MyLocationData? = null
    private lateinit var adapter: LocationRvAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private val locationListener = MyLocationListener()

    private var isFirstLocation = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baidu_location)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById<View>(R.id.top_bar))
        initRecyclerView()
        initMap()
    }

    private fun initRecyclerView() {
        locationRecyclerView.setHasFixedSize(true)
        locationRecyclerView.layoutManager = LinearLayoutManager(this)

        adapter = LocationRvAdapter(R.layout.item_location_layout, ArrayList())
        adapter.setOnItemClickListener(itemClickListener)
        locationRecyclerView.adapter = adapter

        locationRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
                // Position 0, or -1 when nothing is visible, collapses the layout; any later first
                // item expands it.
                if (layoutManager.findFirstVisibleItemPosition() <= 0) {
                    setListExpanded(false)
                } else {
                    setListExpanded(true)
                }
            }
        })

        // The scroll callback reads this field, so it must be assigned before any scroll can
        // occur; assigning it at the end of init is enough for that.
        layoutManager = locationRecyclerView.layoutManager as LinearLayoutManager
    }

    private fun initMap() {
        my_location_fl.setOnClickListener(this) // 地位到定位点
        common_right.setOnClickListener(this)

        // 第一个图表，是返回
        common_left.setOnClickListener(this)
        // get a reference to the system's Sensor Manager
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        locationMode = MyLocationConfiguration.LocationMode.NORMAL

        // 初始化地图
        baiduMap = bmapView.map

        // Any touch on the map clears the selection flag, so a pan that follows produces a fresh
        // reverse geocode.
        baiduMap.setOnMapTouchListener {
            isSelectingPoi = false
        }

        //定位初始化
        baiduMap.isMyLocationEnabled = true

        locClient = LocationClient(this)
        locClient.registerLocationListener(locationListener)
        //对地图的控制器
        uiSettings = baiduMap!!.uiSettings
        //禁用俯视手势
        uiSettings.isOverlookingGesturesEnabled = false
        //隐藏比例尺和缩放按钮
        bmapView.showScaleControl(false)
        bmapView.showZoomControls(false)

        val option = LocationClientOption()
        option.isOpenGps = true
        // bd09ll coordinates match the map's own system, and the 1000 ms scan span makes the
        // client report repeatedly rather than once.
        option.setCoorType("bd09ll")
        option.setScanSpan(1000)
        locClient.setLocOption(option)
        locClient.start()

        //        地图状态监听
        baiduMap.setOnMapStatusChangeListener(this)
        // 反向编码
        geoCoder = GeoCoder.newInstance()
        geoCoder.setOnGetGeoCodeResultListener(this)
    }


    // Expanding animates the list's top margin from x220 down to x150 and the map container's top
    // margin from 0 down to -(x220 - x150), so both slide up together; collapsing runs the
    // reverse. If the dimensions were 220 and 150 px, a frame value of 180 gives the map a margin
    // of -40.
    private fun setListExpanded(listExpend: Boolean) {
        if (this.isListExpanded == listExpend) {
            // 页面已经修改过不需要修改
            return
        }
        this.isListExpanded = listExpend
        var animator: ValueAnimator? = null
        if (listExpend) {
            animator = ValueAnimator.ofInt(resources.getDimensionPixelOffset(R.dimen.x220), resources.getDimensionPixelOffset(R.dimen.x150))
        } else {
            animator = ValueAnimator.ofInt(resources.getDimensionPixelOffset(R.dimen.x150), resources.getDimensionPixelOffset(R.dimen.x220))
        }

        animator!!.addUpdateListener { animation ->
            // 由于这里为了方便直接设置为Int类型，所以可以直接使用，如果是使用的Float类型，则需要进行强制类型转换
            val curValue = animation.animatedValue as Int
            val locationRvP = locationRecyclerView.layoutParams as RelativeLayout.LayoutParams
            val baiduRlP = baiduMapRl.layoutParams as RelativeLayout.LayoutParams
            locationRvP.topMargin = curValue
            baiduRlP.topMargin = -(resources.getDimensionPixelOffset(R.dimen.x220) - curValue)
            //当控件的宽高变化时重新requestLayout
            locationRecyclerView.requestLayout()
            baiduMapRl.requestLayout()
        }

        // Each change runs for 500 ms; the early return above stops repeated scroll-state
        // callbacks from restarting it.
        animator.duration = 500
        animator.start()
    }

    private fun moveToMyLocation() {
        // 移动到定位点
        this.isSelectingPoi = false
        val mapStatus = MapStatus.Builder()
                .target(currentLatLng)
                .zoom(18.0f)
                .build()
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
    }

    private fun scrollToPositionWithOffset(position: Int) {
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    private fun scrollToPosition(position: Int) {
        locationRecyclerView.stopScroll()
        scrollToPositionWithOffset(position)
    }

    // The flag is set before the camera animation starts, so when that move finishes,
    // reverseGeocode returns early and the list and its selection stay as they are.
    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            isSelectingPoi = true
            val poiInfo = adapter.data[position] as PoiInfo
            val mapStatus = MapStatus.Builder()
                    .target(poiInfo.location)
                    .zoom(18.0f)
                    .build()
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
            (adapter as LocationRvAdapter).setSelectedPosition(position)
        }

    }

    /**
     * 刷新地图位置信息
     */
    private fun updatePoiList(poiList: List<PoiInfo>) {
        // New data always resets the selection to the first entry and scrolls the list back to the
        // top.
        adapter.setNewData(poiList)
        adapter.setSelectedPosition(0)
        scrollToPosition(0)
    }

    /**
     * 反向编码
     */
    fun reverseGeocode(poiLatLng: LatLng) {
        if (isSelectingPoi) {
            return
        }
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(poiLatLng))
    }

    // Builds the two leading entries: index 0 is the fixed "no address chosen" label and index 1
    // carries the given text. Only the name is set on them, so real POIs from the geocoder start
    // at index 2.
    private fun createPoiList(str: String): List<PoiInfo> {
        val result = ArrayList<PoiInfo>()
        val first = PoiInfo()
        first.name = "不选择地址"
        val second = PoiInfo()
        second.name = str
        result.add(first)
        result.add(second)
        return result
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        // 我的位置
            R.id.my_location_fl -> moveToMyLocation()
        // 返回
            R.id.common_left -> finish()
        // 确定
            R.id.common_right -> {
                // With an empty list the confirm button does nothing and the activity stays open;
                // otherwise the selected entry's name and address go back to the caller.
                if (adapter.data != null && adapter.data.size > 0) {
                    val intent = Intent()
                    intent.putExtra("name", adapter.data[adapter.getSelectedPosition()].name)
                    intent.putExtra("address", adapter.data[adapter.getSelectedPosition()].address)
                    setResult(Activity.RESULT_OK, intent)
                    finish() //销毁此activity
                }
            }
        }
    }

    // The marker is redrawn only when the heading differs from the previous event by more than one
    // degree. lastDirection is updated on every event, so readings of 10.0 and then 10.8 give a
    // difference of 0.8 and no redraw, and the next event is compared against 10.8.
    override fun onSensorChanged(event: SensorEvent) {
        // get the angle around the z-axis rotated
        val dif = event.values[0].toDouble() - lastDirection
        if (Math.abs(dif) > 1.0) {
            direction = event.values[0].toInt()
            locationData = MyLocationData.Builder().accuracy(accuracy)
                    .direction(direction).latitude(latitude).longitude(longitude).build()
            baiduMap.setMyLocationData(locationData)
        }

        lastDirection = event.values[0].toDouble()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onPause() {
        bmapView.onPause()
        super.onPause()
    }

    // The orientation sensor listener is registered on each resume; onSensorChanged then redraws
    // the marker at the UI delay rate.
    override fun onResume() {
        bmapView.onResume()
        super.onResume()
        // for the system's orientation sensor registered listeners
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI)
    }

    override fun onStop() {
        //取消注册传感器监听
        sensorManager.unregisterListener(this)
        super.onStop()
    }

    // The location client is stopped before the map view is destroyed, so fixes stop arriving
    // before the map goes away.
    override fun onDestroy() {
        locClient.stop()
        baiduMap.isMyLocationEnabled = false
        bmapView.onDestroy()
        super.onDestroy()
    }

    //回调
    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        // The list collapses on every callback, including failures, before the result is checked.
        setListExpanded(false)
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Logcat.I("定位失败")
            // 定位失败
            return
        }
        if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // A null POI list counts as -1, so only a non-empty list replaces the entries;
            // otherwise the previous list stays.
            if(reverseGeoCodeResult.poiList?.size?: -1 > 0){
                // 添加first item的选择
                val poiInfoList = createPoiList("${reverseGeoCodeResult.addressDetail.province}${reverseGeoCodeResult.addressDetail.city}").toMutableList()
                poiInfoList.addAll(reverseGeoCodeResult.poiList)
                updatePoiList(poiInfoList)
            }
        }
    }

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {

    }

    override fun onMapStatusChangeStart(status: MapStatus?) {

    }

    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {

    }

    override fun onMapStatusChange(status: MapStatus?) {

    }

    // Only the end of a movement triggers a lookup, which gives one geocode per pan or zoom rather
    // than one per frame.
    override fun onMapStatusChangeFinish(status: MapStatus?) {
        // 地图状态改变结束
        val targetLatLng = status!!.target
        reverseGeocode(targetLatLng)
    }

    inner class MyLocationListener: BDLocationListener {

        /**
         * Runs for every periodic fix and keeps the last seen sensor heading, so the marker's
         * position and rotation come from separate sources.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            //map view 销毁后不在处理新接收的位置
            if (location == null || bmapView == null) {
                return
            }

            latitude = location.latitude
            longitude = location.longitude
            accuracy = location.radius
            locationData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(direction).latitude(location.latitude).longitude(location.longitude).build()
            baiduMap.setMyLocationData(locationData)


            // Only the first fix centers the map at zoom 18 and requests a geocode directly; later
            // fixes just move the marker, leaving the user's panning alone.
            if (isFirstLocation) {
                isFirstLocation = false
                currentLatLng = LatLng(location.latitude, location.longitude)
                // 移动到定位点
                val mapStatus = MapStatus.Builder()
                        .target(currentLatLng)
                        .zoom(18.0f)
                        .build()
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
                reverseGeocode(currentLatLng!!)
            }
        }
    }
}
