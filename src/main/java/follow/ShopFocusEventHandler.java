/*
 * Handles a DinamicX template event that follows a shop. handleEvent decodes positional arguments,
 * may fire click tracking, and then calls one of two static request methods, which post the shop
 * and supplier ids to gateway endpoints through QuanotoRequestEngine. The request callbacks show
 * toasts, and after a successful follow handleConcernResult posts a klMergeData event that sets a
 * concernStatus field to "1" in the template data. The two request methods need no handler
 * instance.
 */
package follow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.model.shop.ShopFocusAndCouponResultModel;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.pelrito.DXEventFactory;
import app.json.TimedJson;
import app.log2.ErrorReporter;
import app.track.util.TrackUtils;
import app.ui.corner.ListItem;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopFocusEventHandler extends DXAbsEventHandler {


    /**
     * Plain follow request. The parser returns null for every response, so a success reaches the
     * callback as onSuccess(null) and carries no data. An error forwards the numeric code and
     * errorCode to onFail. A null callback means the outcome is ignored.
     */
    public static void followShop(String shopId, String quanotoSupplierId, final CallbackHolder.Callback2<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("quanotoSupplierId", quanotoSupplierId);
        RequestBuilder<ListItem> requestBuilder = new RequestBuilder<>();
        requestBuilder.setParser(new JsonResponseParser<ListItem>() {
            @Override
            public ListItem onSimpleParse(String jsonString) throws Exception {
                return null;
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<ListItem>() {

            @Override
            public void onSuccess2(ListItem data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String errorCode, Object extra) {
                if (callback != null) {
                    callback.onFail(code, errorCode);
                }
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        String url = "/gw/user/focusShop";
        requestBuilder.setDomain(url);
        requestBuilder.setBody(params);
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Follow request that also tries to dispatch a coupon. The parser binds the "result" field of
     * the response body to ShopFocusAndCouponResultModel, so success can deliver either a model or
     * null.
     */
    public static void focusShopAndCoupon(String shopId, String quanotoSupplierId, final CallbackHolder.Callback2<ShopFocusAndCouponResultModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("quanotoSupplierId", quanotoSupplierId);
        RequestBuilder<ShopFocusAndCouponResultModel> requestBuilder = new RequestBuilder<>();
        requestBuilder.setParser(new JsonResponseParser<ShopFocusAndCouponResultModel>() {
            @Override
            public ShopFocusAndCouponResultModel onSimpleParse(String jsonString) throws Exception {
                // An empty body returns null before JSONObject is built, so that case never
                // reaches the catch.
                if (TextUtils.isEmpty(jsonString)) {
                    return null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String jsonText = jsonObject.optString("result");
                    return TimedJson.parseBean(jsonText, ShopFocusAndCouponResultModel.class);
                } catch (Exception e) {
                    // Parse exceptions are logged and swallowed, so the parser returns null
                    // instead of throwing.
                    ErrorReporter.printIfDebug(e);
                }
                return null;
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<ShopFocusAndCouponResultModel>() {

            @Override
            public void onSuccess2(ShopFocusAndCouponResultModel data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String errorCode, Object extra) {
                if (callback != null) {
                    callback.onFail(code, errorCode);
                }
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        String url = "/gw/user/selfshop/focusShopAndDispatchCoupon";
        requestBuilder.setDomain(url);
        requestBuilder.setBody(params);
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, final DXRuntimeContext runtimeContext) {
        if (args != null && args.length != 0) {
            // The element must be a boxed Integer; any other type makes this cast throw
            // ClassCastException.
            int shopId = (int) args[0];
            int quanotoSupplierId = 0;
            if (args.length > 1) {
                quanotoSupplierId = (int) args[1];
            }
            boolean isTakeCoupon = false;
            if (args.length > 2) {
                Object isTakeCouponObject = args[2];
                // Both accepted types go through Boolean.parseBoolean on their text, so "true" in
                // any letter case gives true. Any other value or type leaves the flag false.
                if (isTakeCouponObject instanceof String) {
                    isTakeCoupon = Boolean.parseBoolean(isTakeCouponObject.toString());
                } else if (isTakeCouponObject instanceof Boolean) {
                    isTakeCoupon = Boolean.parseBoolean(isTakeCouponObject.toString());
                }
            }
            if (args.length > 3) {
                Object msgObject = args[3];
                if (msgObject instanceof com.alibaba.fastjson.JSONObject) {
                    com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msgObject;
                    // The tracking object is serialized and parsed again into TrackInfo. The click
                    // is tracked before the request is sent, so it is recorded whatever the follow
                    // outcome.
                    TrackInfo trackInfo = JSON.parseObject(json.toString(), TrackInfo.class);
                    if (trackInfo != null) {
                        TrackUtils.trackClick(runtimeContext.getNativeView(), trackInfo);
                    }
                }
            }
            // x selects the update in handleConcernResult. For example, args[4]="2" and
            // args[5]="4" give x=2 and feedCardIndex=4. Index 5 is read only when index 4 is a
            // String, and non-numeric text throws NumberFormatException.
            int x = 3;
            int feedCardIndex = 0;
            if (args.length > 4) {
                Object xStr = args[4];
                if (xStr instanceof String) {
                    x = Integer.parseInt(xStr.toString());
                    if (args.length > 5) {
                        Object yStr = args[5];
                        if (yStr instanceof String) {
                            feedCardIndex = Integer.parseInt(yStr.toString());
                        }
                    }
                }
            }
            if (isTakeCoupon) {
                // x and feedCardIndex are reassigned above, so they are copied to final locals
                // that the anonymous callback can capture.
                final int realX = x;
                final int realFeedCardIndex = feedCardIndex;
                focusShopAndCoupon(shopId + "", quanotoSupplierId + "", new CallbackHolder.Callback2<ShopFocusAndCouponResultModel>() {
                    @Override
                    public void onSuccess(ShopFocusAndCouponResultModel result) {
                        // Toasts need a Context, so the method returns silently without one.
                        if (runtimeContext == null || runtimeContext.getContext() == null) return;
                        // A null model, from an empty body or a parse failure, is shown as a
                        // failed follow and leaves the template data unchanged.
                        if (result == null) {
                            ToastUtils.showCenteredToast(runtimeContext.getContext(), "关注失败，请稍后重试", 0);
                            return;
                        }
                        // If the coupon was dispatched, the shop counts as followed. If only
                        // focusResult is true, the follow still counts but the default text
                        // reports the coupon as not claimed. In both cases a non-empty server
                        // toast replaces the default text and handleConcernResult updates the
                        // data. If neither flag is set, only a failure toast is shown.
                        if (result.dispatchCouponResult) {
                            if (TextUtils.isEmpty(result.toast)) {
                                ToastUtils.showCenteredToast(runtimeContext.getContext(), "关注成功，优惠券已领取", 0);
                            } else {
                                ToastUtils.showCenteredToast(runtimeContext.getContext(), result.toast, 0);
                            }
                            handleConcernResult(runtimeContext, realX, realFeedCardIndex);
                        } else {
                            if (result.focusResult) {
                                if (TextUtils.isEmpty(result.toast)) {
                                    ToastUtils.showCenteredToast(runtimeContext.getContext(), "优惠券领取失败，请进入自营馆领取", 0);
                                } else {
                                    ToastUtils.showCenteredToast(runtimeContext.getContext(), result.toast, 0);
                                }
                                handleConcernResult(runtimeContext, realX, realFeedCardIndex);
                            } else {
                                if (TextUtils.isEmpty(result.toast)) {
                                    ToastUtils.showCenteredToast(runtimeContext.getContext(), "关注失败，请稍后重试", 0);
                                } else {
                                    ToastUtils.showCenteredToast(runtimeContext.getContext(), result.toast, 0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A non-empty server message is shown as is; otherwise the fixed failure
                        // text is shown.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showCenteredToast(runtimeContext.getContext(), msg, 0);
                        } else {
                            ToastUtils.showCenteredToast(runtimeContext.getContext(), "关注失败，请稍后重试", 0);
                        }
                    }
                });
            } else {
                final int realX1 = x;
                final int realFeedCardIndex1 = feedCardIndex;
                // Without the coupon flag, any success shows a fixed confirmation and updates the
                // template data.
                followShop(shopId + "", quanotoSupplierId + "", new CallbackHolder.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtils.showCenteredToast(runtimeContext.getContext(), "关注成功", 0);
                        handleConcernResult(runtimeContext, realX1, realFeedCardIndex1);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showCenteredToast(runtimeContext.getContext(), msg, 0);
                        } else {
                            ToastUtils.showCenteredToast(runtimeContext.getContext(), "关注失败，请稍后重试", 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * A code of 3 marks the personal-likes entry as followed, and 2 marks the brand feed card at
     * feedCardIndex. Any other code shows the toast but changes no data.
     */
    public void handleConcernResult(DXRuntimeContext runtimeContext, int x, int feedCardIndex) {
        if (x == 3) {
            updateLikesStatus(runtimeContext);
        } else if (x == 2) {
            updateBrandFeedStatus(runtimeContext, feedCardIndex);
        }
    }

    public void updateBrandFeedStatus(DXRuntimeContext dxUserContext, int feedCardIndex) {
        // The index is inserted into the data path, so feedCardIndex 0 posts
        // "brandRecommendFeeds[0].concernStatus" with value "1".
        DXEventFactory.postEvent("klMergeData", new Object[]{"brandRecommendFeeds[" + feedCardIndex + "].concernStatus", "1"}, dxUserContext);
    }

    public void updateLikesStatus(DXRuntimeContext dxUserContext) {
        DXEventFactory.postEvent("klMergeData", new Object[]{"appPersonalLikesBrandFeedsDTO.concernStatus", "1"}, dxUserContext);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
