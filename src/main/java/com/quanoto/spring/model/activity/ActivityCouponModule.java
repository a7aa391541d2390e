/*
 * Coupon entry in an activity module: name, image url, coupon scheme id, condition text, an
 * after-days count, start and end times and a scope. Its spring type lives in its own subType
 * field, 11 by default, which getSpringType and setSpringType read and write; name, condition and
 * scope read back as empty strings when null.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringSubModule;

import java.io.Serializable;

public class ActivityCouponModule extends SpringSubModule implements Serializable {

    /**
     * Fixed so serialized instances stay readable after the class is recompiled; changing it makes
     * previously serialized data fail to load.
     */
    private static final long serialVersionUID = -6021975429888326817L;
    private String name;
    private String imgUrl;
    private long couponSchemeId;
    private String condition;
    private int afterDays;
    /**
     * startTime and endTime are stored exactly as given; nothing here checks that the start comes
     * before the end.
     */
    private long startTime;
    private long endTime;
    private String scope;
    private int subType = 11;
    private String moduleItemId;

    public int getAfterDays() {
        return afterDays;
    }

    public String getCondition() {
        return condition == null ? "" : condition;
    }

    public long getCouponSchemeId() {
        return couponSchemeId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getScope() {
        return scope == null ? "" : scope;
    }

    /**
     * Reports subType, so a value passed to setSpringType replaces the default 11.
     */
    @Override
    public int getSpringType() {
        return subType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAfterDays(int afterDays) {
        this.afterDays = afterDays;
    }

    public void setCondition(String condition) {
        this.condition = condition;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public void setSpringType(int subType) {
        this.subType = subType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
