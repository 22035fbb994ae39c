/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry here serves: a layout around one
   content child. Pulling down past 60dp where the content cannot scroll up (or autoRefresh()) runs the refresh listener,
   pulling up where it cannot scroll down (or autoLoadMore()) the load-more listener, each only when enabled and idle;
   finishRefresh()/finishLoadMore(delay) end them. Load-more turns on with its listener unless set by hand, as in 1.1. */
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore, loadMoreSet, refreshing, loading;
    private TextView header, footer;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSet = true;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSet) enableLoadMore = listener != null;
        return this;
    }

    /**
     * Calls the refresh listener synchronously, before returning. The library animates the header
     * open first and calls the listener after that.
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        header = show(header, Gravity.TOP, "正在刷新...");
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading) return false;
        loading = true;
        footer = show(footer, Gravity.BOTTOM, "正在加载...");
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    /**
     * Hides the text banner at once. The library animates its header closed.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        Runnable end = () -> {
            loading = false;
            if (footer != null) footer.setVisibility(GONE);
        };
        if (delayed > 0) new Handler(Looper.getMainLooper()).postDelayed(end, delayed);
        else end.run();
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private TextView show(TextView v, int gravity, String text) {
        if (v == null) {
            v = new TextView(getContext());
            v.setText(text);
            v.setGravity(Gravity.CENTER);
            v.setBackgroundColor(0xFFEEEEEE);
            v.setTextColor(0xFF666666);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            v.setPadding(0, pad, 0, pad);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        v.setVisibility(VISIBLE);
        v.bringToFront();
        return v;
    }

    private boolean atEdge(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) return !c.canScrollVertically(direction);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            return dy > slop && enableRefresh && atEdge(-1) || dy < -slop && enableLoadMore && atEdge(1);
        }
        return false;
    }

    /**
     * The content never moves with the finger, and only the distance at release counts. The
     * library drags the content and header along with the finger and animates them back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = e.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
            if (dy > min) autoRefresh();
            else if (dy < -min) autoLoadMore();
        }
        return true;
    }
}
