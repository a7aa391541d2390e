package com.bradelor.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ui.svga.SVGACallback;

import java.io.File;

/**
 * Stand-in for the SVGA animation player's view (a renderer): it shows what its layout gives it
 * and only keeps whether its animation runs.
 */
public class SVGAImageView extends ImageView {

    private boolean mAnimating;
    private SVGACallback mCallback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mLoops;
    private SVGAVideoEntity mVideoItem;

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        mAnimating = true;
    }

    public void stopAnimation() {
        mAnimating = false;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    /**
     * Reads the animation at path on the next frame: the callback hears onComplete when the file is
     * there and not empty, onError otherwise. Nothing of it is drawn.
     */
    public void setLocalSource(final String path, final SVGAParser.ParseCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                File file = path == null ? null : new File(path);
                if (file != null && file.isFile() && file.length() > 0) {
                    callback.onComplete(new SVGAVideoEntity(file));
                } else {
                    callback.onError();
                }
            }
        });
    }
}
