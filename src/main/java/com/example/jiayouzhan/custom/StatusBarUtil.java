package com.example.jiayouzhan.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: a transparent status bar with the layout drawn under it, dark or light
 * status bar text, and padding a view by the status bar height.
 */
public class StatusBarUtil {

    /** Makes the status bar transparent and lets the window content extend under it. */
    @SuppressWarnings("deprecation")
    public static void setTransparentForWindow(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark (black) status bar text and icons, for light backgrounds. */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /** Light (white) status bar text and icons, for dark backgrounds. */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    @SuppressWarnings("deprecation")
    private static void setLightStatusBar(Activity activity, boolean darkText) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Adds the status bar height to the top padding of view, so it starts below the bar. */
    public static void setPaddingTop(Context context, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return Math.round(24 * context.getResources().getDisplayMetrics().density);
    }
}
