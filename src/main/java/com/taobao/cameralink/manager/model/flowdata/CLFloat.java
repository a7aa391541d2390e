/*
 * Carries one float between Java and a native packet. fetchDataFromNativeObj reads it from the
 * native pointer. realMakeNativeInstance has packetCreator build a packet from this object and
 * returns its handle. formJson and toJson move the value through a JSON object under the key
 * "data".
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CLFloat extends AbsCLPackDataModel {
  private float data;

  static {
    ReportUtil.addClassCallTime(-2079667295);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    data = PacketGetter.nativeGetCLFloat(this.getNativePtr());
  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return packetCreator.createCLFloat(this).getNativeHandle();

  }

  @Override
  public void formJson(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      // The double from getDouble is narrowed to float. If parsing fails, the trace is printed and
      // data keeps its previous value.
      data = (float) jsonObject.getDouble("data");
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public String toJson() {
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject().put("data", data);
      return jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Reached only when put throws, which org.json does for NaN or infinite doubles; a NaN value
    // therefore yields "".
    return "";
  }

  public float getData() {
    return data;
  }

  public CLFloat setData(float data) {
    this.data = data;
    return this;
  }
}
