package com.talvalin.rbdriver.ui.appcenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvalin.rbdriver.R

/**
 *
 * @Description: [代扣款adapter]
 */

class ImputationDateAdapter(val itemClickListener: () -> Unit) : RecyclerView.Adapter<ImputationDateAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_imputation, parent, false)
        return ViewHolder(view, itemClickListener)
    }

    override fun getItemCount(): Int {
        // Always ten rows. No data list backs them.
        return 10
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind()
    }

    class ViewHolder(val view: View, val itemClickListener: () -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * Folds the panel, which a recycled view may bring open from another position, and
         * attaches the toggle; no row text is set here.
         */
        fun bind() {
            view.findViewById<RelativeLayout>(R.id.rlImputationContainer).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvImputationStatus)
                    .setOnClickListener {
                        // GONE becomes VISIBLE. Any other state, VISIBLE or INVISIBLE, becomes
                        // GONE.
                        if (view.findViewById<RelativeLayout>(R.id.rlImputationContainer).visibility == View.GONE) {
                            view.findViewById<RelativeLayout>(R.id.rlImputationContainer).visibility = View.VISIBLE
                        } else {
                            view.findViewById<RelativeLayout>(R.id.rlImputationContainer).visibility = View.GONE
                        }
                    }
        }
    }
}
