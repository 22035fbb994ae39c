/*
 * Hosts an AMap map view and feeds it the device location. setUpMap registers this activity as the
 * map's location source, so the map calls activate, which builds and starts a high-accuracy
 * AMapLocationClient that reports back to onLocationChanged. The first good fix after each start
 * or resume draws an accuracy circle and one position marker, hands that marker to a
 * SensorEventHelper and zooms the camera to it. Every good fix is also stored in App.sCurLoc.
 * onPause unregisters the sensor helper, stops the client through deactivate and resets the
 * first-fix flag, so the next resume recenters. Subclasses fill in the BaseActivity hooks and can
 * drop extra markers with the public addMarker.
 */
package com.talvalin.rbdriver.base

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.power.SensorEventHelper

open class BaseMapActivity : BaseActivity(), LocationSource, AMapLocationListener {

    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private var mListener: LocationSource.OnLocationChangedListener? = null
    private var mlocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    private var mCurrLoc: AMapLocation? = null
    private var mLocationErrText: TextView? = null
    /**
     * Cleared in onPause, so it is true only from the first fix after a start or resume until the
     * next pause.
     */
    private var mFirstFix: Boolean = false
    private var mLocMarker: Marker? = null
    private var mSensorHelper: SensorEventHelper? = null
    private var mCircle: Circle? = null
    /**
     * The alpha of 180 out of 255 keeps the circle's outline mostly opaque, while the fill below
     * uses alpha 10 so the map shows through.
     */
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    /**
     * Called by the map and from onPause. It destroys the client and nulls it, so the next
     * activate builds a new one instead of reusing a stopped client.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    override fun layoutId(): Int = R.layout.module_activity_map_base

    override fun initTitle(): String = ""

    override fun initData() {

    }

    override fun initView() {
        setTitleBarGone()
    }

    override fun start() {
    }

    /**
     * The null check means that a call while a client exists only replaces the listener. After
     * deactivate has nulled the client, a new one is configured and started.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient?.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)

            //设置定位参数
            mlocationClient?.setLocationOption(mLocationOption)
            mlocationClient?.startLocation()
        }
    }

    /**
     * Every successful fix is published to App.sCurLoc. An error code of 0 means success.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // A null location is ignored, and a nonzero error code is only logged. mCurrLoc and
        // App.sCurLoc keep the last good fix.
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                this.mCurrLoc = amapLocation
                App.sCurLoc = mCurrLoc
                val location = LatLng(amapLocation.latitude, amapLocation.longitude)
                // onPause clears mFirstFix, so after a resume the camera recenters and the circle
                // is drawn anew. The marker is not duplicated: once mLocMarker exists, addMarker
                // only moves it.
                if (!mFirstFix) {
                    mFirstFix = true
                    // The fix's accuracy becomes the circle radius, so a fix with accuracy 35
                    // draws a circle of radius 35 around it.
                    addCircle(location, amapLocation.accuracy.toDouble())//添加定位精度圆
                    addMarker(location)//添加定位图标
                    // The helper made in onResume starts without a marker, so the marker is handed
                    // to it again here.
                    mSensorHelper?.setCurrentMarker(mLocMarker)//定位图标旋转
                    // Zoom 14 is much closer than the level 6 set in setUpMap, so the first fix
                    // moves from the wide view to a close one.
                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f))
                }
            } else {
                //显示定位错误
                var errText = ("定位失败," + amapLocation.errorCode + ": "
                        + amapLocation.errorInfo)
                Log.e("AmapErr", errText)

            }
        }
    }

    /**
     * The MapView must get onCreate with the saved state before init reads its map, because
     * setUpMap works on that map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView = this.findViewById<MapView>(R.id.mapView)
        mapView?.onCreate(savedInstanceState)
        init()
    }

    /**
     * The map is set up only once, guarded by the aMap null check, but each call creates a sensor
     * helper and registers it.
     */
    fun init() {
        if (aMap == null) {
            aMap = mapView?.map
            setUpMap()
        }
        // onPause nulls this field, and onResume makes the helper again.
        mSensorHelper = SensorEventHelper(this)
        if (mSensorHelper != null) {
            mSensorHelper?.registerSensorListener()
        }
    }

    /**
     * The location source is set before the location layer is enabled, because enabling the layer
     * is what lets the map trigger activate on this activity.
     */
    fun setUpMap() {
        aMap?.setLocationSource(this)// 设置定位监听
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(6f))

        aMap?.uiSettings?.isZoomControlsEnabled = false

        aMap?.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        aMap?.setMyLocationStyle(myLocationStyle)

    }

    /**
     * onPause discarded the sensor helper, so a new one is made here and registered. It gets its
     * marker again on the next first fix.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        if (mSensorHelper == null) mSensorHelper = SensorEventHelper(this)
        if (mSensorHelper != null) {
            mSensorHelper?.registerSensorListener()
        }
    }

    /**
     * The helper is detached from the marker before it is dropped. Resetting mFirstFix makes the
     * next fix redraw the circle and move the camera again.
     */
    override fun onPause() {
        super.onPause()
        if (mSensorHelper != null) {
            mSensorHelper?.unRegisterSensorListener()
            mSensorHelper?.setCurrentMarker(null)
            mSensorHelper = null
        }
        mapView?.onPause()
        deactivate()
        mFirstFix = false
    }

    /**
     * The previous circle is removed before the new one is added, so at most one accuracy circle
     * is on the map. mCircle stays null while aMap is null.
     */
    private fun addCircle(latlng: LatLng, radius: Double) {
        val options = CircleOptions()
        options.strokeWidth(1f)
        options.fillColor(this.FILL_COLOR)
        options.strokeColor(this.STROKE_COLOR)
        options.center(latlng)
        options.radius(radius)
        mCircle?.remove()
        mCircle = aMap?.addCircle(options)
    }

    /**
     * The map view's state is saved here so that mapView.onCreate can restore it.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * onPause has normally already destroyed and nulled the location client through deactivate, so
     * the client branch only runs if that did not happen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mLocMarker != null) {
            mLocMarker?.destroy()
        }
        mapView?.onDestroy()
        if (mlocationClient != null) {
            mlocationClient?.onDestroy()
        }
    }

     /**
      * Only one position marker is kept: once it exists, later calls just move it. The first call
      * decodes the locked GPS icon, and the 0.5, 0.5 anchor centers it on the point.
      */
     private fun addMarker(latlng: LatLng) {
        if (mLocMarker != null) {
            mLocMarker?.position = latlng
            return
        }
        // 设置小蓝点的图标
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(resources, R.mipmap.navi_map_gps_locked)))
        markerOption.anchor(0.5f, 0.5f)
        markerOption.position(latlng)

        mLocMarker = aMap?.addMarker(markerOption)
    }

    /**
     * The parameters come longitude first and are swapped into LatLng's latitude-first order. Each
     * call adds a new busy-icon marker and returns it, or returns null while the map is not ready,
     * and it is not tracked here.
     */
    fun addMarker(longitude: Double, latitude: Double):Marker? {
        val latLng = LatLng(latitude, longitude)
        val markerOption = MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(resources, R.mipmap.ic_busy)
        )).position(latLng)
        return aMap?.addMarker(markerOption)
    }
}
