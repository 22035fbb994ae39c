/*
 * Adapter for the all-time order ranking, with one TotalOrderRank per row, or one placeholder row
 * when the list is empty. The count, view type and bind methods share the same isEmpty() test, so
 * an empty list yields exactly one placeholder at position 0. The holder either fills the avatar,
 * medal, name, group and fee, or writes the empty-state title. The bind path is annotated as
 * requiring Lollipop.
 */
package com.talvalin.rbdriver.ui.home.billboard

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.MVP.model.bean.TotalOrderRank
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.ImageUtils

import kotlinx.android.synthetic.main.module_include_list_empty.view.*
import kotlinx.android.synthetic.main.module_recycle_item_billboard.view.*

class TotalOrderRankAdapter(val items: List<TotalOrderRank>) : RecyclerView.Adapter<TotalOrderRankAdapter.ViewHolder>() {
    // Type 1 is a ranking row and type 0 is the placeholder returned for an empty list.
    private val NOT_EMPTY_VIEW = 1
    private var EMPTY_VIEW = 0

    // The item layout is inflated first and swapped for the empty-state layout when the type is
    // the placeholder.
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_billboard, parent, false)
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(parent?.context, view)
    }

    // Example: zero entries give one row for the placeholder, and seven entries give seven rows.
    override fun getItemCount(): Int {
        return if (!items.isEmpty()) {
            items.size
        } else {
            1
        }
    }

    // All positions share one type, chosen only by whether items is empty.
    override fun getItemViewType(position: Int): Int {
        return if (!items.isEmpty()) {
            NOT_EMPTY_VIEW
        } else {
            EMPTY_VIEW
        }
    }

    // The annotation matches the one on ViewHolder.bind, which this method calls.
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // A non-empty list makes the count equal items.size, so items[position] stays within
        // range.
        if (!items.isEmpty()) {
            holder?.bind(position, items[position])
        } else {
            holder?.bindEmptyView()
        }
    }

    class ViewHolder(val context: Context?, val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Medal images go to positions 0 to 2, and any later position hides the medal. Visibility
         * is restored to VISIBLE before the when because recycled holders may have been hidden at
         * a lower rank.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun bind(position: Int, rank: TotalOrderRank) {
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
                // The order fee is appended to a fixed label without formatting.
                view.tvFee.text = "流水$orderFee"
            }
        }

        /**
         * Called only for the placeholder holder: it hides the icon, sets a fixed title and
         * empties the description.
         */
        fun bindEmptyView() {
            view.ivEmpty.visibility = View.GONE
            view.rtvEmptyTitle.text = "暂无排行数据"
            view.rtvEmptyDes.text = ""
        }
    }
}
