/*
 * Image loading for PictureSelector, implemented with Glide. One lazily created instance is
 * shared. Each method starts its own Glide request bound to the given context. The large-preview
 * variant decodes to a Bitmap first, so the picture's size can decide which of two views shows it.
 * The folder and grid variants request small, centre-cropped bitmaps with a placeholder.
 */
package com.example.jiayouzhan.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** PictureSelector's image loading done with Glide: one shared instance, createGlideEngine(). */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * synchronized so that two threads calling first at the same time still end up with a single
     * instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /** A picture at its own size (preview). */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A picture in the large preview: long pictures go to the scrolling longImageView, others to
     * imageView; callback shows a loading state until the bitmap is there.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap gives the decoded width and height, which setResource needs for the long-image
        // test. A plain Drawable load would not give that choice.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The super calls keep ImageViewTarget's own placeholder and error drawable
                // handling; the callback is added on top.
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // The loading state is hidden before the null check, so the spinner goes away even
                // when no bitmap arrives.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource == null) {
                    return;
                }
                // A picture is treated as long only when a longImageView was supplied and
                // MediaUtils.isLongImg judges its dimensions long. Without that view, everything
                // goes to the plain ImageView.
                boolean longImage = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (longImageView != null) {
                    longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                }
                // Exactly one of the two views ends up visible, which hides whatever the other
                // showed for an earlier picture.
                view.setVisibility(longImage ? View.GONE : View.VISIBLE);
                if (longImage) {
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setDoubleTapZoomDuration(100);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                    // cachedBitmap wraps the Glide bitmap for the subsampling view, and the
                    // ImageViewState gives its starting scale and centre.
                    longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    view.setImageBitmap(resource);
                }
            }
        });
    }

    /** A picture in the large preview, without a loading callback. */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        // A null callback is allowed because every callback use in the target is null-checked.
        loadImage(context, url, imageView, longImageView, null);
    }

    /** A GIF in the preview, animated. */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /** Album cover in the folder list: small, cropped, with rounded corners. */
    @Override
    public void loadFolderImage(@NonNull final Context context, @NonNull String url, @NonNull ImageView imageView) {
        // override(180, 180) together with sizeMultiplier(0.5f) decodes the cover at about 90x90
        // px, then centre-crops it.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f)
                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The corner radius is 8 in pixels, not dp. Rounding is done on the loaded
                        // bitmap instead of through a Glide transformation.
                        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        rounded.setCornerRadius(8);
                        view.setImageDrawable(rounded);
                    }
                });
    }

    /** A cell of the picture grid. */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells are decoded at 200x200 px and centre-cropped, so each thumbnail fills its
        // square.
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                .into(imageView);
    }
}
