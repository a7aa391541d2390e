/*
 * Background task that starts loading the share card's background image. The result goes to
 * CardImageCallback, which reads this task's public fields to bind and render the card or to
 * report a failure.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.widget.ScrollView;

import app.image2.ImageLoaderManager;
import app.util.StringHelper;

import app.share.image.ShareImageCardBuilder;

import task.TaskRunnable;

public class LoadCardImageTask extends TaskRunnable {
    public final String imageUrl;
    public final Context context;
    public final ScrollView scrollView;
    public final String saveName;
    /**
     * CardImageCallback reads these fields only after the load completes, so they serve as the
     * shared state between the task and its callback.
     */
    public final ShareImageCardBuilder.ShareSaveCallback callback;

    public LoadCardImageTask(String imageUrl, Context context, ScrollView scrollView,
                             String saveName, final ShareImageCardBuilder.ShareSaveCallback callback) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.scrollView = scrollView;
        this.saveName = saveName;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With an empty URL, no load starts and neither save callback method is called.
        if (StringHelper.isEmptyChars(imageUrl)) {
            return;
        }
        // The image is requested with 750 and 0 as its resize arguments.
        ImageLoaderManager.loadResizedImageDefault(imageUrl, 750, 0, new CardImageCallback(this));
    }
}
