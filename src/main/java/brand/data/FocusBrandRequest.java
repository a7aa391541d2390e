/*
 * Sends the user's followed brands to the gateway in a POST whose body nests visit and brandList
 * under a requesetJson key, and tells the caller only whether it succeeded.
 */
package brand.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

/**
 * 关注品牌请求
 */
public class FocusBrandRequest extends CallbackHolder {
    public void saveFocusedBrands(FocusBrandJson data, final Callback2<String> callback) {

        RequestBuilder request = new RequestBuilder<String>();
        JSONObject body = new JSONObject();
        JSONObject requesetJson = new JSONObject();
        // With null data, the inner object is sent empty.
        if (data != null) {
            requesetJson.put("visit", data.visit);
            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(data.getBrandList());
            requesetJson.put("brandList", jsonArray);
        }
        body.put("requesetJson", requesetJson);
        request.setBody(body);
        request.setMethod(ApiHosts.getGatewayHost());
        request.setDomain("/gw/user/brand/focus");
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onError(int errType, String errMsg, Object extras) {
                if (callback != null) {
                    callback.onFail(errType, errMsg);
                }
            }

            @Override
            public void onSuccess2(String result) {
                if (callback != null) {
                    // The response text is discarded, so callers get null on success.
                    callback.onSuccess(null);
                }
            }
        });
        // Each call builds its own engine and posts the request; results arrive only through the
        // callback set above.
        QuanotoRequestEngine task = new QuanotoRequestEngine();
        task.post(request);

    }
}
