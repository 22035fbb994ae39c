/*
 * Shows battery swap stations on an AMap map around the user's position, plus a detail panel for
 * the station that is tapped. The activity is its own location source. activate starts a
 * high-accuracy AMapLocationClient whose fixes arrive in onLocationChanged. The first good fix
 * after each activation asks the presenter for stations, draws the accuracy circle and location
 * marker, and centres the camera. addMapMarker rebuilds the station markers, the parallel
 * mStations list and the cluster items, and onMarkerClick finds a tapped marker's station by index
 * to fill the panel. onPause tears down the location client and clears mFirstFix so the next fix
 * repeats that first-fix work; the mIvLoc button does the same by replaying the last fix.
 */
package com.talvalin.rbdriver.ui.power

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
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
import com.talvalin.rbdriver.MVP.contract.BatteryStationContract
import com.talvalin.rbdriver.MVP.presenter.BatteryStationPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.toast
import com.talvalin.rbdriver.ui.power.bean.BatteryStationBean
import com.talvalin.rbdriver.ui.power.bean.Station
import com.talvalin.rbdriver.ui.power.map.ClusterItem
import com.talvalin.rbdriver.ui.power.map.ClusterOverlay
import com.talvalin.rbdriver.ui.power.map.ClusterRender
import com.talvalin.rbdriver.ui.power.map.RegionItem
import com.talvalin.rbdriver.utils.AMapUtil
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.views.SelectConfirmDialog

import kotlinx.android.synthetic.main.module_activity_change_of_electricity.*

import java.util.ArrayList
import java.util.HashMap

class ChangeOfElectricityActivity : BaseActivity(), AMapLocationListener, LocationSource,
        View.OnClickListener, BatteryStationContract.View, AMap.OnMarkerClickListener, ClusterRender {
    /**
     * Picks a cluster icon by item count and caches it in mBackDrawAbles under a bucket key: 1 for
     * a single item (the station's marker view turned into a bitmap), 2 for 2–4, 3 for 5–9, and 4
     * for ten or more, each bucket a filled orange disc that grows more opaque. For example,
     * clusterNum 7 fails the < 5 test, passes < 10 and gets key 3. Once a key is filled, later
     * calls in the same bucket return the stored drawable without rebuilding it.
     */
    override fun getDrawAble(clusterNum: Int, item: ClusterItem): Drawable? {
        // Radius in pixels for 80 dp, so each disc bitmap is 160 dp across; at density 2.0 this is
        // 160 px, giving a 320×320 bitmap.
        var radius = dp2px(applicationContext, 80f)
        return if (clusterNum == 1) {
            var bitmapDrawable = mBackDrawAbles[1]
            if (bitmapDrawable == null) {
                var station = item.station
                bitmapDrawable = convertViewToDrawable(station)
                mBackDrawAbles[1] = bitmapDrawable
            }
            return bitmapDrawable
        } else if (clusterNum < 5) {
            var bitmapDrawable = mBackDrawAbles[2]
            if (bitmapDrawable == null) {
                bitmapDrawable = BitmapDrawable(null, drawCircle(radius, Color.argb(159, 210, 154, 6)))
                mBackDrawAbles[2] = bitmapDrawable
            }
            return bitmapDrawable
        } else if (clusterNum < 10) {
            var bitmapDrawable = mBackDrawAbles[3]
            if (bitmapDrawable == null) {
                bitmapDrawable = BitmapDrawable(null, drawCircle(radius, Color.argb(199, 217, 114, 0)))
                mBackDrawAbles[3] = bitmapDrawable
            }
            return bitmapDrawable
        } else {
            var bitmapDrawable = mBackDrawAbles[4]
            if (bitmapDrawable == null) {
                bitmapDrawable = BitmapDrawable(null, drawCircle(radius, Color.argb(235, 215, 66, 2)))
                mBackDrawAbles[4] = bitmapDrawable
            }
            return bitmapDrawable
        }
    }

    /**
     * Draws a 360° arc with useCenter true, which is a solid disc filling a square bitmap whose
     * side is twice the radius.
     */
    private fun drawCircle(radius: Int, color: Int): Bitmap {
        var bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bitmap)
        var paint = Paint()
        var rectf = RectF(0f, 0f, (radius * 2).toFloat(), (radius * 2).toFloat())
        paint.color = color
        canvas.drawArc(rectf, 0f, 360f, true, paint)

        return bitmap
    }

    /**
     * Cluster drawable cache keyed by the bucket numbers used in getDrawAble; nothing here ever
     * clears it, so entries last as long as the activity.
     */
    private val mBackDrawAbles = HashMap<Int, Drawable>()

    @SuppressLint("SetTextI18n")
    override fun onMarkerClick(marker: Marker?): Boolean {
        llOptions.visibility = View.GONE
        mLlStationDetail.visibility = View.VISIBLE
        markClick = false
        for (m in markers) {
            if (marker!! == m) {
                markClick = true
                // The marker's index is also its station's index. addMapMarker appends to markers
                // and mStations in the same order, so the two lists must stay aligned.
                var station = mStations!![markers.indexOf(m)]
                // mCurrLoc!! relies on a fix having been stored; station markers are only created
                // after the first good fix starts the station request.
                val currentLatlng = LatLng(mCurrLoc!!.latitude, mCurrLoc!!.longitude)
                val stationLatlng = LatLng(station.latitude, station.longitude)
                val distance = AMapUtils.calculateLineDistance(currentLatlng, stationLatlng)
                // Straight-line distance in metres. Below 1000 it is shown with two decimals and
                // the metre unit, e.g. 850.5 gives "850.50米"; otherwise it is divided by 1000 and
                // shown in kilometres, e.g. 2500 gives "2.50公里".
                var distanceStr: String?
                distanceStr = if (distance < 1000) {
                    "${java.lang.String.format("%.2f", distance)}米"
                } else {
                    "${java.lang.String.format("%.2f", distance / 1000)}公里"

                }
                tvStationName.text = "${station.stationName}($distanceStr)"
                tvDetail.text = station.stationAddr
                tvWorkHours.text = "营业时间：${station.workHours}"
                tvPhone.text = Html.fromHtml("联系电话：<font color=\"#02BB8D\">${station.contactPhone}</font>")
                // The listener is replaced on each tap, so the call dialog uses the station shown
                // last; confirming dials that station's contactPhone.
                tvPhone.setOnClickListener {
                    SelectConfirmDialog(station.contactPhone, "呼叫") {
                        AppUtils.callPhone(App.context, station.contactPhone)
                    }.show(supportFragmentManager, "callDialog")
                }
                tvQueueNumber.text = "排队数量：" + station.queuesNumber + "人（以站内实际情况为准）"
                // Only value 1 counts as in stock; every other value, not just 0, shows the "none"
                // text.
                if (station.batteryReserveStatus == 1) {
                    tvBatteryCount.text = "电池库存：有 （以站内实际情况为准）"
                } else {
                    tvBatteryCount.text = "电池库存：无 （以站内实际情况为准）"
                }


                // These defaults (in-use background, green text, empty label) remain when
                // stationStatus is outside 1–4.
                var stationState: String = ""
                var stationResId = R.drawable.shape_bg_mark
                var textColor = "#0FB188"

                when (station.stationStatus) {
                    1 -> {
                        stationResId = R.drawable.shape_bg_mark
                        stationState = "使用中"
                        textColor = "#0FB188"
                    }
                    2 -> {
                        stationResId = R.drawable.shape_bg_mark_resting
                        stationState = "休息中"
                        textColor = "#898989"
                    }
                    3 -> {
                        stationResId = R.drawable.shape_bg_mark_fixing
                        stationState = "维护中"
                        textColor = "#35A7E0"
                    }
                    4 -> {
                        stationResId = R.drawable.shape_bg_mark_busy
                        stationState = "换电繁忙"
                        textColor = "#FFAA07"
                    }
                }


                // Empty stock overrides the status choice, so a station with status 4 and
                // batteryReserveStatus 0 shows the red empty-stock label; getBitmapView gives the
                // marker icon the same precedence.
                if (station.batteryReserveStatus == 0) {
                    stationResId = R.drawable.shape_bg_mark_empty
                    stationState = "暂无库存"
                    textColor = "#FF5959"

                }
                tvStationState.setBackgroundResource(stationResId)
                tvStationState.text = stationState
                tvStationState.setTextColor(Color.parseColor(textColor))




                // Navigation runs from the last stored fix to the station captured in this
                // closure.
                tvNavi.setOnClickListener {
                    toast("开始启动导航。。。")
                    AMapUtil.startNavi(mCurrLoc, station, this)
                }
            }
        }
        return true
    }

    var mHandler: Handler? = null

    private val mPresenter by lazy { BatteryStationPresenter() }
    /**
     * Each call replaces the markers, clusterItems and mStations of the previous load. The
     * distance from the current fix is stored on each station.
     */
    override fun addMapMarker(bean: BatteryStationBean) {
        // Kept so the station search screen can receive the whole last result.
        mStationBean = bean
        // Old markers are removed from the map before the list is cleared; otherwise they would
        // stay drawn with no entry in markers, and onMarkerClick could not map them to a station.
        markers.forEach { it.remove() }
        markers.clear()
        clusterItems.clear()
        mStations!!.clear()
        // mCurrLoc!! requires a stored fix; the loop stores each station's straight-line distance
        // from it, in metres.
        var currentLatlng = LatLng(mCurrLoc!!.latitude, mCurrLoc!!.longitude)
        bean.data.forEach {
            var marker = addMarker(it.longitude, it.latitude, it)
            // marker!! throws when aMap is null, because addMarker then returns null.
            markers.add(marker!!)
            var latlng = LatLng(it.latitude, it.longitude)
            clusterItems.add(RegionItem(latlng, it.stationId.toString() + "", it))

            val distance = AMapUtils.calculateLineDistance(currentLatlng, latlng)
            it.distance = distance
            mStations!!.add(it)
        }
        // Both listeners are set again on each load; the map-click lambda captures this bean, so
        // taps are tested against the latest station list.
        aMap?.setOnMarkerClickListener(this)
        aMap?.setOnMapClickListener { latLng ->
            markClick = false
            bean.data.forEach {
                var stationLatlng = LatLng(it.latitude, it.longitude)
                val distance = AMapUtils.calculateLineDistance(latLng, stationLatlng)
                // A tap within 1000 m of any station counts as a station tap and leaves the panel
                // as it is. A tap 600 m from one station keeps the details open; a tap at least
                // 1000 m from every station brings llOptions back.
                if (distance < 1000) {
                    markClick = true
                }
            }
            if (!markClick) { //当地图空余位置点击的时候，如果流程框弹窗存在则关闭
                llOptions.visibility = View.VISIBLE
                mLlStationDetail.visibility = View.GONE
            }


        }
    }

    /**
     * The previous accuracy circle is removed before the new one is added, and mCircle is assigned
     * only here, so at most one circle exists.
     */
    private fun addCircle(latlng: LatLng, radius: Double) {
        val options = CircleOptions()
        options.strokeWidth(1f)
        options.fillColor(FILL_COLOR)
        options.strokeColor(STROKE_COLOR)
        options.center(latlng)
        options.radius(radius)
        mCircle?.remove()
        mCircle = aMap?.addCircle(options)
    }

    /**
     * True once the current activation has handled its first good fix; onPause and the mIvLoc
     * button reset it so the next fix reloads stations and recentres.
     */
    private var mFirstFix = false
    private var mLocMarker: Marker? = null
    private var mSensorHelper: SensorEventHelper? = null
    private var markers = ArrayList<Marker>()
    private var mStations: ArrayList<Station>? = ArrayList()
    private var clusterItems = ArrayList<ClusterItem>()
    private var mClusterOverlay: ClusterOverlay? = null
    private val clusterRadius = 100
    /**
     * Last successful fix, written only in onLocationChanged and read by the distance, navigation
     * and relocate code.
     */
    private var mCurrLoc: AMapLocation? = null

    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    /**
     * Title set on the location marker; station markers get no title, so the title tells the two
     * apart.
     */
    val LOCATION_MARKER_FLAG = "mylocation"


    private var mStationBean: BatteryStationBean? = null
    private var aMap: AMap? = null
    private var mLocationErrText: TextView? = null
    private var mCircle: Circle? = null


    /**
     * AMap calls this when the location layer stops, and onPause calls it directly. It stops and
     * destroys the client and nulls it, so the next activate builds a fresh one.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * 激活定位
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        // A client is created only when none exists, so a repeated activate only swaps the
        // listener and does not start a second client.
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
            //开始定位
            mlocationClient?.startLocation()
        }
    }

    private var mListener: LocationSource.OnLocationChangedListener? = null
    private var mlocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * The first good fix per activation triggers the station request, the circle, the location
     * marker and a camera move to zoom 14; later fixes only refresh mCurrLoc and App.sCurLoc.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            // Only a successful fix is stored, so mCurrLoc and App.sCurLoc keep the last good one.
            if (amapLocation.errorCode == 0) {
                mCurrLoc = amapLocation
                App.sCurLoc = mCurrLoc
                val location = LatLng(amapLocation.latitude,
                        amapLocation.longitude)
                if (!mFirstFix) {
                    mPresenter.getStations()
                    // Set right after requesting stations, so fixes arriving before the response
                    // do not request again.
                    mFirstFix = true
                    // Each pass replaces the circle with one whose radius is the fix accuracy in
                    // metres.
                    addCircle(location, amapLocation.accuracy.toDouble())//添加定位精度圆
                    addMarker(location)//添加定位图标
                    mSensorHelper?.setCurrentMarker(mLocMarker)//定位图标旋转
                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f))
                }
            } else {
                val errText = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                Log.e("AmapErr", errText)

            }
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun setBackMenuTitle(): String = "应用中心"

    override fun initTitle(): String = "换电站查询"

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must receive onCreate with the saved state before init reads mMapView.map.
        mMapView.onCreate(savedInstanceState)
        init()
    }

    /**
     * aMap is fetched and configured only once, while the sensor helper and the presenter
     * attachment are set up on every call.
     */
    fun init() {
        if (aMap == null) {
            aMap = mMapView.map
            setUpMap()
        }
        mSensorHelper = SensorEventHelper(this)
        mSensorHelper?.registerSensorListener()
        mPresenter.attachView(this)

    }


    /**
     * Registers this activity as the map's location source and enables the location layer, which
     * leads AMap to call activate; the camera starts at zoom 6 until the first fix recentres it.
     */
    fun setUpMap() {
        // 自定义系统定位小蓝点
        aMap?.setLocationSource(this)// 设置定位监听
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(6f))
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.isMyLocationEnabled = true


        // 设置定位的类型
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        aMap?.setMyLocationStyle(myLocationStyle)

    }

    override fun layoutId(): Int = R.layout.module_activity_change_of_electricity
    override fun initData() {
    }

    /**
     * All four buttons share onClick, which tells them apart by view identity.
     */
    override fun initView() {
        mIvLoc.setOnClickListener(this)
        mTvStationSearch.setOnClickListener(this)
        mTvStationRecord.setOnClickListener(this)
        mTvQrcode.setOnClickListener(this)

    }

    override fun start() {
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
        // A new SensorEventHelper is built when onPause has released the previous one.
        if (mSensorHelper == null) mSensorHelper = SensorEventHelper(this)
        if (mSensorHelper != null) {
            mSensorHelper?.registerSensorListener()
        }
    }

    /**
     * Releases the sensor helper and the location client and clears mFirstFix, so once location is
     * active again the next good fix reloads stations and recentres.
     */
    override fun onPause() {
        super.onPause()
        if (mSensorHelper != null) {
            mSensorHelper?.unRegisterSensorListener()
            mSensorHelper?.setCurrentMarker(null)
            mSensorHelper = null
        }
        mMapView.onPause()
        deactivate()
        mFirstFix = false

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * Destroys the cluster overlay, the location marker, the map view and any location client
     * still held.
     */
    override fun onDestroy() {
        super.onDestroy()
        mClusterOverlay?.onDestroy()
        if (mLocMarker != null) {
            mLocMarker!!.destroy()
        }
        mMapView?.onDestroy()
        if (mlocationClient != null) {
            mlocationClient!!.onDestroy()
        }
    }

    /**
     * 添加定位图标
     */
    private fun addMarker(latlng: LatLng) {
        // Only one location marker is ever added. Later first-fix passes move the existing one.
        if (mLocMarker != null) {
            mLocMarker?.position = latlng
            return
        }
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, R.mipmap.navi_map_gps_locked)))
        // Anchored at its centre so the middle of the icon sits on the fix.
        options.anchor(0.5f, 0.5f)
        options.position(latlng)
        mLocMarker = aMap?.addMarker(options)
        mLocMarker?.setTitle(LOCATION_MARKER_FLAG)
    }

    override fun onClick(v: View?) {
        when (v) {
            mIvLoc -> {
                // Clearing mFirstFix and replaying the stored fix makes onLocationChanged redo the
                // first-fix steps: reload stations, replace the circle, move the location marker
                // and recentre at zoom 14. Without a stored fix nothing happens.
                mFirstFix = false
                if (mCurrLoc != null) {
                    onLocationChanged(mCurrLoc)
                }
            }
            mTvStationSearch -> {
                val intent = Intent(this@ChangeOfElectricityActivity, StationSearchActivity::class.java)
                if (this@ChangeOfElectricityActivity !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Passes the last station result, which is null if no load has finished yet.
                intent.putExtra("station", mStationBean)
                startActivity(intent)
            }
            mTvStationRecord -> {
                val intent = Intent(this@ChangeOfElectricityActivity, StationRecordActivity::class.java)
                if (this@ChangeOfElectricityActivity !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
            mTvQrcode -> {
                startActivity(Intent(this@ChangeOfElectricityActivity, ReplaceQrcodeActivity::class.java))
            }
        }
    }

    /**
     * Adds a station marker whose icon is the inflated info view rendered by
     * BitmapDescriptorFactory.fromView; the parameters come in longitude-then-latitude order.
     * Returns null when aMap is null.
     */
    fun addMarker(longitude: Double, latitude: Double, station: Station): Marker? {
        val latLng = LatLng(latitude, longitude)
        // 定义 Marker (添加Marker)
        val marker = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(getBitmapView(this@ChangeOfElectricityActivity, station))).
        position(latLng)
        return aMap?.addMarker(marker)
    }


    /**
     * Builds the marker view. The icon and HTML label follow stationStatus: 1 is in use and shows
     * the queue count in large green text, 2 is resting, 3 is under maintenance, 4 is busy.
     * batteryReserveStatus 0 replaces both with the empty-stock look, and any other status keeps
     * the in-use icon with an empty label.
     */
    fun getBitmapView(context: Context, station: Station): View {
        val view = LayoutInflater.from(context).inflate(R.layout.module_infowindow_station, null)
        // 动态加载自定义控件的显示内容

        val ivMarker = view.findViewById<View>(R.id.iv_marker) as ImageView
        val tvInfo = view.findViewById<View>(R.id.tvInfo) as TextView
        var content: String = ""
        var resId = R.mipmap.ic_using
        when (station.stationStatus) {
            1 -> {
                resId = R.mipmap.ic_using
                content = "<font><small>当前排队</small></font><font color=\"#0FB188\"><big>${station.queuesNumber}</big></font><font><small>人</small></font>"

            }
            2 -> {
                resId = R.mipmap.ic_resting
                content = "<font><small>休息中</small></font>"
            }
            3 -> {
                resId = R.mipmap.ic_fixing
                content = "<font><small>维护中</small></font>"
            }
            4 -> {
                resId = R.mipmap.ic_busy
                content = "<font><small>换电繁忙</small></font>"
            }
        }
        if (station.batteryReserveStatus == 0) {
            resId = R.mipmap.ic_empty
            content = "<font><small>暂无库存</small></font>"
        }
        tvInfo.text = Html.fromHtml(content)

        ivMarker.setImageResource(resId)

        // Opens the detail panel without filling it; only onMarkerClick fills the fields.
        view.setOnClickListener { _ ->
            showStationInfo()

        }
        return view
    }

    /**
     * Shared by onMarkerClick and the map-click listener: true when the last tap hit a station
     * marker or fell within 1000 m of a station.
     */
    var markClick = false


    /**
     * 方法将站点的标记View转化为Drawable
     * @param station
     * @return
     */
    @SuppressLint("WrongThread")
    fun convertViewToDrawable(station: Station): BitmapDrawable {
        // Measuring with UNSPECIFIED specs lets the view take the size its content needs, and
        // layout then applies that size so the drawing cache has pixels to capture.
        val view = getBitmapView(this@ChangeOfElectricityActivity, station)
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight);
        view.buildDrawingCache()
        val bitmap = view.getDrawingCache()
        return BitmapDrawable(bitmap)
    }

    fun showStationInfo() {
        llOptions.visibility = View.GONE
        mLlStationDetail.visibility = View.VISIBLE
    }

    /**
     * Converts dp to px, rounding to the nearest pixel by adding 0.5 before truncating; 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
