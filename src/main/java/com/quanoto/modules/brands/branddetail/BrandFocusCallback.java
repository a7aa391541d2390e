/*
 * Acts as the response handler of the followed-brands request. onParse feeds the raw string to a
 * private fastjson parser, and the handler methods pass the parsed data or the error on to the
 * RequestCallback2.
 */
package com.quanoto.modules.brands.branddetail;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brands.brandfocus.FocusBrandData;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.HttpRequest;

import app.net.json.QuanotoJsonParser;

/**
 * Reads the page of followed brands (/api/user/brand): the body is a {@link FocusBrandData}
 * (brandPage, recommendGoodList), handed to the page's callback; errors go to its onFailure.
 */
public class BrandFocusCallback extends HttpRequest.ResponseHandler<FocusBrandData> {

    final BrandFocusRequest request;
    final RequestCallbacks.RequestCallback2 callback;

    /**
     * Each handler gets its own parser. Its only step is mapping the body string to
     * FocusBrandData.
     */
    private final QuanotoJsonParser<FocusBrandData> parser = new QuanotoJsonParser<FocusBrandData>() {
        @Override
        public FocusBrandData onSimpleParse(String body) {
            return JSON.parseObject(body, FocusBrandData.class);
        }
    };

    public BrandFocusCallback(BrandFocusRequest request, RequestCallbacks.RequestCallback2 callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public QuanotoResponse<FocusBrandData> onParse(String responseString) {
        // Parsing is handed over to the parser as a whole, so the returned response wrapper is the
        // one it builds.
        return parser.onParse(responseString);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(FocusBrandData data) {
        // The data is handed over unchanged; the callback receives the parsed FocusBrandData
        // object.
        callback.onSuccess(data);
    }

    @Override
    public void onError(int code, String message, Object extra) {
        // The extra error payload is not passed on; the callback receives only the code and the
        // message.
        callback.onFailure(code, message);
    }
}
