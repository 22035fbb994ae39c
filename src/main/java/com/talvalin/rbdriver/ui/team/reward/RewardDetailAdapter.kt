/*
 * Lists the individual reward entries of one month in the nested list that RewardAdapter attaches
 * when a row is tapped. A Detail with a positive rewardFee is shown as a direct recruit with that
 * fee. Any other Detail is shown as a subordinate's recruit with leaderRewardFee.
 */
package com.talvalin.rbdriver.ui.team.reward

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvalin.rbdriver.MVP.model.bean.Detail
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.utils.DateUtils
import com.talvalin.rbdriver.views.RTextView

class RewardDetailAdapter(val items: List<Detail>?) : RecyclerView.Adapter<RewardDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_reward_detail, parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never called with null items.
        return items?.size ?: 0
    }


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(position, items!![position])
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int, detail: Detail) {
            // rewardFee converted to float selects the case: above zero is a direct recruit, while
            // zero (or less) falls to the subordinate branch.
            if (detail.rewardFee.toFloat() > 0) {
                // The label is month.day from recommDate, followed by the recruited driver's name.
                view.findViewById<RTextView>(R.id.rtvRewardDetail).text = DateUtils.getMonth(detail?.recommDate, "yyyy-MM-dd") + "." + DateUtils.getDay(detail?.recommDate, "yyyy-MM-dd") + "  直拉" + detail?.recommDriverName
                view.findViewById<RTextView>(R.id.rtvFee).text = detail?.rewardFee + "元"
            } else {
                view.findViewById<RTextView>(R.id.rtvRewardDetail).text = DateUtils.getMonth(detail?.recommDate, "yyyy-MM-dd") + "." + DateUtils.getDay(detail?.recommDate, "yyyy-MM-dd") + "  下级" + detail?.recommDriverName + "拉新"
                view.findViewById<RTextView>(R.id.rtvFee).text = detail?.leaderRewardFee + "元"
            }
        }
    }
}
