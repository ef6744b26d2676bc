package com.example.jiayouzhan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Centred dialog around a caller-made view, in the given theme (R.style.RoundCornerDialog gives a
 * transparent window so the view's own rounded background shows). A width or height of 0 means the
 * default: 75% of the screen width, and the view's own height.
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = width > 0 ? width : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
