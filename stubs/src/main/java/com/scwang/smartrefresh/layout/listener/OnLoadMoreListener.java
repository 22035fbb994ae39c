/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry here serves: load-more callback. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
