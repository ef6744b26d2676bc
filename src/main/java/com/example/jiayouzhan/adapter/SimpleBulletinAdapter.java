/*
 * Feeds a bulletin view with plain text rows, each showing one string beside a fixed icon.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiayouzhan.R;

import java.util.List;

public class SimpleBulletinAdapter extends BulletinAdapter<String> {
    /**
     * Icon used for every row; the two-argument constructor keeps this default.
     */
    private int mImageDrawableID = R.mipmap.icon_notice;

    public SimpleBulletinAdapter(Context mContext, List<String> data, int mImageDrawableID) {
        super(mContext, data);
        this.mImageDrawableID = mImageDrawableID;
    }

    public SimpleBulletinAdapter(Context mContext, List<String> data) {
        this(mContext, data, R.mipmap.icon_notice);
    }


    @Override
    public View getView(int position) {
        View rootView = getRootView(R.layout.simple_item);
        ImageView imageView = rootView.findViewById(R.id.iv_image);
        TextView textView = rootView.findViewById(R.id.tv_content);
        String content = mData.get(position);
        imageView.setImageResource(mImageDrawableID);
        textView.setText(content);
        return rootView;
    }
}
