/*
 * Lists date strings and marks the row at position index with a select view. index is a val fixed
 * at construction, so showing a different selection needs a new adapter. Each row hands its date
 * string to the callback when tapped.
 */
package com.talvalin.rbdriver.ui.appcenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.views.FontTextView

/**
 *
 * @Description: [流水查询日期ladapter]
 */

class StreamDateAdapter(val items: List<String>, val index: Int, val itemClickListener: (String) -> Unit) : RecyclerView.Adapter<StreamDateAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_stream_date_select, parent, false)
        return ViewHolder(view, itemClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (position == items.size - 1) {
        }
        holder?.bind(items[position], position, index)
    }

    class ViewHolder(val view: View, val itemClickListener: (String) -> Unit) : RecyclerView.ViewHolder(view) {

        fun bind(date: String, position: Int, index: Int) {
            view.findViewById<TextView>(R.id.tvDate).text = date
            // With index 2, only the third row shows tvSelect. An index outside 0 until items.size
            // marks no row.
            if (position == index) {
                view.findViewById<FontTextView>(R.id.tvSelect).visibility = View.VISIBLE
            } else {
                // GONE removes the mark's space and clears a mark left on a recycled view.
                view.findViewById<FontTextView>(R.id.tvSelect).visibility = View.GONE
            }
            // The callback receives the date text, not the position.
            view.setOnClickListener { itemClickListener(date) }
        }
    }
}
