/*
 * Holds an array of CLPoint filled from a native packet. fetchDataFromNativeObj passes this object
 * and its native pointer to PacketGetter. fillInstance and setClPoint both replace the stored
 * array.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CLPointArray extends AbsCLPackDataModel {

  /**
   * Null until filled, and stored by reference without copying.
   */
  private CLPoint [] clPoints;

  static {
    ReportUtil.addClassCallTime(2023194756);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    PacketGetter.nativeFillCLPointArray(this, this.getNativePtr());
  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return 0;
  }

  @Keep
  public void fillInstance(CLPoint[] clPoints) {
    this.clPoints = clPoints;
  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public String toJson() {
    return null;
  }

  public CLPoint[] getClPoint() {
    return clPoints;
  }

  public void setClPoint(CLPoint[] clPoint) {
    this.clPoints = clPoint;
  }

}
