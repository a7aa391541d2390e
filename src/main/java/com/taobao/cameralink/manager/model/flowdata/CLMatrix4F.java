/*
 * Holds a float matrix array moved to and from native packets. fetchDataFromNativeObj asks
 * PacketGetter to fill this object from the native pointer. fillInstance and setMatrix store the
 * array, and realMakeNativeInstance builds a packet from this object via packetCreator.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CLMatrix4F extends AbsCLPackDataModel {

  /**
   * Length is not checked here, and the array is stored by reference.
   */
  private float[] matrix;

  static {
    ReportUtil.addClassCallTime(2130626222);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    PacketGetter.nativeFillCLMatrix4F(this, this.getNativePtr());

  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return packetCreator.createCLMatrix4F(this).getNativeHandle();

  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public String toJson() {
    return null;
  }

  @Keep
  public void fillInstance(float[] matrix) {
    this.matrix = matrix;
  }


  public float[] getMatrix() {
    return matrix;
  }


  public void setMatrix(float[] matrix) {
    this.matrix = matrix;
  }
}
