/*
 * Forwards each image-available event to native code, passing the native pointer given at
 * construction. The ImageReader argument itself is not passed on.
 */
package com.taobao.tixel.android.jni;

import android.media.ImageReader;

public class ImageReaderCallback
    implements ImageReader.OnImageAvailableListener
{
    private final long nPtr;

    public ImageReaderCallback(long nPtr)
    {
        this.nPtr = nPtr;
    }

    private static native void nImageAvailable(long ptr);

    @Override
    public void onImageAvailable(ImageReader reader)
    {
        ImageReaderCallback.nImageAvailable(this.nPtr);
    }
}
