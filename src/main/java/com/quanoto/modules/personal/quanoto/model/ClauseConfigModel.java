/*
 * Holds two URL strings, one for the service clause and one for the privacy policy, as a
 * serializable bean with plain getters and setters that do no checks, so either value can be null.
 */
package com.quanoto.modules.personal.quanoto.model;

import java.io.Serializable;

public class ClauseConfigModel implements Serializable {
    private static final long serialVersionUID = -5515699187859141509L;
    private String serviceClauseUrl;
    private String privacyPolicyUrl;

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
