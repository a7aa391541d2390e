/*
 * Shares one ImageReader through reference counting and closes it only when the last reference is
 * released. Each image acquired through it is wrapped in a TimedImage that keeps the image's
 * timestamp and adds one reference to the reader. When that wrapper is recycled, the Image is
 * closed and the reference is dropped, so the reader stays open while any image it produced is
 * still outstanding.
 */
package com.taobao.taopai.android.media;

import android.media.Image;
import android.media.ImageReader;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.drabelor.ref.AtomicRefCounted;

public final class SharedImageReader extends AtomicRefCounted<ImageReader> {

  static {
    ReportUtil.addClassCallTime(-379684152);
  }

  public SharedImageReader(ImageReader reader) {
    super(reader, SharedImageReader::onImageReaderRecycled);
  }

  /**
   * Forward the call to {@link ImageReader#acquireNextImage()}; each returned image holds a
   * reference on this reader until it is recycled.
   */
  public final TimedImage<Image> acquireNextImage() {
    Image image = get().acquireNextImage();
    TimedImage<Image> image2;
    // ImageReader returns null when no new image is available; in that case no wrapper is made and
    // no reference is taken.
    if (null != image) {
      long timestamp = image.getTimestamp();
      image2 = new TimedImage<>(image, SharedImageReader.this::onImageRecycled);
      image2.setTimestamp(timestamp);
      addRef();
    } else {
      image2 = null;
    }
    return image2;
  }

  /**
   * The image is closed before release(), because a release that drops the count to zero closes
   * the reader.
   */
  private void onImageRecycled(AtomicRefCounted<Image> object, int count) {
    object.get().close();
    release();
  }

  private static void onImageReaderRecycled(AtomicRefCounted<ImageReader> object, int count) {
    object.get().close();
  }

}
