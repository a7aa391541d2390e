// Stand-in for a dynamic template entry of Taobao's Ultron data model
// (com.taobao.android.ultron.common.model): its name, version and download url.
package com.taobao.android.ultron.common.model;

public class DynamicTemplate {

    public String name;
    public String version;
    public String url;
    public String containerType;
}
