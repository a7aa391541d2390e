/*
 * Holds a reference-counted image, with the recycler handled by the superclass, plus a timestamp
 * and the width, height and orientation copied from an ImageDescription.
 */
package com.taobao.drabelor.media;

import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.tixel.graphics.OrientationSupport;

public class TimedImage<T> extends AtomicRefCounted<T> {

  private int height;

  /**
   * Stays 0 until configure or setOrientation assigns it.
   */
  private int orientation = 0;

  private long timestamp;

  private int width;

  public TimedImage(T image, Recycler<T> recycler) {
    super(image, recycler);
  }

  public void configure(ImageDescription desc) {
    orientation = desc.orientation;
    width = desc.width;
    height = desc.height;
  }

  /**
   * Folds extraRotation into the description's orientation through OrientationSupport.rotate;
   * width and height are copied unchanged, not swapped.
   */
  public void configure(ImageDescription desc, int extraRotation) {
    orientation = OrientationSupport.rotate(desc.orientation, extraRotation);
    width = desc.width;
    height = desc.height;
  }

  public int getHeight() {
    return height;
  }

  public int getOrientation() {
    return orientation;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public int getWidth() {
    return width;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

}
