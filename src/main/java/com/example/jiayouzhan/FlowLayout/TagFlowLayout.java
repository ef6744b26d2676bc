/*
 * Fills a FlowLayout with the views of a TagAdapter. setAdapter registers itself as the adapter's
 * change listener and builds the tags. Each later notifyDataChanged throws away every child and
 * asks the adapter for fresh views. Click and long-click handlers set on each tag look up this
 * layout's listeners when fired, so the listeners may be set before or after the adapter.
 */
package com.example.jiayouzhan.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose children are the tag views of a TagAdapter, rebuilt whenever the adapter's
 * data changes. A tap on a tag goes to the OnTagClickListener, a long press to this layout's
 * OnLongClickListener, each with the tag's position.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private OnLongClickListener onLongClickListener;

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * adapter must not be null.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter keeps one listener, so giving the same adapter to a second layout stops
        // updates reaching the first.
        adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    private void rebuild() {
        // Tags are made anew each time, so any state held in the old views is lost.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each handler reports its own position.
            final int position = i;
            final View tag = tagView(adapter, i);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, not when the tag is built.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false when no listener is set lets the press continue as normal;
                    // returning true consumes the long press, so no click follows it.
                    if (onLongClickListener == null) return false;
                    onLongClickListener.onLongClick(tag, position);
                    return true;
                }
            });
            addView(tag);
        }
    }

    /**
     * The type parameter ties getItem's result to getView's item type, which the wildcard adapter
     * field cannot do.
     */
    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
