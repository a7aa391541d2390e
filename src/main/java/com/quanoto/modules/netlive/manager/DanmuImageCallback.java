/*
 * Waits for a bullet comment's picture to load. Whether the load succeeds or fails, the comment
 * view is tagged and handed to the manager to float across the room.
 */
package com.quanoto.modules.netlive.manager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.modules.image.ImageLoader;

/** A bullet comment's picture came (or not): the comment floats over the picture with it. */
public class DanmuImageCallback implements ImageLoader.ImageLoadCallback {
    final DanmuManager manager;
    final ImageView imageView;
    final View danmuView;

    public DanmuImageCallback(DanmuManager manager, ImageView imageView, View danmuView) {
        this.manager = manager;
        this.imageView = imageView;
        this.danmuView = danmuView;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        show();
    }

    @Override
    public void onFailure() {
        // On failure the comment still floats, without its picture.
        show();
    }

    final void show() {
        // The tag is what DanmuManager's clear() checks to tell floating comments from the
        // container's other children.
        danmuView.setTag(DanmuManager.class);
        manager.addDanmu(danmuView);
    }
}
