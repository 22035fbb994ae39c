/*
 * Shows repair factories on an AMap map around the driver's position, with details for one factory
 * at a time. The map uses this activity as its location source, and activate starts a
 * high-accuracy location client whose fixes arrive in onLocationChanged. The first good fix draws
 * the accuracy circle and position marker, centres the camera and asks FactoryPresenter for the
 * factory list, which comes back through showFactoryInfo(List). That method places one marker per
 * factory and fills the detail panel with the nearest one. Clicking a marker shows another
 * factory, found by its index in the parallel mMarkers and mFactorys lists.
 */
package com.talvalin.rbdriver.ui.appcenter.maintenance

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.contract.FactoryContract
import com.talvalin.rbdriver.MVP.model.bean.Factory
import com.talvalin.rbdriver.MVP.presenter.FactoryPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.power.SensorEventHelper
import com.talvalin.rbdriver.ui.power.map.MapNaviUtils
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.views.SelectConfirmDialog
import com.talvalin.rbdriver.views.SelectMapPopupWindow
import kotlinx.android.synthetic.main.module_activity_maintenance_search.*

class MaintenanceActivity : BaseActivity(), LocationSource, AMapLocationListener, FactoryContract.View, AMap.OnMarkerClickListener {

    override fun layoutId() = R.layout.module_activity_maintenance_search

    override fun initTitle() = "维修厂查询"

    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {

    }

    // Null until init takes the map from mMapView; every map call uses ?. so nothing runs on the
    // map before then.
    private var aMap: AMap? = null

    private var mLocationOption: AMapLocationClientOption? = null

    private val mPresenter: FactoryPresenter by lazy { FactoryPresenter() }

    // Last successful fix, null until the first one. The !! uses below rely on the factory list
    // being requested only from the branch of onLocationChanged that sets it.
    var mCurrLoc: AMapLocation? = null

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Markers and factories are added at the same index in showFactoryInfo, so a marker's
        // index in mMarkers finds its factory in mFactorys. A marker not in the list, such as the
        // location marker, matches nothing.
        mMarkers?.forEach { _marker->
            if(_marker == marker){
                showFactoryInfo(mFactorys!![mMarkers!!.indexOf(_marker)])
            }
        }
        // Returning true tells AMap the click is handled here.
        return true
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showFactoryInfo(factorys: List<Factory>) {
        // The markers of the previous load go; each load puts its own factories on the map.
        mMarkers?.forEach { it?.remove() }
        if (factorys.isEmpty()) {
            mLlStationDetail.visibility = View.GONE
        } else {
            mLlStationDetail.visibility = View.VISIBLE
            // All distances are measured from the last good fix.
            val currentLatlng = LatLng(mCurrLoc!!.latitude, mCurrLoc!!.longitude)
            mMarkers = ArrayList()
            val fcs = ArrayList<Factory>()
            // mFactorys keeps the received order so it stays aligned with mMarkers; fcs is the
            // copy that gets sorted.
            mFactorys = ArrayList()
            factorys.forEach {
                // addMarker takes longitude first, the reverse of LatLng.
                mMarkers?.add(addMarker(it.longitude.toDouble(), it.latitude.toDouble()))

                val stationLatlng = LatLng(it.latitude.toDouble(), it.longitude.toDouble())
                // The straight-line distance is in metres.
                val distance = AMapUtils.calculateLineDistance(currentLatlng, stationLatlng)
                // Under 1000 m the text stays in metres, otherwise it is divided into kilometres:
                // 850.456 gives "850.46米", and 2345.6 gives "2.35公里".
                val disStr = if (distance < 1000) {
                    "${String.format("%.2f", distance)}米"
                } else {
                    "${String.format("%.2f", distance / 1000)}公里"
                }
                it.distance = disStr

                fcs.add(it)

                mFactorys?.add(it)
            }

            // nearest factory first, compared by the numeric distance
            if (fcs.size > 1)
                // The strings cannot be sorted directly: "850.46米" and "2.35公里" use different
                // units, so comparing the text would not order by distance.
                fcs.sortBy { AMapUtils.calculateLineDistance(currentLatlng, LatLng(it.latitude.toDouble(), it.longitude.toDouble())) }
            // fcs has at least one entry here, because an empty list took the other branch.
            showFactoryInfo(fcs[0])

            // Only the first load moves the camera to the nearest factory. Later loads leave the
            // camera where the fix put it.
            if (mFirstMove) {
                aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(fcs[0].latitude.toDouble(),
                        fcs[0].longitude.toDouble()), 14f))
                mFirstMove = false
            }

            // The click listener is set only once markers exist.
            aMap?.setOnMarkerClickListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView gets onCreate with the saved state before init reads its map.
        mMapView.onCreate(savedInstanceState)
        init()
    }

    private var mMarkers: ArrayList<Marker?>? = null
    private var mFactorys: ArrayList<Factory>? = null

    /**
     * 初始化AMap对象
     */
    fun init() {
        if (aMap == null) {
            aMap = mMapView.map
            setUpMap()
        }
        mSensorHelper = SensorEventHelper(this)
        mSensorHelper!!.registerSensorListener()

        mPresenter.attachView(this)

        // Clearing mFirstFix and replaying the stored fix redraws the circle, moves the marker,
        // recentres the camera and requests the factory list again. Before any fix, the click does
        // nothing.
        mIvLoc.setOnClickListener {
            mFirstFix = false
            if (mCurrLoc != null) {
                onLocationChanged(mCurrLoc)
            }
        }
    }

    // Fills the detail panel for one factory. Click listeners are set anew on each call, so
    // navigation and calls always use the factory now shown.
    private fun showFactoryInfo(factory: Factory) {
        tvFactoryName.text = factory.factoryName
        tvDistance.text = "(${factory.distance})"
        tvDetail.text = factory.address
        tvWorkHours.text = "营业时间：${factory.businessHours}"
        // A missing number hides its row; a factory that has it shows the row again.
        tvPhone.visibility = if (factory.phone == null) View.GONE else View.VISIBLE
        tvPhone.text = Html.fromHtml("固定电话：<font color=\"#02BB8D\">${factory.phone}</font>")
        tvContactPhone.visibility = if (factory.contactsPhone == null) View.GONE else View.VISIBLE
        tvContactPhone.text = Html.fromHtml("联系电话：<font color=\"#02BB8D\">${factory.contactsPhone}</font>")

        tvContactName.text = factory.contacts

        tvNavi.setOnClickListener {
            // The popup passes back a key that picks Baidu or Gaode navigation. The route runs
            // from the current fix and its address to the factory.
            mSelectMapPopupWindow = SelectMapPopupWindow(this) { text ->
                when (text) {
                    "key_navi_baidu" -> {
                        MapNaviUtils.openBaiDuNavi(this@MaintenanceActivity, mCurrLoc!!.latitude, mCurrLoc!!.longitude, mCurrLoc!!.address,
                                factory.latitude.toDouble(), factory.longitude.toDouble(), factory.address)
                    }
                    "key_navi_gaode" -> {
                        MapNaviUtils.openGaoDeNavi(this@MaintenanceActivity, mCurrLoc!!.latitude, mCurrLoc!!.longitude, mCurrLoc!!.address,
                                factory.latitude.toDouble(), factory.longitude.toDouble(), factory.address)
                    }
                }
            }
            mSelectMapPopupWindow?.showAtLocation(window?.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

        tvPhone.setOnClickListener {
            // The two dialogs use different fragment tags, one for the landline and one for the
            // contact number.
            SelectConfirmDialog(factory.phone, "呼叫") {
                AppUtils.callPhone(App.context, factory.phone)
            }.show(supportFragmentManager, "callDialog")
        }
        tvContactPhone.setOnClickListener {
            SelectConfirmDialog(factory.contactsPhone, "呼叫") {
                AppUtils.callPhone(App.context, factory.contactsPhone)
            }.show(supportFragmentManager, "callDialog1")
        }
    }

    /**
     * 设置一些amap的属性
     */
    fun setUpMap() {
        // As the location source, this activity gets AMap's activate and deactivate calls.
        aMap?.setLocationSource(this)// 设置定位监听
        // The zoom starts wide at 6 until the first fix zooms to 14.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(6f))
        aMap?.uiSettings?.isZoomControlsEnabled = false// 设置缩放控件
        aMap?.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        aMap?.setMyLocationStyle(myLocationStyle)
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        mMapView.onResume()
        // onPause drops the helper, so it is rebuilt here before its listener is registered.
        if (mSensorHelper == null) mSensorHelper = SensorEventHelper(this)
        if (mSensorHelper != null) {
            mSensorHelper!!.registerSensorListener()
        }
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        if (mSensorHelper != null) {
            mSensorHelper!!.unRegisterSensorListener()
            mSensorHelper!!.setCurrentMarker(null)
            // The helper is dropped after unregistering; onResume makes a new one, which the
            // next first fix hands the marker.
            mSensorHelper = null
        }
        mMapView.onPause()
        deactivate()
        // The next good fix then repeats the first-fix steps, including a factory reload.
        mFirstFix = false
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        // The location marker is destroyed before the map view it belongs to.
        if (mLocMarker != null) {
            mLocMarker!!.destroy()
        }
        mMapView?.onDestroy()
        mlocationClient?.onDestroy()
    }

    private var mCircle: Circle? = null
    // The stroke has alpha 180 of 255, and the fill has alpha 10, so the circle is outlined and
    // almost clear inside.
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    /**
     * 在地图上添加circle
     *
     * @param latlng 经纬度点对象
     * @param radius 半径
     */
    private fun addCircle(latlng: LatLng, radius: Double) {
        val options = CircleOptions()
        options.strokeWidth(1f)
        options.fillColor(FILL_COLOR)
        options.strokeColor(STROKE_COLOR)
        options.center(latlng)
        options.radius(radius)
        // The previous circle is removed, so the map holds only one accuracy circle.
        mCircle?.remove()
        mCircle = aMap?.addCircle(options)
    }

    private var mLocMarker: Marker? = null
    private var mSensorHelper: SensorEventHelper? = null
    private var mLocationErrText: TextView? = null

    /**
     * 往地图上添加marker
     *
     * @param latlng 经纬度点对象
     */
    private fun addMarker(latlng: LatLng) {
        // Only one location marker is ever added. Later fixes move it to their position.
        if (mLocMarker != null) {
            mLocMarker?.position = latlng
            return
        }

        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this
                .resources, R.mipmap.navi_map_gps_locked)))
        // Anchor 0.5, 0.5 puts the icon's centre on the fix rather than its bottom edge.
        options.anchor(0.5f, 0.5f)
        options.position(latlng)
        mLocMarker = aMap?.addMarker(options)
    }

    var mSelectMapPopupWindow: SelectMapPopupWindow? = null

    /**
     * 给地图上添加marker点
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return 点对象
     */
    fun addMarker(longitude: Double, latitude: Double): Marker? {
        val latLng = LatLng(latitude, longitude)
        val markerOption = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_maker_factory)))
                .position(latLng)
        // Returns null if the map is not set; showFactoryInfo stores it all the same, which keeps
        // the indices aligned.
        return aMap?.addMarker(markerOption)
    }

    private var mlocationClient: AMapLocationClient? = null
    private var mListener: LocationSource.OnLocationChangedListener? = null
    // While false, the next successful fix is handled as a first fix.
    private var mFirstFix = false

    private var mFirstMove = true

    /**
     * 停止定位
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            // The client is destroyed and nulled, so the next activate builds a new one.
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * 定位成功后回调函数
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // A null location is ignored.
        if (amapLocation != null) {
            // An errorCode of 0 marks a successful fix. Only such a fix is stored, so mCurrLoc
            // keeps the last good one.
            if (amapLocation!!.errorCode == 0) {
                mCurrLoc = amapLocation
                App.sCurLoc = mCurrLoc
                val location = LatLng(amapLocation!!.latitude, amapLocation!!.longitude)
                if (!mFirstFix) {
                    mFirstFix = true
                    // The circle's radius is the fix's reported accuracy in metres.
                    addCircle(location, amapLocation!!.accuracy.toDouble())//添加定位精度圆
                    addMarker(location)//添加定位图标
                    mSensorHelper?.setCurrentMarker(mLocMarker)//定位图标旋转
                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f))
                    // The result comes back through showFactoryInfo(List).
                    mPresenter.factoryList()
                }
            } else {
                // Only the error code and text are logged, with tag AmapErr.
                val errText = "定位失败," + amapLocation!!.errorCode + ": " + amapLocation!!.errorInfo
                Log.e("AmapErr", errText)
            }
        }
    }

    /**
     * 激活定位
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        // This guard keeps repeated activate calls from starting a second client.
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient!!.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption)
            //开始定位
            mlocationClient!!.startLocation()
        }
    }
}
