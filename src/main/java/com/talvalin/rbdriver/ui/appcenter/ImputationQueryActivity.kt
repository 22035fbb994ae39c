/*
 * Shows a list and a date dropdown. Tapping tvDateSelect turns its arrow icon up and opens a popup
 * that starts from the label's current text. When the popup reports a choice, the callback writes
 * it into the label and turns the arrow back down.
 */
package com.talvalin.rbdriver.ui.appcenter

import android.support.v7.widget.LinearLayoutManager
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.appcenter.adapter.ImputationDateAdapter
import com.talvalin.rbdriver.updateRightDrawable
import com.talvalin.rbdriver.views.ImputationDateSelectPopupWindow
import kotlinx.android.synthetic.main.module_activity_imputation_query.*

class ImputationQueryActivity : BaseActivity() {
    override fun initTitle(): String {
       return "归集查询"
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_imputation_query
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {
        rvImputation.layoutManager = LinearLayoutManager(this)
        rvImputation.adapter = ImputationDateAdapter {

        }
        tvDateSelect.setOnClickListener {
            showDateSelectView()
        }
    }
    // Reassigned on every tap, so a new popup is built each time and only the latest one is held.
    private lateinit var dateSelectPopupWindow : ImputationDateSelectPopupWindow
    fun showDateSelectView(){
        tvDateSelect.updateRightDrawable(R.mipmap.ic_up)
        dateSelectPopupWindow = ImputationDateSelectPopupWindow(this,tvDateSelect.text.toString() )
        {
            tvDateSelect.text = it
            tvDateSelect.updateRightDrawable(R.mipmap.ic_down)
        }
        // Shown below rlSelect with a 10-pixel vertical offset and no horizontal offset.
        dateSelectPopupWindow.showAsDropDown(rlSelect, 0, 10)
    }
}
