package com.quanoto.modules.debugpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

import java.io.File;

import app.dialog.DialogFactory;
import task.TaskExecutor;
import app.util.DensityUtils;

/**
 * Shows the image info dialog once Fresco delivers a decoded bitmap for the tracked URL.
 */
public class ImageResultSubscriber extends BaseBitmapDataSubscriber {

    private final DebugNetTrackListener owner;
    private final TextView textView;
    private final String url;
    private final File file;
    private final ScrollView scrollView;
    private final Context context;

    public ImageResultSubscriber(DebugNetTrackListener owner, TextView textView, String url, File file, ScrollView scrollView, Context context) {
        this.owner = owner;
        this.textView = textView;
        this.url = url;
        this.file = file;
        this.scrollView = scrollView;
        this.context = context;
    }

    @Override
    public void onNewResultImpl(final Bitmap bitmap) {
        // The bitmap is only valid during this call, so the info is built here; delivery need
        // not be on the main thread, so the text, the ScrollView child and the dialog are all
        // set up in a posted task.
        final CharSequence imageInfo = owner.buildImageInfo(url, file, bitmap);
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(imageInfo);
                // This is the only place the image path adds textView, keeping the ScrollView at
                // one child.
                scrollView.addView(textView);
                DialogFactory.getInstance().createBaseDialog(context, "图片信息展示", "", scrollView, "", "确定").setContentMaxHeight(DensityUtils.scaleInt(230)).show();
            }
        });
    }

    /**
     * A failed fetch shows no dialog.
     */
    @Override
    public void onFailureImpl(DataSource dataSource) {

    }
}
