/*
 * Runnable that OneThingParentView runs on a worker. It asks its SVGAParser to decode an animation
 * from a fixed remote address, and SvgaLoadCallback plays the result in animView.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import com.bradelor.svga.SVGAImageView;
import com.bradelor.svga.SVGAParser;

import java.net.URL;

/**
 * 从网络加载点赞动画并在解析完成后播放
 */
public class SvgaLoadTask implements Runnable {
    public final SVGAParser parser;
    public final SVGAImageView animView;

    public SvgaLoadTask(OneThingParentView parentView, SVGAParser parser, SVGAImageView animView) {
        super();
        this.parser = parser;
        this.animView = animView;
    }

    @Override
    public void run() {
        try {
            parser.decodeFromURL(new URL("https://cdn.example/47f7a2cc-2981-4ab6-9eba-edfc4400374d.svga"), new SvgaLoadCallback(SvgaLoadTask.this));
        } catch (Exception e) {
            // Any exception, for example from building the URL, is only printed, and the view
            // stays empty.
            e.printStackTrace();
        }
    }
}
