/*
 * Gives AMap a custom info window for one station's marker: it inflates a layout and fills a
 * single text view with status text derived from the station.
 */
package com.talvalin.rbdriver.ui.power

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.power.bean.Station

class StationInfoWindow(val station: Station) : AMap.InfoWindowAdapter {
    internal var tvInfo: TextView? = null
    override fun getInfoContents(p0: Marker?): View? {
        // getInfoWindow always returns a full view, so this callback has nothing to supply.
        return null
    }

    override fun getInfoWindow(p0: Marker?): View {
        val inflater = LayoutInflater.from(App.context)
        val view = inflater.inflate(R.layout.module_infowindow_station, null)
        // tvInfo is replaced on each inflate, so setContent always writes to the most recently
        // built window.
        tvInfo = view.findViewById<View>(R.id.tvInfo) as TextView
        setContent()
        return view
    }

    fun setContent() {
        var content = ""
        // Status values other than 1 to 4 leave content empty.
        when (station.stationStatus) {
            1 -> {
                content = "当前排队<font color=\"#0FB188\">" + station.queuesNumber + "</font>人"
            }
            2 -> {
                content = "休息中"
            }
            3 -> {
                content = "维护中"
            }
            4 -> {
                content = "换电繁忙"
            }
        }
        // This check overrides any status. For example, status 1 with 3 queued but reserve 0 shows
        // "暂无库存".
        if (station.batteryReserveStatus == 0) content = "暂无库存"

        // If getInfoWindow has not run yet, tvInfo is null and nothing is set.
        tvInfo?.text = Html.fromHtml(content)
    }
}
