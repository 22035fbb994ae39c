/*
 * A RecyclerView adapter that shows one row per WageBean, with the driver name, the mileage and
 * the real fee.
 */
package com.talvalin.rbdriver.ui.team.managerfee

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvalin.rbdriver.MVP.model.bean.WageBean
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.views.RTextView

class WageAdapter(val items: List<WageBean>?) : RecyclerView.Adapter<WageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_wage, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return items?.size?:0
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // This is only called for positions below getItemCount, so a null list never reaches the
        // non-null assertion.
        holder?.bind(position, items!![position])
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int, wage: WageBean) {
            // The views are looked up again on every bind, because the holder does not cache them.
            val tvName = view.findViewById(R.id.rTvName) as RTextView
            tvName.text = wage.driverName
            val tvMileage = view.findViewById(R.id.rtvMeleage) as RTextView
            tvMileage.text = wage.totalFeeMileage
            val tvMoney = view.findViewById(R.id.rtvMoney) as RTextView
            tvMoney.text = wage.realFee
        }
    }

}
