/*
 * Serializable holder for two URL strings with plain getters and setters; both stay null until
 * set.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 隐私条款相关的链接
 */

public class ClauseConfigModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -5515699187859141509L;

    private String privacyPolicyUrl;
    private String serviceClauseUrl;

    static {
        ReportUtil.addClassCallTime(771289999);
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getServiceClauseUrl() {
        return serviceClauseUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setServiceClauseUrl(String serviceClauseUrl) {
        this.serviceClauseUrl = serviceClauseUrl;
    }
}
