/*
 * Turns a list of App entries into RecyclerView rows that show each entry's name, an icon loaded
 * with Glide and an optional count badge. The adapter inflates one row layout and gives the
 * activity and click callback to each ViewHolder, which binds by position. On every bind, the
 * badge count is parsed from JSON read through the RbPreference delegate. It appears only on the
 * row whose linkUrl equals "ViolationList". Tapping a row passes its App to the callback given at
 * construction.
 */
package com.talvalin.rbdriver.ui.appcenter.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talvalin.rbdriver.MVP.model.bean.App
import com.talvalin.rbdriver.MVP.model.bean.IllegalCountData
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.JsonUtil
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.views.RTextView

/**
 *
 * @Description: [应用中心adapter]
 */

class AppAdapter(val ctx: FragmentActivity, val items: List<App>, val itemClickListener: (App) -> Unit) : RecyclerView.Adapter<AppAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_appcenter, parent, false)
        return ViewHolder(ctx, view, itemClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (position == items.size - 1) {
        }
        holder?.bind(items, position)
    }

    class ViewHolder(val ctx: FragmentActivity, val view: View, val itemClickListener: (App) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * The delegate under key "illegalCount" is read on each access, so every bind sees the
         * currently stored JSON.
         */
        private var illegalCount by RbPreference("illegalCount", "")

        fun bind(items: List<App>, position: Int) {
            val item = items[position]
            // The JSON is parsed anew on each bind, so a changed stored count shows once the row
            // rebinds, and a null result falls to the branch that hides the badge.
            val countData = JsonUtil.json2Bean(illegalCount, IllegalCountData::class.java)
            if ("ViolationList" == item.linkUrl && countData != null) {
                view.findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
                // With 120 the badge shows "...", with 0 it is hidden, and with 5 it shows "5".
                if (countData.undisposed > 99) {
                    view.findViewById<TextView>(R.id.tvTip).text = "..."
                } else if (countData.undisposed == 0) {
                    // INVISIBLE hides the badge but keeps its space in the layout.
                    view.findViewById<TextView>(R.id.tvTip).visibility = View.INVISIBLE
                } else {
                    view.findViewById<TextView>(R.id.tvTip).text = countData.undisposed.toString()
                }
            } else {
                // Every branch sets visibility, so a recycled view never keeps a badge from
                // another row.
                view.findViewById<TextView>(R.id.tvTip).visibility = View.INVISIBLE
            }
            view.findViewById<RTextView>(R.id.tvName).text = item.name
            // Glide is bound to the activity, so loads follow its lifecycle.
            Glide.with(ctx).load(item.iconUrl).into(view.findViewById<ImageView>(R.id.ivApp))
            // The listener is replaced on every bind and captures this item, so a recycled view
            // reports the right App.
            view.setOnClickListener { itemClickListener(item) }
        }
    }
}
