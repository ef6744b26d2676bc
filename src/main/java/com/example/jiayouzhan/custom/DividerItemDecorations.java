/*
 * Each item except the last gets a divider. getItemOffsets reserves a strip of thickness() pixels
 * below the item in a vertical list, or to its right in a horizontal one. onDraw then paints
 * mDivider inside that strip. Both methods use isLast and thickness, so the reserved space and the
 * drawn line always match. The drawable is resolved once in the constructor. The grey
 * ColorDrawable fallback reports no intrinsic size, so thickness() comes out as 1px for it.
 */
package com.example.jiayouzhan.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line between RecyclerView items (none after the last one). orientation is that of
 * the list: VERTICAL (1) draws horizontal lines under rows, HORIZONTAL (0) vertical lines after
 * columns. The line is the theme's android:listDivider, or a 1px grey line without one.
 */
public class DividerItemDecorations extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private final Rect mBounds = new Rect();

    public DividerItemDecorations(Context context, int orientation) {
        // Only 0 and 1 are accepted, so a wrong constant fails here instead of silently drawing
        // nothing.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        // The TypedArray is recycled straight after the one read, since it must not be used after
        // recycle().
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        if (divider == null) {
            divider = new ColorDrawable(Color.parseColor("#EEEEEE"));
        }
        mDivider = divider;
    }

    private int thickness() {
        // The size is read along the list's direction: height for VERTICAL, width for HORIZONTAL.
        // A drawable with intrinsic height 2 gives 2px; one reporting -1 or 0 gives 1px.
        int size = mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A missing adapter or NO_POSITION (such as a row being removed) counts as last and gets
        // no divider. With 5 items, position 4 >= 5 - 1, so it is last.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        c.save();
        int size = thickness();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // mBounds is reused on every pass and includes decoration offsets and margins. Its
            // bottom (or right) edge is therefore the outer edge of the reserved strip, and the
            // line fills the last size pixels there. Adding the child's translation makes the line
            // follow item animations.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                mDivider.setBounds(mBounds.left, bottom - size, mBounds.right, bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - size, mBounds.top, right, mBounds.bottom);
            }
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The last item gets zero offsets, which matches onDraw skipping it.
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }
}
