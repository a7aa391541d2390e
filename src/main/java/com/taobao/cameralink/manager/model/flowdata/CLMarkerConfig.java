/*
 * Collects markers in insertion order for a native packet. realMakeNativeInstance passes this
 * object to packetCreator and returns the new packet's handle.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CLMarkerConfig extends AbsCLPackDataModel {
  /**
   * Starts empty and is never reassigned. getMarkers returns the live list, and addCLMarker
   * appends without checking for null or duplicates.
   */
  private List<CLMarker> markers = new ArrayList<>();

  static {
    ReportUtil.addClassCallTime(141672247);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {

  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return packetCreator.createCLMarkerConfig(this).getNativeHandle();
  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public String toJson() {
    return null;
  }

  public List<CLMarker> getMarkers() {
    return markers;
  }

  public void addCLMarker(CLMarker marker) {
    this.markers.add(marker);
  }
}
