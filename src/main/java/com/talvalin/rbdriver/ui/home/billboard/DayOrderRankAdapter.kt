/*
 * Adapter for the daily order ranking, showing each DayOrderRank's avatar, medal, driver name,
 * group and order fee. An empty list becomes a single placeholder row built from the empty-state
 * layout. The placeholder decision is made by the same isEmpty() test in the count, view type and
 * bind steps, so they cannot disagree about what position 0 holds.
 */
package com.talvalin.rbdriver.ui.home.billboard

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.MVP.model.bean.DayOrderRank
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.ImageUtils

import kotlinx.android.synthetic.main.module_include_list_empty.view.*
import kotlinx.android.synthetic.main.module_recycle_item_billboard.view.*

class DayOrderRankAdapter(val items: List<DayOrderRank>) : RecyclerView.Adapter<DayOrderRankAdapter.ViewHolder>() {
    // Type 1 marks a ranking row and type 0 marks the placeholder.
    private val NOT_EMPTY_VIEW = 1
    private var EMPTY_VIEW = 0
    // The item view inflated first is discarded when the type is the placeholder, and the
    // empty-state view is used instead.
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_billboard, parent, false)
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(parent?.context, view)
    }

    // An empty list still reports one row so the placeholder is shown. For example, 4 entries give
    // 4 rows.
    override fun getItemCount(): Int {
        return if (!items.isEmpty()) {
            items.size
        } else {
            1
        }
    }

    // The type depends only on whether the list is empty, not on position.
    override fun getItemViewType(position: Int): Int {
        return if (!items.isEmpty()) {
            NOT_EMPTY_VIEW
        } else {
            EMPTY_VIEW
        }
    }

    // The empty branch binds the placeholder. Otherwise position is below items.size because the
    // count matches it.
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (!items.isEmpty()) {
            holder?.bind(position, items[position])
        } else {
            holder?.bindEmptyView()
        }
    }

    class ViewHolder(val context: Context?, val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The top three positions show medal images and the rest hide the medal. VISIBLE is set
         * before the when so a recycled holder from a hidden row shows its medal again.
         */
        fun bind(position: Int, rank: DayOrderRank) {
            rank.apply {
                ImageUtils.loadImage(personPhotoPath, view.ivAvatar)
                view.ivMedal.visibility = View.VISIBLE
                when (position) {
                    0 -> {
                        view.ivMedal.setImageResource(R.mipmap.ic_one)
                    }
                    1 -> {
                        view.ivMedal.setImageResource(R.mipmap.ic_two)
                    }
                    2 -> {
                        view.ivMedal.setImageResource(R.mipmap.ic_three)
                    }
                    else -> {
                        view.ivMedal.visibility = View.GONE
                    }
                }
                view.tvName.text = driverName
                view.tvGroupName.text = groupName
                // The order fee follows a fixed label without formatting.
                view.tvFee.text = "流水$orderFee"
            }
        }

        /**
         * This touches only views of the empty-state layout, so it must be called only for
         * placeholder holders.
         */
        fun bindEmptyView() {
            view.ivEmpty.visibility = View.GONE
            view.rtvEmptyTitle.text = "暂无排行数据"
            view.rtvEmptyDes.text = ""
        }

    }
}
