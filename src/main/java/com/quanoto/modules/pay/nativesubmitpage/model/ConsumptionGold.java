/*
 * Holds the display and rule data for one promotion entry: background image, left and right
 * titles, two lines of description, title, usage info and rule text, plus the reduction as both a
 * BigDecimal and a string, a use status and its FrontPromotionParam.Param. Accessors only store
 * and return values, so nothing keeps reduce and reduceAmount in agreement.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConsumptionGold implements Serializable {

    /**
     * 背景图片
     */
    private String            backgroundImg;

    /**
     * 左侧标题
     */
    private String            leftTitle;

    /**
     * Nested Param type from FrontPromotionParam, stored and returned by reference.
     */
    private FrontPromotionParam.Param param;

    /**
     * 第一行文案
     */
    private String            promotionDescribeOne;

    /**
     * 第二行文案
     */
    private String            promotionDescribeTwo;

    /**
     * 减免金额
     */
    private BigDecimal        reduce           = BigDecimal.ZERO;

    /**
     * 减免金额字符串
     */
    private String            reduceAmount;

    /**
     * 规则
     */
    private String            reduceRule;

    /**
     * 右侧标题
     */
    private String            rightTitle;

    /**
     * 标题
     */
    private String            title;

    /**
     * 使用信息
     */
    private String            usageInfo;

    /**
     * 使用状态
     */
    private int               useStatus;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public FrontPromotionParam.Param getParam() {
        return param;
    }

    public String getPromotionDescribeOne() {
        return promotionDescribeOne;
    }

    public String getPromotionDescribeTwo() {
        return promotionDescribeTwo;
    }

    /**
     * A fresh instance returns BigDecimal.ZERO rather than null because the field is initialized
     * to it; a call to setReduce(null) replaces that value with null.
     */
    public BigDecimal getReduce() {
        return reduce;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    public String getReduceRule() {
        return reduceRule;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUsageInfo() {
        return usageInfo;
    }

    /**
     * Primitive int, 0 until set; ConsumptionGoldParam holds the same name as Integer, so passing
     * a null from there into setUseStatus throws NullPointerException on unboxing.
     */
    public int getUseStatus() {
        return useStatus;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setParam(FrontPromotionParam.Param param) {
        this.param = param;
    }

    public void setPromotionDescribeOne(String promotionDescribeOne) {
        this.promotionDescribeOne = promotionDescribeOne;
    }

    public void setPromotionDescribeTwo(String promotionDescribeTwo) {
        this.promotionDescribeTwo = promotionDescribeTwo;
    }

    /**
     * Stores the value as given; reduceAmount is not updated with it, so a caller changing the
     * amount has to set both.
     */
    public void setReduce(BigDecimal reduce) {
        this.reduce = reduce;
    }

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setReduceRule(String reduceRule) {
        this.reduceRule = reduceRule;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsageInfo(String usageInfo) {
        this.usageInfo = usageInfo;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }
}
