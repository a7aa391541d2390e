/*
 * Holds one recommended brand as a serializable SpringModule: its id, name, logo and brand URLs,
 * introduction, birth country, focus count and state, recommendation texts, tracking location
 * info, and a list of ListSingleGoods items. Values go in through the setters and come out through
 * the getters. Only getName, getIntroduce and getBirthCountry turn a null into "". All other
 * getters return the stored value or reference unchanged.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class BrandRecommendV380Model extends SpringModule implements Serializable {
    /**
     * setIsFocus stores any int, so nothing here limits isFocus to HAVE_FOCUSED or NOT_FOCUSED. A
     * model that was never set reads 0, which equals NOT_FOCUSED.
     */
    public static final int HAVE_FOCUSED = 1;
    public static final int NOT_FOCUSED = 0;
    private static final long serialVersionUID = -190198914671818652L;
    private String birthCountry;
    private int brandFoucsNum;
    private String brandUrl;
    private List<ListSingleGoods> goodsItemList;
    /**
     * A long that reads 0 until setId is called.
     */
    private long id;
    private String introduce;
    private int isFocus;
    private SpringTrackLocationInfo locationInfo;
    private String logoUrl;
    private String name;
    private String recReason;
    private String recReasonDesc;

    @Override // com.quanoto.modules.main.model.spring.SpringModule
    public int getQuanotoType() {
        // The fixed type code 54 is returned for every instance.
        return 54;
    }

    public String getBirthCountry() {
        // A null birth country is returned as "", while the field keeps the null stored by
        // setBirthCountry.
        String value = this.birthCountry;
        return value != null ? value : "";
    }

    public int getBrandFoucsNum() {
        return this.brandFoucsNum;
    }

    public String getBrandUrl() {
        return this.brandUrl;
    }

    public List<ListSingleGoods> getGoodsItemList() {
        // Returns the stored list reference itself, or null if none was set, so changes made
        // through it affect this model.
        return this.goodsItemList;
    }

    public long getId() {
        return this.id;
    }

    public String getIntroduce() {
        String value = this.introduce;
        // Same null-to-"" rule as getBirthCountry. getName below follows it too, but getBrandUrl,
        // getLogoUrl and the recReason getters do not.
        return value == null ? "" : value;
    }

    public int getIsFocus() {
        return this.isFocus;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getName() {
        String value = this.name;
        return value == null ? "" : value;
    }

    public String getRecReason() {
        return this.recReason;
    }

    public String getRecReasonDesc() {
        return this.recReasonDesc;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public void setBrandFoucsNum(int brandFoucsNum) {
        this.brandFoucsNum = brandFoucsNum;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setGoodsItemList(List<ListSingleGoods> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsFocus(int isFocus) {
        // No validation is done, so any int the caller passes becomes the value getIsFocus
        // returns.
        this.isFocus = isFocus;
    }

    public void setLocationInfo(SpringTrackLocationInfo springTrackLocationInfo) {
        this.locationInfo = springTrackLocationInfo;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setRecReasonDesc(String recReasonDesc) {
        this.recReasonDesc = recReasonDesc;
    }
}
