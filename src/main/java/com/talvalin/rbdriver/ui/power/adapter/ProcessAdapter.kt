/*
 * Lists invited drivers in a RecyclerView, or shows one placeholder row when the list is empty.
 * getItemCount and getItemViewType both depend only on whether items is empty. onCreateViewHolder
 * picks the matching layout for that view type. onBindViewHolder then calls either bind or
 * bindEmptyView on the same ViewHolder class.
 */
package com.talvalin.rbdriver.ui.power.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.ui.power.bean.Driver
import kotlinx.android.synthetic.main.module_include_list_empty.view.*
import kotlinx.android.synthetic.main.module_recycle_item_process_invited.view.*

class ProcessAdapter(
    val items: List<Driver>,
    val itemClickListener: (Driver) -> Unit
) : RecyclerView.Adapter<ProcessAdapter.ViewHolder>() {

    // View type codes returned by getItemViewType and checked in onCreateViewHolder; all rows
    // share one type, because the type depends only on whether items is empty.
    private var EMPTY_VIEW = 0
    private val NOT_EMPTY_VIEW = 1

    /**
     * 创建viewHolder,将布局文件加载进来
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.module_recycle_item_process_invited, parent, false)
        // The row layout is inflated first and replaced here for EMPTY_VIEW, so the holder wraps
        // the empty-state layout.
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater
                .from(parent?.context ?: null).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(view, itemClickListener)
    }


    class ViewHolder(
        val view: View,
        val itemClickListener: (Driver) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(driver: Driver) {
            view.mTvDriverName.text = driver.realName
            // Maps the status code string to a label; any value other than 20, 30 or 40 gets the
            // same text as 10.
            val stateStr = when (driver.status) {
                "10" -> {
                    "等待入职"
                }
                "20" -> {
                    "更换小队"
                }
                "30" -> {
                    "入职失败"
                }
                "40" -> {
                    "入职成功"
                }
                else -> {
                    "等待入职"
                }
            }
            view.invitedState.text = stateStr
            view.tvTime.text = driver.createDate
        }

        fun bindEmptyView() {
            view.rtvEmptyDes.text = "暂无数据,请继续加油！"
        }
    }

    // An empty list still reports one item so the placeholder appears: 0 drivers gives 1, 3
    // drivers gives 3.
    override fun getItemCount() = if (items.isNotEmpty()) items.size else 1

    override fun getItemViewType(position: Int) = if (items.isNotEmpty()) {
        NOT_EMPTY_VIEW
    } else {
        EMPTY_VIEW
    }


    // With an empty list the single position binds the placeholder; otherwise position indexes
    // items directly.
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (items.isNotEmpty())
            holder?.bind(items[position])
        else holder?.bindEmptyView()
    }


}
