/*
 * Holds one banner ad record: ids, large and small image URLs, a link, a title, an order value, a
 * time window, a status and an attached goods id and value. It does no parsing or checks. Each
 * setter stores its argument and each getter returns it unchanged.
 */
package com.quanoto.modules.search.model.category;

import java.io.Serializable;

public class CategoryBannerItem implements Serializable {
    private static final long serialVersionUID = 2280147808818232354L;

    /** 广告id */
    private int adId;
    /** 广告类型 */
    private int adType;
    /** 大图链接 */
    private String imageUrl;
    /** 链接地址 */
    private String siteUrl;
    /** 标题 */
    private String title;
    /** 排序 */
    private int orderValue;
    /** 小图链接 */
    private String imageUrlSmall;
    /** 开始时间 */
    private String startTime;
    /** 结束时间 */
    private String endTime;
    /** 状态 */
    private int status;
    /** 商品id */
    private int goodsId;
    /** 商品 */
    private String goods;

    public void setAdId(int adId){
        this.adId = adId;
    }
    public int getAdId(){
        return adId;
    }

    public void setAdType(int adType){
        this.adType = adType;
    }
    public int getAdType(){
        return adType;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }
    public String getImageUrl(){
        return imageUrl;
    }

    public void setSiteUrl(String siteUrl){
        this.siteUrl = siteUrl;
    }
    public String getSiteUrl(){
        return siteUrl;
    }

    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return title;
    }

    /**
     * orderValue is only stored here. No comparison or sorting uses it in this class.
     */
    public void setOrderValue(int orderValue){
        this.orderValue = orderValue;
    }
    public int getOrderValue(){
        return orderValue;
    }

    public void setImageUrlSmall(String imageUrlSmall){
        this.imageUrlSmall = imageUrlSmall;
    }
    public String getImageUrlSmall(){
        return imageUrlSmall;
    }

    /**
     * startTime and endTime are plain strings. Nothing here parses them or checks that the start
     * comes before the end.
     */
    public void setStartTime(String startTime){
        this.startTime = startTime;
    }
    public String getStartTime(){
        return startTime;
    }

    public void setEndTime(String endTime){
        this.endTime = endTime;
    }
    public String getEndTime(){
        return endTime;
    }

    /**
     * status is an unchecked int, and the class defines no allowed values for it.
     */
    public void setStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return status;
    }

    /**
     * goodsId is an int while goods is a string. The two are set separately, and nothing ties one
     * to the other.
     */
    public void setGoodsId(int goodsId){
        this.goodsId = goodsId;
    }
    public int getGoodsId(){
        return goodsId;
    }

    public void setGoods(String goods){
        this.goods = goods;
    }
    public String getGoods(){
        return goods;
    }

}
