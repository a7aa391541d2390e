/*
 * Holds one recommended activity or album entry for a search result list, as a serializable bean
 * of plain getters and setters with no logic or validation. SearchResult carries a list of these.
 * The two type constants give the values for activityType, though the setter accepts any int.
 */
package com.quanoto.spring.model.search;

import java.io.Serializable;
import java.util.List;

public class ActivityRecommend implements Serializable {
    /**
     * ACTIVITY_TYPE is 0, the default int value, so an instance whose setActivityType was never
     * called reports ACTIVITY_TYPE.
     */
    public static final int ACTIVITY_TYPE = 0;
    public static final int ALBUM_TYPE = 1;
    /**
     * Keeping this value fixed lets serialized instances still be read after compatible field
     * changes; altering it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -434842017148243362L;
    private String activityTitle;       // 活动标题
    private int activityType;           // 活动类型
    private String activityImageUrl;    // 活动的图片
    private String activityUrl;         // 活动的链接
    private int position;               // 在搜索列表中的位置
    private int productNum;             // 商品的数目
    private int favorNum;               // 点赞数
    /**
     * The goods URL list is stored and returned by reference, so changes a caller makes to it show
     * up here; it is null until set.
     */
    private List<String> activityGoodsUrl;
    private String activityOnePaiOneImageUrl;

    public List<String> getActivityGoodsUrl() {
        return activityGoodsUrl;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public String getActivityOnePaiOneImageUrl() {
        return activityOnePaiOneImageUrl;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public int getPosition() {
        return position;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setActivityGoodsUrl(List<String> activityGoodsUrl) {
        this.activityGoodsUrl = activityGoodsUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }

    public void setActivityOnePaiOneImageUrl(String activityOnePaiOneImageUrl) {
        this.activityOnePaiOneImageUrl = activityOnePaiOneImageUrl;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
