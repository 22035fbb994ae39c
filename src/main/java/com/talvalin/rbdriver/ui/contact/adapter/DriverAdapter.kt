/*
 * Lists Driver items by name and passes a tapped driver to the click lambda, which the adapter
 * hands to every holder it creates.
 */
package com.talvalin.rbdriver.ui.contact.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.MVP.model.bean.Driver
import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_recycle_item_recent_contact.view.*

class DriverAdapter(val items: List<Driver>?, val itemClickListener:((Driver)->Unit)):RecyclerView.Adapter<DriverAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.module_recycle_item_recent_contact,parent,false
                )
        return ViewHolder(view, itemClickListener)
    }

    // The list is declared nullable but is dereferenced with !! here and in onBindViewHolder, so
    // it must be non-null once the adapter is attached.
    override fun getItemCount(): Int = items!!.size

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items!![position])
    }

    class ViewHolder(val view:View, val itemClickListener:((Driver)->Unit)):RecyclerView.ViewHolder(view){
        fun bind(driver: Driver){
            view.mTvDriverName.text = driver.driverName
            // The listener is set again on every bind so that a recycled holder reports its
            // current driver.
            view.setOnClickListener {
                itemClickListener(driver)
            }
        }
    }
}
