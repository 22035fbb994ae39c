/*
 * Shows PushAnnouncement messages in a RecyclerView, or one placeholder row when the list is
 * empty. getItemCount, getItemViewType and onBindViewHolder each test the same emptiness, so they
 * agree on the layout. An empty list yields one EMPTY_VIEW row, which bindEmptyView fills. A
 * non-empty list yields one row per message, which bind fills. The adapter keeps the list
 * reference it receives, so a caller that changes that list and calls notifyDataSetChanged sees
 * the change.
 */
package com.talvalin.rbdriver.ui.home.news

import android.annotation.SuppressLint
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.MVP.model.bean.PushAnnouncement
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.views.RTextView

class MessageAdapter(var ctx: FragmentActivity, val items: List<PushAnnouncement>?) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {
    private var EMPTY_VIEW = 0
    private val NOT_EMPTY_VIEW = 1
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_massage, parent, false)
        // The message layout is inflated first and is replaced by the empty layout only for
        // EMPTY_VIEW rows.
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(ctx, view)
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the placeholder has a position to fill; for
        // example 0 messages gives 1 row and 3 messages gives 3.
        return if (!items!!.isEmpty()) items.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (!items!!.isEmpty()) NOT_EMPTY_VIEW else EMPTY_VIEW
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (!items!!.isEmpty()) {
            holder?.bind(items[position])
        } else {
            holder?.bindEmptyView()
        }
    }

    class ViewHolder(val ctx: FragmentActivity, val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(message: PushAnnouncement) {
            val rtvDate = view.findViewById<RTextView>(R.id.rtvDate)
            rtvDate.text = message.createTime
            val rtvTitle = view.findViewById<RTextView>(R.id.rtvTitle)
            rtvTitle.text = message.title
            val rtvContent = view.findViewById<RTextView>(R.id.rtvContent)
            rtvContent.text = message.message
        }

        fun bindEmptyView() {
            // Sets a fixed placeholder title and hides the description with GONE, so it takes no
            // space in the row.
            val rtvEmptyTitle = view.findViewById<RTextView>(R.id.rtvEmptyTitle)
            rtvEmptyTitle.text = "无消息"
            val rtvEmptyDes = view.findViewById<RTextView>(R.id.rtvEmptyDes)
            rtvEmptyDes.visibility = View.GONE
        }
    }
}
