/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: told when the image viewer
 * pages to another image, so the caller can hand it the source view of that image.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
