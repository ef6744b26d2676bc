/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: a full-screen viewer of the
 * images it is given, one page per image in a ViewPager (each loaded through the given
 * XPopupImageLoader), opening at the tapped position, with a "n/total" indicator; tapping an
 * image closes it. Paging tells the OnSrcViewUpdateListener, which may hand back the source view.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> urls;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;
    private ImageView srcView;
    private int position;
    private Dialog dialog;
    private TextView indicator;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, List<Object> urls,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context);
        this.srcView = srcView;
        this.urls = urls != null ? urls : new ArrayList<>();
        this.position = Math.max(0, Math.min(position, this.urls.size() - 1));
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
        setBackgroundColor(Color.BLACK);
    }

    /** The on-screen view that the image now shown came from. */
    public void updateSrcView(ImageView srcView) {
        // The source view is only stored in this stub and drives no animation, unlike XPopup,
        // whose viewer opens out of the tapped view and shrinks back into the current source view
        // on close.
        this.srcView = srcView;
    }

    @Override
    protected void onCreate() {
        ViewPager pager = new ViewPager(getContext());
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dismiss());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (imageLoader != null) imageLoader.loadImage(page, urls.get(page), image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = page;
                showIndicator();
                if (srcViewUpdateListener != null) srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, page);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(getContext());
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        showIndicator();
    }

    private void showIndicator() {
        indicator.setText((position + 1) + "/" + urls.size());
        indicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
    }

    @Override
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected void doShow() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(this);
        }
        dialog.show();
    }

    @Override
    protected void doDismiss() {
        dialog.dismiss();
    }
}
