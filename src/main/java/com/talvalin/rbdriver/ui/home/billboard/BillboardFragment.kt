/*
 * Fragment that shows one of three driver ranking lists in a horizontal RecyclerView. getInstance
 * copies the three lists from an OrderRankData into private fields and records which list to show.
 * initView then reads that state and attaches the matching adapter. The arguments Bundle stays
 * empty, so the data reaches initView only through these fields. That means the fragment has to be
 * built through getInstance before its view is set up.
 */
package com.talvalin.rbdriver.ui.home.billboard

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.talvalin.rbdriver.MVP.model.bean.DayOrderRank
import com.talvalin.rbdriver.MVP.model.bean.OrderRankData
import com.talvalin.rbdriver.MVP.model.bean.RecommRewardRank
import com.talvalin.rbdriver.MVP.model.bean.TotalOrderRank
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment

import kotlinx.android.synthetic.main.module_fragment_board.*

class BillboardFragment : BaseFragment() {
    override fun lazyLoad() {

    }

    private var dayMileageRank: List<RecommRewardRank>? = null
    private var dayOrderRank: List<DayOrderRank>? = null
    private var totalOrderRank: List<TotalOrderRank>? = null
    // Defaults to the total ranking, which initView shows when getInstance has not set another
    // state.
    private var mState = STATE_RANK_TOTAL


    override fun getLayoutId(): Int = R.layout.module_fragment_board


    // These string keys are compared in initView's when, so a state passed to getInstance must be
    // one of them for an adapter to be attached.
    companion object {
        const val STATE_RANK_TOTAL = "state_rank_total"
        const val STATE_RANK_DAY = "state_rank_day"
        const val STATE_RANK_LIMIT = "state_rank_limit"

        /**
         * recommRewardRank is stored as dayMileageRank, so the STATE_RANK_LIMIT case shows the
         * recommendation-reward list through DayMileageRankAdapter.
         */
        fun getInstance(state: String, data: OrderRankData): BillboardFragment {
            val fragment = BillboardFragment()
            val arg = Bundle()
            fragment.arguments = arg
            fragment.dayOrderRank = data.dayOrderRank
            fragment.dayMileageRank = data.recommRewardRank
            fragment.totalOrderRank = data.totalOrderRank
            fragment.mState = state
            return fragment
        }
    }

    // If mState matches none of the three keys, no branch runs and the list is left without an
    // adapter.
    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(this.activity as Context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_billboard.layoutManager = linearLayoutManager
        when (mState) {
            STATE_RANK_TOTAL -> {
                // The !! throws NullPointerException when the chosen list is null, for example
                // when the fragment was created without getInstance.
                rv_billboard.adapter = TotalOrderRankAdapter(totalOrderRank!!)
            }
            STATE_RANK_DAY -> {
                rv_billboard.adapter = DayOrderRankAdapter(dayOrderRank!!)
            }
            STATE_RANK_LIMIT -> {
                rv_billboard.adapter = DayMileageRankAdapter(dayMileageRank!!)
            }
        }


    }
}
