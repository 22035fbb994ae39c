/*
 * Asks the model to add a question and routes the response to the view: a code equal to
 * Constants.RESULT_OK calls addQuestionSuccess, any other code shows the response message as a
 * toast using the application context, and a stream error goes to showFailure.
 */
package com.talvalin.rbdriver.MVP.presenter

import android.widget.Toast
import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.Constants
import com.talvalin.rbdriver.MVP.contract.QuestionContract
import com.talvalin.rbdriver.MVP.model.QuestionModel
import com.talvalin.rbdriver.base.BasePresenter

class QuestionPresenter : BasePresenter<QuestionContract.View>(), QuestionContract.Presenter {

    val sModel: QuestionModel by lazy { QuestionModel() }
    override fun questionAdd() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = sModel.questionAdd().subscribe({
			var view = mRootView
			if (view !== null) {
                if (Constants.RESULT_OK == it?.code) {
                  view.addQuestionSuccess()
                } else {
                    Toast.makeText(App.context, it?.message, Toast.LENGTH_SHORT).show()
                }
            }
        }, { throwable ->
            showFailure(throwable)
        })
        addSubscription(disposable)
    }
}
