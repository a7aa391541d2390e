/*
 * A debug page for image loading, driven through DebugPanelLifecycle. onPanelAttached builds a
 * vertical layout with two 400x400 test image views and four buttons, and makes it the activity's
 * content. The buttons clear the Fresco caches, load one of three PNGs in rotation into the first
 * view, or load a WebP into the first or second view. Every load goes through ImageOptions2 and
 * ImageLoaderManager.displayImageSized with a circle crop, zero placeholder and failure resource
 * ids, and no fade. clickCount is the only state carried from one click to the next.
 */
package com.quanoto.modules.debugpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.image2.ImageLoaderManager;

public class QuanotoImageTestPage implements DebugPanelLifecycle {

    public Activity activity;
    public QuanotoImageViewTest secondImageView;
    /**
     * Advanced by loadNextPng to choose which of the three PNG URLs to show.
     */
    public int clickCount;
    public QuanotoImageViewTest firstImageView;

    @Override
    public void onPanelAttached(final Activity activity) {
        this.activity = activity;
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        firstImageView = new QuanotoImageViewTest(activity);
        linearLayout.addView(firstImageView, 400, 400);
        secondImageView = new QuanotoImageViewTest(activity);
        linearLayout.addView(secondImageView, 400, 400);
        // The static clearImageCache fits View.OnClickListener because it takes a single View
        // argument.
        addButton(activity, "clear cache", linearLayout, QuanotoImageTestPage::clearImageCache);
        addButton(activity, "show1Png", linearLayout, QuanotoImageTestPage.this::onPngClick);
        addButton(activity, "show1Gif", linearLayout, QuanotoImageTestPage.this::onGifClick);
        addButton(activity, "show2Gif", linearLayout, QuanotoImageTestPage.this::onSecondGifClick);
        activity.setContentView(linearLayout);
    }

    /**
     * Clears the image pipeline's caches so the next button press fetches the image again instead
     * of reusing a cached copy.
     */
    public static void clearImageCache(View v) {
        Fresco.getImagePipeline().clearCaches();
    }

    private void onPngClick(View v) {
        loadNextPng();
    }

    private void onGifClick(View v) {
        loadFirstWebp();
    }

    private void onSecondGifClick(View v) {
        loadSecondWebp();
    }

    /**
     * Every button is red and a fixed 300x150 px, and buttons appear in the order they are added.
     */
    public final void addButton(Context context, String text, LinearLayout linearLayout, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.RED);
        button.setOnClickListener(listener);
        button.setText(text);
        linearLayout.addView(button, 300, 150);
    }

    @Override
    public void onDestroy() {

    }

    // Cycles through three test images on each click
    public final void loadNextPng() {
        clickCount++;
        // Example: the first click makes clickCount 1 and shows the second URL, the second click
        // shows the third, and the third click, at index 0, shows the first.
        int index = clickCount % 3;
        String url = null;
        if (index == 0) {
            url = "https://images-one.example/1f46fiom260_800_800.png";
        } else if (index == 1) {
            url = "https://images-one.example/f43c4ab9243e4aa1bf1c4582d873c915_800_800.png";
        } else if (index == 2) {
            url = "https://images-two.example/5721e453d4f84dd6b96dd935c09945bc_800_800.png";
        }
        ImageOptions2 options2 = new ImageOptions2(firstImageView, url).
                setPlaceholderImageResId(0).
                setRoundingColor(0).
                setFailureImageResId(0).
                setCircle(true);
        // The requested decode size matches the 400x400 size the view was given in the layout.
        ImageLoaderManager.displayImageSized(options2, 400, 400);
        // A fade duration of 0 makes each new image appear at once, with no cross-fade from the
        // previous one.
        firstImageView.getHierarchy().setFadeDuration(0);
    }

    public final void loadFirstWebp() {
        ImageOptions2 firstWebpOptions = new ImageOptions2(firstImageView, "https://images-one.example/e40f8f3c-b916-4ed4-965d-c74393664d57.webp").
                setPlaceholderImageResId(0).
                setRoundingColor(0).
                setFailureImageResId(0).
                setCircle(true);
        // Requests a 709x709 decode, larger than the 400x400 view it is shown in.
        ImageLoaderManager.displayImageSized(firstWebpOptions, 709, 709);
        firstImageView.getHierarchy().setFadeDuration(0);
    }

    public final void loadSecondWebp() {
        // Uses the same URL and options as loadFirstWebp but targets secondImageView, so the same
        // image can be loaded into both views.
        ImageOptions2 secondWebpOptions = new ImageOptions2(secondImageView, "https://images-one.example/e40f8f3c-b916-4ed4-965d-c74393664d57.webp").
                setPlaceholderImageResId(0).
                setRoundingColor(0).
                setFailureImageResId(0).
                setCircle(true);
        ImageLoaderManager.displayImageSized(secondWebpOptions, 709, 709);
        secondImageView.getHierarchy().setFadeDuration(0);
    }
}
