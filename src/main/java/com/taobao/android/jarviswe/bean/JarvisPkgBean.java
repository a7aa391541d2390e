/*
 * Plain data holder for one package entry: scene and task names, download url, version, beta and
 * A/B fields, and several JSON config blocks. All fields are public and set directly by other
 * code, and toString turns a subset of them into a JSON string.
 */
package com.taobao.android.jarviswe.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 大 Jar 包实体描述
 */
public class JarvisPkgBean {
    public String cln;
    public String sceneName;
    public String taskName;
    public String url;
    public String version;
    public boolean isSelected;

    public String mmd5;
    public boolean isBeta;
    public JSONObject beta;

    public String triggerId;
    public String trigger;
    public String totalBuckets;
    public String abtestType;
    public String sceneAbtestName;

    public String solutionName;
    public String priority;
    public String async;
    public JSONObject sceneConfig;
    public JSONObject solutionConfig;

    public String oldRes;
    public JSONObject mix;
    public boolean hasBeta;
    public JSONObject resource;
    public JSONObject ea1;

    public String type;

    static {
        ReportUtil.addClassCallTime(560570017);
    }

    /**
     * Only part of the fields are written: cln, isSelected, isBeta, triggerId, trigger,
     * abtestType, sceneAbtestName, solutionName, oldRes and type never appear. org.json removes a
     * key when its value is null, so unset fields are simply absent.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("sceneName", sceneName);
            json.put("taskName", taskName);
            json.put("url", url);
            json.put("version", version);
            json.put("mmd5", mmd5);
            json.put("beta", beta);
            json.put("totalBuckets", totalBuckets);
            json.put("priority", priority);
            json.put("async", async);
            json.put("sceneConfig", sceneConfig);
            json.put("solutionConfig", solutionConfig);
            json.put("mix", mix);
            json.put("hasBeta", hasBeta);
            // Output keys differ from field names here: resource is written as "res" and ea1 as
            // "en1".
            json.put("res", resource);
            json.put("en1", ea1);
            return json.toString();
        } catch (Exception e) {
            // ignore
        }
        // Reached only when put throws, so callers get an empty string rather than an exception.
        return "";
    }
}
