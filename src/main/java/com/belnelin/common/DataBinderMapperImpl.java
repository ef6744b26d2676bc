/*
 * Turns a layout id, or the tag set on a layout's root, into the binding class of the common
 * module. Only activity_web and activity_fragment_container are known. Any other id or tag gives
 * null or 0.
 */
package com.belnelin.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belnelin.common.databinding.ActivityFragmentContainerBinding;
import com.belnelin.common.databinding.ActivityWebBinding;

import java.util.Collections;
import java.util.List;

/**
 * The data-binding mapper of the common module: maps its layouts activity_web and
 * activity_fragment_container to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each known layout gets a new binding built around the given root view; an unknown id gives
    // null.
    if (layoutId == R.layout.activity_web) {
      return new ActivityWebBinding(bindingComponent, view);
    }
    if (layoutId == R.layout.activity_fragment_container) {
      return new ActivityFragmentContainerBinding(bindingComponent, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    // Only the first root is used; both layouts here have a single root view.
    return getDataBinder(bindingComponent, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    // The tag is the form "layout/<name>_0" that data binding writes on a layout's root.
    if ("layout/activity_web_0".equals(tag)) {
      return R.layout.activity_web;
    }
    if ("layout/activity_fragment_container_0".equals(tag)) {
      return R.layout.activity_fragment_container;
    }
    // 0 stands for a tag no layout of this module has.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Every other id, _all included, gives null.
    return localId == BR.clickListener ? "clickListener" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No other mapper is chained behind this one.
    return Collections.emptyList();
  }
}
