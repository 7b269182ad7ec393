// Replaces SmartRefreshLayout 1.1 (SmartRefreshLayout); a small stand-in: pull down to refresh and up to load more around one content child.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int RESULT_SHOWN_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int barHeight;
    private final int touchSlop;
    private final TextView header;
    private final TextView footer;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = addBar(Gravity.TOP);
        footer = addBar(Gravity.BOTTOM);
    }

    private TextView addBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    /** The hosted content: the last child that is not the header or the footer. */
    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    /** Moves the content by offset pixels, revealing the header (down) or the footer (up). */
    private void drag(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        footer.setVisibility(offset < 0 ? VISIBLE : GONE);
        header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
        footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
    }

    private void settle() {
        if (state == RefreshState.None) {
            drag(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null || state != RefreshState.None) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            return dy > touchSlop && !content.canScrollVertically(-1)
                    || dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content() == null || state != RefreshState.None) {
            return false;
        }
        // The content follows the finger at half speed, up to twice the bar height.
        float offset = Math.max(-2 * barHeight, Math.min(2 * barHeight, (event.getY() - downY) / 2));
        if (offset < 0 && !canLoadMore()) {
            offset = 0;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                drag(offset);
                break;
            case MotionEvent.ACTION_UP:
                if (offset >= barHeight) {
                    startRefresh();
                } else if (-offset >= barHeight) {
                    startLoadMore();
                } else {
                    settle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        noMoreData = false;
        drag(barHeight);
        header.setText("正在刷新…");
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        drag(-barHeight);
        footer.setText("正在加载…");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void later(int delayed, Runnable task) {
        if (delayed <= 0) {
            task.run();
        } else {
            handler.postDelayed(task, delayed);
        }
    }

    /** Starts a refresh on the next main-loop turn, so listeners set right after this call still get it. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        handler.post(() -> {
            if (state == RefreshState.None) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public void finishRefresh() {
        // This finishes at once, while SmartRefreshLayout's finishRefresh() waits, when the
        // refresh succeeded, until the header has been shown for a short minimum time.
        finishRefresh(0, true);
    }

    @Override
    public void finishRefresh(boolean success) {
        finishRefresh(0, success);
    }

    @Override
    public void finishRefresh(int delayed, boolean success) {
        later(delayed, () -> {
            if (state == RefreshState.Refreshing) {
                state = RefreshState.None;
                header.setText(success ? "刷新完成" : "刷新失败");
                handler.postDelayed(this::settle, RESULT_SHOWN_MS);
            }
        });
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(0, true, false);
    }

    @Override
    public void finishLoadMore(boolean success) {
        finishLoadMore(0, success, false);
    }

    /** With noMoreData, pulling up stays off until the next refresh. */
    @Override
    public void finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        later(delayed, () -> {
            if (state == RefreshState.Loading) {
                state = RefreshState.None;
                this.noMoreData = noMoreData;
                footer.setText(noMoreData ? "没有更多数据了" : success ? "加载完成" : "加载失败");
                handler.postDelayed(this::settle, RESULT_SHOWN_MS);
            }
        });
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
