/*
 * Carries the data for a VIP card popup: a duration, several image and jump links, a push type, a
 * tracking string, benefit and button text, and a card-binding host, path and parameter. It is a
 * plain serializable bean. Each field is read and written only through its own getter and setter,
 * with no checks, no derived values, and no defaults beyond Java's zero and null.
 */
package com.quanoto.modules.seeding.live.play.goodslist.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class PopupVipCardModel implements Serializable {
    /**
     * A fixed value keeps serialized instances compatible. Changing it makes data that was
     * serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4970444535233688180L;
    /**
     * This is 0 until it is set.
     */
    private long duration;
    // 图片url
    private String imgUrl;
    // 跳转链接
    private String jumpUrl;

    /**
     * This is 0 until it is set. Nothing here checks which values are allowed.
     */
    private int pushType;
    private String utScm;
    /**
     * This is kept apart from jumpUrl, and nothing in this class chooses between the two.
     */
    private String newJumpUrl;
    private String baseImgUrl;
    private String vipCardImgUrl;
    /**
     * The setter stores the list reference itself and the getter returns it. Changes a caller
     * makes to that list therefore show up in this model. The field is null until it is set.
     */
    private List<FontDesc> mainBenefit;
    private String subBenefit;
    private String buttonText;

    /**
     * Host, path and parameter are stored as three separate strings. This class never joins them.
     */
    private String cardBindHost;

    private String cardBindPath;

    private String cardBindParam;

    static {
        // This runs once, when the class is initialized, and passes a fixed constant to
        // ReportUtil. It does not touch any field.
        ReportUtil.addClassCallTime(-1376309350);
    }

    public String getNewJumpUrl() {
        return newJumpUrl;
    }

    public void setNewJumpUrl(String newJumpUrl) {
        this.newJumpUrl = newJumpUrl;
    }

    public String getBaseImgUrl() {
        return baseImgUrl;
    }

    public void setBaseImgUrl(String baseImgUrl) {
        this.baseImgUrl = baseImgUrl;
    }

    public String getVipCardImgUrl() {
        return vipCardImgUrl;
    }

    public void setVipCardImgUrl(String vipCardImgUrl) {
        this.vipCardImgUrl = vipCardImgUrl;
    }

    public List<FontDesc> getMainBenefit() {
        return mainBenefit;
    }

    public void setMainBenefit(List<FontDesc> mainBenefit) {
        this.mainBenefit = mainBenefit;
    }

    public String getSubBenefit() {
        return subBenefit;
    }

    public void setSubBenefit(String subBenefit) {
        this.subBenefit = subBenefit;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getCardBindHost() {
        return cardBindHost;
    }

    public void setCardBindHost(String cardBindHost) {
        this.cardBindHost = cardBindHost;
    }

    public String getCardBindPath() {
        return cardBindPath;
    }

    public void setCardBindPath(String cardBindPath) {
        this.cardBindPath = cardBindPath;
    }

    public String getCardBindParam() {
        return cardBindParam;
    }

    public void setCardBindParam(String cardBindParam) {
        this.cardBindParam = cardBindParam;
    }
}
