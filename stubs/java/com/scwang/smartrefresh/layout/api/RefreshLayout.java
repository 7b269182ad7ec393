// Replaces SmartRefreshLayout 1.1 (RefreshLayout); a small stand-in with the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * These members return void, unlike SmartRefreshLayout, whose setters and finish calls return the
 * RefreshLayout for chaining.
 */
public interface RefreshLayout {
    boolean autoRefresh();

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishRefresh(int delayed, boolean success);

    void finishLoadMore();

    void finishLoadMore(boolean success);

    void finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshState getState();

    boolean isEnableLoadMore();

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);
}
