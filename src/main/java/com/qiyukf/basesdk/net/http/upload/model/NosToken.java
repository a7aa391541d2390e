/*
 * Converts upload tokens (bucket, token string, object name and expire value) to and from JSON,
 * either one token at a time or as a JSON array string. load and save handle lists, and
 * parseTokenFromString and saveTokenToString handle single tokens. Both directions go through the
 * private tokenToJson and jsonToToken pair, so the key names stay matched, including "obj" for the
 * object name.
 */
package com.qiyukf.basesdk.net.http.upload.model;

import android.text.TextUtils;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NosToken {

    private String bucket;
    private String token;
    private String objectName;
    private int expire;

    static {
        ReportUtil.addClassCallTime(-1533470914);
    }

    /**
     * Returns null for a null token, which lets save skip null list entries instead of writing
     * them.
     */
    private static JSONObject tokenToJson(NosToken token) {
        if (token == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        JSONHelper.put(json, "bucket", token.bucket);
        JSONHelper.put(json, "token", token.token);
        // The object name is written under "obj", the same key jsonToToken reads it back from.
        JSONHelper.put(json, "obj", token.objectName);
        JSONHelper.put(json, "expire", token.expire);
        return json;
    }

    private static NosToken jsonToToken(JSONObject json) {
        if (json == null) {
            return null;
        }

        NosToken token = new NosToken();
        token.bucket = JSONHelper.getString(json, "bucket");
        token.token = JSONHelper.getString(json, "token");
        token.objectName = JSONHelper.getString(json, "obj");
        token.expire = JSONHelper.getInt(json, "expire");
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Always returns a list, never null. Null or empty data gives an empty list. Any exception
     * ends parsing and keeps only the tokens read before it.
     */
    public static List<NosToken> load(String data) {
        List<NosToken> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONArray array = JSONHelper.parseArray(data);
                for (int i = 0; i < array.length(); i++) {
                    NosToken token = jsonToToken(array.getJSONObject(i));
                    if (token != null) {
                        list.add(token);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * tokens itself must not be null. Null entries are dropped, so an empty or all-null list
     * yields "[]".
     */
    public static String save(List<NosToken> tokens) {
        JSONArray array = new JSONArray();
        for (NosToken token : tokens) {
            JSONObject json = tokenToJson(token);
            if (json != null) {
                array.put(json);
            }
        }
        return array.toString();
    }

    public static NosToken parseTokenFromString(String data) {
        // Returns null when JSONHelper.parse yields null, because jsonToToken passes null through.
        return jsonToToken(JSONHelper.parse(data));
    }

    public static String saveTokenToString(NosToken token) {
        // A null token makes tokenToJson return null, so the toString call throws
        // NullPointerException.
        return tokenToJson(token).toString();
    }
}
