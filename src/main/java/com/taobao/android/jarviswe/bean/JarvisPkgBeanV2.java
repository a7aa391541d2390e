/*
 * Plain data holder for a scene entry keyed by sceneId, with beta, trigger, bucket and A/B fields
 * plus JSON config blocks. Fields are public and set by other code, and toString writes a subset
 * of them as JSON.
 */
package com.taobao.android.jarviswe.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class JarvisPkgBeanV2 {

    public String sceneId;
    public String taskName;
    public JSONObject online;
    public boolean isSelected;

    public boolean isBeta;
    public JSONObject beta;

    public String triggerId;
    public String trigger;
    public String totalBuckets;
    public String sceneAbtestName;

    public JSONObject sceneConfig;

    public JSONObject walleConfig;
    public JSONObject mix;
    public boolean hasBeta;
    public JSONObject jarvisConfig;
    public JSONObject ea1;

    public JSONObject abCfg;
    public String abtestType;

    static {
        ReportUtil.addClassCallTime(1836877053);
    }

    /**
     * Keys match field names. online, isSelected, isBeta, sceneAbtestName, abCfg and abtestType
     * are left out, and org.json drops any null field.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("sceneId", sceneId);
            json.put("taskName", taskName);
            json.put("beta", beta);
            json.put("trigger", trigger);
            json.put("triggerId", triggerId);
            json.put("totalBuckets", totalBuckets);
            json.put("sceneConfig", sceneConfig);
            json.put("walleConfig", walleConfig);
            json.put("jarvisConfig", jarvisConfig);
            json.put("mix", mix);
            json.put("hasBeta", hasBeta);
            json.put("ea1", ea1);
            return json.toString();
        } catch (Exception e) {
            //ignore
        }
        // Returned only if building the JSON throws.
        return "";
    }

}
