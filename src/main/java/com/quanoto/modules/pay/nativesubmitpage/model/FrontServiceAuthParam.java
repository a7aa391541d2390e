/*
 * Carries identity details for a service authorization, each value held twice: once in plain form
 * and once in a form whose name ends in Security. The two copies are set independently, and
 * nothing here checks that they match or that either one is present, so callers decide which copy
 * to use.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class FrontServiceAuthParam implements Serializable {
    /**
     * Explicit, so adding or reordering fields does not change the serialization identity.
     */
    private static final long serialVersionUID = 9116817605038312744L;
    /**
     * 身份证明文号码
     */
    private String authIdNum;
    /**
     * 身份证密文号码
     */
    private String authIdNumSecurity;
    /**
     * 身份证明文名字
     */
    private String authName;
    /**
     * 身份证密文名字
     */
    private String authNameSecurity;
    public String getAuthIdNum() {
        return authIdNum;
    }
    public String getAuthIdNumSecurity() {
        return authIdNumSecurity;
    }
    public String getAuthName() {
        return authName;
    }
    public String getAuthNameSecurity() {
        return authNameSecurity;
    }
    public void setAuthIdNum(String authIdNum) {
        this.authIdNum = authIdNum;
    }
    public void setAuthIdNumSecurity(String authIdNumSecurity) {
        this.authIdNumSecurity = authIdNumSecurity;
    }
    public void setAuthName(String authName) {
        this.authName = authName;
    }
    public void setAuthNameSecurity(String authNameSecurity) {
        this.authNameSecurity = authNameSecurity;
    }
}
