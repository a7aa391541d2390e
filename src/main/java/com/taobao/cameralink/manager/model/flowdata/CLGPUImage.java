/*
 * Holds an app texture frame set from Java. realMakeNativeInstance hands this object to
 * packetCreator and returns the handle of the packet it builds.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.AppTextureFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class CLGPUImage extends AbsCLPackDataModel {

  /**
   * Null until setFrame is called.
   */
  private AppTextureFrame frame;

  static {
    ReportUtil.addClassCallTime(1430736042);
  }

  public AppTextureFrame getFrame() {
    return frame;
  }

  public void setFrame(AppTextureFrame frame) {
    this.frame = frame;
  }

  @Override
  public void fetchDataFromNativeObj()  {

  }


  @Override
  public long realMakeNativeInstance()  {
    return packetCreator.createCLGPUImage(this).getNativeHandle();
  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public String toJson() {
    return null;
  }
}
