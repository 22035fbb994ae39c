/*
 * Salary search screen built directly on Activity rather than the app's base class. onCreate sets
 * the layout and then calls initView. initView makes the status bar transparent where supported
 * and sets up the records list with dividers and the one-row adapter. It also sends taps on the
 * back label to the normal back handling.
 */
package com.talvalin.rbdriver.ui.appcenter.salary

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.talvalin.rbdriver.R
import kotlinx.android.synthetic.main.module_activity_salary_search.*

class SalarySearchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_activity_salary_search)
        // Must run after setContentView, because the synthetic view references look up views in
        // the content.
        initView()
    }

    fun initView(){
        // statusBarColor is only available from Lollipop, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw content behind a transparent status bar
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        rlRecords.layoutManager = LinearLayoutManager(this)
        rlRecords.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rlRecords.adapter = SalaryAdapter()
        tv_back.setOnClickListener { onBackPressed() }
    }

}
