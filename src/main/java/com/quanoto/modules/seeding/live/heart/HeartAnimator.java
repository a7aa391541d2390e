package com.quanoto.modules.seeding.live.heart;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Floats a heart view up through its HeartLayout and tells when the heart is done, so that the
 * layout can take the view again.
 */
public abstract class HeartAnimator {

    public interface EndListener {
        void onHeartFinished(View view);
    }

    /**
     * Where hearts start (initX from the layout's left, 0 for its centre; initY above its bottom),
     * how far they rise (animLength, up to animLengthRand more) and how far they drift sideways
     * (xRand), from the HeartLayout's attributes (indices in the order its attribute list gives).
     */
    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animLength;
        public int animLengthRand;

        public static Config fromTypedArray(TypedArray a) {
            float density = a.getResources().getDisplayMetrics().density;
            Config config = new Config();
            config.initX = (int) a.getDimension(0, 0f);
            config.initY = (int) a.getDimension(1, 0f);
            config.xRand = (int) a.getDimension(2, 20 * density);
            config.animLengthRand = (int) a.getDimension(3, 50 * density);
            config.animLength = (int) a.getDimension(5, 200 * density);
            return config;
        }
    }

    protected final Config mConfig;
    protected int mHeartWidth;
    protected int mHeartHeight;
    protected int mInnerWidth;
    protected int mInnerHeight;

    protected HeartAnimator(Config config) {
        mConfig = config;
    }

    /** The heart's size and the size of the picture inside it. */
    public void setHeartSize(int width, int height, int innerWidth, int innerHeight) {
        mHeartWidth = width;
        mHeartHeight = height;
        mInnerWidth = innerWidth;
        mInnerHeight = innerHeight;
    }

    /** Adds child to parent and floats it; the listener hears of it once it is gone again. */
    public abstract void start(View child, ViewGroup parent, EndListener listener);
}
