/*
 * List row holding up to two GoodsWithCommentModel items side by side, each with its own position,
 * plus a row title, a type, a divider flag and two string fields. The two goods can be passed to
 * the constructor or set later. The Scm accessors read through each slot and fall back to an empty
 * string when that slot is null, so a row with only a first item still yields non-null strings for
 * the second.
 */
package com.quanoto.modules.personalcenter.model.recommend;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class PCRecommendGoodItemModel implements Serializable, ListItem {
    private static final long serialVersionUID = 4235004235395663595L;
    /**
     * Defaults to 2 rather than 0; setType replaces it.
     */
    private int mType = 2;
    private GoodsWithCommentModel mFirstGoods;
    private GoodsWithCommentModel mSecondGoods;
    private String title;
    /**
     * Starts true, so it reads as shown until setShowLine(false) is called.
     */
    private boolean isShowLine = true;
    private int firstPos;
    private int secondPos;
    private String dotType;
    private String gorderId;
    public int part;

    static {
        ReportUtil.addClassCallTime(1291411788);
        ReportUtil.addClassCallTime(466277509);
    }

    public String getDotType() {
        return dotType;
    }

    public String getGorderId() {
        return gorderId;
    }

    public GoodsWithCommentModel getFirstGoods() {
        return mFirstGoods;
    }

    public GoodsWithCommentModel getSecondGoods() {
        return mSecondGoods;
    }

    public int getType() {
        return mType;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstGoodsScm() {
        // The field is read through a ListSingleGoods local, so the base-type getScmInfo is what
        // runs; an empty slot returns "" instead of null.
        ListSingleGoods firstGoods = mFirstGoods;
        return firstGoods != null ? firstGoods.getScmInfo() : "";
    }

    /**
     * Reads the public utScm field directly rather than through a getter; an empty slot gives "",
     * a present goods gives its utScm as is.
     */
    public String getFirstGoodsUtScm(){
        ListSingleGoods firstGoods = mFirstGoods;
        return firstGoods != null ? firstGoods.utScm : "";
    }

    public String getSecondGoodsScm() {
        ListSingleGoods secondGoods = mSecondGoods;
        return secondGoods != null ? secondGoods.getScmInfo() : "";
    }


    public String getSecondGoodsUtScm(){
        ListSingleGoods secondGoods = mSecondGoods;
        return secondGoods != null ? secondGoods.utScm : "";
    }


    public int getFirstPos() {
        return firstPos;
    }

    public int getSecondPos() {
        return secondPos;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDotType(String dotType) {
        this.dotType = dotType;
    }

    public void setFirstGoods(GoodsWithCommentModel firstGoods) {
        mFirstGoods = firstGoods;
    }

    public void setSecondGoods(GoodsWithCommentModel secondGoods) {
        mSecondGoods = secondGoods;
    }

    public void setFirstPos(int firstPos) {
        this.firstPos = firstPos;
    }

    public void setSecondPos(int secondPos) {
        this.secondPos = secondPos;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    /**
     * Leaves both goods null, so the Scm getters return empty strings until setFirstGoods or
     * setSecondGoods is called.
     */
    public PCRecommendGoodItemModel() {
    }

    public PCRecommendGoodItemModel(GoodsWithCommentModel firstGoods, GoodsWithCommentModel secondGoods) {
        mFirstGoods = firstGoods;
        mSecondGoods = secondGoods;
    }
}
