/*
 * Shows one year's manager-fee records as a RecyclerView list, or a single placeholder row naming
 * the selected year when the list is empty. getItemCount, getItemViewType and onBindViewHolder all
 * branch on the same emptiness test. An empty list therefore yields exactly one item of the empty
 * type, which onCreateViewHolder inflates from the empty layout and bindEmptyView fills. A
 * non-empty list gets one record row per item, filled by ViewHolder.bind, which also wires a tap
 * that expands or collapses the row's detail block.
 */
package com.talvalin.rbdriver.ui.team.managerfee

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.talvalin.rbdriver.MVP.model.bean.TeamLeaderWage
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.DateUtils
import com.talvalin.rbdriver.views.RTextView

/**
 * items must be non-null, since every count, type and bind call dereferences it with !!;
 * selectYear is read only for the empty placeholder title.
 */
class ManagerFeeAdapter(
    val items: List<TeamLeaderWage>?,
    val selectYear: String
) : RecyclerView.Adapter<ManagerFeeAdapter.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder compares only against
     * EMPTY_VIEW, so any other value gets the record layout.
     */
    private val NOT_EMPTY_VIEW = 1
    private var EMPTY_VIEW = 0

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): ViewHolder {
        var view = LayoutInflater
            .from(parent?.context)
            .inflate(R.layout.module_recycle_item_manager_fee, parent, false)
        // The record layout is inflated first and replaced only for the empty type.
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater
                .from(parent?.context)
                .inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(view)
    }

    /**
     * An empty list still reports one item so the placeholder shows: 0 records gives a count of 1,
     * and 12 records give 12.
     */
    override fun getItemCount() = if (!items!!.isEmpty()) items.size else 1

    override fun getItemViewType(position: Int): Int {
        return if (!items!!.isEmpty()) NOT_EMPTY_VIEW else EMPTY_VIEW
    }

    override fun onBindViewHolder(
        holder: ViewHolder?,
        position: Int
    ) {
        if (!items!!.isEmpty()) {
            // position indexes items directly, which holds because the count equals items.size in
            // this branch.
            holder?.bind(position, items[position])
        } else {
            holder?.bindEmptyView(selectYear)
        }
    }


    /**
     * Views are looked up with findViewById on every bind rather than cached in fields.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(
            position: Int,
            reward: TeamLeaderWage
        ) {
            // The year label is set on every row, but only the row at position 0 shows it with its
            // divider, so the list reads as one year heading over month rows.
            view.findViewById<RTextView>(R.id.rtvYearManager).text =
                "${DateUtils.getYear(reward.cdate, "yyyy-MM-dd hh:mm:ss")}年"
            //当不是第一个月，不显示标题
            if (position == 0) {
                view.findViewById<RTextView>(R.id.rtvYearManager).visibility = View.VISIBLE
                view.findViewById<View>(R.id.viewDivider1).visibility = View.VISIBLE
            } else {
                view.findViewById<RTextView>(R.id.rtvYearManager).visibility = View.GONE
                view.findViewById<View>(R.id.viewDivider1).visibility = View.GONE
            }
            view.findViewById<RTextView>(R.id.rtvMonthFee).text =
                "${DateUtils.getMonth(reward.cdate, "yyyy-MM-dd hh:mm:ss")}月"

            // Amounts get a 元 suffix and member counts a 人 suffix, printed straight from the bean
            // fields.
            view.findViewById<RTextView>(R.id.rtvFee).text = "${reward.realFee}元"
            view.findViewById<RTextView>(R.id.rtvFirstPassMembers).text =
                "${reward.firstPassMembers}人"
            view.findViewById<RTextView>(R.id.rtvFirstPassFee).text = "${reward.firstPassFee}元"
            view.findViewById<RTextView>(R.id.rtvFirstFailedNum).text =
                "${reward.firstFailMembers}人"
            view.findViewById<RTextView>(R.id.rtvFirstFailedFee).text = "${reward.firstFailFee}元"

            view.findViewById<RTextView>(R.id.rtvTwicePassMembers).text =
                "${reward.secondPassMembers}人"
            view.findViewById<RTextView>(R.id.rtvTwicePassFee).text = "${reward.secondPassFee}元"
            view.findViewById<RTextView>(R.id.rtvTwiceFailedNum).text =
                "${reward.secondFailMembers}人"
            view.findViewById<RTextView>(R.id.rtvTwiceFailedFee).text = "${reward.secondFailFee}元"

            // Each bind starts with the detail block gone; tapping a row toggles it between visible
            // and gone. The state is held only on the row's view.
            view.findViewById<LinearLayout>(R.id.llDetailContainer).visibility = View.GONE
            // The listener is replaced on every bind, so a recycled row never keeps the previous
            // item's listener.
            view.setOnClickListener {
                //是否点击展示详情
                if (view.findViewById<LinearLayout>(R.id.llDetailContainer).visibility == View.GONE) {
                    view.findViewById<LinearLayout>(R.id.llDetailContainer).visibility = View.VISIBLE
                } else {
                    view.findViewById<LinearLayout>(R.id.llDetailContainer).visibility = View.GONE
                }
            }
        }

        fun bindEmptyView(
            selectYear: String
        ) {
            // The title joins the selected year with fixed text, e.g. selectYear "2018" gives
            // "2018 年无管理费"; the description line is cleared.
            view.findViewById<RTextView>(R.id.rtvEmptyTitle).text = "$selectYear 年无管理费"
            view.findViewById<RTextView>(R.id.rtvEmptyDes).text = ""
        }

    }
}
