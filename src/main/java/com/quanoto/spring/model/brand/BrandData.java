/*
 * Bundles what a brand page shows: the brand's id, logo, name, focus state, introduction and large
 * image, its goods list with an item type and a has-more flag, and a list of recommended goods.
 * Both goods lists hold SpringGoods and are stored as passed, so later changes to the caller's
 * list show here too.
 */
package com.quanoto.spring.model.brand;

import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

public class BrandData implements Serializable {
    private static final long serialVersionUID = 4025563599342192470L;
    /**
     * An int id, while Brand and BrandDetailMeta use long ids. Values above Integer.MAX_VALUE
     * cannot be held here.
     */
    private int id;
	private String logoUrl;
	private String name;
	// 是否已经关注
	private int isFocus;
	// 品牌导语
	private String introduce;
	// 品牌大图
    private String imageUrl;
    // 该品牌商品列表
    private List<SpringGoods> goodsItemList;
    // 商品分类
    private int itemType;
    // 是否还有更多
    private boolean hasMore;
    // 推荐商品
    private List<SpringGoods> recomendGoods;
    public List<SpringGoods> getGoodsItemList() {
        return goodsItemList;
    }
    public int getId() {
        return id;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getIntroduce() {
        return introduce;
    }
    public int getIsFocus() {
        return isFocus;
    }
    public int getItemType() {
        return itemType;
    }
    public String getLogoUrl() {
        return logoUrl;
    }
    public String getName() {
        return name;
    }
    public List<SpringGoods> getRecomendGoods() {
        return recomendGoods;
    }
    public boolean isHasMore() {
        return hasMore;
    }
    /**
     * Stores the caller's list itself, and a null list is kept as null. Readers of
     * getGoodsItemList and getRecomendGoods must therefore handle null.
     */
    public void setGoodsItemList(List<SpringGoods> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setRecomendGoods(List<SpringGoods> recomendGoods) {
        this.recomendGoods = recomendGoods;
    }

	
}
