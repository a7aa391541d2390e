// Stand-in for the Tixel media SDK's thumbnailer (com.taobao.tixel.api.android.Thumbnailer); a device SDK
// that is not part of this build. The member the tree's implementation (VideoThumbnailer) and callers use.
package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import io.reactivex.Single;

/**
 * Hands out single frames of a video: the frame at the request's time, no larger than its size limit.
 */
public interface Thumbnailer {

    Single<Bitmap> requestThumbnail(ThumbnailRequest request);
}
