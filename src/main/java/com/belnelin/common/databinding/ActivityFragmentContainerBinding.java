/*
 * Binds layout activity_fragment_container, whose one view of note is the frame that receives a
 * fragment. The layout declares no variables, so the binding methods do nothing.
 */
package com.belnelin.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnelin.common.R;

/**
 * The binding of layout activity_fragment_container (what data binding generates for it): the
 * frame that ContainerActivity puts its fragment in.
 */
public class ActivityFragmentContainerBinding extends ViewDataBinding {
  public final FrameLayout layoutFragmentContainer;

  public ActivityFragmentContainerBinding(Object bindingComponent, View root) {
    // The 0 is the count of observed fields; this layout observes none.
    super(bindingComponent, root, 0);
    layoutFragmentContainer = root.findViewById(R.id.layout_fragment_container);
  }

  public static ActivityFragmentContainerBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the caller shows getRoot() itself, e.g. with setContentView.
    return DataBindingUtil.inflate(inflater, R.layout.activity_fragment_container, null, false);
  }

  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id because the layout has no variables.
    return false;
  }

  public boolean hasPendingBindings() {
    return false;
  }

  public void invalidateAll() {
  }

  public void executeBindings() {
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
