/*
 * Adapter for the recommendation-reward ranking, with one row per RecommRewardRank, or one
 * placeholder row when the list is empty. getItemCount, getItemViewType and onBindViewHolder each
 * test items.isEmpty() the same way, so they agree on whether position 0 is the placeholder or a
 * real entry. onCreateViewHolder picks the layout from that view type. The holder then fills
 * either the ranking fields or the empty-state texts.
 */
package com.talvalin.rbdriver.ui.home.billboard

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.MVP.model.bean.RecommRewardRank
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.ImageUtils

import kotlinx.android.synthetic.main.module_include_list_empty.view.*
import kotlinx.android.synthetic.main.module_recycle_item_billboard.view.*

class DayMileageRankAdapter(val items: List<RecommRewardRank>) : RecyclerView.Adapter<DayMileageRankAdapter.ViewHolder>() {
    // View type codes: 1 marks a ranking row and 0 marks the placeholder, which getItemViewType
    // returns only for an empty list.
    private val NOT_EMPTY_VIEW = 1
    private var EMPTY_VIEW = 0
    // The item layout is always inflated first and replaced by the empty-state layout for the
    // placeholder type, so an empty list costs two inflations.
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_billboard, parent, false)
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(parent?.context, view)
    }

    // Example: an empty list gives 1 so the placeholder appears, while a list of 5 gives 5.
    override fun getItemCount(): Int {
        return if (!items.isEmpty()) {
            items.size
        } else {
            1
        }
    }

    // Every position gets the same type because the list is either all entries or a single
    // placeholder.
    override fun getItemViewType(position: Int): Int {
        return if (!items.isEmpty()) {
            NOT_EMPTY_VIEW
        } else {
            EMPTY_VIEW
        }
    }

    // When items is non-empty, the count equals items.size, so position always indexes a real
    // entry here.
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (!items.isEmpty()) {
            holder?.bind(position, items[position])
        } else {
            holder?.bindEmptyView()
        }
    }

    class ViewHolder(val context: Context?, val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Positions 0, 1 and 2 get the first, second and third medal images, and later positions
         * hide the medal. Visibility is reset to VISIBLE first because a recycled holder may come
         * from position 3 or later, where it was set to GONE.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun bind(position: Int, rank: RecommRewardRank) {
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
                view.tvName.text = recommedDriverName
                view.tvGroupName.text = groupName
                // The reward fee is appended to a fixed label as-is, with no number formatting.
                view.tvFee.text = "拉新奖励$rewardFee"
            }
        }

        /**
         * Used only on the placeholder holder: it hides the empty icon, sets a fixed title and
         * clears the description.
         */
        fun bindEmptyView() {
            view.ivEmpty.visibility = View.GONE
            view.rtvEmptyTitle.text = "暂无排行数据"
            view.rtvEmptyDes.text = ""
        }
    }
}
