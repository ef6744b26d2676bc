package com.example.jiayouzhan.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for the order lists, which are cleared and refilled on every
 * refresh: no predictive item animations, and a layout pass that meets a list changed without
 * notification (IndexOutOfBoundsException) is logged instead of crashing the screen; the next
 * notify lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyLinearLayoutManager", "list changed without notify", e);
        }
    }
}
