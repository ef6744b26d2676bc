/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here serves:
 * a container of one content view. Dragging the content down while it cannot scroll up (past a
 * threshold) starts a refresh and calls OnRefreshListener.onRefresh; dragging it up while it cannot
 * scroll down starts a load and calls OnLoadMoreListener.onLoadMore. The pulled-away gap shows the
 * state as text. finishRefresh/finishLoadMore end the state; autoRefresh/autoLoadMore start it
 * from code.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    /** Content offset: above 0 while pulled down / refreshing, below 0 while pulled up / loading. */
    private float offset;
    /** 1 while dragging down, -1 while dragging up, 0 when not dragging. */
    private int dragDir;
    private float downY;
    private String doneText;
    private final int touchSlop;
    private final float threshold, holdHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable collapse = new Runnable() {
        @Override
        public void run() {
            doneText = null;
            setOffset(0);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * density;
        holdHeight = 50 * density;
        paint.setColor(Color.GRAY);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as a pull down would; false when one is already running. */
    public boolean autoRefresh() {
        if (state != IDLE) return false;
        state = REFRESHING;
        removeCallbacks(collapse);
        doneText = null;
        setOffset(holdHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load as a pull up at the end would; false when busy or load more is off. */
    public boolean autoLoadMore() {
        if (state != IDLE || !enableLoadMore) return false;
        state = LOADING;
        removeCallbacks(collapse);
        doneText = null;
        setOffset(-holdHeight);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) finish(success ? "刷新完成" : "刷新失败");
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) finish(success ? "加载完成" : "加载失败");
        return this;
    }

    private void finish(String text) {
        state = IDLE;
        doneText = text;
        invalidate();
        removeCallbacks(collapse);
        postDelayed(collapse, 300);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether the view or a visible descendant can still scroll in the direction (-1 up, 1 down). */
    private static boolean canScroll(View v, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    /** Picks up a drag once it passes the touch slop in a direction the content cannot scroll. */
    private boolean startDrag(float y) {
        if (state != IDLE || dragDir != 0) return dragDir != 0;
        float dy = y - downY;
        if (dy > touchSlop && !canScroll(content(), -1)) dragDir = 1;
        else if (dy < -touchSlop && enableLoadMore && !canScroll(content(), 1)) dragDir = -1;
        if (dragDir != 0) {
            removeCallbacks(collapse);
            doneText = null;
        }
        return dragDir != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY());
            default:
                return dragDir != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev.getY())) {
                    float pull = (ev.getY() - downY) / 2;
                    setOffset(dragDir > 0 ? Math.max(0, pull) : Math.min(0, pull));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dir = dragDir;
                dragDir = 0;
                if (dir > 0 && offset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoRefresh();
                } else if (dir < 0 && offset <= -threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoLoadMore();
                } else if (dir != 0) {
                    setOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) content.setTranslationY(value);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) return;
        String text;
        if (doneText != null) text = doneText;
        else if (state == REFRESHING) text = "正在刷新...";
        else if (state == LOADING) text = "正在加载...";
        else if (offset > 0) text = offset >= threshold ? "释放立即刷新" : "下拉可以刷新";
        else text = offset <= -threshold ? "释放立即加载" : "上拉加载更多";
        float y = offset > 0 ? offset / 2 : getHeight() + offset / 2;
        canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
