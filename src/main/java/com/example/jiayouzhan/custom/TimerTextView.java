package com.example.jiayouzhan.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A TextView that counts down to a deadline (setLastMillis, in System.currentTimeMillis() time)
 * once start() is called, showing before + time left + after, e.g. "请在29分59秒内完成支付",
 * every second; at the deadline it shows the out-of-date text and stops.
 */
public class TimerTextView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastMillis;
    private String before = "";
    private String after = "";
    private String outOfDateText = "";
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = lastMillis - System.currentTimeMillis();
            if (left <= 0) {
                running = false;
                setText(outOfDateText);
                return;
            }
            setText(before + format(left) + after);
            // Next update when the shown second changes.
            long delay = left % 1000;
            handler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The deadline in epoch milliseconds. */
    public void setLastMillis(long lastMillis) {
        this.lastMillis = lastMillis;
    }

    /** Texts shown before and after the time left. */
    public void setContentBeforAfter(String before, String after) {
        this.before = before == null ? "" : before;
        this.after = after == null ? "" : after;
    }

    /** Text shown once the deadline has passed. */
    public void setOutOfDateText(String outOfDateText) {
        this.outOfDateText = outOfDateText == null ? "" : outOfDateText;
    }

    /** Starts (or restarts) the countdown. */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d小时%02d分%02d秒", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d分%02d秒", m, s);
    }
}
