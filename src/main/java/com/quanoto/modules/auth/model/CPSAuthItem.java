/*
 * Serializable holder for a person's name, identity card number and the front and back card image
 * URLs, written through setters and read through getters.
 */
package com.quanoto.modules.auth.model;

import java.io.Serializable;

public class CPSAuthItem implements Serializable {
    private static final long serialVersionUID = -1183193070886040870L;

    private String chineseName;
    private String identityCardFrontImgUrl;
    private String identityCardNo;
    private String identityCardBackImgUrl;

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setIdentityCardFrontImgUrl(String identityCardFrontImgUrl) {
        this.identityCardFrontImgUrl = identityCardFrontImgUrl;
    }

    public void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
    }

    public void setIdentityCardBackImgUrl(String identityCardBackImgUrl) {
        this.identityCardBackImgUrl = identityCardBackImgUrl;
    }

    /**
     * The name and card-number getters return an empty string in place of null, while the two
     * image URL getters return the stored value as is, which may be null.
     */
    public String getChineseName() {
        return chineseName != null?chineseName:"";
    }

    public String getIdentityCardFrontImgUrl() {
        return identityCardFrontImgUrl;
    }

    public String getIdentityCardNo() {
        return identityCardNo != null?identityCardNo:"";
    }

    public String getIdentityCardBackImgUrl() {
        return identityCardBackImgUrl;
    }
}
