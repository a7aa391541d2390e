package app.rebind;

import android.text.TextUtils;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.account.rebind.model.ConfirmRebindingResult;
import com.quanoto.modules.account.rebind.model.QuanotoPhoneVerifyCodeMessage;
import com.quanoto.modules.account.rebind.model.RebindingPhoneDto;
import com.quanoto.modules.account.rebind.model.UrsChangePassWordLink;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;

import app.json.TimedJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helpers for building binding requests
 */
public class RebindRequests {

    /**
     * Send Authentication/binding requests
     * @param api: Which API to interact with
     * @param object: A model containing requests' data
     * @param responseClass: Where your response is going to be parsed into
     * @param callback: Callback
     * @param <T>: The generic type of your response class
     */
    public static <T> void sendRebindRequest(
        String api,
        Object object,
        Class<T> responseClass,
        QuanotoRequestEngine.ResponseCallback<T> callback
    ) {
        // Both endpoint helpers below pass null, so their request body is an empty map.
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<T> builder = new RequestBuilder<>();

        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain(api);

        Map<String, Object> params = new HashMap<>();

        // Only these two model types are sent, each under its own key. Any other object, including
        // null, leaves the params map empty.
        if (object instanceof RebindingPhoneDto) {
            params.put("rebindingPhoneDto", object);
        } else if (object instanceof QuanotoPhoneVerifyCodeMessage) {
            params.put("quanotoPhoneVerifyCodeMessage", object);
        }

        builder.setBody(params);
        builder.setParser(parserFor(responseClass));
        builder.setCallback(callback);

        requestEngine.post(builder);
    }

    /**
     * Parser for the models
     * @param type: The type of response class
     * @param <T>: The generic type of your response class
     * @return: The parser
     */
    public static <T> QuanotoResponseParser<T> parserFor(final Class<T> type) {
        // Parses the envelope {code, msg, body}. "code" is required: if it is missing or not an
        // int, getInt throws and the catch builds the response instead.
        return new QuanotoResponseParser<T>() {
            @Override
            public QuanotoResponse<T> onParse(String data) {
                QuanotoResponse<T> response = new QuanotoResponse<>();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    response.mCode = jsonObject.getInt("code");
                    response.mMsg = jsonObject.optString("msg");

                    String body = jsonObject.optString("body");
                    T t = null;

                    // An empty or absent body skips bean parsing and falls through to the default
                    // instance below.
                    if (!TextUtils.isEmpty(body)) {
                        t = TimedJson.parseBean(body, type);
                    }

                    // Callers always get a non-null result on success. T needs an accessible
                    // no-arg constructor; otherwise newInstance throws into the catch.
                    if (t == null) {
                        t = type.newInstance();
                    }

                    response.mResult = t;
                    // mResult and mExtra refer to the same object.
                    response.mExtra = t;

                } catch (Exception e) {
                    // Any failure (bad JSON, missing code, failed instantiation) replaces the
                    // partly filled response with one built from the raw data and the exception.
                    response = buildParseExceptionResponse(response, data, e);
                }

                return response;
            }
        };
    }

    /**
     * Confirm Binding to the new phone number
     * @param callback: QuanotoRequestEngine callback
     */
    public static void confirmRebinding(QuanotoRequestEngine.ResponseCallback<ConfirmRebindingResult> callback) {
        String api = "/gw/mykaola/rebindingPhone/confirmRebinding";
        sendRebindRequest(api, null, ConfirmRebindingResult.class, callback);
    }

    /**
     * Gets the link to the page where the account password can be changed
     * @param callback: QuanotoRequestEngine callback
     */
    public static void changePhoneAccountPassword(QuanotoRequestEngine.ResponseCallback<UrsChangePassWordLink> callback) {
        String api ="/gw/mykaola/rebindingPhone/ChangePhoneAccountPassword";
        sendRebindRequest(api, null, UrsChangePassWordLink.class, callback);
    }
}
