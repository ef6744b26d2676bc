/*
 * Data-binding adapters that load an ImageView from a URL string through Glide. Each adapter
 * builds an absolute URL by adding a fixed image-server prefix unless the string already starts
 * with "http". The first two adapters pick GIF or bitmap decoding from the text after the last
 * dot. They show the launcher icon on a load error or on null or empty input. The third adapter
 * leaves the view untouched when given nothing.
 */
package com.belnelin.common.extension

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnelin.common.R
import jp.wasabeef.glide.transformations.BlurTransformation

@BindingAdapter(value = ["app:loadUrlImage"])
fun loadImageForUrl(imageView: ImageView, url: String?) {

    if (url != "" && url != null) {
        val imageUrl = if (url.startsWith("http")) url else "http://203.0.113.10:8090/img/$url"
        // With no dot, lastIndexOf returns -1, so substring(0) yields the whole URL and the bitmap
        // branch runs; "a/b.GIF" yields "GIF".
        val lastPointIndex = imageUrl.lastIndexOf(".")
        val extension = imageUrl.substring(lastPointIndex + 1)
        // Only the exact spellings "GIF" and "gif" match, so "Gif" or a URL with a query string
        // after the extension goes to the bitmap path.
        if (extension == "GIF" || extension == "gif") {
            Glide.with(imageView.context)
                .asGif()
                .error(R.mipmap.ic_launcher)
                .load(imageUrl)
                .thumbnail(0.2f)
                .into(imageView)
        } else {
            Glide.with(imageView.context)
                .asBitmap()
                .error(R.mipmap.ic_launcher)
                .load(imageUrl)
                .thumbnail(0.2f)
                .into(imageView)
        }
    } else {
        imageView.setImageResource(R.mipmap.ic_launcher)
    }
}

@BindingAdapter(value = ["app:loadUrlImageBlur"])
fun loadUrlImageBlur(imageView: ImageView, url: String?) {
    if (url != "" && url != null) {
        val imageUrl = if (url.startsWith("http")) url else "http://203.0.113.10:8090/img/$url"
        val lastPointIndex = imageUrl.lastIndexOf(".")
        val extension = imageUrl.substring(lastPointIndex + 1)
        if (extension == "GIF" || extension == "gif") {
            Glide.with(imageView.context)
                .asGif()
                .error(R.mipmap.ic_launcher)
                .load(imageUrl)
                .thumbnail(0.2f)
                .into(imageView)
        } else {
            Glide.with(imageView.context)
                .asBitmap()
                .error(R.mipmap.ic_launcher)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .thumbnail(0.2f)
                .into(imageView)
        }

    } else {
        imageView.setImageResource(R.mipmap.ic_launcher)
    }
}

@BindingAdapter(value = ["app:loadUrlNotDefImage"])
fun loadNotDefImageForUrl(imageView: ImageView, url: String?) {
    if (url != "" && url != null) {
        val imageUrl = if (url.startsWith("http")) url else "http://203.0.113.10:8090/img/$url"
        Glide.with(imageView.context)
            .load(imageUrl)
            .thumbnail(0.2f)
            .into(imageView)
    }
}
