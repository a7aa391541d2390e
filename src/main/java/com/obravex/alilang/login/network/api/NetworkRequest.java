/*
 * Describes one outgoing API request as a chainable builder: callers use addParam, setPath and
 * setMethod, and the object carries url, params, headers, files, method, version and the sign and
 * session flags for the code that sends it. The three maps start as the shared immutable empty map
 * and are replaced by a HashMap only when an entry is first added or copied, so an unused request
 * allocates no maps. The copy constructor gives the copy its own maps, so adding params to a copy
 * leaves the source alone, though the FileParam objects inside are the same references.
 */
package com.obravex.alilang.login.network.api;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NetworkRequest {
    public enum Method {
        GET, POST
    }

    private String path;
    private String url;
    /**
     * Stays the shared immutable empty map until the first write, so code that puts into it must
     * first swap in a real map, as addParam does.
     */
    private Map<String, String> params = Collections.EMPTY_MAP;
    private Map<String, String> headers = Collections.EMPTY_MAP;
    public Map<String, FileParam> files = Collections.EMPTY_MAP;
    /**
     * Defaults are GET, version "1.0", and both signing and session turned on.
     */
    private Method method = Method.GET;
    private String version = "1.0";
    private boolean needSign = true;
    private boolean needSession = true;

    static {
        // Runs once when the class loads and reports the class to the code-tracking utility with
        // this fixed argument.
        ReportUtil.addClassCallTime(-48386706);
    }

    public NetworkRequest() {
    }

    /**
     * Scalars are copied directly; each non-empty map is copied into a new HashMap, while an empty
     * one keeps pointing at the shared empty map.
     */
    public NetworkRequest(NetworkRequest request) {
        this.path = request.path;
        this.url = request.url;
        if (request.params.size() > 0) {
            this.params = new HashMap<>();
            this.params.putAll(request.params);
        }
        if (request.headers.size() > 0) {
            this.headers = new HashMap<>();
            this.headers.putAll(request.headers);
        }
        if (request.files.size() > 0) {
            this.files = new HashMap<>();
            this.files.putAll(request.files);
        }
        this.method = request.method;
        this.version = request.version;
        this.needSign = request.needSign;
        this.needSession = request.needSession;
    }

    public final NetworkRequest addParam(String key, String value) {
        // Null or empty keys and values are dropped without error, so addParam("a", "") leaves
        // params unchanged; a repeated key overwrites the earlier value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // The first accepted pair replaces the immutable empty map with a HashMap that later
            // calls reuse.
            if (params.isEmpty()) {
                params = new HashMap<>();
            }
            params.put(key, value);
        }
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    public final NetworkRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public final NetworkRequest setMethod(Method method) {
        this.method = method;
        return this;
    }

    public final NetworkRequest setNeedSession(boolean isNeed) {
        needSession = isNeed;
        return this;
    }

    /**
     * Returns the live map rather than a copy; until a header exists it is the immutable empty
     * map.
     */
    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final Method getMethod() {
        return method;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    public final boolean isNeedSign() {
        return needSign;
    }

    public final boolean isNeedSession() {
        return needSession;
    }

    @Override
    public final String toString() {
        // Entries are rendered as key:value; in HashMap order, so params {a=1, b=2} show as ",
        // params=a:1;b:2;" before the headers section.
        StringBuilder sb = new StringBuilder(", params=");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + ":" + entry.getValue() + ";");
        }
        sb.append(", headers=");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            sb.append(entry.getKey() + ":" + entry.getValue() + ";");
        }
        return "NetworkRequest{" +
                "path='" + path + '\'' +
                ", url='" + url + '\'' +
                sb.toString() +
                ", method=" + method +
                ", version='" + version + '\'' +
                '}';
    }

    public final String getUrl() {
        return url;
    }
    public final String getPath() {
        return path;
    }

    /**
     * Holds one file to upload together with the filename and media type sent with it.
     */
    public static final class FileParam {
        public String filename;
        public String mediaType;
        public File file;

        static {
            ReportUtil.addClassCallTime(98176264);
        }
    }
}
