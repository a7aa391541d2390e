/*
 * Shows a debug dialog about a tracked network response, as a NetTrackRegistry.FileCallback.
 * onFileReady picks one of three cases. With no model and no file, it shows a "not finished"
 * message. With no model but a file, it fetches the decoded image through Fresco, and
 * ImageResultSubscriber later shows the URL, local path and bitmap size. With a model, it shows a
 * text report of size and phase timings. The report uses costBetween, which turns a timestamp pair
 * into a duration or -1, and formatByteSize, which turns a byte count into a short unit string.
 */
package com.quanoto.modules.debugpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quanoto.modules.net.NetTrackModel;
import com.quanoto.modules.net.NetTrackRegistry;

import java.io.File;
import java.text.DecimalFormat;

import app.dialog.DialogFactory;
import app.util.ActivityStack;
import app.util.DensityUtils;

public class DebugNetTrackListener implements NetTrackRegistry.FileCallback {

    /**
     * Returned by costBetween when either timestamp is zero or negative, so a phase that never
     * happened shows -1 instead of a meaningless difference.
     */
    private final static int UNKNOWN = -1;

    @Override
    public void onFileReady(NetTrackModel model, File file, String url) {
        // The topmost activity hosts both the new views and the dialog, so the views and the
        // dialog share one context.
        Activity activity = ActivityStack.getCurrentActivity();
        ScrollView scrollView = new ScrollView(activity);
        final TextView textView = new TextView(activity);
        textView.setTextIsSelectable(true);
        // Only the model-present branch builds the timing report; the two null-model branches
        // depend on whether a cached file exists.
        if (model == null) {
            if (file == null) {
                textView.setText("应答未完成");
                scrollView.addView(textView);
                // The content height is capped at 230 scaled units. The same dialog setup also
                // appears below and in ImageResultSubscriber, so a change to the title, buttons or
                // height must be made in all three places.
                DialogFactory.getInstance().createBaseDialog(activity, "图片信息展示", "", scrollView, "", "确定").setContentMaxHeight(DensityUtils.scaleInt(230)).show();
            } else {
                loadImageInfo(url, file, scrollView, textView, activity);
            }
            return;
        }
        // A ScrollView holds one child, so textView is added here and in the unfinished-response
        // branch only; the image path adds it in the subscriber.
        textView.setText(buildNetTrackInfo(model));
        scrollView.addView(textView);
        DialogFactory.getInstance().createBaseDialog(activity, "图片信息展示", "", scrollView, "", "确定").setContentMaxHeight(DensityUtils.scaleInt(230)).show();
    }

    /**
     * Takes a non-null model; onFileReady handles the null case before calling. Total time runs
     * from interceptorTime to trackEnd, and each other line pairs a phase's start and end fields
     * through costBetween.
     */
    public final String buildNetTrackInfo(NetTrackModel model) {
        StringBuilder builder = new StringBuilder();
        builder.append("Url:").append(model.originalUrl).append("\n");
        builder.append("IP:").append(model.ip).append("\n");
        builder.append("contentType:").append(model.contentType).append("\n");
        builder.append("size:").append(formatByteSize(model.respBodyBytesCount)).append("\n");
        builder.append("总耗时:").append(costBetween(model.interceptorTime, model.trackEnd)).append("\n");
        builder.append("DNS解析:").append(costBetween(model.dnsStart, model.dnsEnd)).append("\n");
        builder.append("首个数据包:").append(costBetween(model.startTime, model.endTime)).append("\n");
        builder.append("SSL安全连接:").append(costBetween(model.sslStart, model.sslEnd)).append("\n");
        builder.append("TCP连接:").append(costBetween(model.connectStart, model.connectEnd)).append("\n");
        builder.append("数据请求耗时:").append(costBetween(model.writeStart, model.writeEnd)).append("\n");
        builder.append("数据传输耗时:").append(costBetween(model.readStart, model.readEnd)).append("\n");
        return builder.toString();
    }

    /**
     * The request uses progressive rendering, and this listener is passed as the caller context.
     * CallerThreadExecutor runs the subscriber on whatever thread delivers the result, which is
     * why the subscriber posts its UI work to the main thread.
     */
    public final void loadImageInfo(String url, File file, ScrollView scrollView, TextView textView, Context context) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new ImageResultSubscriber(this, textView, url, file, scrollView, context), CallerThreadExecutor.getInstance());
    }

    /**
     * The file must be non-null because getAbsolutePath is called on it. A null bitmap prints a
     * placeholder for both width and height.
     */
    public final String buildImageInfo(String url, File file, Bitmap bitmap) {
        StringBuilder builder = new StringBuilder();
        builder.append("Url:").append(url).append("\n");
        builder.append("本地目录:").append(file.getAbsolutePath()).append("\n");
        builder.append("宽:").append(bitmap != null ? bitmap.getWidth() : "未知").append("\n");
        builder.append("高:").append(bitmap != null ? bitmap.getHeight() : "未知").append("\n");
        return builder.toString();
    }

    /**
     * Example: start 1000, end 1250 gives 250; start 0 gives UNKNOWN. The difference is cast to
     * int and keeps the units of the stored timestamps.
     */
    public final int costBetween(long start, long end) {
        if (start <= 0 || end <= 0) return UNKNOWN;
        return (int) (end - start);
    }

    /**
     * Picks the largest unit the count reaches and prints one decimal place. For example, 1536
     * becomes 1536/1024 = 1.5, shown as "1.5KB", and 3145728 becomes "3.0MB". Values from 1 to
     * 1023 print as whole bytes, such as "500B", and zero or negative counts print "0B".
     */
    public static String formatByteSize(long bytes) {
        StringBuilder result = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        if (bytes >= 1024 * 1024 * 1024) {
            double i = (bytes / 1024.0 / 1024.0 / 1024.0);
            result.append(decimalFormat.format(i));
            result.append("GB");
        } else if (bytes >= 1024 * 1024) {
            double i = (bytes / 1024.0 / 1024.0);
            result.append(decimalFormat.format(i));
            result.append("MB");
        } else if (bytes >= 1024) {
            double i = (bytes / 1024.0);
            result.append(decimalFormat.format(i)).append("KB");
        } else if (bytes < 1024) {
            if (bytes <= 0) {
                result.append("0B");
            } else {
                result.append((int) bytes).append("B");
            }
        }
        return result.toString();
    }
}
