/*
 * Binds layout activity_web: finds its views once in the constructor and keeps them in public
 * fields. Setting the clickListener variable, either directly or through setVariable, hands the
 * same listener at once to the title bar's close button and the four toolbar views. No binding is
 * ever left pending.
 */
package com.belnelin.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnelin.common.BR;
import com.belnelin.common.R;

/**
 * The binding of layout activity_web (what data binding generates for it): its views by id, the
 * included title bar, and the clickListener variable that the layout's clickable views call.
 */
public class ActivityWebBinding extends ViewDataBinding {
  public final IncludeTitle includeTitle;
  public final WebView webView;
  public final ProgressBar pbProgress;
  public final View ivGoBack;
  public final View ivGoForward;
  public final View ivRefresh;
  public final View ivMenu;
  private View.OnClickListener mClickListener;

  public ActivityWebBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The included title bar is wrapped so that its close button and title text are reached
    // through includeTitle.
    includeTitle = new IncludeTitle(root.findViewById(R.id.include_title));
    webView = root.findViewById(R.id.web_view);
    pbProgress = root.findViewById(R.id.pb_progress);
    ivGoBack = root.findViewById(R.id.iv_go_back);
    ivGoForward = root.findViewById(R.id.iv_go_forward);
    ivRefresh = root.findViewById(R.id.iv_refresh);
    ivMenu = root.findViewById(R.id.iv_menu);
  }

  public static ActivityWebBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_web, null, false);
  }

  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * One listener serves all five views, so it must tell them apart by view id; passing null
   * removes the handler from all five.
   */
  public void setClickListener(View.OnClickListener clickListener) {
    mClickListener = clickListener;
    includeTitle.imgClickTitleClose.setOnClickListener(clickListener);
    ivGoBack.setOnClickListener(clickListener);
    ivGoForward.setOnClickListener(clickListener);
    ivRefresh.setOnClickListener(clickListener);
    ivMenu.setOnClickListener(clickListener);
  }

  public boolean setVariable(int variableId, Object variable) {
    if (variableId == BR.clickListener) {
      // A value that is not a View.OnClickListener throws ClassCastException here.
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  /**
   * Listeners are applied in the setter itself, so there is nothing for executeBindings to do
   * later.
   */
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

  /** The included title bar (layout common_title). */
  public static class IncludeTitle {
    public final View root;
    public final View imgClickTitleClose;
    public final TextView textTitleTitle;

    /**
     * root is the view found by id include_title; its two children are looked up inside it, not in
     * the whole layout.
     */
    IncludeTitle(View root) {
      this.root = root;
      imgClickTitleClose = root.findViewById(R.id.img_click_title_close);
      textTitleTitle = root.findViewById(R.id.text_title_title);
    }
  }
}
