/*
 * A RecyclerView adapter that shows one row per TeamLeaderWage record for the selected year, or a
 * single placeholder row when the list is empty. getItemCount, getItemViewType and
 * onBindViewHolder each test whether items is empty, so all three agree on which mode is active.
 * onCreateViewHolder inflates the matching layout. The ViewHolder then fills it through either
 * bind or bindEmptyView. Each record row has four collapsible sections, and each section holds its
 * own nested WageAdapter list.
 */
package com.talvalin.rbdriver.ui.team.managerfee

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.MVP.model.bean.TeamLeaderWage
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.views.RTextView
import kotlinx.android.synthetic.main.module_include_list_empty.view.*
import kotlinx.android.synthetic.main.module_recycle_item_manager_fee2.view.*

class ManagerFee2Adapter  (val items: List<TeamLeaderWage>?, val selectYear: String) : RecyclerView.Adapter<ManagerFee2Adapter.ViewHolder>() {

    // View type for record rows. getItemViewType returns this for every position when items is
    // non-empty.
    private val NOT_EMPTY_VIEW = 1

    private var EMPTY_VIEW = 0


    // The placeholder layout is chosen for EMPTY_VIEW so that bindEmptyView finds rtvEmptyTitle
    // and rtvEmptyDes in the inflated view.
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.module_recycle_item_manager_fee2, parent, false)
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.module_include_list_empty, parent, false)
        }
        return ViewHolder(view)
    }

    // A holder wraps either the record layout or the placeholder layout, so bind is only valid on
    // record holders and bindEmptyView only on placeholder holders.
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {



        /**
         * Fills the first-pass, second-pass, first-fail and second-fail sections, each with a
         * count, a mileage and a fee, then the pass and fail totals.
         */
        fun bind(position: Int, reward: TeamLeaderWage) {
            view.rtvFirstPassMembers.text=reward.firstPassMembers.toString()
            view.rtvFirstPassFeeMileage.text=reward.firstPassFeeMileage
            view.rtvFirstPassFee.text=reward.firstPassFee

            // Visibility is set in both branches because holders are recycled and may still carry
            // the state of an earlier record. For example, firstPassMembers 0 hides
            // llFirstPassContainer and viewDivider3.
            if (reward.firstPassMembers==0){
                view.llFirstPassContainer.visibility=View.GONE
                view.viewDivider3.visibility = View.GONE
            }else{
                view.llFirstPassContainer.visibility=View.VISIBLE
                view.viewDivider3.visibility = View.VISIBLE
            }
            // A fresh layout manager and WageAdapter are attached on every bind, so the nested
            // list always shows this record's firstPassWage.
            view.rcvFirstPassWageDetail.layoutManager= LinearLayoutManager(App.context)
            view.rcvFirstPassWageDetail.adapter= WageAdapter(reward.firstPassWage)


            view.rtvSecondPassMembers.text=reward.secondPassMembers.toString()
            view.rtvSecondPassFeeMileage.text=reward.secondPassFeeMileage
            view.rtvSecondPassFee.text=reward.secondPassFee

            if (reward.secondPassMembers==0){
                view.llSecondPassContainer.visibility=View.GONE
                view.viewDivider4.visibility = View.GONE
            }else{
                view.llSecondPassContainer.visibility=View.VISIBLE
                view.viewDivider4.visibility = View.VISIBLE
            }
            view.rcvSecondPassDetail.layoutManager=LinearLayoutManager(App.context)
            view.rcvSecondPassDetail.adapter= WageAdapter(reward.secondPassWage)


            // The pass totals have no visibility toggle and are always shown.
            view.rtvPassMembers.text=reward.passMembers.toString()
            view.rtvPassFeeMileage.text=reward.passFeeMileage
            view.rtvPassFee.text=reward.passFee


            view.rtvFirstFailMemberss.text=reward.firstFailMembers.toString()
            view.rtvFirstFailFeeMileage.text=reward.firstFailFeeMileage
            view.rtvFirstFailFee.text=reward.firstFailFee

            if (reward.firstFailMembers==0) {
                view.llFirstFailContainer.visibility = View.GONE
                view.viewDivider6.visibility = View.GONE
            }
            else{
                view.llFirstFailContainer.visibility = View.VISIBLE
                view.viewDivider6.visibility = View.VISIBLE
            }

            view.rcvFirstFailedDetail.layoutManager=LinearLayoutManager(App.context)
            view.rcvFirstFailedDetail.adapter= WageAdapter(reward.firstFailWage)

            view.rtvSecondFailMembers.text=reward.secondFailMembers.toString()
            view.rtvSecondFailFeeMileage.text=reward.secondFailFeeMileage
            view.rtvSecondFailFee.text=reward.secondFailFee

            if (reward.secondFailMembers==0) {
                view.llSecondFailContainer.visibility = View.GONE
                view.viewDivider7.visibility = View.GONE
            }
            else{
                view.viewDivider7.visibility = View.VISIBLE
                view.llSecondFailContainer.visibility = View.VISIBLE
            }

            view.rcvTwoFailedDetail.layoutManager=LinearLayoutManager(App.context)
            view.rcvTwoFailedDetail.adapter= WageAdapter(reward.secondFailWage)


            // failMembers is assigned without toString, unlike the other member counts.
            view.rtvFailMembers.text=reward.failMembers
            view.rtvFailFeeMileage.text=reward.failFeeMileage
            view.rtvFailFee.text=reward.failFee


        }

        /**
         * Puts the selected year into the empty title and clears the description.
         */
        fun bindEmptyView(selectYear: String) {
            view.rtvEmptyTitle.text = "$selectYear 年无管理费"
            view.rtvEmptyDes.text = ""
        }


    }

    // An empty list still reports one item so the placeholder row appears. Zero records gives 1
    // and three records give 3.
    override fun getItemCount(): Int {
        return if (!items!!.isEmpty()) {
            items.size
        } else {
            1
        }
    }

    // The type depends only on whether the list is empty, never on position.
    override fun getItemViewType(position: Int): Int {
        return if (items!!.isEmpty()) {
            EMPTY_VIEW
        } else {
            NOT_EMPTY_VIEW
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // When items is non-empty, position stays below items.size, because getItemCount returned
        // exactly that size.
        if (!items!!.isEmpty()) {
            holder?.bind(position, items!![position])
        } else {
            holder?.bindEmptyView(selectYear)
        }
    }


}
