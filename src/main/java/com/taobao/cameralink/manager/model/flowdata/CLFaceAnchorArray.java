/*
 * Wraps an array of face anchors read from a native packet. fetchDataFromNativeObj passes this
 * object and its native pointer to PacketGetter to fill it. fillInstance and setClAnchors both
 * replace the stored array.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CLFaceAnchorArray extends AbsCLPackDataModel {
  static {
    ReportUtil.addClassCallTime(1196287244);
  }

  @Override
  public void formJson(String s) {

  }

  @Override
  public String toJson() {
    return null;
  }


  /**
   * Holds the array exactly as passed in, without copying, and is null until one of the setters
   * runs.
   */
  private CLFaceAnchor[] clAnchors;

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    PacketGetter.nativeFillCLFaceAnchorArray(this, this.getNativePtr());
  }

  @Keep
  public void fillInstance(CLFaceAnchor[] clAnchors) {
    this.clAnchors = clAnchors;
  }

  public CLFaceAnchor[] getClAnchors() {
    return clAnchors;
  }


  public void setClAnchors(CLFaceAnchor[] clAnchors) {
    this.clAnchors = clAnchors;
  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return 0;
  }
}
