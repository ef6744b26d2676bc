package com.example.jiayouzhan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bar shown at the bottom while the ScrollLayout panel is out of sight: a tap or an upward
 * swipe on it calls the OnTextViewListener (which brings the panel back).
 */
public class ScrollTextView extends AppCompatTextView {
    private OnTextViewListener onTextViewListener;
    private float downY;

    public interface OnTextViewListener {
        void onClick(View view);
    }

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextViewListener(OnTextViewListener listener) {
        this.onTextViewListener = listener;
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextViewListener.onClick(v);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && onTextViewListener != null
                && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // an upward swipe counts as the tap; cancel the pending click so it is reported once
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            onTextViewListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
