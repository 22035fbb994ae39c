/*
 * Supplies the salary list with exactly one row, built from the salary item layout. Binding does
 * nothing, so the row shows only the layout's own content.
 */
package com.talvalin.rbdriver.ui.appcenter.salary

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.R

class SalaryAdapter:RecyclerView.Adapter<SalaryAdapter.ViewHolder>(){
    /**
     * With a null parent, the item's root layout attributes are not resolved against the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_salary,null))

    override fun getItemCount(): Int  = 1

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(position)
    }

    class ViewHolder(val view:View):RecyclerView.ViewHolder(view){
        fun bind(position:Int){}
    }



}
