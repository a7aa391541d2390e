/*
 * Holds timing, status, platform, device model and remote IP for one event and turns them into a
 * JSONObject with short keys.
 */
package com.valbedor.mobilepayment;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStats
{
    public long time          = 0;
    public int  status        = 0;
    public int  platformType  = 0;
    public String deviceModel = "";

    public String remoteIp = "";

    public JSONObject toJson()
    {

        JSONObject e = new JSONObject();
        try {
            e.put("tm", time);
            e.put("st", status);
            // deviceModel and remoteIp are skipped when null; an empty string is still written.
            if (deviceModel != null) {
                e.put("dm", deviceModel);
            }
            e.put("pt", platformType);
            if (remoteIp != null) {
                e.put("rip", remoteIp);
            }
            // "ts" is the time of serialization in whole seconds, unlike "tm", which is copied as
            // stored.
            e.put("ts", System.currentTimeMillis() / 1000);

        }
        catch (JSONException e1) {
            // ignored
        }

        // If put throws, the catch swallows it, so the object may hold only the keys added before
        // the failure.
        return e;
    }
}
