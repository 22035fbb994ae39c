/*
 * Shows a list of Replace records in a RecyclerView, one row per item, with station name, mileage,
 * date and a complaint button. Each ViewHolder keeps the single itemClickListener handed to the
 * adapter. It reports "detail" when the row is tapped and "complain" when the button is tapped on
 * a state-1 record. Recycled views are rebound through bind, so it has to overwrite every view
 * property that any complaint state changes.
 */
package com.talvalin.rbdriver.ui.power.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.power.bean.Replace
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.views.RTextView

/**
 * items is read by index on every bind and is not copied here. The callback receives an action key
 * string together with the record it concerns.
 */
class BRRecordAdapter(val items: List<Replace>,
                      val itemClickListener: (String, Replace) -> Unit) : RecyclerView.Adapter<BRRecordAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_record_station, parent, false)
        // The adapter's callback is passed into every holder it creates, so all rows report to the
        // same listener.
        return ViewHolder(view, itemClickListener)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // RecyclerView supplies a position in 0 until getItemCount, so the index lookup stays
        // within items.
        holder?.bind(items[position])
    }

    class ViewHolder(val view: View,
                     val itemClickListener: (String, Replace) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * The city code is read through RbPreference under the key "city_code", with "hz" as the
         * default. It decides which mileage field the row shows.
         */
        private var cityCode: String by RbPreference("city_code", "hz")

        @SuppressLint("SetTextI18n")
        fun bind(replace: Replace) {
            view.findViewById<RTextView>(R.id.mTvStationName).text = replace.stationName

            // Any code other than "hz" shows feeMileage, and "hz" shows realMileage. Both get the
            // same unit suffix.
            if (cityCode != "hz") {
                view.findViewById<RTextView>(R.id.tvFee).text = "${replace.feeMileage}公里"
            } else {
                view.findViewById<RTextView>(R.id.tvFee).text = "${replace.realMileage}公里"
            }

            view.findViewById<RTextView>(R.id.tvDate).text = replace.cdate

            // Setting the listener on each bind replaces the one left by the previous record, so
            // the callback always gets the current item.
            view.setOnClickListener { itemClickListener("detail", replace) }

            // These defaults are set again on every bind. Without this, a view reused from a
            // state-3 row would keep the button hidden and the fee blue, and one from a state-2 or
            // state-4 row the button without its background.
            view.findViewById<RTextView>(R.id.rtvComplain).visibility = View.VISIBLE
            view.findViewById<RTextView>(R.id.rtvComplain).setBackgroundResource(R.drawable.shape_bg_mark)
            view.findViewById<RTextView>(R.id.tvFee).setTextColor(App.context.resources.getColor(R.color.colorRed))

            // complainState is matched only for 1 to 4. Any other value keeps the defaults set
            // above: a visible button with its background and a red fee, plus whatever text and
            // listener the reused view last had.
            when (replace.complainState) {
                1 -> {
                    view.findViewById<RTextView>(R.id.rtvComplain).text = "换电投诉"
                    // Only state 1 attaches a listener to the button, and it reports "complain"
                    // with this record.
                    view.findViewById<RTextView>(R.id.rtvComplain).setOnClickListener { itemClickListener("complain", replace) }
                }
                2 -> {
                    view.findViewById<RTextView>(R.id.rtvComplain).text = "已投诉"
                    view.findViewById<RTextView>(R.id.rtvComplain).isClickable = false
                    // The background is cleared after the default was applied above, so states 2
                    // and 4 show a plain label.
                    view.findViewById<RTextView>(R.id.rtvComplain).background = null
                    view.findViewById<RTextView>(R.id.tvFee).setTextColor(Color.parseColor("#F4A51C"))
                }
                3 -> {
                    // The button is hidden for state 3 and the fee turns blue. The button text is
                    // not changed.
                    view.findViewById<RTextView>(R.id.rtvComplain).visibility = View.GONE
                    view.findViewById<RTextView>(R.id.tvFee).setTextColor(App.context.resources.getColor(R.color.colorBlue))
                }
                4 -> {
                    view.findViewById<RTextView>(R.id.rtvComplain).text = "已处理"
                    view.findViewById<RTextView>(R.id.rtvComplain).isClickable = false
                    view.findViewById<RTextView>(R.id.rtvComplain).background = null
                    // State 4 looks the same as state 2 apart from the fee color, which here comes
                    // from the colorBlue resource.
                    view.findViewById<RTextView>(R.id.tvFee).setTextColor(App.context.resources.getColor(R.color.colorBlue))
                }
            }
        }
    }
}
