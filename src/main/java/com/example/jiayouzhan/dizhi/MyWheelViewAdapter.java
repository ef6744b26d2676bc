/*
 * Contract a wheel view relies on to count its items, build a View for each index or for an empty
 * slot, and watch for data changes.
 */
package com.example.jiayouzhan.dizhi;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface MyWheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
