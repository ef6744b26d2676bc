package com.example.jiayouzhan.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Status bar helper for the root view of the content set with setContentView. */
public class StatusBarUtils {

    /**
     * Sets fitsSystemWindows on the root view of the activity's content: true keeps room for the
     * status bar at the top, false lets the content go under it.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitSystemWindows);
            root.requestApplyInsets();
        }
    }
}
