/*
 * Lists one year's monthly recommendation rewards, one row per RecommReward, and shows a single
 * empty-state row when there are none. getItemViewType, onCreateViewHolder and onBindViewHolder
 * all branch on whether items is empty. That choice picks both the layout that is inflated and
 * whether bind or bindEmptyView fills it. Each reward row shows its month and fee, and shows the
 * year header only on the first row. Tapping a row expands a nested list driven by
 * RewardDetailAdapter. selectYear is used only for the empty-state title.
 */
package com.talvalin.rbdriver.ui.team.reward

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.RecommReward
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.DateUtils
import com.talvalin.rbdriver.views.CustomRecylerView
import com.talvalin.rbdriver.views.RTextView

class RewardAdapter(val items: List<RecommReward>?, val selectYear : String) : RecyclerView.Adapter<RewardAdapter.ViewHolder>() {
    private var EMPTY_VIEW = 0
    private val NOT_EMPTY_VIEW = 1

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // The reward row layout is inflated first and replaced by the empty-state layout only for
        // EMPTY_VIEW, so each holder gets the ids its bind method looks up.
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_reward, parent, false)
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(view!!)
    }

    // An empty list still shows a single empty-state row
    override fun getItemCount(): Int {
        return if (items!!.isNotEmpty()) items.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, and this test must match the one in onBindViewHolder
        // so an empty-state layout is never bound as a reward row.
        return if (items!!.isNotEmpty()) NOT_EMPTY_VIEW else EMPTY_VIEW
    }


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (items!!.isNotEmpty()) {
            // The position is passed through so bind can show the year header on row 0 only.
            holder?.bind(position, items[position])
        } else {
            holder?.bindEmptyView(selectYear)
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int, reward: RecommReward) {
            view.findViewById<RTextView>(R.id.rtvYear).text = DateUtils.getYear(reward?.recommDate, "yyyy-MM-dd") + "年"
            // All rows share the selected year, so the header and divider appear once, at the top.
            // Both branches set visibility because recycled holders keep whatever the previous
            // bind left.
            if (position == 0) {
                view.findViewById<RTextView>(R.id.rtvYear).visibility = View.VISIBLE
                view.findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
            } else {
                view.findViewById<RTextView>(R.id.rtvYear).visibility = View.GONE
                view.findViewById<View>(R.id.viewDivider).visibility = View.GONE
            }
            view.findViewById<RTextView>(R.id.rtvMonth).text = DateUtils.getMonth(reward?.recommDate, "yyyy-MM-dd") + "月"
            // rewardFee is shown as given, with the 元 unit appended.
            view.findViewById<RTextView>(R.id.rtvRewardFee).text = reward?.rewardFee + "元"
            // Each bind starts with the detail list gone. Each click attaches a new detail adapter,
            // then flips visibility between GONE and VISIBLE, so a second click collapses it.
            view.findViewById<CustomRecylerView>(R.id.crvRewardDetail).visibility = View.GONE
            // The listener captures this row's reward; rebinding a recycled holder replaces it
            // with one for the new reward.
            view.setOnClickListener {
                view.findViewById<CustomRecylerView>(R.id.crvRewardDetail).layoutManager = LinearLayoutManager(App.context)
                view.findViewById<CustomRecylerView>(R.id.crvRewardDetail).adapter = RewardDetailAdapter(reward?.detailList)
                if (view.findViewById<CustomRecylerView>(R.id.crvRewardDetail).visibility == View.GONE) {
                    view.findViewById<CustomRecylerView>(R.id.crvRewardDetail).visibility = View.VISIBLE
                } else {
                    view.findViewById<CustomRecylerView>(R.id.crvRewardDetail).visibility = View.GONE
                }
            }
        }

        fun bindEmptyView(selectYear : String) {
            // The title names the requested year, and the description is cleared.
            view.findViewById<RTextView>(R.id.rtvEmptyTitle).text = selectYear + " 年无拉新信息"
            view.findViewById<RTextView>(R.id.rtvEmptyDes).text = ""
        }
    }
}
