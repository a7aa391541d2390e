package app.lib.modules.seeding.idea.util.goods;

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import java.util.List;

/** Goods helpers of the publish pages. */
public final class GoodsUtils {

    private GoodsUtils() {
    }

    /** The goods' ids in their order; null or empty gives an empty array. */
    public static long[] toIdArray(List<ArticleDetailGoodsVo> goods) {
        if (goods == null) {
            return new long[0];
        }
        long[] ids = new long[goods.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = goods.get(i).getId();
        }
        return ids;
    }
}
