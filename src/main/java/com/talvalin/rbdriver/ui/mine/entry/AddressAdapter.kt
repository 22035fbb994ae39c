/*
 * Lists city strings, one per row, and reports a tap as the city together with its index.
 * onCreateViewHolder inflates the row and passes the callback on. onBindViewHolder gives bind the
 * string and index, and bind sets the text and click listener.
 */
package com.talvalin.rbdriver.ui.mine.entry

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talvalin.rbdriver.R

class AddressAdapter(val items: List<String>,
                     val itemClickListener: (city: String, position: Int) -> Unit)
    : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_address_select, parent, false),
                itemClickListener)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position], position)
    }

    class ViewHolder(val view: View,
                     val itemClickListener: (city: String, position: Int) -> Unit)
        : RecyclerView.ViewHolder(view) {

        fun bind(city: String, position: Int) {
            view.findViewById<TextView>(R.id.mTvAddress).apply {
                text = city
            }
            // Setting the listener again on rebind replaces the earlier one, so a recycled row
            // never reports an old city.
            view.setOnClickListener {
                // The position is the index captured at bind time. For example, the row bound for
                // items[2] reports 2.
                itemClickListener(city, position)
            }
        }
    }
}
