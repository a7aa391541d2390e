/*
 * A two-float point moved between Java and native packets. fetchDataFromNativeObj passes this
 * object and its native pointer to PacketGetter to fill it. realMakeNativeInstance builds a packet
 * from this object via packetCreator. The setters return this, as in new
 * CLPoint().setX(1).setY(2).
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CLPoint extends AbsCLPackDataModel {
  private float x;
  private float y;

  static {
    ReportUtil.addClassCallTime(-2070348075);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    PacketGetter.nativeFillCLPoint(this, this.getNativePtr());
  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return packetCreator.createCLPoint(this).getNativeHandle();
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
    // Produces, for example, CLPoint{x=1.0, y=2.0}.
    return "CLPoint{" +
            "x=" + x +
            ", y=" + y +
            '}';
  }

  @Keep
  public void fillInstance(float x, float y) {
    this.x = x;
    this.y = y;
  }


  public float getX() {
    return x;
  }

  public CLPoint setX(float x) {
    this.x = x;
    return this;
  }

  public float getY() {
    return y;
  }

  public CLPoint setY(float y) {
    this.y = y;
    return this;
  }
}
