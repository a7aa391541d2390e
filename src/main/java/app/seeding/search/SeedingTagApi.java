/*
 * Static helpers for the community host's tag and seeding search endpoints. Each one builds a
 * RequestBuilder, attaches a JSON response parser and a callback adapter, and hands it to a new
 * QuanotoRequestEngine. Recommended tags and tag suggestions go out through get, and tag creation
 * and seeding search through post. The search parser merges lists from the previous result into
 * the new one, runs SeedingFeedParser.applySearchResultData on it and copies brandId from the
 * params. buildTagParams and buildKeyParams only assemble parameter objects for callers.
 */
package app.seeding.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.quanoto.modules.seeding.idea.tag.item.TagSearchData;
import com.quanoto.modules.seeding.search.result.model.SeedingSearchResultData;

import app.json.TimedJson;
import app.log2.ErrorReporter;
import brand.BrandSearchResult;
import app.util.StringHelper;

public class SeedingTagApi {
    /**
     * 把参数中的 brandId 写入搜索结果的 feeds
     *
     * @param dataOrNull       搜索结果
     * @param onlyParamsOrNull 请求参数
     */
    public static void assignBrandId(SeedingSearchResultData dataOrNull, JSONObject onlyParamsOrNull) {
        // Nothing is written when the result, its feeds or the params are missing.
        if (null == dataOrNull || dataOrNull.getFeeds() == null) {
            return;
        }

        if (null == onlyParamsOrNull) {
            return;
        }

        // Any failure reading brandId is handed to ErrorReporter.printIfDebug, and the feeds field
        // is left as it was.
        try {
            dataOrNull.getFeeds().brandId = onlyParamsOrNull.getLong("brandId");
        } catch (Throwable t) {
            ErrorReporter.printIfDebug(t);
        }
    }

    public static JSONObject buildTagParams(String tag, String icon) {
        JSONObject params = new JSONObject();
        params.put("tagName", tag);
        // An icon that StringHelper.isEmptyChars reports as empty is stored as an empty string
        // rather than passed through.
        if (StringHelper.isEmptyChars(icon)) {
            params.put("tagIconUrl", "");
        } else {
            params.put("tagIconUrl", icon);
        }
        return params;
    }

    public static JSONObject buildKeyParams(String key) {
        JSONObject params = new JSONObject();
        params.put("key", key);
        return params;
    }


    /**
     * Read once when the class is initialized and shared by every request below.
     */
    public static final String baseUrl = ApiHosts.getCommunityHost();

    /**
     * 推荐话题列表
     *
     * @param param    请求路径，为空时使用默认路径
     * @param callback 回调
     */
    public static void fetchRecommendTags(String param, final CallbackHolder.SafeCallback<TagSearchData> callback) {
        //1.初始化引擎
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        //2.构造请求
        RequestBuilder<TagSearchData> builder = new RequestBuilder<>();
        //2.1.拼装请求
        builder.setHost(baseUrl);
        // A null or empty param falls back to the default recommend path, and the same value is
        // used as the tracking path.
        builder.setPath(TextUtils.isEmpty(param) ? "/api/tag/recommend/list" : param);
        builder.setTrackPath(TextUtils.isEmpty(param) ? "/api/tag/recommend/list" : param);
        builder.setResponseParser(new JsonResponseParser<TagSearchData>() {

            @Override
            public TagSearchData onSimpleParse(String json) throws Exception {
                try {
                    // A parse exception is printed and null is returned as the parsed value.
                    return TimedJson.parseBean(json, TagSearchData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        builder.setUrl("GET");
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<TagSearchData>() {

            @Override
            public void onError(int code, String message, Object extra) {
                // Both callback methods are skipped when no callback was given.
                if (null != callback) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(TagSearchData t) {
                if (null != callback) {
                    callback.onSuccess(t);
                }
            }
        });
        //2.2.执行请求
        engine.get(builder);
    }

    /**
     * @param originParams             前一次的结果，其中的列表项会追加到新结果中
     * @param params                   原始传入的参数，从这个里面知道是什么类型，根据 context 就知道页面
     * @param searchSeedingResultsPath 不要传全路径，仅仅 path
     * @param callback                 回调
     */
    public static void searchSeedingResults(final BrandSearchResult originParams, final JSONObject params, String searchSeedingResultsPath, final CallbackHolder.SafeCallback<BrandSearchResult> callback) {
        //发送请求
        RequestBuilder builder = new RequestBuilder();
        // The params object is sent as the body and is also read by the parser below for type,
        // page and brand.
        builder.setHost(baseUrl).setPath(searchSeedingResultsPath).setHeaders(null).setBody(params);
        builder.setResponseParser(new JsonResponseParser<SeedingSearchResultData>() {
            @Override
            public SeedingSearchResultData onSimpleParse(String json) throws Exception {
                // Empty response text yields null without any parsing.
                if (StringHelper.isEmptyChars(json)) {
                    return null;
                }

                SeedingSearchResultData result = TimedJson.parseBean(json, SeedingSearchResultData.class);
                // The request params are stored on the result because applySearchResultData reads
                // the result type from them.
                result.setParam(params);

                JSONObject context = params.getJSONObject("context");
                // Page defaults to 1 only when context is absent; a context without a page key
                // gives getIntValue's 0.
                int page = 1;
                if (context != null) {
                    page = context.getIntValue("page");
                }

                // Lists from the previous result are appended first, so the items that
                // applySearchResultData appends for this page follow them; the previous one-thing
                // list is passed with a count of 0.
                if (originParams instanceof SeedingSearchResultData) {
                    SeedingSearchResultData pre = (SeedingSearchResultData) originParams;
                    result.appendTopListItem(pre.getTopListItem());
                    result.appendUserExperienceListItem(pre.getUserExperienceListItem());
                    result.appendOneThingListItem(pre.getOneThingListItem(), 0);
                }

                SeedingSearchResultData realResult = SeedingFeedParser.applySearchResultData(result, params, page);
                SeedingTagApi.applyBrandId(realResult, params);
                return realResult;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingSearchResultData>() {
            @Override
            public void onSuccess2(SeedingSearchResultData result) {
                // A null parse result is turned into a failure with code 0 and a localized
                // parse-fail message instead of a success.
                if (null == result) {
                    callback.onFail(0, StringHelper.getStringRes(R.string.seeding_search_parse_fail));
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorType, String msg, Object object) {
                // Transport errors pass straight through with the engine's type and message.
                callback.onFail(errorType, msg);
            }
        });

        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * Same as assignBrandId.
     */
    public static void applyBrandId(SeedingSearchResultData data, JSONObject onlyParam) {
        assignBrandId(data, onlyParam);
    }

    /**
     * 模糊搜索话题联想列表
     *
     * @param callback 回调
     */
    public static void fetchTagSuggestions(JSONObject params, final CallbackHolder.Callback2<TagSearchData> callback) {
        //1.初始化引擎
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        //2.构造请求
        RequestBuilder<TagSearchData> builder = new RequestBuilder<>();
        //2.1.拼装请求
        String param = "/api/tag/suggest/list";
        builder.setHost(baseUrl);
        builder.setPath(param);
        builder.setTrackPath(param);
        // The params are sent as query parameters of the GET.
        builder.setQueryParams(params);
        builder.setResponseParser(new JsonResponseParser<TagSearchData>() {

            @Override
            public TagSearchData onSimpleParse(String json) {
                try {
                    // A parse exception is printed and null is returned as the parsed value.
                    return TimedJson.parseBean(json, TagSearchData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        builder.setUrl("GET");
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<TagSearchData>() {

            @Override
            public void onError(int code, String message, Object extra) {
                if (null != callback) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(TagSearchData t) {
                if (null != callback) {
                    callback.onSuccess(t);
                }
            }
        });
        //2.2.执行请求
        engine.get(builder);
    }

    /**
     * 创建话题
     *
     * @param callback 回调
     */
    public static void createTag(JSONObject params, final CallbackHolder.Callback2<TagResponse> callback) {
        //1.初始化引擎
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        //2.构造请求
        RequestBuilder<TagResponse> builder = new RequestBuilder<>();
        //2.1.拼装请求
        String param = "/api/tag/create/tag";
        builder.setHost(baseUrl);
        builder.setPath(param);
        builder.setTrackPath(param);
        // The params travel in the body of a POST.
        builder.setBody(params);
        builder.setResponseParser(new JsonResponseParser<TagResponse>() {

            @Override
            public TagResponse onSimpleParse(String json) {
                try {
                    // A parse exception is printed and null is returned as the parsed value.
                    return TimedJson.parseBean(json, TagResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<TagResponse>() {

            @Override
            public void onError(int code, String message, Object extra) {
                if (null != callback) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(TagResponse t) {
                if (null != callback) {
                    callback.onSuccess(t);
                }
            }
        });
        //2.2.执行请求
        engine.post(builder);
    }

}
