/*
 * Carries one short between Java and a native packet. fetchDataFromNativeObj reads it from the
 * native pointer, and realMakeNativeInstance has packetCreator build a packet from this object.
 * The JSON methods use the key "data".
 */
package com.taobao.cameralink.manager.model.flowdata;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CLShort extends AbsCLPackDataModel {

  private short data;

  static {
    ReportUtil.addClassCallTime(-2067780159);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    data = PacketGetter.nativeGetCLShort(this.getNativePtr());

  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    return packetCreator.createCLShort(this).getNativeHandle();
  }

  @Override
  public void formJson(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      // The cast keeps only the low 16 bits, so 40000 becomes -25536. A parse failure prints the
      // trace and leaves data unchanged.
      data = (short)jsonObject.getInt("data");
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public String toJson() {
    JSONObject jsonObject = null;
    try {
      // The short widens to int for put, so the output looks like {"data":5}.
      jsonObject = new JSONObject().put("data", data);
      return jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "";
  }


  public short getData() {
    return data;
  }

  public CLShort setData(short data) {
    this.data = data;
    return this;
  }
}
