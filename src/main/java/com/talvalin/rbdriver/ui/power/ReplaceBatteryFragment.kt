/*
 * Shows battery-swap stations on an AMap map around the driver's position, grouped into clusters,
 * with a detail panel for a single tapped station. initView prepares the map and registers this
 * fragment as its location source, so the map calls activate, which starts an AMapLocationClient.
 * The first successful fix in onLocationChanged stores mCurrLoc, asks the presenter for stations,
 * draws the position marker and accuracy circle, and centres the camera. The presenter answers
 * through addMapMarker, which computes each station's distance from mCurrLoc and builds a
 * ClusterOverlay. That overlay calls back into getDrawAble for icons and into onClick(marker,
 * items) for taps.
 */
package com.talvalin.rbdriver.ui.power

import android.annotation.SuppressLint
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
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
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
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.contract.BatteryStationContract
import com.talvalin.rbdriver.MVP.presenter.BatteryStationPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.showToast
import com.talvalin.rbdriver.ui.power.bean.BatteryStationBean
import com.talvalin.rbdriver.ui.power.bean.Station
import com.talvalin.rbdriver.ui.power.map.ClusterClickListener
import com.talvalin.rbdriver.ui.power.map.ClusterItem
import com.talvalin.rbdriver.ui.power.map.ClusterOverlay
import com.talvalin.rbdriver.ui.power.map.ClusterRender
import com.talvalin.rbdriver.ui.power.map.MapNaviUtils
import com.talvalin.rbdriver.ui.power.map.RegionItem
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.views.SelectConfirmDialog
import com.talvalin.rbdriver.views.SelectMapPopupWindow
import com.tencent.bugly.Bugly
import kotlinx.android.synthetic.main.module_activity_change_of_electricity.*

import java.io.Serializable

/**
 * Serves as the map's location source, the location client's listener and the cluster overlay's
 * renderer and click handler, so most of its callbacks arrive from AMap rather than from its own
 * code.
 */
class ReplaceBatteryFragment : BaseFragment(), LocationSource, AMapLocationListener, View.OnClickListener,
    BatteryStationContract.View, ClusterRender, ClusterClickListener {

    private var aMap: AMap? = null
    private var mLocationErrText: TextView? = null
    /**
     * While false, the next successful fix requests stations and recentres the camera; it becomes
     * true after that and is cleared only by the locate button.
     */
    private var mFirstFix: Boolean = false
    /**
     * Created once by addMarker and moved on later calls, so there is at most one location marker
     * on the map.
     */
    private var mLocMarker: Marker? = null
    private var mSensorHelper: SensorEventHelper? = null
    private var mCircle: Circle? = null
    private var mListener: LocationSource.OnLocationChangedListener? = null
    private var mlocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * Holds the last successful fix and stays null until one arrives; addMapMarker and the
     * navigation callbacks read it with !!.
     */
    private var mCurrLoc: AMapLocation? = null
    private var mStationBean: BatteryStationBean? = null
    private var mSelectMapPopupWindow: SelectMapPopupWindow? = null
    private var queuesInfoClick by RbPreference("queuesInfoClick", false)
    /**
     * Read from preferences with "hz" as the default; the value "gz" makes the detail panel always
     * show the numeric battery count.
     */
    private var cityCode by RbPreference("city_code", "hz")

    /**
     * Caches the cluster background circles under keys 2, 3 and 4 (one per size bucket), so each
     * coloured bitmap is drawn at most once per fragment instance.
     */
    private val mBackDrawAbles: HashMap<Int, Drawable> = HashMap()

    /**
     * addMapMarker appends every station of each load here.
     */
    private var mStations: ArrayList<Station> = ArrayList()
    private var clusterItems = ArrayList<ClusterItem>()

    /**
     * In dp; addMapMarker converts it to pixels for the ClusterOverlay.
     */
    private val clusterRadius = 100
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)
    val LOCATION_MARKER_FLAG: String = "mylocation"

    /**
     * Created on first use; initView attaches the view before any fix can trigger getStations.
     */
    private val mPresenter: BatteryStationPresenter by lazy { BatteryStationPresenter() }

    private var mClusterOverlay: ClusterOverlay? = null

    /**
     * Recomputed on every map tap by the listener set in addMapMarker.
     */
    var markClick = false


    override fun prepareContentView(savedInstanceState: Bundle?) {
        super.prepareContentView(savedInstanceState)
        // The map view must get the saved state to restore itself. It pairs with
        // onSaveInstanceState and onDestroyView below.
        mMapView.onCreate(savedInstanceState)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    /**
     * A cluster of one is drawn from its station's own view, which is rebuilt on every call
     * because it depends on that station's status; larger clusters get a cached disc whose colour
     * depends on size: 2–4 amber, 5–9 orange, 10 and up red-orange. For example, clusterNum 7
     * fails the < 5 test, passes < 10 and uses key 3. The radius is 80 dp, so at density 3.0 it is
     * 240 px and the disc bitmap is 480 × 480.
     */
    override fun getDrawAble(clusterNum: Int, item: ClusterItem?): Drawable {
        val radius: Int = dp2px(Bugly.applicationContext, 80f)
        val bitmapDrawable: Drawable
        if (clusterNum == 1) {
            // item must be non-null when clusterNum is 1, or the !! throws.
            val station = item!!.station
            bitmapDrawable = convertViewToDrawable(station)
        } else if (clusterNum < 5) {
            var drawable = mBackDrawAbles[2]
            if (drawable == null) {
                drawable = BitmapDrawable(null, drawCircle(radius, Color.argb(159, 210, 154, 6)))
                mBackDrawAbles[2] = drawable
            }
            bitmapDrawable = drawable
        } else if (clusterNum < 10) {
            var drawable = mBackDrawAbles[3]
            if (drawable == null) {
                drawable = BitmapDrawable(null, drawCircle(radius, Color.argb(199, 217, 114, 0)))
                mBackDrawAbles[3] = drawable
            }
            bitmapDrawable = drawable
        } else {
            var drawable = mBackDrawAbles[4]
            if (drawable == null) {
                drawable = BitmapDrawable(null, drawCircle(radius, Color.argb(235, 215, 66, 2)))
                mBackDrawAbles[4] = drawable
            }
            bitmapDrawable = drawable
        }
        return bitmapDrawable
    }

    override fun getLayoutId(): Int {
        return R.layout.module_activity_change_of_electricity
    }

    /**
     * The map is fetched and configured only while aMap is null. The sensor helper registered here
     * is unregistered in onDestroyView.
     */
    override fun initView() {
        if (aMap == null) {
            aMap = mMapView.map
            setUpMap()
        }
        mSensorHelper = SensorEventHelper(activity)
        mSensorHelper?.registerSensorListener()
        mPresenter.attachView(this)

        mIvLoc.setOnClickListener(this)
        mTvStationSearch.setOnClickListener(this)
        mTvStationRecord.setOnClickListener(this)
        mTvQrcode.setOnClickListener(this)
    }

    /**
     * 设置一些amap的属性
     */
    fun setUpMap() {
        // Together with isMyLocationEnabled below, registering this fragment makes the map call
        // activate and later deactivate.
        aMap?.setLocationSource(this@ReplaceBatteryFragment) // 设置定位监听

        // Zoom 6 is a wide starting view; the first fix switches to zoom 14 centred on the driver.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(6f))

        aMap?.uiSettings?.isZoomControlsEnabled = false

        aMap?.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式
        val myLocationStyle = MyLocationStyle()
        // LOCATE mode places the map's own location point once and moves to it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        aMap?.setMyLocationStyle(myLocationStyle)
    }

    override fun lazyLoad() {
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * Releases what initView, activate and addMapMarker created: the sensor listener, the cluster
     * markers, the location marker, the map view and the location client.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mSensorHelper?.unRegisterSensorListener()
        mClusterOverlay?.onDestroy()
        if (null != mLocMarker) {
            mLocMarker?.destroy()
        }
        mMapView?.onDestroy()
        mlocationClient?.onDestroy()
    }

    /**
     * 准备定位
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        // The client is built and started only when none exists, so a repeated activate just swaps
        // the listener. High-accuracy mode is set before startLocation so the first request
        // already uses it.
        mListener = listener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(activity)
            mLocationOption = AMapLocationClientOption()
            mlocationClient?.setLocationListener(this)
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            mlocationClient?.setLocationOption(mLocationOption)
            mlocationClient?.startLocation()
        }

    }

    /**
     * 停止定位
     */
    override fun deactivate() {
        // Setting the client to null lets the next activate build and start a fresh one.
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * radius is in metres; onLocationChanged passes the fix's accuracy. The old circle is removed
     * first, so only one accuracy circle is ever shown.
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
     * The first call creates the marker with its icon centred on the point by the 0.5, 0.5 anchor;
     * later calls only move it.
     */
    private fun addMarker(latlng: LatLng) {
        if (mLocMarker != null) {
            mLocMarker?.position = latlng
            return
        }
        val options = MarkerOptions()
        options.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources, R.mipmap.navi_map_gps_locked
                )
            )
        )
        options.anchor(0.5f, 0.5f)
        options.position(latlng)
        mLocMarker = aMap?.addMarker(options);
    }

    /**
     * Dispatches on which of the four views registered in initView was tapped.
     */
    override fun onClick(v: View?) {
        if (v == mIvLoc) {
            // Clearing mFirstFix and replaying the last fix re-runs the first-fix branch: stations
            // are requested again and the camera recentres. addMarker moves the existing marker.
            // Nothing happens before the first fix arrives.
            mFirstFix = false
            if (mCurrLoc != null) {
                onLocationChanged(mCurrLoc!!)
            }

        } else if (v == mTvStationSearch) {
            if (null != mStationBean) {
                // mStationBean is only set by addMapMarker, so search needs a completed station
                // load.
                val intent = Intent(activity, StationSearchActivity::class.java)
                intent.putExtra("station", mStationBean as Serializable?)
                startActivity(intent)
            } else {
                showToast("未获得换电站数据，请确保网络通畅，并切换页面重新获取")
            }
        } else if (v == mTvStationRecord) {
            val intent = Intent(activity, StationRecordActivity::class.java)
            startActivity(intent)
        } else if (v == mTvQrcode) {
            val intent = Intent(activity, ReplaceQrcodeActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * A null location is ignored. Failed fixes are only logged, so mCurrLoc keeps the last good
     * position.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        amapLocation?.also { location ->
            // Only a successful fix replaces mCurrLoc and App.sCurLoc.
            if (location.errorCode == 0) {
                mCurrLoc = location
                App.sCurLoc = mCurrLoc
                val currentLat = location.latitude
                val currentLng = location.longitude
                val currentLatlng = LatLng(currentLat, currentLng)
                // Later successful fixes only refresh mCurrLoc and App.sCurLoc; the circle, marker
                // and camera are updated only on the first fix or after the locate button clears
                // the flag.
                if (!mFirstFix) {
                    // Requested only after mCurrLoc is set, which addMapMarker needs when the
                    // result comes back.
                    mPresenter.getStations()
                    mFirstFix = true
                    addCircle(currentLatlng, location.accuracy.toDouble())//添加定位精度圆
                    addMarker(currentLatlng)//添加定位图标
                    mSensorHelper?.setCurrentMarker(mLocMarker)
                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, 14f))
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                val errText = "定位失败," + location.errorCode + ": " + location.errorInfo
                Log.e("AmapErr", errText)
            }
        }
    }

    /**
     * A single-station cluster fills the detail panel and hides the option bar; any larger cluster
     * recentres the camera instead. clusterItems must be non-null.
     */
    override fun onClick(marker: Marker?, clusterItems: List<ClusterItem>?) {
        if (clusterItems!!.size == 1) {
            val station = clusterItems[0].getStation()

            llOptions.visibility = View.GONE
            mLlStationDetail.visibility = View.VISIBLE

            var distance: String = ""
            // distance is in metres from addMapMarker. For example, 850.5 gives "850.50米" and 2345
            // gives 2345 / 1000 formatted as "2.35公里".
            if (station.distance < 1000) {
                distance = String.format("%.2f", station.distance) + "米"
            } else {
                distance = String.format("%.2f", station.distance / 1000) + "公里"
            }

            tvStationName.text = station.stationName + "(" + distance + ")"
            tvDetail.text = station.stationAddr
            tvWorkHours.text = "营业时间：" + station.workHours
            tvPhone.text = Html.fromHtml("联系电话：<font color=\"#02BB8D\">" + station.contactPhone + "</font>")
            tvPhone.setOnClickListener {
                SelectConfirmDialog(station.contactPhone, "呼叫") {
                    AppUtils.callPhone(App.context, station.contactPhone)
                }.show(activity?.supportFragmentManager, "callDialog")
            }

            tvQueueNumber.text = "排队数量：" + station.queuesNumber + "人（以站内实际情况为准）"

            if (station.batteryReserveStatus == 1) {
                tvBatteryCount.text = "电池库存：有 （以站内实际情况为准）"
            } else {
                tvBatteryCount.text = "电池库存：无 （以站内实际情况为准）"
            }
            // The stock line is shown or hidden by the station's showQueuesInfo flag; the "gz"
            // check below can force it visible again.
            if (station.showQueuesInfo) {
                tvBatteryCount.visibility = View.VISIBLE
            } else {
                tvBatteryCount.visibility = View.GONE
            }

            // Defaults match status 1, so a status outside 1–4 shows the "in use" background and
            // colour with empty text.
            var status = ""
            var backDrawable = R.drawable.shape_bg_mark
            var color = "#0FB188"

            when (station.stationStatus) {
                1 -> {
                    backDrawable = R.drawable.shape_bg_mark
                    status = "使用中"
                    color = "#0FB188"
                }
                2 -> {
                    backDrawable = R.drawable.shape_bg_mark_resting
                    status = "休息中"
                    color = "#898989"
                }
                3 -> {
                    backDrawable = R.drawable.shape_bg_mark_fixing
                    status = "维护中"
                    color = "#35A7E0"
                }
                4 -> {
                    backDrawable = R.drawable.shape_bg_mark_busy
                    status = "换电繁忙"
                    color = "#FFAA07"
                }
            }
            // An empty battery stock overrides whatever the status chose above.
            if (station.batteryCount == 0) {
                backDrawable = R.drawable.shape_bg_mark_empty
                status = "暂无库存"
                color = "#FF5959"
            }
            if ("gz" == cityCode) {
                tvBatteryCount.visibility = View.VISIBLE
                tvBatteryCount.text = "电池库存：" + station.batteryCount + " （以站内实际情况为准）"
            }
            tvStationState.setBackgroundResource(backDrawable)
            tvStationState.text = status
            tvStationState.setTextColor(Color.parseColor(color))

            tvNavi.setOnClickListener {
                // The popup hands back one of the two KEY_NAVI values. mCurrLoc is non-null here
                // because a station cluster exists only after addMapMarker read it, and it is
                // never reset to null.
                mSelectMapPopupWindow = SelectMapPopupWindow(activity!!) {
                    when (it) {
                        KEY_NAVI_BAIDU -> {
                            MapNaviUtils.openBaiDuNavi(
                                activity, mCurrLoc!!.latitude, mCurrLoc!!.longitude, mCurrLoc!!.address,
                                station.latitude, station.longitude, station.stationAddr
                            )
                        }
                        KEY_NAVI_GAODE -> {
                            MapNaviUtils.openGaoDeNavi(
                                activity, mCurrLoc!!.latitude, mCurrLoc!!.longitude, mCurrLoc!!.address,
                                station.latitude, station.longitude, station.stationAddr
                            )

                        }
                    }
                }

                //显示窗口
                mSelectMapPopupWindow?.showAtLocation(
                    activity?.window?.decorView,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                )
            }
        } else {
            val builder = LatLngBounds.Builder()
            builder.include(clusterItems[0].position)
            builder.build()
            // A multi-station cluster recentres on its first item at zoom 14, which breaks the
            // group apart on screen.
            val location = LatLng(clusterItems[0].getStation().latitude, clusterItems[0].getStation().longitude)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f));
        }

    }

    /**
     * Draws a filled disc: a full 360° arc with useCenter true inside a square of side 2 × radius.
     * ARGB_8888 keeps the alpha of the cluster colours.
     */
    private fun drawCircle(radius: Int, color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val rect = RectF(0f, 0f, (radius * 2).toFloat(), (radius * 2).toFloat())
        paint.color = color
        canvas.drawArc(rect, 0f, 360f, true, paint)
        return bitmap

    }

    @SuppressLint("InflateParams")
    fun getBitmapView(context: Context, station: Station): View {
        val view = LayoutInflater.from(context).inflate(R.layout.module_infowindow_station, null)

        val ivMarker = view.findViewById(R.id.iv_marker) as ImageView
        val tvInfo = view.findViewById(R.id.tvInfo) as TextView

        var html = ""
        var backDrawable = R.mipmap.ic_using

        when (station.stationStatus) {
            1 -> {
                backDrawable = R.mipmap.ic_using
                if (station.showQueuesInfo) {
                    // The queue count is shown only for stations in use that allow queue info;
                    // otherwise the caption is just "营业中".
                    html =
                        "<font><small>当前排队</small></font><font color=\"#0FB188\"><big>" + station.queuesNumber + "</big></font><font><small>人</small></font>"
                } else {
                    html = "<font><small>营业中</small></font>"
                }
            }
            2 -> {
                backDrawable = R.mipmap.ic_resting
                html = "<font><small>休息中</small></font>"
            }
            3 -> {
                backDrawable = R.mipmap.ic_fixing
                html = "<font><small>维护中</small></font>"
            }
            4 -> {
                backDrawable = R.mipmap.ic_busy
                html = "<font><small>换电繁忙</small></font>"
            }
        }
        if (station.batteryCount == 0) {
            backDrawable = R.mipmap.ic_empty
            html = "<font><small>暂无库存</small></font>"
        }

        tvInfo.text = Html.fromHtml(html)
        ivMarker.setImageResource(backDrawable)

        view.setOnClickListener {
            showStationInfo()
        }
        return view
    }

    /**
     * convert a view into a drawable
     */
    fun convertViewToDrawable(station: Station): BitmapDrawable {
        val view = getBitmapView(activity!!, station)
        // UNSPECIFIED specs let the view take its natural size. The layout call that follows must
        // come before the drawing cache, or the cache has no size to draw.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        view.buildDrawingCache()
        val bitmap = view.drawingCache

        return BitmapDrawable(activity?.resources, bitmap)
    }

    /**
     * Switches the bottom area from the option bar to the station detail panel; the map tap
     * listener in addMapMarker switches back.
     */
    fun showStationInfo() {
        llOptions.visibility = View.GONE
        mLlStationDetail.visibility = View.VISIBLE
    }

    /**
     * Each call replaces clusterItems and the overlay with the new load. The straight-line
     * distance in metres from mCurrLoc is stored on each station, and the detail panel later
     * formats it.
     */
    override fun addMapMarker(bean: BatteryStationBean) {
        mStationBean = bean
        // 获取我当前的位置
        val currentLat = mCurrLoc!!.latitude
        val currentLng = mCurrLoc!!.longitude
        val currentLatlng = LatLng(currentLat, currentLng)
        clusterItems = ArrayList<ClusterItem>()
        for (i in bean.data.indices) {
            //获取站点的位置
            val latitude = bean.data[i].latitude
            val longitude = bean.data[i].longitude

            //获取站点位置的经纬度坐标
            val stationLatlng = LatLng(latitude, longitude)

            // The station id becomes the item's title, and the station itself rides along so the
            // renderer and click handler can read it.
            val item = RegionItem(stationLatlng, bean.data[i].stationId.toString(), bean.data[i])
            clusterItems.add(item)

            //计算我的位置和站点位置的直线距离
            val distance = AMapUtils.calculateLineDistance(currentLatlng, stationLatlng)

            //将站点存入全局变量中
            bean.data[i].distance = distance
            mStations.add(bean.data[i])

        }
        // The 100 dp cluster radius becomes pixels here. At density 3.0 it is (100 × 3 + 0.5) →
        // 300 px. The previous load's overlay takes its markers off the map first.
        mClusterOverlay?.onDestroy()
        mClusterOverlay = ClusterOverlay(aMap, clusterItems, this.dp2px(
            activity!!, clusterRadius.toFloat()),
            activity)
        mClusterOverlay!!.setClusterRenderer(this)
        mClusterOverlay!!.setOnClusterClickListener(this)
        // Replaced on every load. A tap within 1000 m of any station leaves the panels as they
        // are; otherwise the option bar returns. For example, a tap 1200 m from the nearest
        // station restores llOptions.
        aMap?.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(latlng: LatLng) {
                markClick = false
                for (i in bean.data.indices) {
                    val stationLatlng = LatLng(bean.data[i].latitude, bean.data[i].longitude)
                    //计算点击位置和站点位置的直线距离
                    val distance = AMapUtils.calculateLineDistance(latlng, stationLatlng)

                    if (distance < 1000) {
                        markClick = true
                    }
                }
                if (!markClick) {
                    llOptions.visibility = View.VISIBLE
                    mLlStationDetail.visibility = View.GONE
                }

            }

        })

    }

    companion object {
        /**
         * Values the SelectMapPopupWindow callback is matched against in onClick.
         */
        const val KEY_NAVI_BAIDU = "key_navi_baidu";
        const val KEY_NAVI_GAODE = "key_navi_gaode";

        /**
         * Returns a new fragment with no arguments.
         */
        fun getInstance(): ReplaceBatteryFragment {
            return ReplaceBatteryFragment()
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5 px.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
