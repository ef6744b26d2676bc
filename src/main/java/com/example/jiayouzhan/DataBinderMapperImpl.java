/*
 * Plugs the app into Android data binding. The layout table and the tag table are empty, so this
 * mapper resolves no layouts itself and creates no bindings. It answers property-id lookups from
 * its own name table. Through collectDependencies it hands the framework six library mappers,
 * which handle bindings for their own modules.
 */
package com.example.jiayouzhan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty table from layout resource id to a local index; absent keys read as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get gives 0 for an unknown layout, so that layout skips the tag check and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, as the root of a merged layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The tag map is empty, so any tag gives null here, which becomes 0, the same result as a null
    // tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 21 give the names listed below; any other id gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.belnelin.common.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors BR: each put pairs an id with the constant of that name, for example 16 with
   * "userDataOF".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "age");
      sKeys.put(2, "avatar");
      sKeys.put(3, "cityHome");
      sKeys.put(4, "cityNow");
      sKeys.put(5, "clickListener");
      sKeys.put(6, "education");
      sKeys.put(7, "height");
      sKeys.put(8, "hopeAge");
      sKeys.put(9, "hopeCity");
      sKeys.put(10, "hopeEducation");
      sKeys.put(11, "hopeHeight");
      sKeys.put(12, "hopeIncome");
      sKeys.put(13, "hopeWeight");
      sKeys.put(14, "industry");
      sKeys.put(15, "signature");
      sKeys.put(16, "userDataOF");
      sKeys.put(17, "userId");
      sKeys.put(18, "userList");
      sKeys.put(19, "userName");
      sKeys.put(20, "userNicename");
      sKeys.put(21, "weight");
    }
  }

  /**
   * No tags are registered, so getLayoutId resolves nothing.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
