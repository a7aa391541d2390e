/*
 * Holds per-IP measurement records (latency, success and failure counts, and last success and
 * failure times) as strings, plus a float grade that is not part of the JSON form. create and
 * toJson convert between a record and a flat JSON object with the same seven keys, so a record can
 * be stored and read back; grade is not carried through that round trip and starts at 0. The
 * fields are public and are changed directly by the scoring code.
 */
package com.netease.httpdns.module;

import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class IPModel {

    private static final String IP = "ip";
    private static final String PRIORITY = "priority";
    private static final String RTT = "rtt"; // 访问延时
    private static final String SUCCESS_NUM = "successNum"; // 成功次数
    private static final String ERR_NUM = "errNum"; // 失败次数
    private static final String FINALLY_SUCCESS_TIME = "finallySuccessTime"; // 最后一次成功访问时间
    private static final String FINALLY_FAIL_TIME = "finallyFailTime"; // 最后一次失败访问时间

    private static final String STRING_EMPTY = "";
    private static final String STRING_ZERO = "0";

    private static final float VALUE_ZERO = 0.0f;

    public IPModel() {

    }

    public IPModel(String ip) {
        this.ip = ip;
    }

    /**
     * Returns null for an empty string or malformed JSON. Keys missing from the object become
     * empty strings via optString, not the "0" defaults the fields start with.
     */
    public static IPModel create(String jsonString) {
        IPModel ipModel = null;

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                ipModel = new IPModel();
                ipModel.ip = jsonObject.optString(IP);
                ipModel.priority = jsonObject.optString(PRIORITY);
                ipModel.rtt = jsonObject.optString(RTT);
                ipModel.successNum = jsonObject.optString(SUCCESS_NUM);
                ipModel.errNum = jsonObject.optString(ERR_NUM);
                ipModel.finallySuccessTime = jsonObject.optString(FINALLY_SUCCESS_TIME);
                ipModel.finallyFailTime = jsonObject.optString(FINALLY_FAIL_TIME);
            }
        } catch (JSONException e) {
            ipModel = null;
            e.printStackTrace();
        }

        return ipModel;

    }

    /**
     * Defaults: ip is empty and every counter is "0", so a record built from an IP alone can have
     * its counters incremented through Integer.valueOf.
     */
    public String ip = STRING_EMPTY; // ip(key)
    public String priority = STRING_ZERO; // 优先级
    public String rtt = STRING_ZERO;  // 访问延时
    public String successNum = STRING_ZERO; // 成功次数
    public String errNum = STRING_ZERO;  // 失败次数
    public String finallySuccessTime = STRING_ZERO;  // 最后一次成功访问时间
    public String finallyFailTime = STRING_ZERO;  // 最后一次失败访问时间

    public float grade = VALUE_ZERO;  // 得分


    /**
     * Values are written as JSON strings in a fixed key order; if building fails the result is
     * "{}", which create turns into a record with all fields empty.
     */
    public String toJson() {
        JSONStringer jsonStringer = new JSONStringer();
        String json = null;
        try {
            jsonStringer.object().key(IP).value(ip)
                    .key(PRIORITY).value(priority)
                    .key(RTT).value(rtt)
                    .key(SUCCESS_NUM).value(successNum)
                    .key(ERR_NUM).value(errNum)
                    .key(FINALLY_SUCCESS_TIME).value(finallySuccessTime)
                    .key(FINALLY_FAIL_TIME).value(finallyFailTime)
                    .endObject();
            json = jsonStringer.toString();
        } catch (JSONException e) {
            json = "{}";
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "IPModel{" +
                "ip='" + ip + '\'' +
                ", priority='" + priority + '\'' +
                ", rtt='" + rtt + '\'' +
                ", successNum='" + successNum + '\'' +
                ", errNum='" + errNum + '\'' +
                ", finallySuccessTime='" + finallySuccessTime + '\'' +
                ", finallyFailTime='" + finallyFailTime + '\'' +
                ", grade=" + grade +
                '}';
    }
}
