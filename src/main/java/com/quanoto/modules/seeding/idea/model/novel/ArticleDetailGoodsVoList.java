/*
 * Wraps a list of ArticleDetailGoodsVo entries in one serializable object. The getter hands back
 * the stored list reference itself, which is null until the setter runs.
 */
package com.quanoto.modules.seeding.idea.model.novel;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailGoodsVoList implements Serializable {

    private static final long serialVersionUID = -1012583613022975259L;

    private List<ArticleDetailGoodsVo> articleDetailGoodsVoList;

    public List<ArticleDetailGoodsVo> getArticleDetailGoodsVoList() {
        return articleDetailGoodsVoList;
    }

    public void setArticleDetailGoodsVoList(List<ArticleDetailGoodsVo> articleDetailGoodsVoList) {
        this.articleDetailGoodsVoList = articleDetailGoodsVoList;
    }
}
