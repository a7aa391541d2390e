/*
 * Holds one face's detection result: head pose angles, an action value, a rect, landmark
 * coordinates with per-landmark visibility, eyeball contour and center points, and string
 * attributes. fetchDataFromNativeObj hands this object and its native pointer to PacketGetter to
 * fill it. fillInstance sets every field except adjustedLandmarks in one call; adjustedLandmarks
 * comes only from its setter. toJson exports just the landmarks, preferring the adjusted set when
 * it has entries.
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CLMNNFaceMetaData extends AbsCLPackDataModel  {

  private long action;
  private float yaw;
  private float pitch;
  private float roll;
  private float[] rect;
  private float[] landmarks;
  private boolean[] landmark_visibilities;
  private float[] eyeball_contour;
  private float[] eyeball_center;
  /**
   * Set only through setAdjustedLandmarks. When non-null and non-empty, it replaces landmarks in
   * toJson.
   */
  private float[] adjustedLandmarks;
  private HashMap<String,String> attributes;

  static {
    ReportUtil.addClassCallTime(-1092219042);
  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return 0;
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    PacketGetter.nativeFillCLMNNFaceMetaData(this, this.getNativePtr());
  }

  @Keep
  public void fillInstance( float yaw,
                     float pitch,
                     float roll,
                     long action,
                     float[] rect,
                     float[] landmarks,
                     boolean[] landmark_visibilities,
                     float[] eyeball_contour,
                     float[] eyeball_center,
                     HashMap<String,String> attributes){
    this.yaw = yaw;
    this.pitch = pitch;
    this.roll = roll;
    this.action = action;
    this.rect = rect;
    this.landmarks = landmarks;
    this.landmark_visibilities = landmark_visibilities;
    this.eyeball_contour = eyeball_contour;
    this.eyeball_center = eyeball_center;
    this.attributes = attributes;
  }

  public long getAction() {
    return action;
  }

  public void setAction(long action) {
    this.action = action;
  }

  public float getYaw() {
    return yaw;
  }

  public void setYaw(float yaw) {
    this.yaw = yaw;
  }

  public float getPitch() {
    return pitch;
  }

  public void setPitch(float pitch) {
    this.pitch = pitch;
  }

  public float getRoll() {
    return roll;
  }

  public void setRoll(float roll) {
    this.roll = roll;
  }

  public float[] getRect() {
    return rect;
  }

  public void setRect(float[] rect) {
    this.rect = rect;
  }

  public float[] getLandmarks() {
    return landmarks;
  }

  public void setLandmarks(float[] landmarks) {
    this.landmarks = landmarks;
  }

  public boolean[] getLandmark_visibilities() {
    return landmark_visibilities;
  }

  public void setLandmark_visibilities(boolean[] landmark_visibilities) {
    this.landmark_visibilities = landmark_visibilities;
  }

  public float[] getEyeball_contour() {
    return eyeball_contour;
  }

  public void setEyeball_contour(float[] eyeball_contour) {
    this.eyeball_contour = eyeball_contour;
  }

  public float[] getEyeball_center() {
    return eyeball_center;
  }

  public void setEyeball_center(float[] eyeball_center) {
    this.eyeball_center = eyeball_center;
  }

  public float[] getAdjustedLandmarks() {
    return adjustedLandmarks;
  }

  public void setAdjustedLandmarks(float[] adjustedLandmarks) {
    this.adjustedLandmarks = adjustedLandmarks;
  }

  /**
   * Returns the stored map itself, so changes made by the caller show up in this object.
   */
  public HashMap<String,String> getAttributes() {
    return attributes;
  }

  public void setAttributes(HashMap<String,String> attributes) {
    this.attributes = attributes;
  }

  /**
   * Copies each float into a JSON array in order, and a null input yields an empty array. It
   * declares JSONException because JSONArray.put(double) rejects NaN and infinite values.
   */
  private JSONArray listToJsonArray(float[] list) throws JSONException {
    JSONArray jsonArray = new JSONArray();
    if (list != null) {
      for (int i = 0; i < list.length; i++) {
        jsonArray.put(list[i]);
      }
    }
    return jsonArray;
  }

  @Override
  public String toJson() {

    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject();
      // The output has the form {"landmarks":[...]}. An empty adjustedLandmarks array counts as
      // absent, so landmarks is used instead.
      jsonObject.put("landmarks", adjustedLandmarks != null && adjustedLandmarks.length > 0 ? listToJsonArray(adjustedLandmarks) : listToJsonArray(landmarks));
      return jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Reached when a landmark value is NaN or infinite.
    return "";
  }

  @Override
  public String toString() {
    // Prints only the pose angles, landmarks and visibilities; rect, eyeball, action and attribute
    // fields are left out.
    return "CLAnchor{" +
            "yaw='" + yaw + "'" +
            "pitch='" + pitch + "'" +
            "roll='" + roll + "'" +
            ", landmarks=" + Arrays.toString(landmarks)+
            ", landmark_visibilities=" + Arrays.toString(landmark_visibilities) +
            '}';
  }


}
