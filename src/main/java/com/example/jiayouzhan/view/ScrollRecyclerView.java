package com.example.jiayouzhan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside a ScrollLayout panel. On attach it registers with the enclosing ScrollLayout,
 * which then lets the list scroll while the panel is opened and moves the panel down once the list
 * is scrolled to its top.
 */
public class ScrollRecyclerView extends RecyclerView {

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollLayout) {
                ((ScrollLayout) p).setScrollList(this);
                break;
            }
        }
    }
}
