/*
 * Serializable bean for an edited media element, holding a file URL, a CDN URL, a draft ID and a
 * media ID through plain getters and setters with no validation.
 */
package com.taobao.taopai.business.image.edit.entities;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Elements implements Serializable{

    /**
     * All four fields start as null and stay so until their setters are called.
     */
    private String fileUrl;
    private String cdnUrl;
    private String draftId;
    private String mediaId;

    static {
        ReportUtil.addClassCallTime(-177493475);
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
