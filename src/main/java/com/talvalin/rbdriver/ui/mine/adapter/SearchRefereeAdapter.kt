/*
 * Shows drivers in a RecyclerView, one row per driver with the driver's phone, and hands the
 * tapped driver to the callback passed in at construction. onCreateViewHolder inflates the row and
 * gives the callback to each ViewHolder; onBindViewHolder picks the driver at the position and
 * bind fills the row.
 */
package com.talvalin.rbdriver.ui.mine.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.R

class SearchRefereeAdapter(val items: List<Driver>,
                           val itemClickListener: (driver: Driver) -> Unit)
    : RecyclerView.Adapter<SearchRefereeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(parent?.context,
                LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_search_referee, parent, false),
                itemClickListener)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position])
    }

    class ViewHolder(val context: Context?,
                     val view: View,
                     val itemClickListener: (driver: Driver) -> Unit)
        : RecyclerView.ViewHolder(view) {

        fun bind(driver: Driver) {
            // The TextView is looked up again on each bind, because the ViewHolder does not cache
            // it.
            view.findViewById<TextView>(R.id.tvPhone).apply {
                text = driver.phone
            }
            // A View keeps one click listener, so rebinding a recycled row replaces the old
            // listener and a tap reports only the driver bound last.
            view.setOnClickListener {
                itemClickListener(driver)
            }
        }
    }
}
