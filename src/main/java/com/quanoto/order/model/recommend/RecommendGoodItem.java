/*
 * Row model for a recommendation list that holds up to two goods side by side, plus a title, a
 * divider flag and click-tracking data. The getters hand its values to whoever renders the row,
 * and the UT-SCM getters turn a missing goods entry into an empty string. getGorderId overrides
 * the base class's null with a stored value, and the row type is held in a mutable field instead
 * of a constant.
 */
package com.quanoto.order.model.recommend;

import com.quanoto.modules.cart.guide.GoodsWithCommentModel;

import app.ui.corner.ListItem;

public class RecommendGoodItem extends RecommendItem implements ListItem {
    private static final long serialVersionUID = 6459032690425112532L;
    /**
     * Row type read through getType; it starts at 2 and setType can replace it, so one class can
     * serve several row kinds.
     */
    private int mType = 2;
    /**
     * Starts as true, so the divider shows unless setShowLine(false) is called.
     */
    private boolean isShowLine = true;
    private String title;
    private GoodsWithCommentModel mFirstGoods;
    private GoodsWithCommentModel mSecondGoods;
    // 点击统计信息
    public int part;
    private int firstPos;
    private int secondPos;
    private String dotType;
    private String gorderId;

    public String getDotType() {
        return dotType;
    }

    public GoodsWithCommentModel getFirstGoods() {
        return mFirstGoods;
    }

    /**
     * Returns "" instead of null when there is no first goods, so callers can pass the result
     * straight on without a null check.
     */
    public String getFirstGoodsUtScm() {
        String ut = "";
        if (mFirstGoods != null) {
            ut = mFirstGoods.utScm;
        }
        return ut;
    }

    public int getFirstPos() {
        return firstPos;
    }

    @Override
    public String getGorderId() {
        return gorderId;
    }

    public GoodsWithCommentModel getSecondGoods() {
        return mSecondGoods;
    }

    /**
     * Same rule as the first slot: an empty string when the second goods is absent.
     */
    public String getSecondGoodsUtScm() {
        String ut = "";
        if (mSecondGoods != null) {
            ut = mSecondGoods.utScm;
        }
        return ut;
    }

    public int getSecondPos() {
        return secondPos;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return mType;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public RecommendGoodItem() {
        super();
    }

    /**
     * Fills only the two goods slots; positions, title, dotType and gorderId keep their defaults
     * until their setters run.
     */
    public RecommendGoodItem(GoodsWithCommentModel firstGoods, GoodsWithCommentModel secondGoods) {
        this.mFirstGoods = firstGoods;
        this.mSecondGoods = secondGoods;
    }

    public void setDotType(String dotType) {
        this.dotType = dotType;
    }

    public void setFirstGoods(GoodsWithCommentModel firstGoods) {
        this.mFirstGoods = firstGoods;
    }

    public void setFirstPos(int firstPos) {
        this.firstPos = firstPos;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setSecondGoods(GoodsWithCommentModel secondGoods) {
        this.mSecondGoods = secondGoods;
    }

    public void setSecondPos(int secondPos) {
        this.secondPos = secondPos;
    }

    public void setShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

}
