// Stand-in for a dynamic template entry of Taobao's Ultron data model
// (com.taobao.android.ultron.common.model): its name, version and download url.
package com.taobao.android.ultron.common.model;

public class DynamicTemplate {

    public String name;
    public String version;
    public String url;
    public String containerType;

    public DynamicTemplate() {
    }

    /** A template entry of a response's "container" data: name, version, url, containerType. */
    public DynamicTemplate(com.alibaba.fastjson.JSONObject json) {
        if (json != null) {
            name = json.getString("name");
            version = json.getString("version");
            url = json.getString("url");
            containerType = json.getString("containerType");
        }
    }

    /** Two entries with the same name, version, url and container type read the same. */
    @Override
    public String toString() {
        return "DynamicTemplate{name=" + name + ", version=" + version + ", url=" + url
                + ", containerType=" + containerType + "}";
    }
}
