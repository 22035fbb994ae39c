/*
 * Lists Station search results in a RecyclerView. Each row shows the name with a formatted
 * distance, the address followed by a highlighted navigation label, hours, phone, queue and stock
 * lines, and a status badge. The FragmentActivity passes from the adapter into each ViewHolder so
 * that a phone tap can show a SelectConfirmDialog through its supportFragmentManager. Tapping the
 * navigation area hands the Station to itemClickListener. The badge is picked first from
 * stationStatus and then overridden when batteryCount is 0, and the stored city code can override
 * the stock line.
 */
package com.talvalin.rbdriver.ui.power.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.power.bean.Station
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.views.RTextView
import com.talvalin.rbdriver.views.RoundBackgroundColorSpan
import com.talvalin.rbdriver.views.SelectConfirmDialog

/**
 * ctx must be a FragmentActivity because its supportFragmentManager hosts the call dialog opened
 * from each row.
 */
class BatteryStationAdapter(var ctx: FragmentActivity,
                             val items: List<Station>,
                             val itemClickListener: (Station) -> Unit) : RecyclerView.Adapter<BatteryStationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_station_search, parent, false)
        return ViewHolder(ctx, view, itemClickListener)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position])
    }

    class ViewHolder(val ctx: FragmentActivity,
                     val view: View,
                     val itemClickListener: (Station) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * The city code is read through RbPreference under "city_code", defaulting to "hz". Only
         * the value "gz" changes the output below.
         */
        private var cityCode: String by RbPreference("city_code", "hz")
        @SuppressLint("SetTextI18n")
        fun bind(station: Station) {
            // Below 1000 the distance is shown as is with a meter suffix. Otherwise it is divided
            // by 1000 with a kilometer suffix. For example, 850.0 gives "850.00" and 2500.0 gives
            // "2.50". String.format uses the default locale, so the decimal separator can vary.
            val distance = if (station.distance < 1000) {
                "${String.format("%.2f", station.distance)}米"
            } else {
                "${String.format("%.2f", station.distance / 1000)}公里"
            }
            view.findViewById<RTextView>(R.id.mTvStationName).text = "${station.stationName}(${distance})"

            // Highlight the trailing navigation label with a rounded background
            val spannableString = SpannableString("${station.stationAddr}导航")
            val colorSpan = RoundBackgroundColorSpan(Color.parseColor("#02BB8D"), Color.parseColor("#FFFFFF"))
            // The span runs from stationAddr.length to the end, so it covers only the appended
            // two-character label. An address of 10 characters gives a span from 10 to 12.
            spannableString.setSpan(colorSpan, station.stationAddr.length, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            view.findViewById<RTextView>(R.id.tvDetail).text = spannableString

            view.findViewById<RTextView>(R.id.tvWorkHours).text = "营业时间：${station.workHours}"

            // The font tag colors only the number, leaving the prefix in the view's own color.
            view.findViewById<RTextView>(R.id.tvPhone).text = Html.fromHtml("联系电话：<font color=\"#02BB8D\">${station.contactPhone}</font>")
            view.findViewById<RTextView>(R.id.tvPhone).setOnClickListener {
                // A new dialog is built on each tap and captures this row's station. Confirming
                // calls AppUtils.callPhone with the application context.
                SelectConfirmDialog(station.contactPhone, "呼叫") { AppUtils.callPhone(App.context, station.contactPhone) }.show(ctx.supportFragmentManager, "callDialog")
            }

            view.findViewById<RTextView>(R.id.tvQueueNumber).text = "排队数量：${station.queuesNumber}人（以站内实际情况为准）"
            // The stock line shows "有" only when batteryReserveStatus is 1, and any other value
            // shows the other text. This visibility is set on every bind, so recycled rows are
            // reset.
            if (station.showQueuesInfo) {
                view.findViewById<RTextView>(R.id.tvBatteryCount).visibility = View.VISIBLE
                if (station.batteryReserveStatus == 1)
                    view.findViewById<RTextView>(R.id.tvBatteryCount).text = "电池库存：有 （以站内实际情况为准）"
                else
                    view.findViewById<RTextView>(R.id.tvBatteryCount).text = "电池库存：无 （以站内实际情况为准）"
            } else {
                view.findViewById<RTextView>(R.id.tvBatteryCount).visibility = View.GONE
            }

            // The defaults equal state 1. A stationStatus outside 1 to 4 gets the state-1
            // background and color with empty text.
            var text1 = ""
            var bg1 = R.drawable.shape_bg_mark
            var textColor = "#0FB188"
            when (station.stationStatus) {
                1 -> {
                    text1 = "使用中"
                    bg1 = R.drawable.shape_bg_mark
                    textColor = "#0FB188"
                }
                2 -> {
                    text1 = "休息中"
                    bg1 = R.drawable.shape_bg_mark_resting
                    textColor = "#898989"
                }
                3 -> {
                    text1 = "维护中"
                    bg1 = R.drawable.shape_bg_mark_fixing
                    textColor = "#35A7E0"
                }
                4 -> {
                    text1 = "换电繁忙"
                    bg1 = R.drawable.shape_bg_mark_busy
                    textColor = "#FFAA07"
                }
            }
            // This check runs after the status match, so a zero count overrides every status.
            if (station.batteryCount == 0) {
                bg1 = R.drawable.shape_bg_mark_empty
                text1 = "暂无库存"
                textColor = "#FF5959"
            }
            // For "gz" the stock line is forced visible and shows the raw count. This replaces
            // both the reserve-status text and the hidden state set above.
            if ("gz" == cityCode) {
                view.findViewById<RTextView>(R.id.tvBatteryCount).visibility = View.VISIBLE
                view.findViewById<RTextView>(R.id.tvBatteryCount).text = "电池库存：${station.batteryCount} （以站内实际情况为准）"
            }
            // All three badge properties are set on every bind, so a recycled view never keeps the
            // previous station's badge.
            view.findViewById<RTextView>(R.id.tvStationState).setBackgroundResource(bg1)
            view.findViewById<RTextView>(R.id.tvStationState).text = text1
            view.findViewById<RTextView>(R.id.tvStationState).setTextColor(Color.parseColor(textColor))

            // Only the llNavi area reports the station. The row itself gets no click listener in
            // this adapter.
            view.findViewById<LinearLayout>(R.id.llNavi).setOnClickListener {
                itemClickListener(station)
            }
        }
    }
}
