/*
 * Abstract observer that receives an image description with an untyped pitch object, and captured
 * timed images with a sync token.
 */
package com.taobao.tixel.api.media;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.drabelor.media.TimedImage;

public abstract class ImageCaptureObserver {
    public abstract void onImageConfigured(ImageDescription imageDescription, Object pitch);
    public abstract void onImageCaptured(TimedImage<?> image, Object synctoken);
}
