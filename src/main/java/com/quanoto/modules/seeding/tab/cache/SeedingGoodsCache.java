package com.quanoto.modules.seeding.tab.cache;

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods of the focus tab's ideas as they came: a batch saved is found again by any of its
 * goods' ids, for this run.
 */
public final class SeedingGoodsCache {
    private static final Map<Long, List> sGoods = new HashMap<>();

    private SeedingGoodsCache() {
    }

    public static synchronized List getCachedGoods(Long goodsId) {
        return sGoods.get(goodsId);
    }

    public static synchronized void saveGoods(List goods) {
        for (Object item : goods) {
            if (item instanceof ArticleDetailGoodsVo) {
                sGoods.put(((ArticleDetailGoodsVo) item).getId(), goods);
            }
        }
    }
}
