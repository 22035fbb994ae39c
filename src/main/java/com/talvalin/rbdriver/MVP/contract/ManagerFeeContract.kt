/*
 * Pairs a View showing TeamLeaderWage rows with a Presenter request keyed by a year passed as a
 * String.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.TeamLeaderWage
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class ManagerFeeContract {

    interface View : IBaseView {

        fun setManagerFeeDatas(teamLeaderWageList: List<TeamLeaderWage>)
    }

    interface Presenter : IPresenter<View> {

        fun getManagerFeeDetail(year: String)
    }
}
