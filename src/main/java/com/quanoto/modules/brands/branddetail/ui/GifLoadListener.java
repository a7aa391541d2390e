/*
 * Hooks into Fresco's controller events. Once the final image is set with an animation,
 * ImageLoaderManager sets it to one loop and it is started. The stop callback then checks and sets
 * the activity's shared hasShowed flag before calling missionComplete with the feed data.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.modules.brands.branddetail.model.BrandFeedKlData;

import app.image2.ImageLoaderManager;

/**
 * Plays the browse-mission GIF of BrandDetailActivity once, and when it has played through reports
 * the mission done (missionComplete) -- once per load, as hasShowed guards.
 */
public class GifLoadListener extends BaseControllerListener<ImageInfo> {
    private final BrandDetailActivity activity;
    private final BrandFeedKlData feedKlData;

    public GifLoadListener(BrandDetailActivity activity, BrandFeedKlData feedKlData) {
        this.activity = activity;
        this.feedKlData = feedKlData;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // A static image arrives without an Animatable, so it never reports the mission.
        if (animatable == null) {
            return;
        }
        // The stop listener is attached before start(), so the end of the single loop reaches
        // onPlayedOnce.
        ImageLoaderManager.setupAnimation(imageInfo, animatable, 1, new BaseAnimationListener() {
            @Override
            public void onAnimationStop(AnimatedDrawable2 drawable) {
                onPlayedOnce();
            }
        });
        animatable.start();
    }

    private void onPlayedOnce() {
        // hasShowed lives on the activity, so every listener attached to that activity shares it.
        // If the activity is finishing, nothing is reported and the flag stays false.
        if (activity.hasShowed || activity.isFinishing()) {
            return;
        }
        activity.hasShowed = true;
        activity.missionComplete(feedKlData);
    }
}
