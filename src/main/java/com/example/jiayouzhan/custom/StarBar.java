/*
 * setStarMark stores a clamped count and invalidates, which triggers onDraw. onMeasure asks for
 * five 16dp squares plus padding, but the parent's measure spec can change that. onDraw splits the
 * content width into five equal cells. It sizes every star from the smaller of the cell and the
 * height, and rebuilds the one shared Path for each star, so no objects are allocated while
 * drawing.
 */
package com.example.jiayouzhan.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A read-only rating: five stars in a row, the first setStarMark(n) of them filled orange, the
 * rest grey. The stars are drawn as paths, sized to the view's height (and width).
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starMark;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(Color.parseColor("#FF8F00"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    /** Number of filled stars, kept within 0..5. */
    public void setStarMark(int mark) {
        // For example, 7 becomes 5 and -1 becomes 0, so onDraw never has to range-check.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 3, size is 48, so the view asks for 240 + padding wide and 48 + padding tall.
        // resolveSize then applies the parent's exact or at-most limit.
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cell = width / STAR_COUNT;
        // cell * 0.9 leaves a gap between neighbours. Width 240 and height 48 give cell 48 and
        // min(43.2, 48) = 43.2, so the radius is 21.6.
        float radius = Math.min(cell * 0.9f, height) / 2f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, radius);
            // Stars with an index below starMark are filled; with starMark 3, stars 0 to 2 are
            // orange and 3 to 4 grey.
            canvas.drawPath(star, i < starMark ? fillPaint : emptyPaint);
        }
    }

    /** Five-pointed star centred at (cx, cy), first point up. */
    private void buildStar(float cx, float cy, float outer) {
        // The ten vertices alternate between outer and inner radius, 36 degrees apart. Starting at
        // -90 degrees puts vertex 0 straight above the centre, because screen y grows downward and
        // sin(-π/2) = -1.
        float inner = outer * 0.4f;
        star.reset();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
