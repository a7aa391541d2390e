/*
 * Bridges an image load to the share card. A loaded background bitmap goes to
 * ShareCardBuilder.showCardView along with the task's view, save name and callback. A failed load
 * calls onSaveFailed when a callback exists.
 */
package com.quanoto.modules.brick.image;

import android.graphics.Bitmap;

import app.image2.ImageLoaderManager;

public class CardImageCallback implements ImageLoaderManager.ImageLoadCallback {
    public final LoadCardImageTask task;

    public CardImageCallback(LoadCardImageTask task) {
        this.task = task;
    }

    @Override
    public void onLoadSuccess(Bitmap resource) {
        ShareCardBuilder.showCardView(task.context, resource, task.scrollView, task.saveName, task.callback);
    }

    @Override
    public void onLoadFailed() {
        if (task.callback != null) {
            task.callback.onSaveFailed();
        }
    }
}
