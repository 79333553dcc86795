// Stand-in for SmartRefreshLayout 1.x RefreshLayout: what a refresh/load-more listener receives.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
