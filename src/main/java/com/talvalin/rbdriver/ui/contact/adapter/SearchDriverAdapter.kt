/*
 * Lists driver search results, where each row shows the driver's name, the chain of nodes the
 * driver belongs to, an optional type tag and a phone button. Tapping the row passes the
 * SearchData to the click lambda. Tapping the phone button opens a confirmation dialog whose
 * action stores the driver as a recent contact and then dials. The adapter passes its
 * FragmentActivity to each holder, which uses it for string lookup and for the dialog's fragment
 * manager.
 */
package com.talvalin.rbdriver.ui.contact.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.SearchData
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.db.RecentContact
import com.talvalin.rbdriver.db.RecentContactTable
import com.talvalin.rbdriver.db.database
import com.talvalin.rbdriver.db.toVarargArray
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.views.SelectConfirmDialog
import kotlinx.android.synthetic.main.module_recycle_item_search_contact.view.*
import org.jetbrains.anko.db.replace

class SearchDriverAdapter(val context:FragmentActivity?, val items: List<SearchData>,val itemClickListener:((SearchData)->Unit)):RecyclerView.Adapter<SearchDriverAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.module_recycle_item_search_contact,parent,false)
        return ViewHolder(context,view,itemClickListener)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position])
    }

    class ViewHolder(val context:FragmentActivity?, val view: View, val itemClickListener:((SearchData)->Unit)):RecyclerView.ViewHolder(view){
        fun bind(data: SearchData){
            view.mTvDriverName.text = data.driver.driverName
            view.setOnClickListener {
                itemClickListener(data)
            }
            // Joins the node names with " > " between them, so nodes X, Y and Z become "X > Y >
            // Z". A null or empty list leaves an empty string, which still overwrites any text
            // left from a recycled row.
            val sb = StringBuffer()
            val nodes = data.nodes
            if(nodes !=null){
                if(nodes.isNotEmpty()){
                    nodes.forEach {
                        sb.append(it.name)
                        if(nodes.indexOf(it)<nodes.size-1){
                            sb.append(" > ")
                        }
                    }
                }
            }

            view.tvTag.text = sb.toString()

            // The tag is shown only for a non-null, non-empty type name and is formatted through
            // the typeName string resource. Otherwise it is hidden, so a recycled row does not
            // keep the previous driver's tag.
            if(data.driver.driverTypeName!=null &&  data.driver.driverTypeName.isNotEmpty()){
                view.tvLeaderTag.text = context!!.getString(R.string.typeName,data.driver.driverTypeName)
                view.tvLeaderTag.visibility = View.VISIBLE
            }else {
                view.tvLeaderTag.visibility = View.GONE
            }

            // saves the driver as a recent contact, then places the call
            view.ftvPhone.setOnClickListener {
                val recentContact = RecentContact()
                recentContact.realName = data.driver.driverName
                recentContact.driverId = data.driver.driverId
                // Nothing is written or dialed until the dialog's action runs. The replace call
                // either inserts the row or overwrites an existing row that conflicts on a unique
                // key.
                val dialog = SelectConfirmDialog(data.driver.phone,"呼叫"){
                    App.context.database.use {
                        replace(RecentContactTable.TABLE_NAME, *recentContact.map.toVarargArray())
                    }
                    AppUtils.callPhone(App.context,data.driver.phone)
                }
                dialog.show(context?.supportFragmentManager,"callDialog")
            }
        }
    }
}
