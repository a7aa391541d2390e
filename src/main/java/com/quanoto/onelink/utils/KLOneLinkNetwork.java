/*
 * Sends two kinds of POST request to the gateway host and turns their JSON replies into typed
 * response objects for a caller's callback. The caller goes through reduceClipboard or
 * reduceCrowd, which both go through sendRequest. sendRequest builds a RequestBuilder whose parser
 * pulls a nested JSON string out of the reply, copies selected fields under new names into a flat
 * object, and lets fastjson map that object onto the type argument read from the callback's class.
 * Success and error results are then passed on to the same callback.
 */
package com.quanoto.onelink.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.onelink.response.BaseResponse;
import com.quanoto.onelink.response.ReductionClipboardResponse;
import com.quanoto.onelink.response.ReductionCrowdResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KLOneLinkNetwork {

    /**
     * Each constant pairs a gateway path with a flag; in this class the flag is read only to set
     * setShowError, and it is false for both constants.
     */
    public enum API {
        REDUCTION_CLIPBOARD("/gw/market/watchword/resolveWatchword", false),
        REDUCTION_CROWD("/gw/dgmobile/appStartRouter", false);

        private final String path;
        private final boolean callbackOnUI;

        API(String path, boolean callbackOnUI) {
            this.path = path;
            this.callbackOnUI = callbackOnUI;
        }

        public String getPath() {
            return path;
        }

        public boolean isCallbackOnUI() {
            return callbackOnUI;
        }
    }

    /**
     * The type argument T is read by reflection, so the class of the callback must name it
     * concretely for parsing to find a target type.
     */
    public interface Callback2<T> {
        void onSuccess(T response);

        void onError(int code, String message);
    }

    /**
     * If payload is missing or empty, the method returns without sending anything and without
     * calling the callback. Otherwise the value is sent under the key koulingStr, and nothing else
     * from params is sent.
     */
    public static void reduceClipboard(Map<String, String> params, final Callback2<ReductionClipboardResponse> callback) {
        if (params == null || !params.containsKey("payload")) {
            return;
        }
        String watchword = params.get("payload");
        if (watchword == null || watchword.length() <= 0) {
            return;
        }
        Map<String, String> require = new HashMap<String, String>();
        require.put("koulingStr", watchword);

        sendRequest(API.REDUCTION_CLIPBOARD, require, callback);
    }

    /**
     * params is sent unchanged as the request body.
     */
    public static void reduceCrowd(Map<String, String> params, final Callback2<ReductionCrowdResponse> callback) {
        sendRequest(API.REDUCTION_CROWD, params, callback);
    }

    /**
     * Returns the first type argument of the callback's generic superclass or first generic interface.
     */
    public static <T> Type resolveTypeArgument(Callback2<T> callback) {
        // If the callback is an anonymous class implementing Callback2<X>, its superclass is
        // Object, which is not a ParameterizedType. The interface branch then returns X from
        // Callback2<X>. A subclass of a generic class takes the first branch instead.
        if (callback == null) {
            return null;
        }

        Type superClass = callback.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) superClass).getActualTypeArguments();
            if (typeArguments != null && typeArguments.length > 0) {
                return typeArguments[0];
            }
        } else {
            Type[] interfaces = callback.getClass().getGenericInterfaces();
            if (interfaces != null && interfaces.length > 0) {
                Type[] interfacesType = ((ParameterizedType) interfaces[0]).getActualTypeArguments();
                if (interfacesType != null && interfacesType.length > 0) {
                    return interfacesType[0];
                }
            }
        }

        return null;
    }

    public static Type resolveResponseType(Callback2 callback) {
        return resolveTypeArgument(callback);
    }

    /**
     * The parser picks its mapping by comparing api against the two constants; any other value
     * would make it return null.
     */
    public static <T extends BaseResponse> void sendRequest(final API api, Map<String, String> params, final Callback2<T> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<T> builder = new RequestBuilder<T>();
        builder.setBody(params);
        builder.setPath(api.path);
        builder.setTrackPath(api.path);
        builder.setShowLoading(true);
        builder.setShowError(api.isCallbackOnUI());
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setUrl("POST");
        // Only the nested string is parsed, not the top-level reply. When it is absent, optString
        // gives "", the flat object stays {}, and the result carries default field values with an
        // empty original body.
        builder.setParser(new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String response) throws Exception {
                if (api == API.REDUCTION_CLIPBOARD) {
                    String temp = new JSONObject(response).optString("koulingInfo");
                    JSONObject tempObj = new JSONObject();
                    if (temp != null && temp.length() > 0) {
                        JSONObject jsonObject = new JSONObject(temp);
                        // JSONObject.put with a null value removes the key, so a missing url
                        // leaves url unset in the parsed response.
                        tempObj.put("url", jsonObject.optString("url", null));
                        tempObj.put("businessName", jsonObject.optString("businessName", null));
                        // actionType 1 or 3 gives gotoUrl true, while 2 or a missing value gives
                        // false. state must equal 1 for isValidate to be true.
                        tempObj.put("gotoUrl", jsonObject.optInt("actionType", 0) == 1 || jsonObject.optInt("actionType", 0) == 3);
                        tempObj.put("isValidate", jsonObject.optInt("state", 0) == 1);
                        // popupOther missing or 0 gives disablePopupWindow true, and any other
                        // number gives false.
                        tempObj.put("disablePopupWindow", jsonObject.optInt("popupOther", 0) == 0);
                        JSONObject extInfo = jsonObject.optJSONObject("ext");
                        if (extInfo != null) {
                            tempObj.put("fromApp", extInfo.optString("fromApp"));
                        }
                        // traceId is filled only when ext exists. It takes ext.kltraceid first and
                        // otherwise the kltraceid query parameter of url.
                        if (extInfo != null) {
                            try {
                                String kltraceid = extInfo.optString("kltraceid");
                                if (TextUtils.isEmpty(kltraceid)) {
                                    String url = jsonObject.optString("url", null);
                                    if (!TextUtils.isEmpty(url)) {
                                        Uri uri = Uri.parse(url);
                                        kltraceid = uri.getQueryParameter("kltraceid");
                                    }
                                }
                                tempObj.put("traceId", kltraceid);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // dastr is looked up in order: the field da, then the field dastr,
                            // then the dastr query parameter of url. For example, a url ending in
                            // ?dastr=abc yields abc when neither field is set. Parse errors are
                            // printed and skipped, so the response is still built.
                            String dastr = jsonObject.optString("da");
                            if (TextUtils.isEmpty(dastr)) {
                                dastr = jsonObject.optString("dastr");
                                if (TextUtils.isEmpty(dastr)) {
                                    String url = jsonObject.optString("url", null);
                                    if (!TextUtils.isEmpty(url)) {
                                        Uri uri = Uri.parse(url);
                                        dastr = uri.getQueryParameter("dastr");
                                    }
                                }
                            }
                            tempObj.put("dastr", dastr);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The flat object's keys must match the property names of the callback's
                    // response type for fastjson to fill them. The unmodified nested string is
                    // kept as the original body.
                    BaseResponse result = (BaseResponse) JSON.parseObject(tempObj.toString(), resolveResponseType(callback));
                    result.setOriginalBody(temp);
                    return (T) result;
                } else if (api == API.REDUCTION_CROWD) {
                    String temp = new JSONObject(response).optString("adForAppInfo");
                    JSONObject tempObj = new JSONObject();
                    if (temp != null && temp.length() > 0) {
                        JSONObject jsonObject = new JSONObject(temp);
                        tempObj.put("url", jsonObject.optString("landPageUrl", null));
                        // popOthers missing or false gives disablePopupWindow true, the same rule
                        // as popupOther above.
                        tempObj.put("disablePopupWindow", !jsonObject.optBoolean("popOthers", false));
                    }
                    BaseResponse result = (BaseResponse) JSON.parseObject(tempObj.toString(), resolveResponseType(callback));
                    result.setOriginalBody(temp);
                    return (T) result;
                }
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<T>() {
            @Override
            public void onSuccess2(T response) {
                // A null callback is tolerated here, but the response type cannot then be resolved
                // for parsing.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg, Object data) {
                if (callback != null) {
                    // The engine's extra data argument is dropped; only the code and message reach
                    // the caller.
                    callback.onError(code, msg);
                }
            }
        });
        requestEngine.execute(builder);
    }

}
