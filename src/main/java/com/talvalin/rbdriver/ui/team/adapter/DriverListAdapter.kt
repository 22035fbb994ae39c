/*
 * Shows a list of drivers, one row per item, with the driver's name and a partly masked phone
 * number. Tapping a row opens SelfDetailActivity for that driver's id. A null list is treated as
 * empty, so no row is created or bound.
 */
package com.talvalin.rbdriver.ui.team.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.contact.SelfDetailActivity
import com.talvalin.rbdriver.views.RTextView

class DriverListAdapter(val items: List<Driver>?, val itemClickListener: (Driver) -> Unit) : RecyclerView.Adapter<DriverListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_member, parent, false), itemClickListener)

    /**
     * A null list gives zero rows, so the non-null assertion in onBindViewHolder is only reached
     * when the list exists.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items!![position])
    }

    class ViewHolder(val view: View, val itemClickListener: (Driver) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bind(driver: Driver) {
            view.findViewById<RTextView>(R.id.tvDriverName).text = driver.driverName
            // Mask the fourth to seventh digits of the phone number; a shorter number is shown as it is
            val phone = if (driver.phone.length >= 7) driver.phone.replaceRange(3, 7, "****") else driver.phone
            // For example, 13812345678 is shown as 138****5678, and the seven-digit 1234567 as
            // 123****.
            view.findViewById<RTextView>(R.id.tvMobile).text = phone
            view.setOnClickListener {
                val context = App.getContext()
                val intent = Intent(context, SelfDetailActivity::class.java)
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("key_driverid", driver.driverId)
                context.startActivity(intent)
            }
        }
    }
}
