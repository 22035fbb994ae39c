/*
 * Hosts a ContactContainerFragment in "team" mode and waits for a "finish" string on RxBus. When
 * that arrives, it closes itself and opens MainActivity with tab index 1. The subscription is made
 * in initData and kept in mCompositeDisposable, which onDestroy clears.
 */
package com.talvalin.rbdriver.ui.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talvalin.rbdriver.MainActivity
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.scheduler.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TeamListActivity : BaseActivity() {
    private var mContactFragment: ContactContainerFragment? = null

    override fun initTitle(): String {
        return "";
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_container
    }

    override fun initData() {
        // Kept in mCompositeDisposable so onDestroy disposes the subscription.
        mCompositeDisposable.add(subscribeString())
    }

    override fun initView() {

        supportFragmentManager.beginTransaction().apply {
            // The first argument, "mytearm", is also used as the fragment's tag, so the fragment
            // can be found under that name.
            mContactFragment = ContactContainerFragment.getInstance("mytearm", "team")
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of possibly losing the transaction if the activity is restored.
            add(R.id.realtabcontent, mContactFragment!!, "mytearm")
        }.commitAllowingStateLoss()
    }

    override fun start() {

    }

    private fun subscribeString(): Disposable {
        return RxBus.toFlowable(String::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Strings other than "finish" on the bus are ignored.
                    when (it) {
                        "finish" -> {
                            val context: Context = this@TeamListActivity
                            val intent = Intent(context, MainActivity::class.java)
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // Index 1 is passed under "currTabIndex" for MainActivity to read.
                            intent.putExtra("currTabIndex", 1)
                            // finish only schedules this activity's close, so the startActivity
                            // call after it still runs from this context.
                            finish()
                            context.startActivity(intent)
                        }
                    }
                }
    }

    /**
     * clear disposes every held subscription but leaves the container usable.
     */
    val mCompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the RxBus subscription so a later "finish" no longer reaches this destroyed
        // activity.
        mCompositeDisposable.clear()
    }

}
