/*
 * Binds a two-column feed card that shows up to six goods images on top of its content. bindItem
 * stores the model in feedModel, fills the card, then calls bindGoods. bindGoods paints straight
 * from ArticleGoodsCache when every requested id is cached; otherwise loadGoodsInfo posts the ids
 * to the goods-info endpoint, and on success the card is repainted and the results cached.
 * feedModel is read again inside the async callback, so a response that arrives after the holder
 * was rebound to another article is dropped. The request engine is created on first load, reused
 * afterwards, and cancelled when the view detaches.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.IdeaDisplayState;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationTop2x2View;

import app.cache.ArticleGoodsCache;
import app.util.ParseUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedingTwoFeedCreationTop2x2ViewHolder extends SeedingTwoFeedCreationViewHolder {
    @LayoutRes
    public static final int LAYOUT_RES_ID2 = R.layout.seeding_two_feed_creation_top2x2_view_holder;

    /**
     * Null until the first loadGoodsInfo call creates it; the same engine serves every later load
     * from this holder and is cancelled on detach.
     */
    public QuanotoRequestEngine request;
    /**
     * Last model bound by bindItem; the goods callback reads it through getFeedModel to check that
     * the holder still shows the article the request was made for.
     */
    public SeedingFeedModel feedModel;

    public SeedingTwoFeedCreationTop2x2ViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public void bindItem(int position) {
        // feedModel must be set before bindGoods runs, because its callback compares against it.
        feedModel = (SeedingFeedModel) item;
        // 内容
        ((SeedingTwoFeedCreationTop2x2View) itemView).setData(feedModel, null, position);
        // Runs after setData so goods images are painted onto a card whose content is already
        // bound.
        bindGoods(feedModel);
    }

    /**
     * Builds a JSON body of the form {goodsId: [longs], articleId, type}, parses the "goods" array
     * of the response into ArticleDetailGoodsVo items, and forwards success or error to the given
     * callback.
     */
    public final void loadGoodsInfo(List<String> ids, String articleId, int type, CallbackHolder.SafeCallback<List<ArticleDetailGoodsVo>> callback) {
        if (request == null) {
            request = new QuanotoRequestEngine();
        }
        RequestBuilder<List<ArticleDetailGoodsVo>> builder = new RequestBuilder<>();
        JSONObject requestEntity = new JSONObject();
        JSONArray goodsIds = new JSONArray();
        if (!ListUtils.isEmptyCollection(ids)) {
            // The try wraps the whole loop, so if ParseUtils.parseLong throws, the remaining ids
            // are skipped and the ones already added are still sent: ["5","x","7"] would send [5].
            try {
                for (int i = 0; i < ids.size(); i++) {
                    goodsIds.add(ParseUtils.parseLong(ids.get(i)));
                }
            } catch (Exception ignore) {
            }
        }
        // goodsId is always present, as an empty array when ids is null or empty.
        requestEntity.put("goodsId", goodsIds);
        if (!TextUtils.isEmpty(articleId)) {
            requestEntity.put("articleId", articleId);
        }
        // Only type 2 is sent; any other value leaves the field out of the body.
        if (type == 2) {
            requestEntity.put("type", 2);
        }
        builder.setDomain(SeedingArticleManager.HOST).setPath("/api/article/goodsInfo").setBody(requestEntity);
        builder.setParser(new JsonResponseParser<List<ArticleDetailGoodsVo>>() {
            @Override
            public List<ArticleDetailGoodsVo> onSimpleParse(String content) throws Exception {
                JSONObject jsonObject = JSON.parseObject(content);
                // Expects a response object whose "goods" field holds the array of goods.
                return JSON.parseArray(jsonObject.getString("goods"), ArticleDetailGoodsVo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ArticleDetailGoodsVo>>() {
            @Override
            public void onError(int pCode, String msg, Object pObject) {
                // The error object is dropped; only the code and message reach the caller.
                callback.onFail(pCode, msg);
            }

            @Override
            public void onSuccess(List<ArticleDetailGoodsVo> pArticleDetailVo) {
                callback.onSuccess(pArticleDetailVo);
            }
        });
        request.post(builder);
    }

    public final void bindGoods(SeedingFeedModel model) {
        // Without a goods id list, the method returns without touching the goods images.
        if (model == null || model.getEntity() == null || model.getEntity().getGoodsIdList() == null) {
            return;
        }

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < model.getEntity().getGoodsIdList().size(); i++) {
            // Caps the request at six ids, so a list of nine sends only the first six.
            if (i >= 6) break;
            ids.add("" + model.getEntity().getGoodsIdList().get(i));
        }

        List<ArticleDetailGoodsVo> cacheGoods = ArticleGoodsCache.getByIds(ids);
        // The cache is used only on a full hit: if 4 of 6 ids are cached, all six are fetched
        // again over the network.
        if (cacheGoods != null && !cacheGoods.isEmpty() && cacheGoods.size() == ids.size()) {
            ((SeedingTwoFeedCreationTop2x2View) itemView).setGoodsImg(cacheGoods);
            return;
        }

        // Type 2 is used when the hosting context is an IdeaDisplayState reporting isFromAlbum;
        // otherwise type 1, which loadGoodsInfo does not send.
        final int type = context instanceof IdeaDisplayState && ((IdeaDisplayState) context).isFromAlbum() ? 2 : 1;
        // Captured so the callback can tell whether the holder has since been rebound to a
        // different article.
        final String articleId = model.getId();
        loadGoodsInfo(ids, articleId, type, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<ArticleDetailGoodsVo>>() {
            @Override
            public void onSuccess(List<ArticleDetailGoodsVo> result) {
                if (context == null) {
                    return;
                }
                if (itemView == null) {
                    return;
                }
                if (getFeedModel(SeedingTwoFeedCreationTop2x2ViewHolder.this) == null) {
                    return;
                }
                // A recycled holder now showing another article ignores this response, so the
                // images never land on the wrong card.
                if (!articleId.equals(getFeedModel(SeedingTwoFeedCreationTop2x2ViewHolder.this).getId())) {
                    return;
                }
                ((SeedingTwoFeedCreationTop2x2View) itemView).setGoodsImg(result);
                // Caching after painting lets the next bind of the same ids take the full-hit
                // path.
                ArticleGoodsCache.cacheAll(result);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
            }
        }, (context instanceof BaseActivity) ? (BaseActivity) context : null));
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // The engine stays assigned after cancel and is reused by the next loadGoodsInfo call.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Static accessor used from the anonymous callback to read the holder's current model.
     */
    public static SeedingFeedModel getFeedModel(SeedingTwoFeedCreationTop2x2ViewHolder holder) {
        return holder.feedModel;
    }
}
