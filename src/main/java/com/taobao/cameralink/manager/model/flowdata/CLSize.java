/*
 * A width and height pair of floats moved between Java and native packets. fetchDataFromNativeObj
 * passes this object and its native pointer to PacketGetter to fill it. realMakeNativeInstance
 * builds a packet from this object via packetCreator. The setters return this for chaining.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CLSize extends AbsCLPackDataModel {
  private float width;
  private float height;

  static {
    ReportUtil.addClassCallTime(487488028);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    PacketGetter.nativeFillCLSize(this, this.getNativePtr());
  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return packetCreator.createCLSize(this).getNativeHandle();
  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public String toJson() {
    return null;
  }

  @Override
  public String toString() {
    // Produces, for example, CLSize{width=1280.0, height=720.0}.
    return "CLSize{" +
            "width=" + width +
            ", height=" + height +
            '}';
  }

  /**
   * Sets both dimensions in one call, with no checks for negative or zero values.
   */
  @Keep
  public void fillInstance(float width, float height) {
    this.width = width;
    this.height = height;
  }


  public float getWidth() {
    return width;
  }

  public CLSize setWidth(float width) {
    this.width = width;
    return this;
  }

  public float getHeight() {
    return height;
  }

  public CLSize setHeight(float height) {
    this.height = height;
    return this;
  }
}
