package com.example.jiayouzhan.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Slide-to-verify bar: the thumb has to be dragged to the end. A touch that starts anywhere but
 * on the thumb is ignored, so tapping the track cannot jump the progress to the end. The
 * screen's OnSeekBarChangeListener checks progress == max when the finger lifts.
 */
public class VerificationSeekBar extends AppCompatSeekBar {

    public VerificationSeekBar(Context context) {
        super(context);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isOnThumb(event.getX())) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /** Whether x (view coordinates) lies on the thumb, with a little slack either side. */
    private boolean isOnThumb(float x) {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return true;
        }
        Rect bounds = thumb.getBounds();
        int offset = getPaddingLeft() - getThumbOffset();
        int slack = bounds.width() / 2;
        return x >= bounds.left + offset - slack && x <= bounds.right + offset + slack;
    }
}
