/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: how the image viewer loads
 * each of the images it was given.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    /** Loads the image at position (the entry url of the viewer's list) into imageView. */
    void loadImage(int position, Object url, ImageView imageView);

    /** The image as a local file (downloaded if needed), or null. */
    File getImageFile(Context context, Object uri);
}
