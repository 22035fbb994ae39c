/*
 * Adapter that inflates the billboard item layout for a fixed ten rows; bind leaves each row as
 * inflated, so the rows show no per-item data.
 */
package com.talvalin.rbdriver.ui.home.billboard

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.R

class BillBoardAdapter : RecyclerView.Adapter<BillBoardAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_billboard, parent, false)
        return ViewHolder(view)
    }

    /**
     * The count is a constant and does not come from any data, so ten rows always appear.
     */
    override fun getItemCount(): Int = 10

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind()
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {

        }


    }
}
