/*
 * A flow layout that fills each row left to right and starts a new row when the next child would
 * pass the content width. onMeasure groups the visible children into rows, storing them in lines
 * and each row's tallest height in lineHeights. onLayout then places the children from those
 * stored rows, so it depends on the latest measure. With limit on, only the first LIMIT_LINES rows
 * count toward the height and are placed.
 */
package com.example.jiayouzhan.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit the width.
 * While limited (the default), only the first {@link #LIMIT_LINES} lines are shown;
 * {@link #isOverFlow()} tells whether the children need more lines than that.
 */
public class FlowLayout extends ViewGroup {
    public static final int LIMIT_LINES = 2;

    /**
     * Rows of the last measure in order; lineHeights holds at the same index each row's height
     * including margins.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private boolean limit = true;
    private boolean overFlow;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** true: show at most LIMIT_LINES lines; false: show every line. Takes effect at the next layout. */
    public void setLimit(boolean limit) {
        this.limit = limit;
        requestLayout();
    }

    public boolean isLimit() {
        return limit;
    }

    /** Whether the children needed more than LIMIT_LINES lines at the last measure. */
    public boolean isOverFlow() {
        return overFlow;
    }

    /**
     * Example: 5 rows with limit on gives 2; with limit off it gives 5.
     */
    private int shownLines() {
        return limit ? Math.min(LIMIT_LINES, lines.size()) : lines.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With UNSPECIFIED width there is no bound, so every child goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        lines.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0, lineHeight = 0, maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no row space and are not laid out.
            if (child.getVisibility() == GONE) continue;
            // Each child is measured against the full width and height, with nothing counted as
            // used.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with a content width of 300: widths 120, 120 and 100 give a first row of
            // 240, and 240 + 100 > 300 moves the third child to a new row. The isEmpty test keeps
            // a child wider than 300 on a row of its own instead of emitting an empty row.
            if (!line.isEmpty() && lineWidth + cw > maxLineWidth) {
                lines.add(line);
                lineHeights.add(lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            // Widths of every row count, hidden rows included, so the measured width may come from
            // a row that is not shown.
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        if (!line.isEmpty()) {
            lines.add(line);
            lineHeights.add(lineHeight);
        }
        // Set whatever limit is, so callers can decide whether to offer a show-more toggle.
        overFlow = lines.size() > LIMIT_LINES;
        int height = 0;
        // Only the shown rows add to the height; rows past the limit take no space.
        for (int i = 0; i < shownLines(); i++) {
            height += lineHeights.get(i);
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int shown = shownLines();
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            int left = getPaddingLeft();
            for (View child : lines.get(i)) {
                if (i >= shown) {
                    // A zero-sized box keeps a hidden child from drawing or taking touches.
                    child.layout(0, 0, 0, 0); // lines past the limit are not shown
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin, ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Advances even for hidden rows; they come last, so nothing visible moves.
            top += lineHeights.get(i);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params are needed because onMeasure and onLayout cast each child's params to
        // MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of another kind fail this check and are converted through
        // generateLayoutParams(p), so the cast never meets a plain LayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
