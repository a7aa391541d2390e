/*
 * Holds the host, path and JSON parameters of a cert dispatch request as one serializable value.
 * Each part has a getter and a setter, and verity() checks whether all three are usable together.
 */
package com.quanoto.modules.seeding.live.cps;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

public class CertDispatch implements Serializable {
    private static final long serialVersionUID = -2687278677360468004L;
    private String certDispatchHost;
    private String certDispatchPath;
    private JSONObject certDispatchParam;

    static {
        ReportUtil.addClassCallTime(475971413);
    }

    public CertDispatch(String host, String path, JSONObject param) {
        this.certDispatchHost = host;
        this.certDispatchPath = path;
        this.certDispatchParam = param;
    }

    public String getCertDispatchHost() {
        return this.certDispatchHost;
    }

    public JSONObject getCertDispatchParam() {
        return this.certDispatchParam;
    }

    public String getCertDispatchPath() {
        return this.certDispatchPath;
    }

    public void setCertDispatchHost(String certDispatchHost) {
        this.certDispatchHost = certDispatchHost;
    }

    public void setCertDispatchParam(JSONObject certDispatchParam) {
        this.certDispatchParam = certDispatchParam;
    }

    public void setCertDispatchPath(String certDispatchPath) {
        this.certDispatchPath = certDispatchPath;
    }

    /**
     * Returns true only when host and path are both non-empty by StringUtils.isEmpty and the
     * parameter object is non-null. Any setter can make a passing instance fail again, so the
     * check is only good for the state at the time it runs.
     */
    public boolean verity() {
        return (StringUtils.isEmpty(this.certDispatchHost) || StringUtils.isEmpty(this.certDispatchPath) || this.certDispatchParam == null) ? false : true;
    }
}
