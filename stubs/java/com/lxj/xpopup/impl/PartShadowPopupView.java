/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: a popup that opens right
 * below (or above) its atView, in a PopupWindow whose dimmed rest covers the screen on that side;
 * tapping the dimmed part dismisses it.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class PartShadowPopupView extends BasePopupView {
    private PopupWindow window;

    public PartShadowPopupView(Context context) {
        super(context);
        setClickable(true); // taps inside the popup do not reach the shadow
    }

    @Override
    public boolean isShow() {
        return window != null && window.isShowing();
    }

    @Override
    protected void doShow() {
        if (atView == null) throw new IllegalStateException("a part-shadow popup needs atView(view)");
        boolean top = popupPosition == PopupPosition.Top;
        if (window == null) {
            FrameLayout shadow = new FrameLayout(getContext());
            shadow.setBackgroundColor(0x80000000);
            shadow.setOnClickListener(v -> dismiss());
            shadow.addView(this);
            window = new PopupWindow(shadow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, top ? Gravity.BOTTOM : Gravity.TOP));
        int[] location = new int[2];
        atView.getLocationInWindow(location);
        View root = atView.getRootView();
        int height = top ? location[1] : root.getHeight() - location[1] - atView.getHeight();
        window.setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (top) window.showAtLocation(atView, Gravity.TOP | Gravity.START, 0, 0);
        else window.showAsDropDown(atView, 0, 0);
    }

    @Override
    protected void doDismiss() {
        window.dismiss();
    }
}
