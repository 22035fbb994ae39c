/*
 * Shows the charging stations passed in by the launching intent, nearest first, and lets the
 * driver filter them by name. initRevArgs runs once from onCreate after the layout is set. It
 * builds one adapter over the full list, where tapping a station opens a map-app chooser, and
 * swaps in a fresh adapter over the matches as the search text changes. Clearing the text drops
 * focus from the search field, and the focus listener then hides the keyboard and puts the
 * full-list adapter back, so the two listeners work as a pair. mStations is filled before any
 * listener can run, and both lists are built from it.
 */
package com.talvalin.rbdriver.ui.power

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseStatusBarActivity
import com.talvalin.rbdriver.toast
import com.talvalin.rbdriver.ui.power.adapter.BatteryStationAdapter
import com.talvalin.rbdriver.ui.power.bean.BatteryStationBean
import com.talvalin.rbdriver.ui.power.bean.Station
import com.talvalin.rbdriver.ui.power.map.MapNaviUtils
import com.talvalin.rbdriver.utils.AMapUtil
import com.talvalin.rbdriver.views.SelectMapPopupWindow
import kotlinx.android.synthetic.main.module_activity_station_search.*

/**
 * @Description  充电桩 搜索界面
 *
 */
class StationSearchActivity : BaseStatusBarActivity() {

    // Rebuilt on every tap in the full list and kept here so the popup outlives the click lambda.
    var mSelectMapPopupWindow: SelectMapPopupWindow? = null

    private var mStations: ArrayList<Station>? = null
    private var mAdapter: BatteryStationAdapter? = null


    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_activity_station_search)
        // Must come after setContentView, because it touches the synthetic views rvStation,
        // tvCancel and mSearchView.
        initRevArgs()
    }

    fun initRevArgs() {
        // The extra keyed "station" must hold a BatteryStationBean, since the cast throws if it is
        // absent or of another type.
        val bean = intent.getSerializableExtra("station") as BatteryStationBean
        mStations = bean.data
        // Sorts in place, ascending by distance; lists of zero or one entry are left untouched.
        if (mStations!!.size > 1)
            mStations!!.sortBy {
                it.distance
            }
        rvStation.layoutManager = LinearLayoutManager(this)
        // The lambda gets the tapped Station as it; when App.sCurLoc is null a tap does nothing.
        mAdapter = BatteryStationAdapter(this, mStations!!) {
            if (App.sCurLoc != null) {
                // Only "key_navi_baidu" and "key_navi_gaode" start navigation, from the current
                // location to the station; any other key is ignored.
                mSelectMapPopupWindow = SelectMapPopupWindow(this) { key ->//弹出选择地图软件框
                    when (key) {
                        "key_navi_baidu" -> {
                            MapNaviUtils.openBaiDuNavi(
                                this,
                                App.sCurLoc!!.latitude,
                                App.sCurLoc!!.longitude,
                                App.sCurLoc!!.address,
                                it.latitude,
                                it.longitude,
                                it.stationAddr
                            )
                        }
                        "key_navi_gaode" -> {
                            MapNaviUtils.openGaoDeNavi(
                                this,
                                App.sCurLoc!!.latitude,
                                App.sCurLoc!!.longitude,
                                App.sCurLoc!!.address,
                                it.latitude,
                                it.longitude,
                                it.stationAddr
                            )
                        }
                        else -> {
                        }
                    }
                }
                // Anchored to the decor view, so the chooser appears at the bottom centre of the
                // whole window.
                mSelectMapPopupWindow?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }
        rvStation.adapter = mAdapter
        rvStation.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        tvCancel.setOnClickListener {
            onBackPressed()
        }
        mSearchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Only non-blank text filters. The match is a case-sensitive substring test on
                // stationName with the untrimmed text, so " A" matches only names containing a
                // space before A. Every change builds a new adapter.
                if (editable.toString().trim().length > 0) {
                    val filterList = mStations!!.filter {
                        it.stationName.contains(editable.toString())
                    }
                    // Taps on a match skip the chooser: after a toast, the current location and
                    // station go straight to AMapUtil.startNavi.
                    rvStation.adapter = BatteryStationAdapter(this@StationSearchActivity, filterList) {
                        toast("开始启动导航。。。")
                        // 调用高德进行导航
                        AMapUtil.startNavi(App.sCurLoc, it, this@StationSearchActivity)
                    }
                } else {
                    // Blank text clears focus, which fires the focus listener below and restores
                    // the full list.
                    mSearchView.clearFocus()
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        mSearchView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mSearchView.windowToken, 0)
                // The full list, still sorted by distance, comes back with its map chooser.
                rvStation.adapter = mAdapter
            }

        }
    }

}
