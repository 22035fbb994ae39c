/*
 * Pairs a complaint View with a Presenter that uploads a list of files, optionally with an order
 * id, and submits a ComplainRequestEntity; every request returns nothing, and the View declares
 * uploadSuccess and addSuccess as its result callbacks.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.ComplainRequestEntity
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter
import java.io.File

interface ComplainContract {

    interface View : IBaseView {

        fun uploadSuccess(datas: List<String>)

        fun addSuccess()
    }

    interface Presenter : IPresenter<View> {

        fun uploadFiles(files: List<File>)

        fun uploadImageFiles(files: List<File>,orderId: String)

        fun addComplain(complainRequestEntity: ComplainRequestEntity)
    }
}
