/*
 * Serializable response holding a list of real-name records together with the reason title, reason
 * text and photo guide URL shown with it; plain getters and setters only.
 */
package com.quanoto.modules.auth.model;

import java.io.Serializable;
import java.util.List;

public class NameAuthList implements Serializable {
    private static final long serialVersionUID = -2918968189733709910L;
    private String authReason;
    private String authReasonTitle;
    /**
     * Has no default, so getNameAuthList returns null until set; the adapter treats null and empty
     * alike as zero rows.
     */
    private List<NameAuthApi> nameAuthList;
    private String photoIllustrateUrl;

    public String getAuthReason() {
        return this.authReason;
    }

    public String getAuthReasonTitle() {
        return this.authReasonTitle;
    }

    public List<NameAuthApi> getNameAuthList() {
        return this.nameAuthList;
    }

    public String getPhotoIllustrateUrl() {
        return this.photoIllustrateUrl;
    }

    public void setAuthReason(String authReason) {
        this.authReason = authReason;
    }

    public void setAuthReasonTitle(String authReasonTitle) {
        this.authReasonTitle = authReasonTitle;
    }

    public void setNameAuthList(List<NameAuthApi> nameAuthList) {
        this.nameAuthList = nameAuthList;
    }

    public void setPhotoIllustrateUrl(String photoIllustrateUrl) {
        this.photoIllustrateUrl = photoIllustrateUrl;
    }
}
