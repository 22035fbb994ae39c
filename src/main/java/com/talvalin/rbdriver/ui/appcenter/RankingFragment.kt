/*
 * Fragment that shows a vertical list backed by StreamRankingAdapter. Instances are made through
 * getInstance, which keeps the passed title on the instance.
 */
package com.talvalin.rbdriver.ui.appcenter

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseFragment
import com.talvalin.rbdriver.ui.appcenter.adapter.StreamRankingAdapter
import kotlinx.android.synthetic.main.module_fragment_ranking.*

class RankingFragment:BaseFragment() {
    private var mTitle: String? = null
    private  var num = 1
    override fun getLayoutId(): Int {
        return R.layout.module_fragment_ranking
    }

    override fun initView() {
        rvRanking.layoutManager = LinearLayoutManager(activity)
        rvRanking.adapter = StreamRankingAdapter()
    }

    override fun lazyLoad() {
    }

    companion object {
        /**
         * Gives the new fragment an empty argument Bundle and sets mTitle directly on the instance
         * instead of storing the title in the Bundle.
         */
        fun getInstance(title: String): RankingFragment {
            val sf = RankingFragment()
            sf.arguments = Bundle()
            sf.mTitle = title
            return sf
        }
    }
}
