/*
 * Runs a goods search against the gateway. buildSearchParams turns the flat string map into a JSON
 * body, and the request is posted with SearchApi.parseSearchResult as its parser. The parsed
 * SearchResult or the error goes to the caller's callback when one is given.
 */
package brand.data;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.search.model.SearchResult;

import java.util.Map;

import org.json.JSONObject;

import app.search.api.SearchApi;

/**
 * 商品搜索请求
 */
public class SearchRequest extends CallbackHolder {
    public static void requestSearchGoods(Map<String, String> parameters, final Callback2<SearchResult> callback, boolean useOkhttp) {
        QuanotoRequestEngine task = new QuanotoRequestEngine();
        RequestBuilder<SearchResult> request = new RequestBuilder<SearchResult>();

        JsonResponseParser<SearchResult> parser = new JsonResponseParser<SearchResult>() {
            @Override
            public SearchResult onSimpleParse(String json) throws Exception {
                // Parsing runs in the engine's parser hook, so onSuccess2 already receives a
                // SearchResult.
                return SearchApi.parseSearchResult(json);
            }
        };

        request.setParser(parser);
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<SearchResult>() {
            @Override
            public void onError(int errType, String errMsg, Object extras) {
                if (callback != null) {
                    callback.onFail(errType, errMsg);
                }
            }

            @Override
            public void onSuccess2(SearchResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        request.setDomain("/gw/search/list/goods");
        request.setContentType("/gw/search/list/goods");
        JSONObject body = buildSearchParams(parameters);
        request.setBody(body);
        request.setMethod(ApiHosts.getGatewayHost());
        task.post(request);
    }

    /**
     * parameters must not be null, since its entries are iterated directly. The search entry holds
     * JSON text and is nested as an object, and an empty one is dropped; other values go in as
     * strings. Example: page=2 and search={"k":1} give {"page":"2","search":{"k":1}}.
     */
    public static JSONObject buildSearchParams(Map<String, String> parameters) {
        JSONObject body = new JSONObject();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            try {
                if ("search".equals(entry.getKey())) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        body.put(entry.getKey(), new JSONObject(entry.getValue()));
                    }
                } else {
                    body.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
