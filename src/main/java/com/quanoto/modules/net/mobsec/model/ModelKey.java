/*
 * Identifies a model by security type, host, path, method and version, and serves as a value key.
 * equals and hashCode both use all five fields, so two keys built from the same values match in
 * hash-based collections. mobSecType is fixed at construction; the other four fields can be
 * changed through setters.
 */
package com.quanoto.modules.net.mobsec.model;

import com.quanoto.modules.net.mobsec.MobSecType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ModelKey implements Serializable {

    private static final long serialVersionUID = 6586213557992781424L;

    private MobSecType mobSecType;

    private String host;

    private String path;

    private String method;

    private String version;

    static {
        ReportUtil.addClassCallTime(1822456945);
    }

    public ModelKey(MobSecType mobSecType, String host, String path, String method,
                    String version) {
        this.mobSecType = mobSecType;
        this.host = host;
        this.path = path;
        this.method = method;
        this.version = version;
    }

    /**
     * Two keys match when every field is equal, where a null field matches only a null field. When
     * this key's mobSecType is null, the field checks are skipped and the result falls to
     * Object.equals, so such a key equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ModelKey) {
            ModelKey o = (ModelKey) obj;

            if (((this.path == null && o.path == null)
                    || (this.path != null && this.path.equals(o.path))) &&
                    this.mobSecType != null && this.mobSecType.equals(o.mobSecType)
                    && ((this.host != null && this.host.equals(o.host) ||
                    (this.host == null && o.host == null))) &&
                    ((this.version != null && this.version.equals(o.version)) ||
                            (this.version == null && o.version == null)) &&
                    ((this.method == null && o.method == null) ||
                            (this.method != null && this.method.equals(o.method)))) {
                return true;
            }
        }
        return super.equals(obj);
    }

    /**
     * In effect each step multiplies by 32. With all fields null the hash goes 544, 17408, 557056,
     * 17825792 and ends at 570425344. Non-null fields can wrap past the int range, which only
     * changes the value.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // each step adds the previous result once more on top of prime * result
        int result = prime * 17 + 17 + ((mobSecType == null) ? 0 : mobSecType.hashCode());
        result = prime * result + result + ((host == null) ? 0 : host.hashCode());
        result = prime * result + result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + result + ((method == null) ? 0 : method.hashCode());
        result = prime * result + result + ((version == null) ? 0 : version.hashCode());
        return result;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changing path, host, method or version changes the hash code, so a key must not be changed
     * while it is held in a hash-based map or set.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
