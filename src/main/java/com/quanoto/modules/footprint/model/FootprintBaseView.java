/*
 * Models one row of the footprint list, either a date header or a goods entry, and reports its
 * type to TypedItem through type(). After the fields are filled, initAfterCreated derives the
 * check key and adjusts the goods item; getCheckKey stays null until it runs.
 */
package com.quanoto.modules.footprint.model;

import android.text.TextUtils;

import com.quanoto.modules.brick.goods.model.DirectlyBelowTag;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.TypedItem;
import core.shared.modules.goods.tracking.GoodsTracker;

import java.io.Serializable;

public class FootprintBaseView implements Serializable, TypedItem {
    private static final long serialVersionUID = 3715080899002792762L;
    /**
     * 0: 日期; 其他: 商品
     */
    private int type;
    private String rowKey;

    /**
     * Transient fields are skipped by Java serialization and read back as defaults, so the check
     * key must be rebuilt with initAfterCreated after a round trip.
     */
    private transient String mCheckKey;
    public transient int childCount = 0;
    public transient int mLogPosition;

    // 足迹商品
    private FootprintGoods goodsListItem ;

    //日期
    private String ymd;

    //日期对应的时间戳
    private long viewTime;

    // 是否选中
    private int selected;

    static {
        ReportUtil.addClassCallTime(-1623955512);
        ReportUtil.addClassCallTime(-145103448);
    }

    public String getCheckKey() {
        return mCheckKey;
    }

    public FootprintGoods getGoodsListItem() {
        return goodsListItem;
    }

    public String getRowKey() {
        return rowKey;
    }

    public int getSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }

    public long getViewTime() {
        return viewTime;
    }

    public String getYmd() {
        return ymd;
    }

    public void initAfterCreated() {
        // A date row keys on ymd alone; a goods row keys on ymd plus the goods id, so ymd "d" and
        // id 42 give "d-42". A goods row without an item keeps its previous key.
        if (type == 0) {
            mCheckKey = ymd;
        } else if (goodsListItem != null) {
            mCheckKey = ymd + "-" + goodsListItem.getGoodsId();
        }

        if (goodsListItem != null) {
            // Invalid goods get store status 0, which also makes FootprintGoods.getFootPrintLabel
            // return an empty label.
            if (goodsListItem.isIfIsInvalid()) {
                goodsListItem.setStoreStatus(0);
            }

            DirectlyBelowTag directlyBelowTag = goodsListItem.getDirectlyBelowTag();
            // A type-2 directly-below tag is dropped when a promotion reduce label exists, so
            // getFootPrintLabel no longer stops at the tag and can show that label.
            if (directlyBelowTag != null && directlyBelowTag.getType() == 2
                    && !TextUtils.isEmpty(goodsListItem.getPromotionReduceLabelStr())) {
                goodsListItem.setDirectlyBelowTag(null);
            }

            GoodsTracker.trackGoods(goodsListItem, 12);
        }
    }

    public void setGoodsListItem(FootprintGoods goodsListItem) {
        this.goodsListItem = goodsListItem;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    @Override
    public int type() {
        return type;
    }

}
