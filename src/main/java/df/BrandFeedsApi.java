/*
 * Sends four requests to the gateway host for the brand street screen: header, paged feeds,
 * asynchronous news info and flash sale. Each method builds a fresh QuanotoRequestEngine and
 * RequestBuilder, then sets host, path, an optional body, a parser and a callback adapter before
 * posting. The adapter passes a parsed result to onSuccess and an error to onFail(code, message),
 * dropping the extra error object. If the callback is null, the outcome is ignored. No state is
 * shared between calls, and every result arrives through the callback rather than a return value.
 */
package df;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brands.feeds.model.BrandFeedsInfoModel;
import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;

import java.util.Arrays;

import app.json.TimedJson;

import app.log2.ErrorReporter;

import org.json.JSONException;

public class BrandFeedsApi {

    public static void loadStreetHeader(CallbackHolder.Callback2<BrandFeedsHeaderModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<BrandFeedsHeaderModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/brandStreet");

        // objectParser maps the response onto the given model class.
        builder.setParser(ResponseParsers.objectParser(BrandFeedsHeaderModel.class));

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandFeedsHeaderModel>() {
            @Override
            public void onSuccess2(BrandFeedsHeaderModel response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        // The request is posted last, after host, path, parser and callback are all set on the
        // builder.
        engine.post(builder);
    }

    public static void loadFeeds(int page, String brandIds, long catId,
                                 CallbackHolder.Callback2<BrandFeedsModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<BrandFeedsModel> builder = new RequestBuilder<>();
        builder.setParser(ResponseParsers.objectParser(BrandFeedsModel.class));
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandFeedsModel>() {
            @Override
            public void onSuccess2(BrandFeedsModel brandFeedsModel) {
                if (callback != null) {
                    callback.onSuccess(brandFeedsModel);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/brandNewsViewList");
        JSONObject object = new JSONObject();
        // The page number and page size are sent as strings, and the page size is fixed at 8.
        object.put("currentPage", String.valueOf(page));
        object.put("recordPerPage", String.valueOf(8));

        // brandIds is a comma-separated list: "12,34" becomes brandIdList ["12","34"]. An empty or
        // null value omits the key. An input of only commas splits into zero parts, which the
        // length check also skips.
        if (!TextUtils.isEmpty(brandIds)) {
            String[] split = brandIds.split(",");
            if (split.length > 0) {
                JSONArray array = new JSONArray();
                array.addAll(Arrays.asList(split));
                object.put("brandIdList", array);
            }
        }
        // belongCatId is always sent as a string, even when catId is 0.
        object.put("belongCatId", String.valueOf(catId));
        builder.setBody(object);
        engine.post(builder);
    }

    public static void loadNewsInfo(org.json.JSONArray basicParams,
                                    CallbackHolder.Callback2<BrandFeedsInfoModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<BrandFeedsInfoModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/brandNewsAsyInfo");
        // This body uses org.json, unlike the fastjson object in loadFeeds. If the put fails, the
        // error is only printed in debug builds and the request is still sent.
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("brandBasicParams", basicParams);
        } catch (JSONException e) {
            ErrorReporter.printIfDebug(e);
        }
        builder.setBody(body);
        builder.setParser(ResponseParsers.objectParser(BrandFeedsInfoModel.class));
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandFeedsInfoModel>() {
            @Override
            public void onSuccess2(BrandFeedsInfoModel response) {
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) callback.onFail(code, message);
            }
        });
        engine.post(builder);
    }


    public static void loadFlashSale(long brandId,
                                     CallbackHolder.Callback2<BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean> builder = new RequestBuilder<>();
        // A custom parser that returns null for an empty response and otherwise parses only the
        // nested flashSaleVo field, not the whole response.
        builder.setParser(new JsonResponseParser<BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean>() {
            @Override
            public BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean onSimpleParse(String response) throws Exception {
                if (TextUtils.isEmpty(response)) {
                    return null;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                String json = jsonObject.optString("flashSaleVo");
                return TimedJson.parseBean(json, BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean>() {
            @Override
            public void onError(int ret, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(ret, msg);
                }
            }

            @Override
            public void onSuccess2(BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }
        });
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/flashSale");
        // A body with brandId is attached only for a positive id. For 0 or a negative id the
        // request goes out with no body.
        if (brandId > 0) {
            org.json.JSONObject body = new org.json.JSONObject();
            try {
                body.put("brandId", brandId);
            } catch (JSONException e) {
                ErrorReporter.printIfDebug(e);
            }
            builder.setBody(body);
        }
        engine.post(builder);
    }
}
