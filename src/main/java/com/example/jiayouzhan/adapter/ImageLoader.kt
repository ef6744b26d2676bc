/*
 * Feeds the XPopup image viewer through Glide. loadImage shows a picture at its full source size
 * with a placeholder, and getImageFile downloads the source into Glide's cache and returns that
 * file, or null on failure.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.jiayouzhan.R
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File

class ImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, url: Any, imageView: ImageView) {
        // SIZE_ORIGINAL keeps Glide from downscaling to the view's size, so zooming in the viewer
        // keeps full detail.
        Glide.with(imageView)
            .load(url)
            .apply(
                RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .override(Target.SIZE_ORIGINAL))
            .into(imageView)
    }

    override fun getImageFile(context: Context, uri: Any): File? {
        var file: File? = null
        try {
            // get() blocks until the download finishes, and Glide rejects it on the main thread.
            // Any exception, including that one, is caught and leaves file null.
            file = Glide.with(context)
                .downloadOnly()
                .load(uri)
                .submit()
                .get()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return file
    }
}
