/*
 * Shows a list of Node items as a breadcrumb-style row, one RecyclerView item per node, using the
 * department item layout. Binding passes the whole list along with the position, so each holder
 * can tell whether its node is the last one and style it differently.
 */
package com.talvalin.rbdriver.ui.contact.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.Node
import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_recycle_item_department.view.*

class DepartmentAdapter(val items:List<Node>) : RecyclerView.Adapter<DepartmentAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_department,parent,false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return items.size
    }
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        fun bind(items: List<Node>, position: Int){
            val item = items[position]
            // the last node is highlighted and has no arrow after it
            if(position < items.size -1){
                view.mTvDriverName.setTextColor(App.context.resources.getColor(R.color.colorGray98))
                view.tvDir.setTextColor(App.context.resources.getColor(R.color.colorGray98))
                view.tvDir.visibility = View.VISIBLE
            }else {
                view.mTvDriverName.setTextColor(App.context.resources.getColor(R.color.colorBlue))
                view.tvDir.visibility = View.GONE
            }
            view.mTvDriverName.text = item.name
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items,position)
    }
}
