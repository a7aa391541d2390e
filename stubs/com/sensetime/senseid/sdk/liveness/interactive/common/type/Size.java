// Stand-in for the SenseTime SenseID interactive liveness SDK's frame size (com.sensetime.senseid.sdk.liveness.
// interactive.common.type.Size), not served; written from its callers.
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
