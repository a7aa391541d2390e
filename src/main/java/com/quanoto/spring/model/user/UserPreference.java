/*
 * Serializable preference tag with an id, a name, a logo, a baby-only flag and an int fill status;
 * PREFERENCE_SET and PREFERENCE_UNSET give the two status values.
 */
package com.quanoto.spring.model.user;

import java.io.Serializable;

public class UserPreference implements Serializable {

    private static final long serialVersionUID = -5986628306038210512L;

    /** 喜好标签 未填写 */
    public final static int PREFERENCE_UNSET = 0;

    /** 喜好标签 已填写 */
    public final static int PREFERENCE_SET = 1;

    /** 标签是否是宝宝专属标签 */
    private boolean isBabyTag;

    /** 喜好标签主键id */
    private String preferenceId;

    /** 喜好标签名称 */
    private String name;

    /** 标签logo */
    private String logo;

    /** 喜好标签填写状态：0=未填写 1=已填写 */
    private int status;

    /**
     * The get prefix makes the bean property name isBabyTag, which matches the field and
     * setIsBabyTag.
     */
    public boolean getIsBabyTag() {
        return isBabyTag;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    /**
     * Returns the raw int; values other than 0 and 1 pass through, because setStatus does not
     * check them.
     */
    public int getStatus() {
        return status;
    }

    public void setIsBabyTag(boolean isBabyTag) {
        this.isBabyTag = isBabyTag;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
