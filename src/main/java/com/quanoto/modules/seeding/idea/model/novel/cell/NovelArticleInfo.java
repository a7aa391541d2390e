/*
 * Serializable payload of an article card, with a card type, an id and a list of NovelArticleVo.
 * NovelCell holds a list of these for its "article" blocks and maps them to the article holder.
 */
package com.quanoto.modules.seeding.idea.model.novel.cell;

import com.quanoto.modules.seeding.idea.model.novel.NovelArticleVo;

import java.io.Serializable;
import java.util.List;

public class NovelArticleInfo implements Serializable {

    private static final long serialVersionUID = 1268296488655015765L;

    /**
     * 卡片类型
     */
    private int type;

    /**
     * A long that stays 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private long id;

    private List<NovelArticleVo> novelArticleVoList;

    public long getId() {
        return id;
    }

    public List<NovelArticleVo> getNovelArticleVoList() {
        return novelArticleVoList;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNovelArticleVoList(List<NovelArticleVo> novelArticleVoList) {
        this.novelArticleVoList = novelArticleVoList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
