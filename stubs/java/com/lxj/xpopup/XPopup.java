/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the builder that places a
 * custom popup at a view, or makes the image viewer.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private PopupPosition popupPosition;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the popup attaches to. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            popupPosition = position;
            return this;
        }

        /** Gives the popup this builder's placement; show() it next. */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView.setAnchor(atView, popupPosition);
        }

        /** A viewer of urls opening at currentPosition, srcView being the tapped image. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context, srcView, currentPosition, urls, srcViewUpdateListener, imageLoader);
        }
    }
}
