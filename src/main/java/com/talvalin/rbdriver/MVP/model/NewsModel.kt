/*
 * Requests one page of news, 10 items per page, without reading any stored user data.
 */
package com.talvalin.rbdriver.MVP.model

import com.talvalin.rbdriver.MVP.model.bean.NewsBean
import com.talvalin.rbdriver.net.RetrofitManager
import com.talvalin.rbdriver.scheduler.SchedulerUtils

import io.reactivex.Observable

class NewsModel {
    fun newsList(pageIndex:Int):Observable<NewsBean>{
        return RetrofitManager.service.newsList(pageIndex,10)
            .compose(SchedulerUtils.ioToMain())
    }
}
