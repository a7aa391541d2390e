/*
 * Public-field holder for one marker's name, image bitmap, and physical width and height, set
 * directly with no checks.
 */
package com.taobao.cameralink.manager.model.flowdata;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CLMarker {
  public String name;
  public float physicalWidth;
  public float physicalHeight;
  public Bitmap image;

  static {
    ReportUtil.addClassCallTime(145167253);
  }
}
