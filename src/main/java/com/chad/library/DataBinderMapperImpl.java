package com.chad.library;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

/**
 * The data-binding mapper of the com.chad.library module, in the form of the app's: it binds no
 * layout of its own and names the property ids of com.chad.library.BR.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseArray<String> BR_NAMES = new SparseArray<String>();

  static {
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        BR_NAMES.put(field.getInt(null), field.getName());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BR_NAMES.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
