/*
 * Protocol record for a component view: the strings id, url, name, version and md5, a container
 * type and a set of type names.
 */
package com.alibaba.android.ultron.engine.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

public class ComponentView extends BaseProtocol {

    static {
        ReportUtil.addClassCallTime(-1606229314);
    }

    public String id;
    public String url;
    public String name;
    public String version;
    public String md5;
    public String containerType;

    public Set<String> type;

}
