/*
 * Issues the community-host requests behind an article detail page: goods, coupons, follow status,
 * hot topics, related articles and goods, answers, videos and user info, plus deleting a
 * discussion. Each request method, directly or through delegation, builds a RequestBuilder with
 * host, path and a JSON body, query params or JSON headers. It then attaches a JsonResponseParser
 * that turns the response text into models and a ResponseCallback that forwards onSuccess2 to
 * onSuccess and onError to onFail. Finally it sends the builder through a new QuanotoRequestEngine
 * by post or get. The instance methods for idea detail and recommended answers parse through
 * IdeaItemBuilder parsers that write the parsed IdeaData and its author's openid and nickname into
 * this object's fields.
 */
package com.quanoto.modules.seeding.idea;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.idea.model.CouponExchangeResp;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;
import com.quanoto.modules.seeding.idea.model.RecommendAnswer;
import com.quanoto.modules.seeding.idea.model.RelatedGoodItem;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.model.novel.NovelArticleVo;
import com.quanoto.modules.seeding.idea.model.novel.NovelCouponVo;
import com.quanoto.modules.seeding.tab.model.HotTopicList;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.video.models.ArticleVideoInfoVo;

import app.util.ParseUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import seeding.SeedingDataParser;

import seeding.idea.IdeaItemBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quanoto.base.util.ActivityUtils;
import app.util.AppContextHolder;

public class SeedingArticleManager {
    /**
     * Read once when the class is initialized. fetchHotTopics alone calls
     * ApiHosts.getCommunityHost() again on each request.
     */
    public static final String HOST = ApiHosts.getCommunityHost();
    /**
     * The IdeaData last passed to applyIdeaData or applyIdeaDataFromRecommend. It is replaced even
     * by null, while openid and nickName keep their older values when the new data or its user
     * info is null.
     */
    public IdeaData ideaData = null;
    public String openid = null;
    public String nickName = null;

    /**
     * Posts the id in the JSON body with no query params. The parser hands back the raw response
     * text unchanged, so the callback's Object result is that String.
     */
    public static void deleteDiscussion(String id, final CallbackHolder.Callback2<Object> callback) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setMethod(HOST).setUrl("/api/discussion/delete").setParams(null).setBody(json);
        builder.setParser(new JsonResponseParser<Object>() {
            @Override
            public Object onSimpleParse(String json) throws Exception {
                return json;
            }
        });
        // Only the code and message reach the caller on failure; the error response object is
        // dropped, as in every request below.
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onSuccess2(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * Posts schemeId and redeemCode together in one body and maps the whole response onto
     * CouponExchangeResp.
     */
    public static void receiveCoupon(long schemeId, String redeemCode, final CallbackHolder.SafeCallback<CouponExchangeResp> callback) {
        RequestBuilder<CouponExchangeResp> builder = new RequestBuilder<>();
        JSONObject json = new JSONObject();
        json.put("schemeId", schemeId);
        json.put("redeemCode", redeemCode);
        builder.setMethod(HOST).setUrl("/api/novel/receiveCoupon").setBody(json);
        builder.setParser(new JsonResponseParser<CouponExchangeResp>() {
            @Override
            public CouponExchangeResp onSimpleParse(String json) throws Exception {
                return JSON.parseObject(json, CouponExchangeResp.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CouponExchangeResp>() {
            @Override
            public void onSuccess2(CouponExchangeResp response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    public static void fetchFollowStatus(String id, final CallbackHolder.SafeCallback<FollowStatusModel> callback) {
        RequestBuilder<FollowStatusModel> builder = new RequestBuilder<>();
        Map<String, String> params = new HashMap<>();
        // The openid travels as a request header, not as a query parameter; query params are
        // explicitly set to null.
        params.put("openid", id);
        builder.setMethod(HOST).setUrl("/api/user/followStatus").setParams(null).setHeaders(params);
        builder.setParser(new JsonResponseParser<FollowStatusModel>() {
            @Override
            public FollowStatusModel onSimpleParse(String json) throws Exception {
                // An empty response still yields a default FollowStatusModel, so an empty body
                // reaches onSuccess as a fresh model rather than as null.
                if (!StringHelper.isEmptyChars(json)) {
                    return JSON.parseObject(json, FollowStatusModel.class);
                }
                return new FollowStatusModel();
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<FollowStatusModel>() {
            @Override
            public void onSuccess2(FollowStatusModel response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }

    public static void fetchHotTopics(String answerId, final CallbackHolder.SafeCallback<List<BaseItem>> callback) {
        RequestBuilder<List<BaseItem>> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setUrl("/api/topic/hot");
        // The id goes into a JSON header only when answerId parses as a long. For input such as
        // "abc" the parse exception is swallowed and the request goes out without the header.
        if (!StringHelper.isEmptyChars(answerId)) {
            try {
                JSONObject json = new JSONObject();
                long id = Long.parseLong(answerId);
                json.put("id", id);
                builder.putHeadersJson(json);
            } catch (Exception ignored) {
            }
        }
        builder.setParser(new JsonResponseParser<List<BaseItem>>() {
            @Override
            public List<BaseItem> onSimpleParse(String json) throws Exception {
                List<BaseItem> list = new ArrayList<>();
                HotTopicList result = JSON.parseObject(json, HotTopicList.class);
                // The result is two entries, a title item of type 4 followed by the HotTopicList
                // itself, or an empty list when there are no topics, so callers get either a
                // titled block or nothing.
                if (result != null && !ListUtils.isEmptyCollection(result.getTopics())) {
                    IdeaTitleItem titleItem = new IdeaTitleItem();
                    titleItem.setTitleType(4);
                    list.add(titleItem);
                    list.add(result);
                }
                return list;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<BaseItem>>() {
            @Override
            public void onSuccess2(List<BaseItem> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }

    /**
     * Sends the id as a JSON header rather than a body. Unlike fetchArticleGoodsInfo, prices here
     * are left unformatted.
     */
    public static void fetchMatchedGoods(final String answerId, final CallbackHolder.SafeCallback<List<ArticleDetailGoodsVo>> callback) {
        RequestBuilder<List<ArticleDetailGoodsVo>> builder = new RequestBuilder<>();
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("id", answerId);
        builder.setMethod(HOST).setUrl("/api/article/detail/matched/goods").putHeadersJson(jsonBody);
        builder.setParser(new JsonResponseParser<List<ArticleDetailGoodsVo>>() {
            @Override
            public List<ArticleDetailGoodsVo> onSimpleParse(String json) throws Exception {
                final JSONObject jsonObject = JSON.parseObject(json);
                // When the response lacks matchedGoods the parser returns null, so onSuccess can
                // receive null instead of an empty list.
                if (jsonObject.containsKey("matchedGoods")) {
                    return JSON.parseArray(jsonObject.getString("matchedGoods"), ArticleDetailGoodsVo.class);
                }
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ArticleDetailGoodsVo>>() {
            @Override
            public void onSuccess2(List<ArticleDetailGoodsVo> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }

    public static void fetchNovelArticles(List<Long> ids, final CallbackHolder.SafeCallback<List<NovelArticleVo>> callback) {
        RequestBuilder<List<NovelArticleVo>> builder = new RequestBuilder<>();
        JSONObject json = new JSONObject();
        JSONArray idList = new JSONArray();
        // Only the first id is sent, so a list of three ids requests a single article; an empty
        // list sends an empty articleIds array.
        if (!ListUtils.isEmptyCollection(ids)) {
            idList.add(ids.get(0));
        }
        json.put("articleIds", idList);
        builder.setMethod(HOST).setUrl("/api/novel/article").setBody(json);
        builder.setParser(new JsonResponseParser<List<NovelArticleVo>>() {
            @Override
            public List<NovelArticleVo> onSimpleParse(String json) throws Exception {
                final JSONObject jsonObject = JSON.parseObject(json);
                // The article models are read from the articleList field of the response object.
                final String content = jsonObject.getString("articleList");
                return JSON.parseArray(content, NovelArticleVo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<NovelArticleVo>>() {
            @Override
            public void onSuccess2(List<NovelArticleVo> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    public static void fetchNovelCoupons(List<Long> ids, final CallbackHolder.SafeCallback<List<NovelCouponVo>> callback) {
        RequestBuilder<List<NovelCouponVo>> builder = new RequestBuilder<>();
        JSONObject json = new JSONObject();
        JSONArray idList = new JSONArray();
        // Only the first id is sent as schemeIdList, as in fetchNovelArticles.
        if (!ListUtils.isEmptyCollection(ids)) {
            idList.add(ids.get(0));
        }
        json.put("schemeIdList", idList);
        builder.setMethod(HOST).setUrl("/api/novel/coupon").setBody(json);
        builder.setParser(new JsonResponseParser<List<NovelCouponVo>>() {
            @Override
            public List<NovelCouponVo> onSimpleParse(String json) throws Exception {
                final JSONObject jsonObject = JSON.parseObject(json);
                return JSON.parseArray(jsonObject.getString("couponInfoList"), NovelCouponVo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<NovelCouponVo>>() {
            @Override
            public void onSuccess2(List<NovelCouponVo> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * Delegates with an empty article id and source 0, so the request carries neither articleId
     * nor trackSource.
     */
    @Deprecated
    public static void fetchArticleGoods(List<String> itemIds, int itemType,
                                         final CallbackHolder.SafeCallback<List<ArticleDetailGoodsVo>> callback) {
        fetchArticleGoodsInfo(itemIds, "", itemType, callback, 0);
    }

    public static void fetchArticleGoodsInfo(List<String> itemIds, String ideaId, int itemType,
                                             final CallbackHolder.SafeCallback<List<ArticleDetailGoodsVo>> callback,
                                             int source) {
        RequestBuilder<List<ArticleDetailGoodsVo>> builder = new RequestBuilder<>();
        JSONObject json = new JSONObject();
        JSONArray goodsIds = new JSONArray();
        // The try wraps the whole loop, so if parsing one id throws, that id and every later one
        // are dropped while the earlier ones stay. For example, ids "1", "x", "3" would send [1]
        // if parsing "x" throws.
        if (!ListUtils.isEmptyCollection(itemIds)) {
            try {
                for (int i = 0, size = itemIds.size(); i < size; i++) {
                    goodsIds.add(ParseUtils.parseLong(itemIds.get(i)));
                }
            } catch (Exception ignored) {
            }
        }
        json.put("goodsId", goodsIds);
        if (!TextUtils.isEmpty(ideaId)) {
            json.put("articleId", ideaId);
        }
        // type is sent only for itemType 2; any other value leaves it out of the body.
        if (itemType == 2) {
            json.put("type", 2);
        }
        builder.setMethod(HOST).setUrl("/api/article/goodsInfo").setBody(json);
        // Source 0 means no tracking parameter. Any other value, for example 5, goes out as the
        // query parameter trackSource=5.
        if (source != 0) {
            Map<String, String> params = new HashMap<>(1);
            params.put("trackSource", String.valueOf(source));
            builder.setParams(params);
        }
        builder.setParser(new JsonResponseParser<List<ArticleDetailGoodsVo>>() {
            @Override
            public List<ArticleDetailGoodsVo> onSimpleParse(String json) throws Exception {
                final JSONObject jsonObject = JSON.parseObject(json);
                final List<ArticleDetailGoodsVo> list = JSON.parseArray(jsonObject.getString("goods"), ArticleDetailGoodsVo.class);
                // Each goods gets its display price computed during parsing, so callers receive
                // models with currentPriceFormat already set.
                if (ListUtils.isNotEmpty(list)) {
                    for (ArticleDetailGoodsVo goodsVo : list) {
                        PriceFormatter.applyPriceFormat(goodsVo);
                    }
                }
                return list;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ArticleDetailGoodsVo>>() {
            @Override
            public void onSuccess2(List<ArticleDetailGoodsVo> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    public static void fetchNovelUsers(List<String> openIds, final CallbackHolder.SafeCallback<List<SeedingUserInfo>> callback) {
        RequestBuilder<List<SeedingUserInfo>> builder = new RequestBuilder<>();
        JSONObject json = new JSONObject();
        JSONArray idList = new JSONArray();
        // Only the first openid is sent, as in the other novel requests.
        if (!ListUtils.isEmptyCollection(openIds)) {
            idList.add(openIds.get(0));
        }
        json.put("openIds", idList);
        builder.setMethod(HOST).setUrl("/api/novel/user").setBody(json);
        builder.setParser(new JsonResponseParser<List<SeedingUserInfo>>() {
            @Override
            public List<SeedingUserInfo> onSimpleParse(String json) throws Exception {
                final JSONObject jsonObject = JSON.parseObject(json);
                // The user models are read from the userInfoList field of the response object.
                final String content = jsonObject.getString("userInfoList");
                return JSON.parseArray(content, SeedingUserInfo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<SeedingUserInfo>>() {
            @Override
            public void onSuccess2(List<SeedingUserInfo> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    public static void fetchArticleVideos(List<Long> videoIds, List<String> aliyunVideoIds, final CallbackHolder.SafeCallback<List<ArticleVideoInfoVo>> callback) {
        RequestBuilder<List<ArticleVideoInfoVo>> builder = new RequestBuilder<>();
        JSONObject json = new JSONObject();
        // A null list leaves its key out of the body, while an empty list is still sent as an
        // empty array.
        if (videoIds != null) {
            json.put("videoIdList", videoIds);
        }
        if (aliyunVideoIds != null) {
            json.put("aliVideoIdList", aliyunVideoIds);
        }
        builder.setMethod(HOST).setUrl("/api/article/videoInfo").setBody(json);
        builder.setParser(new JsonResponseParser<List<ArticleVideoInfoVo>>() {
            @Override
            public List<ArticleVideoInfoVo> onSimpleParse(String json) throws Exception {
                final JSONObject jsonObject = JSON.parseObject(json);
                // The video models are read from the videoList field of the response object.
                final String content = jsonObject.getString("videoList");
                return JSON.parseArray(content, ArticleVideoInfoVo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ArticleVideoInfoVo>>() {
            @Override
            public void onSuccess2(List<ArticleVideoInfoVo> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }


    /**
     * Hook given to the detail parser in createIdeaParser. It stores the parsed data and copies
     * the author's openid and nickname only when user info is present.
     */
    private void applyIdeaData(IdeaData data) {
        ideaData = data;
        if (ideaData != null) {
            if (ideaData.getUserInfo() != null) {
                openid = ideaData.getUserInfo().getOpenid();
                nickName = ideaData.getUserInfo().getNickName();
            }
        }
    }

    /**
     * Performs the same update as applyIdeaData; this is the hook passed to the answer parser in
     * fetchRecommendAnswer.
     */
    private void applyIdeaDataFromRecommend(IdeaData data) {
        ideaData = data;
        if (ideaData != null) {
            if (ideaData.getUserInfo() != null) {
                openid = ideaData.getUserInfo().getOpenid();
                nickName = ideaData.getUserInfo().getNickName();
            }
        }
    }

    /**
     * ideaId is used as the whole request path, not as a parameter. Requests not coming from a
     * share carry the header source=1. As a side effect of parsing, the manager's ideaData, openid
     * and nickName are updated through createIdeaParser.
     */
    public void fetchIdeaDetail(final String ideaId, final int source, boolean shareSource, final CallbackHolder.SafeCallback<IdeaData> callback) {
        RequestBuilder<IdeaData> builder = new RequestBuilder<>();
        builder.setMethod(HOST).setUrl(ideaId);
        if (!shareSource) {
            Map<String, String> headers = new HashMap<>();
            headers.put("source", "1");
            builder.setHeaders(headers);
        }
        builder.setParser(createIdeaParser(source));
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<IdeaData>() {
            @Override
            public void onSuccess2(IdeaData response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }

    public void fetchRelatedArticles(final String answerId, final JSONObject context, boolean forPage, final CallbackHolder.SafeCallback<SeedingData> callback) {
        final RequestBuilder<SeedingData> builder = new RequestBuilder<>();
        JSONObject jsonArg = new JSONObject();
        jsonArg.put("id", answerId);
        jsonArg.put("context", context);
        // A page request is marked with type 2; otherwise no type is sent.
        if (forPage) {
            jsonArg.put("type", 2);
        }
        // source is 0 when ActivityUtils.isActive() is true and 1 otherwise.
        jsonArg.put("source", ActivityUtils.isActive() ? 0 : 1);
        builder.setMethod(HOST).setUrl("/api/rec/detail/related/articles").setParams(null).setBody(jsonArg);
        builder.setParser(new JsonResponseParser<SeedingData>() {
            @Override
            public SeedingData onSimpleParse(String json) throws Exception {
                // An empty response gives a null result, so onSuccess can receive null.
                if (StringHelper.isEmptyChars(json)) {
                    return null;
                }
                final SeedingData data = SeedingDataParser.parseSeedingDataFromFeeds(json, false, true);
                // The type 3 title item is attached only when no context was passed and feeds came
                // back. A module style of 1 also colours it with the tv colour resource, read
                // through the app-wide context.
                if (context == null && data != null && !ListUtils.isEmptyCollection(data.getFeeds())) {
                    IdeaTitleItem titleItem = new IdeaTitleItem();
                    titleItem.setTitleType(3);
                    if (data.getModuleStyle() == 1) {
                        titleItem.setBackgroundColor(AppContextHolder.context.getResources().getColor(R.color.tv));
                    }
                    data.setTitleItem(titleItem);
                }
                return data;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingData>() {
            @Override
            public void onSuccess2(SeedingData response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 相关问答
     */
    public void fetchRecommendAnswer(final String answerId, final int source, boolean shareSource, final CallbackHolder.SafeCallback<RecommendAnswer> callback) {
        // Like fetchIdeaDetail, this uses answerId as the full path and sends source=1 unless
        // shareSource is set. The answer parser also stores the parsed IdeaData in this manager
        // through applyIdeaDataFromRecommend.
        RequestBuilder<RecommendAnswer> builder = new RequestBuilder<>();
        builder.setMethod(HOST).setUrl(answerId);
        if (!shareSource) {
            Map<String, String> headers = new HashMap<>();
            headers.put("source", "1");
            builder.setHeaders(headers);
        }
        builder.setParser(IdeaItemBuilder.createAnswerParser(data -> applyIdeaDataFromRecommend(data), source));
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<RecommendAnswer>() {
            @Override
            public void onSuccess2(RecommendAnswer response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }

    /**
     * 相关好物推荐
     */
    public void fetchRelatedGoods(final String ideaId, final CallbackHolder.SafeCallback<List<BaseItem>> callback) {
        // The id is sent as a JSON header. Each returned goods has its price formatted, and the
        // data becomes a type 1 title item followed by the RelatedGoodItem, or an empty list when
        // there are no related goods.
        RequestBuilder<List<BaseItem>> builder = new RequestBuilder<>();
        JSONObject json = new JSONObject();
        json.put("id", ideaId);
        builder.setMethod(HOST).setUrl("/api/article/detail/related/goods").putHeadersJson(json);
        builder.setParser(new JsonResponseParser<List<BaseItem>>() {
            @Override
            public List<BaseItem> onSimpleParse(String json) throws Exception {
                List<BaseItem> data = new ArrayList<>();
                RelatedGoodItem goodItem = JSON.parseObject(json, RelatedGoodItem.class);
                if (goodItem != null && !ListUtils.isEmptyCollection(goodItem.getRelatedGoods())) {
                    for (ListSingleGoods goods : goodItem.getRelatedGoods()) {
                        PriceFormatter.applySingleGoodsPriceFormat(goods);
                    }
                    IdeaTitleItem titleItem = new IdeaTitleItem();
                    titleItem.setTitleType(1);
                    data.add(titleItem);
                    data.add(goodItem);
                }
                return data;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<BaseItem>>() {
            @Override
            public void onSuccess2(List<BaseItem> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, Object response) {
                callback.onFail(code, msg);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }

    /**
     * Hands applyIdeaData to IdeaItemBuilder as the hook for parsed data, so any parser built
     * here, even outside fetchIdeaDetail, updates this manager's ideaData, openid and nickName.
     */
    public JsonResponseParser<IdeaData> createIdeaParser(final int source) {
        return IdeaItemBuilder.createDefaultIdeaParser(data -> applyIdeaData(data), source);
    }

}
