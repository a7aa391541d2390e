/*
 * Adds fluent setters that each write one fixed key, either into this instance's attributeMap
 * (build…) or into the static jumpAttributeMap shared by all builders (buildJump…). Each returns
 * this, so a chain such as buildId("a").buildZone("b") followed by clickDot sends ID=a and zone=b
 * with that one event, after which attributeMap is cleared. Jump values are not tied to an
 * instance and stay until a page jump or page flow on any builder clears the shared map. Common
 * attributes are copied after these setters run, so a common value with the same key replaces the
 * one set here.
 */
package com.quanoto.modules.statistics;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Inherits all sending methods; only value setters are added here.
 */
public class BaseDotBuilderExt extends BaseDotBuilder {
    private static final long serialVersionUID = 8877039329536118837L;

    static {
        ReportUtil.addClassCallTime(992530569);
    }

    public BaseDotBuilderExt buildH5Page(String value) {
        attributeMap.put("h5Page", value);
        return this;
    }

    /**
     * pageFlowDot keeps an ID set here instead of the page's statistic ID, since it only fills ID
     * when the key is missing.
     */
    public BaseDotBuilderExt buildId(String value) {
        attributeMap.put("ID", value);
        return this;
    }

    public BaseDotBuilderExt buildExNum(String value) {
        attributeMap.put("exNum", value);
        return this;
    }

    public BaseDotBuilderExt buildExTag(String value) {
        attributeMap.put("exTag", value);
        return this;
    }

    public BaseDotBuilderExt buildContent(String value) {
        attributeMap.put("content", value);
        return this;
    }

    public BaseDotBuilderExt buildTrackId(String value) {
        attributeMap.put("trackid", value);
        return this;
    }

    public BaseDotBuilderExt buildEXT(String value) {
        attributeMap.put("EXT", value);
        return this;
    }

    public BaseDotBuilderExt buildNextEXT(String value) {
        attributeMap.put("nextEXT", value);
        return this;
    }

    public BaseDotBuilderExt buildLocation(String value) {
        attributeMap.put("location", value);
        return this;
    }

    public BaseDotBuilderExt buildBackId(String value) {
        attributeMap.put("backId", value);
        return this;
    }

    public BaseDotBuilderExt buildBackNextId(String value) {
        attributeMap.put("backNextId", value);
        return this;
    }

    public BaseDotBuilderExt buildNextId(String value) {
        attributeMap.put("nextId", value);
        return this;
    }

    public BaseDotBuilderExt buildNextType(String value) {
        attributeMap.put("nextType", value);
        return this;
    }

    public BaseDotBuilderExt buildNextUrl(String value) {
        attributeMap.put("nextUrl", value);
        return this;
    }

    public BaseDotBuilderExt buildZone(String value) {
        attributeMap.put("zone", value);
        return this;
    }

    public BaseDotBuilderExt buildOrigin(String value) {
        attributeMap.put("origin", value);
        return this;
    }

    public BaseDotBuilderExt buildPosition(String value) {
        attributeMap.put("position", value);
        return this;
    }

    /**
     * The deprecated pageViewDot(eventId) overwrites this with the jump map's resId, so set the
     * jump value for that path.
     */
    public BaseDotBuilderExt buildResId(String value) {
        attributeMap.put("resId", value);
        return this;
    }

    /**
     * Kept by clickDot and exposureDot, which only default a missing actionType. Overwritten by
     * the flow, page view, popup and exposureDotWithProperty sends, which force their own value.
     */
    public BaseDotBuilderExt buildActionType(String value) {
        attributeMap.put("actionType", value);
        return this;
    }

    public BaseDotBuilderExt buildTrackType(String value) {
        attributeMap.put("trackType", value);
        return this;
    }

    public BaseDotBuilderExt buildStructure(String value) {
        attributeMap.put("Structure", value);
        return this;
    }

    public BaseDotBuilderExt buildStatus(String value) {
        attributeMap.put("status", value);
        return this;
    }

    /**
     * Writes to the shared jump map, so the value is seen by every builder and survives until that
     * map is cleared.
     */
    public BaseDotBuilderExt buildJumpH5Page(String value) {
        jumpAttributeMap.put("h5Page", value);
        return this;
    }

    /**
     * pageJumpDot sends the jump map with the ID set here, then clears it.
     */
    public BaseDotBuilderExt buildJumpId(String value) {
        jumpAttributeMap.put("ID", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpExNum(String value) {
        jumpAttributeMap.put("exNum", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpExTag(String value) {
        jumpAttributeMap.put("exTag", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpContent(String value) {
        jumpAttributeMap.put("content", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpTrackId(String value) {
        jumpAttributeMap.put("trackid", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpEXT(String value) {
        jumpAttributeMap.put("EXT", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpNextEXT(String value) {
        jumpAttributeMap.put("nextEXT", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpLocation(String value) {
        jumpAttributeMap.put("location", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpBackId(String value) {
        jumpAttributeMap.put("backId", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpBackNextId(String value) {
        jumpAttributeMap.put("backNextId", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpNextId(String value) {
        jumpAttributeMap.put("nextId", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpNextType(String value) {
        jumpAttributeMap.put("nextType", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpNextUrl(String value) {
        jumpAttributeMap.put("nextUrl", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpZone(String value) {
        jumpAttributeMap.put("zone", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpOrigin(String value) {
        jumpAttributeMap.put("origin", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpPosition(String value) {
        jumpAttributeMap.put("position", value);
        return this;
    }

    /**
     * Read by the deprecated pageViewDot(eventId) and copied into that page view's resId.
     */
    public BaseDotBuilderExt buildJumpResId(String value) {
        jumpAttributeMap.put("resId", value);
        return this;
    }

    /**
     * pageJumpDot replaces this with "page" before sending, so it only survives sends that leave
     * actionType alone.
     */
    public BaseDotBuilderExt buildJumpActionType(String value) {
        jumpAttributeMap.put("actionType", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpTrackType(String value) {
        jumpAttributeMap.put("trackType", value);
        return this;
    }

    public BaseDotBuilderExt buildJumpStructure(String value) {
        jumpAttributeMap.put("Structure", value);
        return this;
    }

    /**
     * Like every buildJump setter, this does not lock the shared map, while pageJumpDot and
     * bulidMapAction do.
     */
    public BaseDotBuilderExt buildJumpStatus(String value) {
        jumpAttributeMap.put("status", value);
        return this;
    }
}
