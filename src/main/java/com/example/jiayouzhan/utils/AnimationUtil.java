package com.example.jiayouzhan.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slide animations for a bottom panel (e.g. the delete bar of the favourites edit mode). */
public class AnimationUtil {
    private static final long DURATION = 300;

    /** The view slides up from below its place into it. */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /** The view slides down from its place out below it. */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
