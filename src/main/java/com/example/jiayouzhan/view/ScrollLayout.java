package com.example.jiayouzhan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Bottom panel that slides over the screen below it. Its children (the panel content, e.g. a
 * ScrollRecyclerView) are moved down by the panel offset; a vertical drag moves the panel and on
 * release it settles at one of three positions:
 * {@link #STATUS_OPENED} (0, near the top), {@link #STATUS_CLOSED} (1, the upper part of the panel
 * shows at the bottom; the start position) and {@link #STATUS_EXIT} (2, moved off the bottom).
 * While opened, a drag goes to the list and moves the panel down only once the list is at its top.
 * Touches above the panel fall through to the views below it. The listener hears each settled
 * status and, while moving, a progress 0..255 (0 at or below the closed position, 255 opened) that
 * fits an alpha value.
 */
public class ScrollLayout extends FrameLayout {
    public static final int STATUS_OPENED = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_EXIT = 2;

    public interface OnScrollChangedListener {
        /** The panel settled at a status. */
        void onScrollChange(int status);

        /** The panel moved; 0 at or below the closed position up to 255 when opened. */
        void onScrollProgress(int progress);
    }

    private final int openedTop;
    private final int closedHeight;
    private final int touchSlop;
    private final int flingVelocity;
    private int status = STATUS_CLOSED;
    private OnScrollChangedListener listener;
    private ScrollRecyclerView list;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private boolean dragging;
    private float downX, downY, lastY;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        openedTop = (int) (60 * density);
        closedHeight = (int) (260 * density);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        flingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /** Called by the ScrollRecyclerView inside this panel. */
    void setScrollList(ScrollRecyclerView list) {
        this.list = list;
    }

    /**
     * Moves the panel to the given status; when it is already there, it goes back to the closed
     * position (or, when toggling the closed status, opens).
     */
    public void toggle(int target) {
        if (target == status) {
            target = status == STATUS_CLOSED ? STATUS_OPENED : STATUS_CLOSED;
        }
        smoothScrollTo(target);
    }

    private int topFor(int s) {
        if (s == STATUS_OPENED) return openedTop;
        if (s == STATUS_EXIT) return getHeight();
        return Math.max(openedTop, getHeight() - closedHeight);
    }

    private int panelTop() {
        return -getScrollY();
    }

    private void moveTo(int top) {
        top = Math.max(openedTop, Math.min(getHeight(), top));
        scrollTo(0, -top);
        if (listener != null) {
            int closedTop = topFor(STATUS_CLOSED);
            int range = closedTop - openedTop;
            int progress = top >= closedTop || range <= 0 ? 0 : Math.min(255, 255 * (closedTop - top) / range);
            listener.onScrollProgress(progress);
        }
    }

    private void smoothScrollTo(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(panelTop(), topFor(target));
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (cancelled) return;
                status = target;
                if (listener != null) listener.onScrollChange(target);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // children that match the parent get the height left below the opened position
        int contentHeight = Math.max(0, getMeasuredHeight() - openedTop);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveTo(topFor(status));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < panelTop()) {
            return false; // above the panel: leave it to the views below
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    boolean listAtTop = list == null || !list.canScrollVertically(-1);
                    dragging = panelTop() > openedTop || (dy > 0 && listAtTop);
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                moveTo(panelTop() + (int) (ev.getY() - lastY));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                settle(vy);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Picks where the panel goes after a drag: the next position in a fling's direction, else the nearest. */
    private void settle(float velocityY) {
        int top = panelTop();
        int closedTop = topFor(STATUS_CLOSED);
        int target;
        if (velocityY < -flingVelocity) {
            target = top > closedTop ? STATUS_CLOSED : STATUS_OPENED;
        } else if (velocityY > flingVelocity) {
            target = top < closedTop ? STATUS_CLOSED : STATUS_EXIT;
        } else {
            target = STATUS_OPENED;
            for (int s = STATUS_CLOSED; s <= STATUS_EXIT; s++) {
                if (Math.abs(topFor(s) - top) < Math.abs(topFor(target) - top)) target = s;
            }
        }
        smoothScrollTo(target);
    }
}
