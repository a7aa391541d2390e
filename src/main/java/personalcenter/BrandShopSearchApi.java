/*
 * Two gateway search calls, one for shops and one for brands, built the same way. Each sends a
 * body of keyword, pageNo and a fixed pageSize of "10", and uses a parser that maps the whole
 * response with TimedJson.parseBean. Its callback forwards the model to cb.onSuccess, or the code
 * and message to cb.onFail. Each call uses its own QuanotoRequestEngine and keeps no state between
 * calls.
 */
package personalcenter;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.model.brand.BrandSearchModel;
import com.quanoto.modules.personalcenter.model.shop.ShopSearchModel;

import app.json.TimedJson;

import java.util.HashMap;
import java.util.Map;

public class BrandShopSearchApi extends CallbackHolder {

    /**
     * Posts a shop search to the gateway. The body carries the keyword, pageNo taken from page,
     * and a fixed pageSize of "10", as the brand search does; the third argument (the caller's
     * last shop id) is not sent. The result or the error reaches cb.
     */
    public static void searchShops(String keyword, String page, String pageSize, Callback2<ShopSearchModel> cb) {
        // 4 and 3 are only initial capacities; each map holds three entries.
        Map<String, Object> params = new HashMap<>(4);
        params.put("keyword", keyword);
        // page is sent unchanged as the string pageNo, with no numeric check.
        params.put("pageNo", page);
        params.put("pageSize", "10");
        JsonResponseParser<ShopSearchModel> parser = new JsonResponseParser<ShopSearchModel>() {
            @Override
            public ShopSearchModel onSimpleParse(String jsonData) throws Exception {
                // There is no empty-response check: the result of parseBean is returned as is,
                // null included.
                return TimedJson.parseBean(jsonData, ShopSearchModel.class);
            }
        };
        QuanotoRequestEngine mEngine = new QuanotoRequestEngine();
        RequestBuilder<ShopSearchModel> requestBuilder = new RequestBuilder();
        requestBuilder.setParser(parser);
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<ShopSearchModel>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // cb is used without a null check, so callers must supply one.
                cb.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(ShopSearchModel model) {
                cb.onSuccess(model);
            }
        });
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestBuilder.setDomain("/gw/user/shop/search");
        requestBuilder.setBody(params);
        mEngine.post(requestBuilder);
    }
    /**
     * Sends the same body as searchShops to /gw/user/brand/search, built with chained setters, and
     * delivers results to cb the same way.
     */
    public static void searchBrands(String keyword, String page, Callback2<BrandSearchModel> cb) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("keyword", keyword);
        params.put("pageNo",page);
        params.put("pageSize", "10");
        JsonResponseParser<BrandSearchModel> parser = new JsonResponseParser<BrandSearchModel>() {
            @Override
            public BrandSearchModel onSimpleParse(String jsonData) throws Exception {
                return TimedJson.parseBean(jsonData, BrandSearchModel.class);
            }
        };
        QuanotoRequestEngine mEngine = new QuanotoRequestEngine();
        RequestBuilder<BrandSearchModel> requestBuilder = new RequestBuilder();
        requestBuilder.setParser(parser).setCallback(new QuanotoRequestEngine.ResponseCallback<BrandSearchModel>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                cb.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(BrandSearchModel model) {
                cb.onSuccess(model);
            }
        });
        // setMethod and setDomain return the builder, so host, path and body are set in one chain
        // before posting.
        requestBuilder.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/user/brand/search").setBody(params);
        mEngine.post(requestBuilder);
    }
}
