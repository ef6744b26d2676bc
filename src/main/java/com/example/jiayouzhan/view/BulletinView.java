package com.example.jiayouzhan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.example.jiayouzhan.adapter.BulletinAdapter;

/**
 * Vertically scrolling bulletin board: shows the items of a BulletinAdapter one at a time, each
 * sliding up out of view as the next slides in, every flip interval. A tap on an item reports its
 * position to the OnBulletinItemClickListener.
 */
public class BulletinView extends ViewFlipper {
    private static final int DEFAULT_INTERVAL_MS = 3000;
    private static final int ANIM_DURATION_MS = 500;

    private OnBulletinItemClickListener onBulletinItemClickListener;

    public interface OnBulletinItemClickListener {
        void onBulletinItemClick(int position);
    }

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(DEFAULT_INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_DURATION_MS);
        return a;
    }

    /**
     * Replaces the shown items with the adapter's; with more than one item the board starts
     * flipping.
     */
    public void setAdapter(BulletinAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBulletinItemClickListener != null) {
                        onBulletinItemClickListener.onBulletinItemClick(position);
                    }
                }
            });
            addView(item);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        this.onBulletinItemClickListener = listener;
    }
}
