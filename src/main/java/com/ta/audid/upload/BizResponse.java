/*
 * Parses a JSON server reply into a numeric code and a message, and saves any non-empty "audid"
 * and "utdid" values from its "data" object through UtdidKeyFile. Missing fields keep the
 * defaults, and a parse failure is logged rather than thrown. isSuccess then judges a code on its
 * own.
 */
package com.ta.audid.upload;

import android.text.TextUtils;

import com.ta.audid.Variables;
import com.ta.audid.utils.UtdidLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BizResponse {
  public int code = -1;
  public String message = "";

  static {
    ReportUtil.addClassCallTime(280590814);
  }

  /**
   * Fields are read in order, so a JSONException part way through keeps what was already set. For
   * example, a non-object "data" throws after code and message are stored, and no id is written.
   */
  public static BizResponse parseResult(String result) {
    BizResponse bizResponse = new BizResponse();

    try {
      JSONObject baseJsonResponse = new JSONObject(result);
      if (baseJsonResponse.has("code")) {
        bizResponse.code = baseJsonResponse.getInt("code");
      }
      if (baseJsonResponse.has("message")) {
        bizResponse.message = baseJsonResponse.getString("message");
      }

      if (baseJsonResponse.has("data")) {
        JSONObject jsonData = baseJsonResponse.getJSONObject("data");
        if (jsonData == null) {
          return bizResponse;
        }

        if (jsonData.has("audid")) {
          String audid = jsonData.getString("audid");
          if (!TextUtils.isEmpty(audid)) {
            UtdidKeyFile.writeAudidFile(audid);
          }
        }

        if (jsonData.has("utdid")) {
          String utdid = jsonData.getString("utdid");
          if (!TextUtils.isEmpty(utdid)) {
            // A non-empty utdid goes to three places in turn: settings (via the shared context),
            // the sdcard file and the app file.
            UtdidKeyFile.writeUtdidToSettings(
                Variables.getInstance().getContext(),
                utdid);
            UtdidKeyFile.writeSdcardUtdidFile(utdid);
            UtdidKeyFile.writeAppUtdidFile(utdid);
          }
        }
      }
    } catch (JSONException e) {
      UtdidLogger.d("", e.toString());
    }
    return bizResponse;
  }

  /**
   * Accepts zero and positive codes except 10012; for example 0 gives true, while -1 and 10012
   * give false.
   */
  public static boolean isSuccess(int retCode) {
    return retCode >= 0 && retCode != 10012;
  }
}
