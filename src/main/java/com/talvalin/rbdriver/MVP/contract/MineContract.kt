/*
 * Pairs a profile View with a Presenter that loads IndexDriver data and uploads an avatar file;
 * uploadSuccess receives a single string.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.IndexDriver
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter
import java.io.File

interface MineContract {

    interface View : IBaseView {

        fun setSelfInfo(info: IndexDriver)

        fun uploadSuccess(data: String)
    }

    interface Presenter : IPresenter<View> {

        fun getMyIndexDatas()

        fun uploadAvatar(file: File)
    }
}
