/*
 * Holds identifiers and metadata for one session and serializes them to JSON. toString returns the
 * same JSON text as toJson.
 */
package com.valbedor.mobilepayment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to hold session information.
 */
public class SessionInfo
{
    public String uiName = null;
    public String mcName = null;
    public String aid    = null;
    public String mid    = "0";
    public long ts       = 0;
    public int  ver      = 0;
    /**
     * type is set in the constructor but is not written by toJson.
     */
    public int  type;

    public SessionInfo(String uiName, String mcName, int type)
    {
        this.uiName = uiName;
        this.mcName = mcName;
        this.type = type;
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try {
            // The string fields go through JsonUtil.putString; mid defaults to "0", and aid,
            // uiName and mcName may be null.
            JsonUtil.putString(json, "ui", uiName);
            JsonUtil.putString(json, "mc", mcName);
            JsonUtil.putString(json, "mid", mid);
            JsonUtil.putString(json, "aid", aid);
            // ts and ver are always written, with 0 when never set.
            json.put("ts", ts);
            json.put("ver", ver);
        }
        catch (JSONException t) {
            // ignored
        }
        return json;
    }

    @Override
    public String toString()
    {
        // A new JSONObject is built on each call, so the text reflects the current field values.
        return toJson().toString();
    }

}
