/*
 * List item for goods matched to an article. It is keyed by the article id given at construction,
 * which is stored in both id fields. baseData holds the goods once they are set, and requestData
 * marks whether their request has started.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.viewholder.ContentMatchGoodsViewHolder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContentMatchGoodsItem implements BaseItem {
    private static final long serialVersionUID = 656780165048624321L;
    public String articleId;
    public String _dot_articleId;

    public List<ArticleDetailGoodsVo> baseData;
    /**
     * 是否已经发起过 热销商品的 数据请求。
     */
    public final AtomicBoolean requestData = new AtomicBoolean();

    public ContentMatchGoodsItem(String _articleId) {
        articleId = _articleId;
        _dot_articleId = _articleId;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return ContentMatchGoodsViewHolder.itemType;
    }
}
