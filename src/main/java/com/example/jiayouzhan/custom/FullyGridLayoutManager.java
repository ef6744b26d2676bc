package com.example.jiayouzhan.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of picked pictures. GridLayoutManager auto-measures, so a wrap_content RecyclerView
 * gets the full height of all its rows and shows every cell inside a scrolling form.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
