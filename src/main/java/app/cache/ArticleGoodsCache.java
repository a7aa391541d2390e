/*
 * Shares one process-wide cache of article goods items, at most 500, keyed by numeric id: cacheAll
 * stores each item for one minute and getByIds reads back those still alive.
 */
package app.cache;

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import app.util.ObjectUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleGoodsCache {

    public static final LruTimedCache<Long, ArticleDetailGoodsVo> cache = new LruTimedCache<>(500);

    public static void cacheAll(List<ArticleDetailGoodsVo> list) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        for (ArticleDetailGoodsVo next : list) {
            // 60000 ms is one minute; an item whose id is already cached replaces the older entry.
            cache.putWithTtl(next.getId(), next, 60000L);
        }
    }

    public static List<ArticleDetailGoodsVo> getByIds(List<String> list) {
        List<ArticleDetailGoodsVo> arrayList = new ArrayList<>();
        if (!ListUtils.isNotEmpty(list)) {
            return arrayList;
        }
        for (String str : list) {
            try {
                // Unparseable, missing and expired ids add nothing, so ["7", "x"] gives at most
                // one item, and results keep input order.
                ArticleDetailGoodsVo byId = cache.get(Long.parseLong(str));
                if (ObjectUtils.notEmpty(byId)) {
                    arrayList.add(byId);
                }
            } catch (Exception unused) {
                // ids that are not numbers are skipped
            }
        }
        return arrayList;
    }
}
