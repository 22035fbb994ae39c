/*
 * Pairs a View that receives a QR code URL string with an argument-free Presenter request for it.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class ReplaceQrcodeContract {

    interface View : IBaseView {

        fun setQrcode(qrcodeUrl: String)
    }

    interface Presenter : IPresenter<View> {

        fun getQrcodeUrl()
    }
}
