/*
 * Shows a ranking of teams by order fee, one row per TotalTeamOrderRank, with the team name, fee,
 * group icon and a medal for the first five places. When the list is empty it shows a single
 * placeholder row from a second layout instead. getItemCount, getItemViewType and onBindViewHolder
 * each test items.isNotEmpty() in the same way. That keeps the item layout paired with bind and
 * the placeholder layout paired with bindEmptyView.
 */
package com.talvalin.rbdriver.ui.team.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.TotalTeamOrderRank
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.views.RTextView
import com.talvalin.rbdriver.views.ShimmerTextView

class TeamOrderRankAdapter(val items: List<TotalTeamOrderRank>) : RecyclerView.Adapter<TeamOrderRankAdapter.ViewHolder>() {
    private val NOT_EMPTY_VIEW = 1
    private var EMPTY_VIEW = 0

    /**
     * The item layout is inflated first, and the empty layout replaces it when the view type asks
     * for the placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_team_order_rank, parent, false)
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the placeholder appears: 0 items give a count of
        // 1, and 3 items give 3.
        return if (items.isNotEmpty()) items.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on the whole list rather than on position, so every row of a non-empty
        // list uses the item layout.
        return if (items.isNotEmpty()) NOT_EMPTY_VIEW else EMPTY_VIEW
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (items.isNotEmpty()) {
            holder?.bind(position, items[position])
        } else {
            holder?.bindEmptyView()
        }

    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int, rank: TotalTeamOrderRank) {
            view.findViewById<RTextView>(R.id.tvTeamName).text = rank.teamName
            // An orderFee of 1200 is shown as 1200元.
            view.findViewById<ShimmerTextView>(R.id.tvOrderFee).text = "${rank.orderFee}元"
            // The medal follows list position, not a field of rank, so item order decides it;
            // positions 0 to 4 set an image and the rest clear it, so a reused row keeps no medal.
            when (position) {
                0 -> view.findViewById<ImageView>(R.id.ivMedal).setImageResource(R.mipmap.ic_one)
                1 -> view.findViewById<ImageView>(R.id.ivMedal).setImageResource(R.mipmap.ic_two)
                2 -> view.findViewById<ImageView>(R.id.ivMedal).setImageResource(R.mipmap.ic_three)
                3 -> view.findViewById<ImageView>(R.id.ivMedal).setImageResource(R.mipmap.ic_four)
                4 -> view.findViewById<ImageView>(R.id.ivMedal).setImageResource(R.mipmap.ic_five)
                else -> view.findViewById<ImageView>(R.id.ivMedal).setImageDrawable(null)
            }

            // The icon loads through Glide with the App context, so the request is not tied to the
            // screen's lifecycle.
            Glide.with(App.getContext()).load(rank.groupIcon).into(view.findViewById<ImageView>(R.id.ivGroupIcon))
        }

        fun bindEmptyView() {
            // The placeholder hides its image, shows a no-ranking-data title and clears the
            // description line.
            view.findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
            view.findViewById<RTextView>(R.id.rtvEmptyTitle).text = "暂无排行数据"
            view.findViewById<RTextView>(R.id.rtvEmptyDes).text = ""
        }
    }
}
