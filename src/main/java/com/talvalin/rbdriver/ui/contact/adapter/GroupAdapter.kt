/*
 * Lists Team items and hands a tapped team to the click lambda. Each holder receives the lambda
 * when it is created and attaches it to its whole item view on every bind.
 */
package com.talvalin.rbdriver.ui.contact.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.MVP.model.bean.Team
import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_recycle_item_team_contact.view.*

class GroupAdapter(val items: List<Team>, val itemClickListener:((Team) -> Unit)): RecyclerView.Adapter<GroupAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.module_recycle_item_team_contact,parent,false)
        return ViewHolder(view, itemClickListener)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position])

    }
    class ViewHolder(val view: View, val itemClickListener: ((Team) -> Unit)): RecyclerView.ViewHolder(view){
        fun bind(group: Team){
            // Shows the team name followed by its total in parentheses, so a team named A with
            // total 5 reads A(5).
            view.mTvGroupName.text = "${group.teamName}(${group.total})"
            // The listener is replaced on each bind, so a reused holder reports its new team.
            view.setOnClickListener {
                itemClickListener(group)
            }
        }
    }
}
