package fund;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;

/**
 * Takes a consumption fund of the search page's fund card, as the search red packet is drawn
 * (SearchApi.drawRedPacket): a POST to the gateway with the fund's scheme, front and crowd ids.
 * The reply body is not read; success hands on null.
 */
public class ConsumptionFundApi {

    public static final String PATH = "/gw/search/consumptionFund/exchange";

    public static void exchange(long schemeId, String frontId, String crowdId, final CallbackHolder.Callback2<Void> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        requestBuilder.setPath(PATH);
        requestBuilder.setTrackPath(PATH);
        HashMap<String, Object> param = new HashMap<>();
        param.put("schemeId", String.valueOf(schemeId));
        param.put("frontId", frontId);
        param.put("crowdId", crowdId);
        HashMap<String, Object> body = new HashMap<>();
        body.put("fundParam", param);
        requestBuilder.setBody(body);
        requestBuilder.setUrl("POST");
        requestBuilder.setResponseParser(new JsonResponseParser<Void>() {
            @Override
            public Void onSimpleParse(String body) {
                return null;
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<Void>() {
            @Override
            public void onFail(int code, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        new QuanotoRequestEngine().request(requestBuilder);
    }
}
