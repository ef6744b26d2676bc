/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the common base of the
 * popups. A popup is a FrameLayout; on its first show() the layout of getImplLayoutId() is
 * inflated into it and onCreate() is called once, then the subclass puts it on screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class BasePopupView extends FrameLayout {
    protected View atView;
    protected PopupPosition popupPosition = PopupPosition.Bottom;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The view the popup is placed at and on which side of it (set by XPopup.Builder). */
    public BasePopupView setAnchor(View atView, PopupPosition popupPosition) {
        this.atView = atView;
        if (popupPosition != null) this.popupPosition = popupPosition;
        return this;
    }

    /** The popup's own layout, inflated into it on the first show; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout of getImplLayoutId() is inflated; subclasses find their views here. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            onCreate();
        }
        if (!isShow()) doShow();
        return this;
    }

    public void dismiss() {
        if (isShow()) doDismiss();
    }

    public abstract boolean isShow();

    protected abstract void doShow();

    protected abstract void doDismiss();
}
