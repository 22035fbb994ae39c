/*
 * Shows a list of Violation records in a RecyclerView, or a single placeholder row when the list
 * is empty. getItemCount, getItemViewType and onBindViewHolder each check whether items is empty
 * on every call. So the owner can change the list it passed in and then call notifyDataSetChanged.
 * onCreateViewHolder picks the layout for the view type, and one ViewHolder class serves both
 * layouts. Tapping a row passes that row's Violation to itemClickListener.
 */
package com.talvalin.rbdriver.ui.appcenter.illegal

import android.annotation.SuppressLint
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talvalin.rbdriver.MVP.model.bean.Violation
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.views.RTextView

class IllegalAdapter(var ctx: FragmentActivity, val items: List<Violation>, val itemClickListener: (Violation) -> Unit) : RecyclerView.Adapter<IllegalAdapter.ViewHolder>() {
    private var EMPTY_VIEW = 0
    private val NOT_EMPTY_VIEW = 1


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_illegal, parent, false)
        // For the empty type the item layout is replaced by the placeholder layout, so the holder
        // wraps the view whose ids bindEmptyView looks up.
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(ctx, view, itemClickListener)
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row (0 items gives a count of 1), so the placeholder can
        // appear.
        return if (items.isNotEmpty()) {
            items.size
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, never on position, so all rows in a
        // non-empty list share one layout.
        return if (items.isNotEmpty()) {
            NOT_EMPTY_VIEW
        } else {
            EMPTY_VIEW
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (items.isNotEmpty()) {
            holder?.bind(items[position])
        } else {
            holder?.bindEmptyView()
        }

    }


    class ViewHolder(val ctx: FragmentActivity, val view: View, val itemClickListener: (Violation) -> Unit) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(violation: Violation) {
            view.findViewById<TextView>(R.id.tvDate).text = violation.cdate
            view.findViewById<TextView>(R.id.tvReason).text = violation.reason
            // Point and fee sit inside font tags and are shown as coloured numbers after
            // Html.fromHtml parses the string.
            val content = "计分<font color=\"#FFAA07\">" + violation.point.toString() + "</font>分&emsp;&emsp;" +
                    "罚款<font color=\"#FFAA07\">" + violation.fee + "</font>元 "
            view.findViewById<TextView>(R.id.tvProg).text = Html.fromHtml(content)
            // Codes not listed below keep the default label, so processStatus 2 reads the same as
            // 1.
            var processStates = "未处理"
            when (violation.processStatus) {
                1 -> processStates = "未处理"
                3 -> processStates = "已处理"
            }
            var paymentStatus = "未缴费"
            when (violation.paymentStatus) {
                1 -> paymentStatus = "未缴费"
                2 -> paymentStatus = "已缴费"
            }
            // The two labels are joined with no separator.
            view.findViewById<TextView>(R.id.tvState).text = processStates + paymentStatus
            // The listener is set again on each bind, so a recycled view reports the violation it
            // now shows.
            view.setOnClickListener {
                itemClickListener(violation)
            }
        }

        /**
         * Call this only on a holder inflated from the empty layout, since only that layout has
         * these ids.
         */
        fun bindEmptyView() {
            view.findViewById<RTextView>(R.id.rtvEmptyTitle).text = "无违章信息"
            view.findViewById<RTextView>(R.id.rtvEmptyDes).text = "真棒！请继续保持"
        }
    }
}
