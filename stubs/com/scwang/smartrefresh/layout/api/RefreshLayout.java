// Stand-in for SmartRefreshLayout 1.x (not served): the layout handed to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after the given delay in milliseconds. */
    void finishRefresh(int delayed);

    void finishLoadMore();

    /** Ends loading more after the given delay in milliseconds. */
    void finishLoadMore(int delayed);

    void finishLoadMore(boolean success);

    /** Older spelling of finishLoadMore(int). */
    void finishLoadmore(int delayed);

    /** Older spelling of finishLoadMore(boolean). */
    void finishLoadmore(boolean success);

    boolean isRefreshing();
}
