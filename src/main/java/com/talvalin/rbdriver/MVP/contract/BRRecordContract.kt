/*
 * Pairs a View for replacement records and summaries with a Presenter fetching records by time
 * range and page.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter
import com.talvalin.rbdriver.ui.power.bean.Replace
import com.talvalin.rbdriver.ui.power.bean.ReplaceCount

class BRRecordContract {

    interface View : IBaseView {

        fun setRecordsInfo(replaces: List<Replace>?)

        /**
         * Overloads setReplaceInfo below, so a bare null argument is ambiguous and needs a typed
         * cast.
         */
        fun setReplaceInfo(totalMileage: String?)

        fun setReplaceInfo(replaceCount: ReplaceCount?)
    }


    interface Presenter : IPresenter<View> {

        fun getRecords(startTime: String, endTime: String, pageIndex: Int)

        fun getReplaceInfo()


    }
}
