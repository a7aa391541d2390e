/*
 * Holds one tracked face's data: a tracking flag, blend-shape weights keyed by name, and left and
 * right eye transform arrays. The @Keep setters fill the object and keep their names under code
 * shrinking. The getters return the stored references directly.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

@Keep
public class CLFaceAnchor extends CLAnchor {
  private boolean isTracked;
  private Map<String,Object> blendShapes;
  private float[] leftEyeTransform;
  private float[] rightEyeTransform;

  static {
    ReportUtil.addClassCallTime(839378253);
  }

  public Map<String, Object> getBlendShapes() {
    return blendShapes;
  }

  public float[] getLeftEyeTransform() {
    return leftEyeTransform;
  }

  public float[] getRightEyeTransform() {
    return rightEyeTransform;
  }


  public boolean isTracked() {
    return isTracked;
  }

  @Keep
  public void setBlendShapes(String[] strings, float[] values) {
    // Names and values are paired by index, and entries beyond the shorter array are dropped. For
    // example, 3 names and 2 values give 2 entries.
    int size = Math.min(strings.length, values.length);
    // Each call replaces any earlier map with a fresh fastjson JSONObject, which is a Map.
    blendShapes = new JSONObject();
    for (int j = 0; j < size; j++) {
      blendShapes.put(strings[j], values[j]);
    }
  }

  @Keep
  public void setEyeTransform(float[] leftEyeTransform, float[] rightEyeTransform) {
    this.leftEyeTransform = leftEyeTransform;
    this.rightEyeTransform = rightEyeTransform;
  }

  @Keep
  public void setTracked(boolean tracked) {
    isTracked = tracked;
  }

}
