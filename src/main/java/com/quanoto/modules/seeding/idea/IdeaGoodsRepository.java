package com.quanoto.modules.seeding.idea;

import android.content.Context;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import java.util.List;

/**
 * The community pages' requests for an idea's goods and the hot topics, on the article manager's
 * requests (the same requests under the names these pages call).
 */
public final class IdeaGoodsRepository {
    private IdeaGoodsRepository() {
    }

    /** The goods of an idea (feedId) by their ids. */
    public static void loadGoods(Context context, List<String> goodsIds, String feedId,
                                 final RequestCallbacks.RequestCallback2 callback) {
        SeedingArticleManager.fetchArticleGoodsInfo(goodsIds, feedId, 0,
                new CallbackHolder.SafeCallback<List<ArticleDetailGoodsVo>>(handOn(callback)), 0);
    }

    /** The hot topics (their title row and the topics), for an answer or none. */
    public static void loadHotTopics(String answerId, final RequestCallbacks.RequestCallback2 callback) {
        SeedingArticleManager.fetchHotTopics(answerId, new CallbackHolder.SafeCallback<List<BaseItem>>(handOn(callback)));
    }

    @SuppressWarnings("unchecked")
    static <T> CallbackHolder.Callback2<T> handOn(final RequestCallbacks.RequestCallback2 callback) {
        return new CallbackHolder.Callback2<T>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }
        };
    }
}
