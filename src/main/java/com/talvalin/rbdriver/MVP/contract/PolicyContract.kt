/*
 * Pairs a View showing one PolicyData with a Presenter whose selectWarranties request takes no
 * arguments and returns nothing.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.PolicyData
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class PolicyContract {

    interface View : IBaseView {

        fun showPolicyInfo(policy: PolicyData)
    }

    interface Presenter : IPresenter<View> {

        fun selectWarranties()
    }
}
