/*
 * Pairs a View showing RecommReward rows with a Presenter request keyed by a year passed as a
 * String.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.RecommReward
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class RewardContract {

    interface View : IBaseView {

        fun setRewardDatas(recommRewardList: List<RecommReward>)
    }

    interface Presenter : IPresenter<View> {

        fun getRewardDetail(year: String)
    }
}
