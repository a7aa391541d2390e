/*
 * Holds the data for one goods item: ids and text, prices, SKU cells and properties, a comment
 * summary, images, parameters, promotions and display flags. Most accessors pass values straight
 * through. A few normalize text. Comment content has its newlines turned into spaces, the comment
 * date is cut to ten characters, and a blank commenter or the text "null" is stored as null. A
 * null or "null" subtitle reads back as an empty string. List setters store the caller's list
 * reference, so later changes to that list show through the getters.
 */
package com.quanoto.meta.goodsdetail;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail implements Serializable {

    private String goodsId;
    private String title;
    private String subTitle;
    private String shippingFrom;
    private String commentDate;
    private String commenter;
    private String imageUrl;
    private String commentContent;
    private String goodsSource;
    private String supplierName;
    private String activityShowUrl;
    private List<SkuCell> skuLists;
    private List<SkuProperty> skuPropertyList;
    /**
     * quanotoPrice is a float, while actualCurrentPrice and marketPrice are doubles, so the same
     * amount may differ slightly between them.
     */
    private float quanotoPrice;
    private double actualCurrentPrice;
    private double marketPrice;
    private boolean appPrice;
    /**
     * importType, isBuyNowOnly and the comment counts are primitive ints, so a value that was
     * never set reads as 0.
     */
    private int importType;
    private int isBuyNowOnly;
    private int commentScore;
    private int commentCount;
    private int commentGoodCount;
    private int commentMiddleCount;
    private int commentBadCount;
    private float commentPoint;
    private List<GoodsParameter> goodsParameterList;
    private List<String> goodsImageList;
    private String countryFlagImage;

    private List<GoodsPromotion> goodsActivities;
    //商品是否还上架
    private int onlineStatus;

    /**
     * showCart is an int flag rather than a boolean, unlike appPrice.
     */
    private int showCart;
    private List<String> impressList;

    /**
     * Some accessors lack the "m" prefix (getCommentContent) and others carry it (getmTitle), so
     * look for both forms when searching for a field's users.
     */
    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public int getCommentMiddleCount() {
        return commentMiddleCount;
    }

    public float getCommentPoint() {
        return commentPoint;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public String getCommenter() {
        return commenter;
    }

    public String getCountryFlagImage() {
        return countryFlagImage;
    }

    public List<GoodsPromotion> getGoodsActivities() {
        return goodsActivities;
    }

    public String getGoodsSource() {
        return goodsSource;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImpressList() {
        return impressList;
    }

    public float getQuanotoPrice() {
        return quanotoPrice;
    }

    public int getShowCart() {
        return showCart;
    }

    public boolean isAppPrice() {
        return appPrice;
    }

    public String getmActivityShowUrl() {
        return activityShowUrl;
    }

    public double getmActualCurrentPrice() {
        return actualCurrentPrice;
    }

    public int getmCommentBadCount() {
        return commentBadCount;
    }

    public int getmCommentCount() {
        return commentCount;
    }

    public int getmCommentGoodCount() {
        return commentGoodCount;
    }

    public String getmGoodsId() {
        return goodsId;
    }

    public List<String> getmGoodsImageList() {
        return goodsImageList;
    }

    public List<GoodsParameter> getmGoodsParameterList() {
        return goodsParameterList;
    }

    public int getmImportType() {
        return importType;
    }

    public int getmIsBuyNowOnly() {
        return isBuyNowOnly;
    }

    public double getmMarketPrice() {
        return marketPrice;
    }

    public int getmOnlineStatus() {
        return onlineStatus;
    }

    public String getmShippingFrom() {
        return shippingFrom;
    }

    public List<SkuCell> getmSkuLists() {
        return skuLists;
    }

    public List<SkuProperty> getmSkuPropertyList() {
        return skuPropertyList;
    }

    public String getmSubTitle() {
        // The cleanup happens on read: null and the literal four-letter text "null" both return
        // "", so this getter never returns null. The comparison is case-sensitive, so "NULL" is
        // returned unchanged.
        return subTitle == null || subTitle.equals("null") ? "" : subTitle;
    }

    public String getmSupplierName() {
        return supplierName;
    }

    /**
     * Unlike getmSubTitle, the title is returned as stored, with no cleanup.
     */
    public String getmTitle() {
        return title;
    }

    public void setAppPrice(boolean appPrice) {
        this.appPrice = appPrice;
    }

    public void setCommentContent(String commentContent) {
        // Only text that passes StringUtils.isNotBlank is rewritten. Anything else is stored as
        // given, so null stays null. Only "\n" is replaced, so "a\r\nb" becomes "a\r b".
        if (StringUtils.isNotBlank(commentContent)) {
            String replace = commentContent.replace("\n", " ");
            this.commentContent = replace;
        } else {
            this.commentContent = commentContent;
        }
    }

    public void setCommentDate(String commentDate) {
        // The length check also keeps substring(0, 10) from throwing on shorter text. A
        // 19-character value keeps its first 10 characters, and a value of 10 characters or fewer
        // is stored unchanged.
        if (StringUtils.isNotBlank(commentDate) && commentDate.length() > 10) {
            this.commentDate = commentDate.substring(0, 10);
        } else {
            this.commentDate = commentDate;
        }
    }

    public void setCommentMiddleCount(int commentMiddleCount) {
        this.commentMiddleCount = commentMiddleCount;
    }

    public void setCommentPoint(float commentPoint) {
        this.commentPoint = commentPoint;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public void setCommenter(String commenter) {
        // A blank value or the exact text "null" is stored as null, so callers can test
        // getCommenter for null instead of matching the text. Other casings such as "Null" are
        // kept.
        if (StringUtils.isNotBlank(commenter) && !commenter.equals("null")) {
            this.commenter = commenter;
        } else {
            this.commenter = null;
        }
    }

    public void setCountryFlagImage(String countryFlagImage) {
        this.countryFlagImage = countryFlagImage;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setGoodsActivities(List<GoodsPromotion> goodsActivities) {
        this.goodsActivities = goodsActivities;
    }

    public void setGoodsSource(String goodsSource) {
        this.goodsSource = goodsSource;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImpressList(List<String> impressList) {
        this.impressList = impressList;
    }

    public void setQuanotoPrice(float quanotoPrice) {
        this.quanotoPrice = quanotoPrice;
    }

    public void setShowCart(int showCart) {
        this.showCart = showCart;
    }

    public void setmActivityShowUrl(String activityShowUrl) {
        this.activityShowUrl = activityShowUrl;
    }

    public void setmActualCurrentPrice(double actualCurrentPrice) {
        this.actualCurrentPrice = actualCurrentPrice;
    }

    public void setmCommentBadCount(int commentBadCount) {
        this.commentBadCount = commentBadCount;
    }

    public void setmCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setmCommentGoodCount(int commentGoodCount) {
        this.commentGoodCount = commentGoodCount;
    }

    public void setmGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setmGoodsImageList(List<String> goodsImageList) {
        this.goodsImageList = goodsImageList;
    }

    public void setmGoodsParameterList(List<GoodsParameter> goodsParameterList) {
        this.goodsParameterList = goodsParameterList;
    }

    public void setmImportType(int importType) {
        this.importType = importType;
    }

    public void setmIsBuyNowOnly(int isBuyNowOnly) {
        this.isBuyNowOnly = isBuyNowOnly;
    }

    public void setmMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setmOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setmShippingFrom(String shippingFrom) {
        this.shippingFrom = shippingFrom;
    }

    public void setmSkuLists(List<SkuCell> skuLists) {
        this.skuLists = skuLists;
    }

    public void setmSkuPropertyList(List<SkuProperty> skuPropertyList) {
        this.skuPropertyList = skuPropertyList;
    }

    /**
     * Stores the value as given; the mapping of null and "null" to "" happens in getmSubTitle, not
     * here.
     */
    public void setmSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setmSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setmTitle(String title) {
        this.title = title;
    }
}
