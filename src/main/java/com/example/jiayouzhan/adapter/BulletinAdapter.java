/*
 * Base for adapters that hand out one item View per index from a list of T; subclasses build each
 * view with getRootView and fill it from mData.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * 重用公共adapter使用
 */
public abstract class BulletinAdapter<T> {
    protected List<T> mData;
    private LayoutInflater mLayoutInflater;

    public BulletinAdapter(Context context, List<T> mData) {
        this.mData = mData;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 获取集合元素的总个数
     */
    public int getCount() {
        // A null list counts as empty, so this returns 0 and does not throw.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 根据条目布局获取条目对象
     */
    protected View getRootView(int layoutId) {
        // Inflated without a parent, so the returned view is not attached to any layout.
        return mLayoutInflater.inflate(layoutId, null);
    }

    /**
     * 根据索引值获取条目View
     */
    public abstract View getView(int position);

}
