/*
 * Describes one request by api, v and data, and derives a cache key as the MD5 of its JSON form.
 */
package com.quanoto.klweb.nsr.model;

import android.net.Uri;

import com.alibaba.fastjson.JSON;

import app.hash.Md5Utils;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class MtopRequestInfo implements Serializable {
    private String api;
    private String v;
    private Map<String, String> data;

    public String generateSignatureKey() {
        if (data != null && data.containsKey("url")) {
            MtopRequestInfo info = new MtopRequestInfo();
            info.setApi(api);
            info.setV(v);
            // strip the query from the url so it does not affect the key
            Map<String, String> refactorMap = new TreeMap<>();
            for (Map.Entry<String, String> e : data.entrySet()) {
                if ("url".equals(e.getKey())) {
                    Uri uri = Uri.parse(e.getValue());
                    refactorMap.put(e.getKey(), uri.getScheme() + "://" + uri.getHost() + uri.getPath());
                } else {
                    refactorMap.put(e.getKey(), e.getValue());
                }
            }
            info.setData(refactorMap);
            return Md5Utils.md5String(JSON.toJSONString(info));
        }
        return Md5Utils.md5String(JSON.toJSONString(this));
    }

    public String getApi() {
        return api;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getV() {
        return v;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setData(Map<String, String> data) {
        // Copies into a TreeMap, which sorts the keys and keeps the JSON order stable for hashing.
        // A null map throws.
        this.data = new TreeMap<>(data);
    }

    public void setV(String v) {
        this.v = v;
    }
}
