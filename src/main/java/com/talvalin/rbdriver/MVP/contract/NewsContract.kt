/*
 * Pairs a news-list View with a Presenter whose newlist request takes a page index and returns
 * nothing.
 */
package com.talvalin.rbdriver.MVP.contract

import com.talvalin.rbdriver.MVP.model.bean.News
import com.talvalin.rbdriver.base.IBaseView
import com.talvalin.rbdriver.base.IPresenter

class NewsContract {

    interface View : IBaseView {

        fun setNews(news: List<News>)
    }

    interface Presenter : IPresenter<View> {

        fun newlist(pageIndex: Int)
    }
}
