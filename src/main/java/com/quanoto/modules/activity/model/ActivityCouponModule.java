/*
 * Holds one coupon entry as a serializable spring sub-module, with plain getters and setters and a
 * spring type field that starts at 11.
 */
package com.quanoto.modules.activity.model;

import com.quanoto.modules.main.model.spring.SpringSubModule;

import java.io.Serializable;

public class ActivityCouponModule extends SpringSubModule implements Serializable {
    /**
     * The fixed serial version id keeps previously serialized instances readable while the field
     * layout stays compatible; changing it breaks deserialization of existing data.
     */
    private static final long serialVersionUID = -6021975429888326817L;
    private int afterDays;
    private long couponSchemeId;
    private long endTime;
    private String imgUrl;
    private String moduleItemId;
    private String name;
    private long startTime;
    private String scope;
    private String condition;
    /**
     * This per-instance default is what getSpringType reports unless setSpringType replaces it,
     * because the overrides read and write this class's own field.
     */
    private int springType = 11;

    public int getAfterDays() {
        return this.afterDays;
    }

    public long getCouponSchemeId() {
        return this.couponSchemeId;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getModuleItemId() {
        return this.moduleItemId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setAfterDays(int afterDays) {
        this.afterDays = afterDays;
    }

    public void setCouponSchemeId(long couponSchemeId) {
        this.couponSchemeId = couponSchemeId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setModuleItemId(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        // Null is turned into an empty string so callers can use the text without a null check.
        // getScope and getCondition follow the same rule, while getImgUrl and getModuleItemId may
        // still return null.
        return this.name == null ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScope() {
        return this.scope == null ? "" : this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getCondition() {
        return this.condition == null ? "" : this.condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    @Override
    public int getSpringType() {
        return this.springType;
    }

    @Override
    public void setSpringType(int springType) {
        this.springType = springType;
    }
}
