/*
 * Builds its whole layout in code with no XML: a row holding a spinner and a text label, padded
 * and on a white background.
 */
package com.example.jiayouzhan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner beside a message (e.g. "正在加载..."), shown while a request runs. It
 * cannot be dismissed by touching outside it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String message) {
        super(context);
        // Must run before setContentView, because Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16dp to pixels with the screen density, so for example a density of 2.0 gives
        // 32px of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.parseColor("#333333"));
        text.setPadding(pad, 0, 0, 0);
        content.addView(text);
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }
}
