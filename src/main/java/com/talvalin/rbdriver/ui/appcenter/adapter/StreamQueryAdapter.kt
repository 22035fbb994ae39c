/*
 * Shows a fixed 20 rows, all inflated from module_recycle_item_stream. bind receives the position
 * but sets nothing, so each row shows only what the layout itself holds.
 */
package com.talvalin.rbdriver.ui.appcenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.R

/**
 *
 * @Description: [流水查询配置adapter]
 */

class StreamQueryAdapter() : RecyclerView.Adapter<StreamQueryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_stream, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count depends on no data source.
        return 20
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(position)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {

        }
    }
}
