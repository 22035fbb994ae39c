/*
 * Shows ten ranking rows from one layout, taking no data in. Each row is chosen by position alone:
 * the first three get gold, silver and bronze medal images, and the rest hide the medal.
 */
package com.talvalin.rbdriver.ui.appcenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talvalin.rbdriver.R

/**
 *
 * @Description: [流水播报排行adapter]
 */

class StreamRankingAdapter() : RecyclerView.Adapter<StreamRankingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_ranking, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A fixed count of 10 means positions 3 to 9 always show no medal.
        return 10
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(position)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            // recycled holders may have hidden the medal before
            view.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
            // Position 0 gives gold and position 3 gives GONE. Because the medal is made visible
            // first, a holder reused from position 5 at position 1 shows silver again.
            when (position) {
                0 -> view.findViewById<ImageView>(R.id.iv_medal).setImageResource(R.mipmap.ic_gold_medal)
                1 -> view.findViewById<ImageView>(R.id.iv_medal).setImageResource(R.mipmap.ic_silver_medal)
                2 -> view.findViewById<ImageView>(R.id.iv_medal).setImageResource(R.mipmap.ic_bronze_medal)
                else -> view.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
            }
        }
    }
}
