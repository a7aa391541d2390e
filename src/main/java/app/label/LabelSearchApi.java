/*
 * Sends label-related network calls to the community host: goods and brand suggestions, a paged
 * order search, a label lookup, and reading and setting the label follow state. Each static method
 * fills a RequestBuilder with the host, a path and a map of values. It attaches a parser that
 * turns the raw reply string into a model, attaches a callback, and hands the builder to a new
 * request engine with get or post. The three search methods wrap the caller's ResultListener and
 * skip it when null, while the last three pass the engine's NetCallback straight through. Every
 * parser returns null on empty data, and only the three search parsers also catch parse errors and
 * return null.
 */
package app.label;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.sticker.model.OrderSearchRsp;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchBrandItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchGoodsItem;

import app.json.TimedJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelSearchApi extends CallbackHolder {


    /**
     * 搜索可贴的商品
     *
     * @param brandId   brandId
     * @param brandName 品牌名字
     * @param goodsName 关键字
     */
    public static void searchStickerGoods(String brandId, String brandName, String goodsName, final ResultListener<List<StickerSearchGoodsItem>> callback) {
        RequestBuilder<List<StickerSearchGoodsItem>> request = new RequestBuilder<>();
        Map<String, String> formContent = new HashMap<>();
        // The three values go into one string map that is given to setHeaders, and the host is
        // given to setMethod; a null argument is kept as a null map value, since HashMap accepts
        // null.
        formContent.put("brandId", brandId);
        formContent.put("brandName", brandName);
        formContent.put("goodsName", goodsName);
        request.setMethod(ApiHosts.getCommunityHost());
        request.setHeaders(formContent);
        request.setDomain("/api/label/goods/suggest");
        request.setParser(new JsonResponseParser<List<StickerSearchGoodsItem>>() {
            @Override
            public List<StickerSearchGoodsItem> onSimpleParse(String data) throws Exception {
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                try {
                    // Reads the "list" field as a string and parses it into goods items; any
                    // exception from either step is printed and ends in the null below, so a
                    // malformed reply makes the parser return null rather than throw.
                    JSONObject jsonObject = TimedJson.parseJsonObject(data);
                    return TimedJson.parseList(jsonObject.getString("list"),
                            StickerSearchGoodsItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // This callback form carries the isCache flag and forwards it unchanged to both listener
        // methods; the other two search methods always pass false.
        request.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<List<StickerSearchGoodsItem>>() {

            @Override
            public void onSuccessWithFlag(List<StickerSearchGoodsItem> result, boolean isCache) {
                if (callback != null) {
                    callback.onResult(result, isCache);
                }
            }

            @Override
            public void onErrorWithFlag(int code, String message, Object object, boolean isCache) {
                if (callback != null) {
                    callback.onResultFail(code, message, object, isCache);
                }
            }
        });
        // A new engine is created for each call, and the request is sent with get.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(request);
    }

    /**
     * 搜索可贴的订单
     *
     * @param keyword  关键字
     * @param page     page
     * @param pageSize pageSize
     */
    public static void searchOrders(String keyword, int page, int pageSize, final ResultListener<OrderSearchRsp> callback) {
        RequestBuilder<OrderSearchRsp> request = new RequestBuilder<>();
        Map<String, Object> formContent = new HashMap<>();
        formContent.put("key", keyword);
        // Page 0 leaves out the "context" object entirely, so pageSize is then ignored; for
        // example, page 2 with pageSize 20 adds "context" {"page":2,"pageSize":20} to the body
        // next to "key".
        if (page != 0) {
            JSONObject object = new JSONObject();
            object.put("page", page);
            object.put("pageSize", pageSize);
            formContent.put("context", object);
        }
        request.setMethod(ApiHosts.getCommunityHost());
        request.setBody(formContent);
        request.setDomain("/api/label/order/list");
        request.setParser(new JsonResponseParser<OrderSearchRsp>() {
            @Override
            public OrderSearchRsp onSimpleParse(String data) throws Exception {
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                try {
                    // The whole reply maps onto OrderSearchRsp, unlike the list methods, which
                    // first pick out the "list" field.
                    return TimedJson.parseBean(data, OrderSearchRsp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // This callback form has no cache flag, so the listener always receives false.
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<OrderSearchRsp>() {

            @Override
            public void onSuccess2(OrderSearchRsp rsp) {
                if (callback != null) {
                    callback.onResult(rsp, false);
                }
            }

            @Override
            public void onError(int errorCode, String message, Object object) {
                if (callback != null) {
                    callback.onResultFail(errorCode, message, object, false);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(request);
    }

    /**
     * 搜索可贴的品牌: the brands whose name matches the keyword, from the response's "list" field;
     * empty or unreadable data gives null.
     */
    public static void searchStickerBrands(String brandName, final ResultListener<List<StickerSearchBrandItem>> callback) {
        RequestBuilder<List<StickerSearchBrandItem>> request = new RequestBuilder<>();
        // Unlike the goods search, the brand name goes through setParams, and the host and path
        // use setHost and setPath.
        Map<String, String> params = new HashMap<>();
        params.put("brandName", brandName);
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath("/api/label/brand/suggest");
        request.setParams(params);
        request.setParser(new JsonResponseParser<List<StickerSearchBrandItem>>() {
            @Override
            public List<StickerSearchBrandItem> onSimpleParse(String data) throws Exception {
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                try {
                    // Same two-step parse as the goods search: read the "list" field, then parse
                    // it as brand items, with failures printed and turned into null.
                    return TimedJson.parseList(TimedJson.parseJsonObject(data).getString("list"),
                            StickerSearchBrandItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<List<StickerSearchBrandItem>>() {

            @Override
            public void onSuccess2(List<StickerSearchBrandItem> result) {
                if (callback != null) {
                    callback.onResult(result, false);
                }
            }

            @Override
            public void onError(int code, String message, Object object) {
                if (callback != null) {
                    callback.onResultFail(code, message, object, false);
                }
            }
        });
        new QuanotoRequestEngine().get(request);
    }

    /**
     * 查询贴纸标签: the label that the brand and goods stand for. Empty data gives null, which the
     * callers take as "no such label yet".
     */
    public static void queryStickerLabel(String brandId, String brandName, String goodsId,
                                         QuanotoRequestEngine.NetCallback<PictureStickerItem> callback) {
        RequestBuilder<PictureStickerItem> request = new RequestBuilder<>();
        Map<String, Object> body = new HashMap<>();
        body.put("brandId", brandId);
        body.put("brandName", brandName);
        body.put("goodsId", goodsId);
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath("/api/label/query");
        request.setBody(body);
        request.setParser(new JsonResponseParser<PictureStickerItem>() {
            @Override
            public PictureStickerItem onSimpleParse(String data) throws Exception {
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                // There is no try here, so a parse failure leaves onSimpleParse as an exception
                // instead of becoming null as it does in the search parsers.
                return TimedJson.parseBean(data, PictureStickerItem.class);
            }
        });
        // The caller's NetCallback is attached as is, with no null check and no wrapping, so it
        // receives both outcomes directly.
        request.setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    /**
     * 查询标签关注状态: 1 when the user follows the label that the search key names.
     */
    public static void queryLabelFollowState(String labelName, QuanotoRequestEngine.NetCallback<Integer> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("labelName", labelName);
        RequestBuilder<Integer> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath("/api/label/follow/status");
        request.setParams(params);
        request.setParser(new FollowStateParser());
        request.setCallback(callback);
        new QuanotoRequestEngine().get(request);
    }

    /**
     * 关注/取消关注标签: answers the new state (1 followed).
     */
    public static void setLabelFollowState(boolean follow, String labelName, QuanotoRequestEngine.NetCallback<Integer> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("labelName", labelName);
        // The boolean is sent as the number 1 or 0.
        body.put("follow", follow ? 1 : 0);
        RequestBuilder<Integer> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getCommunityHost());
        request.setPath("/api/label/follow");
        request.setBody(body);
        // Both follow calls share FollowStateParser, so both answer an Integer read from
        // "followStatus".
        request.setParser(new FollowStateParser());
        request.setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    /** The reply's "followStatus"; empty data gives null. */
    static class FollowStateParser extends JsonResponseParser<Integer> {
        @Override
        public Integer onSimpleParse(String data) throws Exception {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // As in queryStickerLabel, parse errors are not caught here and propagate to the
            // engine.
            return TimedJson.parseJsonObject(data).getInteger("followStatus");
        }
    }
}
