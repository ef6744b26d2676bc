package com.example.jiayouzhan.FlowLayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout from a list of items. After changing the data, call
 * notifyDataChanged() and the layout rebuilds its tags.
 */
public abstract class TagAdapter<T> {
    private List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        setData(datas);
    }

    public void setData(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    /** The view of the tag at position, for the item t. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
