/*
 * A static pass-through from a caller's RequestCallback2 to
 * SeedingArticleManager.fetchArticleGoods. The result and the failure are wrapped in a
 * CallbackHolder.SafeCallback and forwarded unchanged.
 */
package app.lib.modules.seeding.idea;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import java.util.List;

/** Goods of the community's pages, loaded by their ids. */
public final class GoodsService {

    private GoodsService() {
    }

    /** The goods of the given ids (the article goods request, of the given item type). */
    public static void loadGoodsByIds(List<String> goodsIds, int itemType,
                                      final RequestCallbacks.RequestCallback2<List<ArticleDetailGoodsVo>> callback) {
        // The request goes out even when callback is null; its result is then dropped, because
        // both handlers check for null.
        SeedingArticleManager.fetchArticleGoods(goodsIds, itemType,
                new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<ArticleDetailGoodsVo>>() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<ArticleDetailGoodsVo> goods) {
                        if (callback != null) {
                            callback.onSuccess(goods);
                        }
                    }
                }));
    }
}
