/*
 * Serializable payload of one goods card inside a NovelCell. It holds goods ids, a count, a card
 * position, rate strings and detail view objects. goodsStyle is what NovelCell.getItemType reads
 * to choose the card layout: -1, 1, 2 and 4 map to dedicated holders, and every other value falls
 * back to the occupy layout. Nothing here checks goodsNum against the sizes of the lists.
 */
package com.quanoto.modules.seeding.idea.model.novel.cell;

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import java.io.Serializable;
import java.util.List;

/**
 * 卡片model
 */
public class GoodsCell implements Serializable {

    private static final long serialVersionUID = 2228069373434541591L;

    private String ratesName;

    private List<String> goodsRates;

    /**
     * 商品卡片的排版
     */
    private int goodsStyle;

    private int goodsNum;

    /**
     * 商品卡片的序号
     */
    private int goodsPosition;

    /**
     * 商品卡片的商品Id
     */
    private List<String> goodsId;

    /**
     * The field keeps the m prefix, while its getter and setter are named DetailGoodsVoList.
     */
    private List<ArticleDetailGoodsVo> mDetailGoodsVoList;

    public List<ArticleDetailGoodsVo> getDetailGoodsVoList() {
        return mDetailGoodsVoList;
    }

    public List<String> getGoodsId() {
        return goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getGoodsPosition() {
        return goodsPosition;
    }

    public List<String> getGoodsRates() {
        return goodsRates;
    }

    public int getGoodsStyle() {
        return goodsStyle;
    }

    public String getRatesName() {
        return ratesName;
    }

    public void setDetailGoodsVoList(List<ArticleDetailGoodsVo> detailGoodsVoList) {
        mDetailGoodsVoList = detailGoodsVoList;
    }

    public void setGoodsId(List<String> goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsPosition(int goodsPosition) {
        this.goodsPosition = goodsPosition;
    }

    public void setGoodsRates(List<String> goodsRates) {
        this.goodsRates = goodsRates;
    }

    public void setGoodsStyle(int goodsStyle) {
        this.goodsStyle = goodsStyle;
    }

    public void setRatesName(String ratesName) {
        this.ratesName = ratesName;
    }
}
