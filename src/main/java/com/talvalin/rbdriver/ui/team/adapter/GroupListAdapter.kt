/*
 * Shows the teams as selectable rows, each with its name and member count, and passes a tapped
 * team to the caller through itemClickListener. A row's highlighted look comes only from the
 * team's isSelected flag. The adapter never changes that flag itself, so the caller has to update
 * it and rebind the list for the highlight to move. A null list is shown as zero rows.
 */
package com.talvalin.rbdriver.ui.team.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.Team
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.views.RTextView

class GroupListAdapter(val items: List<Team>?, val itemClickListener: (Team) -> Unit) : RecyclerView.Adapter<GroupListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_group, parent, false), itemClickListener)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items!![position])
    }

    class ViewHolder(val view: View, val itemClickListener: (Team) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bind(group: Team) {
            view.findViewById<RTextView>(R.id.tvGroupName).text = group.teamName
            // A team whose total is 12 is shown as 12人.
            view.findViewById<RTextView>(R.id.tvNum).text = "${group.total}人"
            // Both branches set the marker, the text colour and the background, so a recycled row
            // never keeps the previous team's highlight.
            if (group.isSelected)
            {
                view.findViewById<View>(R.id.viewSelected).visibility= View.VISIBLE
                view.findViewById<RTextView>(R.id.tvGroupName).setTextColor(App.getContext().resources.getColor(R.color.colorBlue))
                view.findViewById<RelativeLayout>(R.id.rlGroup).setBackgroundColor(App.getContext().resources.getColor(R.color.colorWhite))
            }
            else{
                view.findViewById<View>(R.id.viewSelected).visibility= View.GONE
                view.findViewById<RTextView>(R.id.tvGroupName).setTextColor(App.getContext().resources.getColor(R.color.colorGray888))
                view.findViewById<RelativeLayout>(R.id.rlGroup).setBackgroundColor(App.getContext().resources.getColor(R.color.transparent))
            }

            view.setOnClickListener {
                itemClickListener.invoke(group)
            }
        }
    }
}
