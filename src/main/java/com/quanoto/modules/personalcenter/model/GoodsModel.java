/*
 * Mutable goods record with a label, an image URL, a float price and its string form, a deduction
 * price with prefix, a nullable new-user price flag and a StrategyTrackInfo reference. It is built
 * either by the full ten-argument constructor or by the masked constructor, which replaces each
 * argument whose mask bit is set with a default and then delegates to the full one. The
 * no-argument constructor uses the masked form with every bit set, and each field has a final
 * getter and setter.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GoodsModel implements Serializable {
    private String scm;
    private String label;
    private String imgUrl;
    /**
     * Boxed, so the flag has three states: true, false, and null when not set.
     */
    private Boolean newUserPrice;
    /**
     * The numeric price and priceStr are separate fields; setting one never updates the other.
     */
    private float price;
    private String priceStr;
    private String deductPricePrefix;
    private float deductPrice;
    private String pricePrefix;
    private StrategyTrackInfo trackInfo;

    static {
        ReportUtil.addClassCallTime(-124486180);
    }

    /**
     * 1023 is 0x3FF, with bits 0x1 through 0x200 all set, so all ten arguments are replaced:
     * object fields become null and both floats 0.0f.
     */
    public GoodsModel(){
        this(null,null,null,null, 0.0f,null,null, 0.0f, null,null, 1023, null);
    }

    public GoodsModel(String scm, String label, String imgUrl, Boolean newUserPrice, float price, String priceStr, String deductPricePrefix, float deductPrice, String pricePrefix, StrategyTrackInfo trackInfo) {
        this.scm = scm;
        this.label = label;
        this.imgUrl = imgUrl;
        this.newUserPrice = newUserPrice;
        this.price = price;
        this.priceStr = priceStr;
        this.deductPricePrefix = deductPricePrefix;
        this.deductPrice = deductPrice;
        this.pricePrefix = pricePrefix;
        this.trackInfo = trackInfo;
    }

    // each set bit in mask replaces the matching argument with its default
    public GoodsModel(String scm, String label, String imgUrl, Boolean newUserPrice, float price, String priceStr, String deductPricePrefix, float deductPrice, String pricePrefix, StrategyTrackInfo trackInfo, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x12 sets bits 0x2 and 0x10, so label becomes null and price 0.0f while
        // the other eight arguments pass through unchanged; bits above 0x200 have no effect.
        this((mask & 1) != 0 ? null : scm, (mask & 2) != 0 ? null : label, (mask & 4) != 0 ? null : imgUrl,
                (mask & 8) != 0 ? null : newUserPrice, (mask & 0x10) != 0 ? 0.0f : price,
                (mask & 0x20) != 0 ? null : priceStr, (mask & 0x40) != 0 ? null : deductPricePrefix,
                (mask & 0x80) != 0 ? 0.0f : deductPrice, (mask & 0x100) != 0 ? null : pricePrefix,
                (mask & 0x200) != 0 ? null : trackInfo);
    }

    public final float getDeductPrice() {
        return deductPrice;
    }

    public final void setDeductPrice(float deductPrice) {
        this.deductPrice = deductPrice;
    }

    public final String getDeductPricePrefix() {
        return deductPricePrefix;
    }

    public final void setDeductPricePrefix(String deductPricePrefix) {
        this.deductPricePrefix = deductPricePrefix;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final Boolean getNewUserPrice() {
        return newUserPrice;
    }

    public static /* synthetic */ void newUserPrice$annotations() {
    }

    public final void setNewUserPrice(Boolean newUserPrice) {
        this.newUserPrice = newUserPrice;
    }

    public final float getPrice() {
        return price;
    }

    public final void setPrice(float price) {
        this.price = price;
    }

    public final String getPricePrefix() {
        return pricePrefix;
    }

    public final void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public final String getPriceStr() {
        return priceStr;
    }

    public final void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public final String getScm() {
        return scm;
    }

    public final void setScm(String scm) {
        this.scm = scm;
    }

    public final StrategyTrackInfo getTrackInfo() {
        return trackInfo;
    }

    public final void setTrackInfo(StrategyTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
