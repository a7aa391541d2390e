/*
 * Keeps a lazily created list of ArticleDetailGoodsVo entries for adding, id-based lookup, removal
 * and counting. The list stays null until addGoods, removeGoods or the setter creates or supplies
 * it, so callers of the getter must cope with null.
 */
package com.quanoto.modules.seeding.video.model;

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsData implements Serializable{

    private static final long serialVersionUID = -2224441862447806846L;
    private List<ArticleDetailGoodsVo> articleDetailGoodsVoList;

    /**
     * Appends without checking for duplicates, so the same goods can be added twice.
     */
    public void addGoods(ArticleDetailGoodsVo goods) {
        if (articleDetailGoodsVoList == null) {
            articleDetailGoodsVoList = new ArrayList<>();
        }
        articleDetailGoodsVoList.add(goods);
    }

    public boolean isIncludeGoods(ArticleDetailGoodsVo goods) {
        if (ListUtils.isEmptyCollection(articleDetailGoodsVoList) || goods == null) {
            return false;
        }
        for (int i = 0; i < articleDetailGoodsVoList.size(); i++) {
            // Compares ids with == rather than whole objects, so a separate instance with the same
            // id counts as included; the loop stops at the first hit.
            if(articleDetailGoodsVoList.get(i).getId() == goods.getId()) {
                return true;
            }
        }
        return false;
    }

    public void removeGoods(ArticleDetailGoodsVo goods) {
        if (articleDetailGoodsVoList == null) {
            articleDetailGoodsVoList = new ArrayList<>();
        }
        // indexOf matches by equals, not by id as isIncludeGoods does, and only the first match is
        // removed; goods that are not found leave the list unchanged.
        int index = articleDetailGoodsVoList.indexOf(goods);
        if (index != -1) {
            articleDetailGoodsVoList.remove(index);
        }
    }

    public List<ArticleDetailGoodsVo> getArticleDetailGoodsVoList() {
        return articleDetailGoodsVoList;
    }

    /**
     * Returns 0 for both a null list and an empty list.
     */
    public int getSize() {
        return ListUtils.isEmptyCollection(articleDetailGoodsVoList) ? 0 : articleDetailGoodsVoList.size();
    }

    public void setArticleDetailGoodsVoList(List<ArticleDetailGoodsVo> list) {
        this.articleDetailGoodsVoList = list;
    }
}
