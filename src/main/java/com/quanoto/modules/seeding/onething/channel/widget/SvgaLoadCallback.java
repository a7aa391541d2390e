/*
 * Handles the parse result for SvgaLoadTask: on success it turns on anti-aliasing, hands the
 * decoded entity to the task's view and starts it; a failed parse does nothing, so the view gets
 * no content.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import com.bradelor.svga.SVGAParser;
import com.bradelor.svga.SVGAVideoEntity;

public class SvgaLoadCallback implements SVGAParser.ParseCallback {

    public final SvgaLoadTask task;

    public SvgaLoadCallback(SvgaLoadTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        svgaVideoEntity.setAntiAlias(true);

        task.animView.setVideoItem(svgaVideoEntity);
        task.animView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
