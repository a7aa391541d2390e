/*
 * Sends analytics "dot" events for the order-submit and pay flow, each describing one click,
 * appearance or failure. Most helpers either write keys into a BaseDotBuilder's shared
 * attributeMap and then call clickDot, responseDot or flowDotByLayer, or they pass a
 * DotParamsCallback whose fillParams adds keys when the builder calls it. The keys written to
 * attributeMap before a send call are the ones that send sees, so those writes must come first.
 * addQuanotoBeanInfo turns an order's credits cost status into a "point" code, and many events
 * merge that code in. addInvoiceType does the same for the invoice type.
 */
package com.quanoto.modules.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;
import com.quanoto.modules.pay.model.AppOrderFormGoodsCreditsDetailView;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.model.OrderPreview;
import com.quanoto.modules.pay.model.PayWayMapEntity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.DotPageSource;
import com.quanoto.modules.statistics.ErrorMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PayDotHelper extends com.quanoto.modules.statistics.BaseDotBuilder {

    private static final long serialVersionUID = 1312564893768515740L;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-1113933203);
    }

    /**
     * The order must be non-null because it is dereferenced before addQuanotoBeanInfo checks it. The
     * "invoice" key is added only when the order has an invoice preview.
     */
    public static Map<String, String> addInvoiceClick(Order order, String position) {
        Map<String, String> paramsMap = new HashMap<>();
        if (ObjectUtils.isNotEmpty(order.getOrderInvoicePreview())) {
            paramsMap.put("invoice", String.valueOf(order.getOrderInvoicePreview().getInvoiceType()));
        }
        paramsMap.putAll(addQuanotoBeanInfo(order));
        paramsMap.put("zone", "发票");
        paramsMap.put("position", position);
        paramsMap.put("ID", "invoiceLayer");
        return paramsMap;
    }

    /**
     * Returns an empty map when the preview is empty, so callers can putAll the result without
     * checking it.
     */
    public static Map<String, String> addInvoiceType(AppOrderInvoicePreview appOrderInvoicePreview) {
        Map<String, String> paramsMap = new HashMap<>();
        if (ObjectUtils.isNotEmpty(appOrderInvoicePreview)) {
            paramsMap.put("invoice", String.valueOf(appOrderInvoicePreview.getInvoiceType()));
        }
        return paramsMap;
    }

    /**
     * Maps the credits cost status to a "point" code. Statuses 2 and 3 give "1", status 4 gives
     * "2", and any other status gives "0". For example, status 3 yields {point=1}. An empty or
     * null order yields an empty map with no "point" key.
     */
    public static Map<String, String> addQuanotoBeanInfo(Order order) {
        Map<String, String> paramsMap = new HashMap<>();
        if (ObjectUtils.isNotEmpty(order)) {
            switch (order.getCreditsCostStatus()) {
                case 2:
                case 3:
                    paramsMap.put("point", "1");
                    break;
                case 4:
                    paramsMap.put("point", "2");
                    break;
                default:
                    paramsMap.put("point", "0");
                    break;
            }
        }
        return paramsMap;
    }

    /**
     * Both order and orderPreview are dereferenced, so neither may be null. In either branch the
     * event fires only when the preview has tax detail. The branches differ only in isSubsidy: "1"
     * when the order carries a tax label, "0" otherwise.
     */
    public static void dotAskMarkFee(final BaseDotBuilder builder, final Order order, final OrderPreview orderPreview) {
        if (ObjectUtils.isNotEmpty(order.getTaxLabel())) {
            if (ObjectUtils.isNotEmpty(orderPreview.getTaxDetail())) {
                builder.attributeMap.put("zone", "问号");
                builder.attributeMap.put("ID", "amountLayer");
                builder.attributeMap.put("actionType", "出现");
                builder.attributeMap.put("isSubsidy", "1");
                builder.responseDot("submitLayer");
            }
        } else {
            if (ObjectUtils.isNotEmpty(orderPreview.getTaxDetail())) {
                builder.attributeMap.put("zone", "问号");
                builder.attributeMap.put("ID", "amountLayer");
                builder.attributeMap.put("actionType", "出现");
                builder.attributeMap.put("isSubsidy", "0");
                builder.responseDot("submitLayer");
            }
        }
    }

    /**
     * The status picks the position label. 0 is the usable-coupons tab and 1 is the
     * unusable-coupons tab. -1 is the confirm button and -2 is the back button. Any other value,
     * such as 5, sends an empty position.
     */
    public static void dotCouponView(DotPageSource dotPageSource, final int status) {
        dotPageSource.getDotBuilder().clickDot(dotPageSource.getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("zone", "优惠券");
                map.put("position", status == 0 || status == 1 ? status == 0 ? "可用优惠券" : "不可用优惠券"
                        : status == -1 ? "确认" : status == -2 ? "返回" : "");
            }
        });
    }

    /**
     * The order is read when fillParams runs, not when the action is created, so the amounts
     * reflect the order at dot time.
     */
    public static DotParamsCallback getSubmitLayerAction(final Order order) {
        return new DotParamsCallback() {
            @Override
            public void fillParams(Map map) {
                super.fillParams(map);
                // addInvoiceType adds "invoice" only when the order has an invoice preview, so the
                // event may lack that key.
                map.putAll(addInvoiceType(order.getOrderInvoicePreview()));
                map.putAll(addQuanotoBeanInfo(order));
                map.put("payamount", String.valueOf(order.getOrderPayAmount()));
                map.put("logisticsAmount", String.valueOf(order.getLogisticsAmount()));
            }
        };
    }

    /**
     * The same order-derived "point" code is sent with the click on the address-block prompt. Its
     * zone is the "go modify" button.
     */
    public static void trackAddressHoldUpClickErro(final BaseDotBuilder builder, final String content, final String dotType, final Order order) {
        builder.clickDot(dotType, new DotParamsCallback() {
            @Override
            public void fillParams(Map map) {
                super.fillParams(map);
                map.putAll(addQuanotoBeanInfo(order));
                map.put("content", content);
                map.put("zone", "去修改");
                map.put("actionType", "点击");
            }
        });
    }

    /**
     * The appearance counterpart of trackAddressHoldUpClickErro. It sends the same content and
     * point code but has no zone.
     */
    public static void trackAddressHoldUpErro(final BaseDotBuilder builder, final String content, final String dotType, final Order order) {
        builder.responseDot(dotType, new DotParamsCallback() {
            @Override
            public void fillParams(Map map) {
                super.fillParams(map);
                map.putAll(addQuanotoBeanInfo(order));
                map.put("content", content);
                map.put("actionType", "出现");
            }
        });
    }

    /**
     * This overload creates its own BaseDotBuilder, so nothing in a caller's attributeMap leaks
     * in, and it marks status "after". The auth type selects the layer: 4 is the new receiver
     * layer, 1 is the account layer, and any other value is the receiver layer. dotType must be
     * non-null. A dotType matching none of the branches sends nothing.
     */
    public static void trackAuthErro(Map params, int authType, String dotType) {
        BaseDotBuilder builder = new BaseDotBuilder();
        String layer;
        if (authType == 4) {
            layer = "receiverIdentifyNEWLayer";
        } else if (authType == 1) {
            layer = "accountIdentifyLayer";
        } else {
            layer = "receiverIdentifyLayer";
        }
        builder.attributeMap.put("status", "after");
        builder.attributeMap.put("origin", "paySuccessLaye");
        if (dotType.equals("出现")) {
            // On "appear", the layer itself is reported as a flow dot instead of a response or
            // click dot.
            builder.flowDotByLayer(layer, true);
        } else if (dotType.equals("认证通过") || dotType.equals("错误")) {
            if (ObjectUtils.isNotEmpty(params)) {
                // The error type is read from the params map under its Chinese key. It is cast to
                // String, so that entry must be a String or absent.
                builder.attributeMap.put("nextType", (String) params.get("错误类型"));
            }
            builder.attributeMap.put("zone", dotType);
            builder.attributeMap.put("actionType", "出现");
            builder.responseDot(layer);
        } else if (dotType.equals("提交认证") || dotType.equals("先去付款")) {
            builder.attributeMap.put("zone", dotType);
            builder.attributeMap.put("actionType", "点击");
            builder.clickDot(layer);
        }
    }

    /**
     * Unlike trackAuthErro, this always reports on the receiver layer with status "before",
     * whatever the auth type.
     */
    public static void trackAuthPhotoUpload(BaseDotBuilder builder) {
        builder.clickDot("receiverIdentifyLayer", new DotParamsCallback() {
            @Override
            public void fillParams(Map map) {
                super.fillParams(map);
                map.put("actionType", "点击");
                map.put("status", "before");
                map.put("zone", "上传照片");
            }
        });
    }


    /**
     * Writes go directly into the builder's shared attributeMap rather than into a per-call
     * DotParamsCallback.
     */
    public static void trackBeanClick(BaseDotBuilder builder, final AppOrderFormGoodsCreditsDetailView appOrderFormGoodsCreditsDetailView, String dotType, final Order order) {
        // The point code is merged first, so the fixed keys written after it override any clash.
        builder.attributeMap.putAll(addQuanotoBeanInfo(order));
        builder.attributeMap.put("actionType", "点击");
        builder.attributeMap.put("nextType", "product");
        // The goods id is made a String by concatenating it with "". A null id becomes the text
        // "null".
        builder.attributeMap.put("nextId", appOrderFormGoodsCreditsDetailView.getGoodsId() + "");
        // The zone is the deduct label when creditsSelected equals 1. Any other value, such as 0,
        // gives the cancel-deduct label.
        builder.attributeMap.put("zone", (appOrderFormGoodsCreditsDetailView.getOrderFormGoodsCreditsDetailView().getCreditsSelected()
                == 1 ? "抵扣" : "取消抵扣"));
        builder.clickDot(dotType);
    }

    /**
     * Although it reports a gift error appearing, this is sent through clickDot.
     */
    public static void trackGiftErro(BaseDotBuilder builder, String errorReason, final Order order, String dotType) {
        builder.attributeMap.putAll(addQuanotoBeanInfo(order));
        builder.attributeMap.put("ID", "赠品报错");
        builder.attributeMap.put("zone", errorReason);
        builder.attributeMap.put("actionType", "出现");
        builder.clickDot(dotType);
    }

    /**
     * holdUpType is used twice: as the dot type and as the "Structure" value. The numeric error
     * code goes as the ID.
     */
    public static void trackHoldUpErrorCode(BaseDotBuilder builder, final String holdUpType, final int errorCode) {
        builder.clickDot(holdUpType, new DotParamsCallback() {
            @Override
            public void fillParams(Map map) {
                super.fillParams(map);
                map.put("ID", String.valueOf(errorCode));
                map.put("Structure", holdUpType);
                map.put("actionType", "点击");
            }
        });
    }

    public static void trackItemShow(BaseDotBuilder builder, String dotType, final String errorReason) {
        builder.responseDot(dotType, new DotParamsCallback() {
            @Override
            public void fillParams(Map map) {
                super.fillParams(map);
                map.put("zone", errorReason);
                map.put("actionType", "出现");
            }
        });
    }


    /**
     * code decides the classification. A positive code, such as 500, is reported as an HTTP error.
     * A code of zero or below, such as -1, is reported as an error returned by the server. Codes
     * of -9000 or below skip ErrorMonitor entirely but still send the dot below.
     */
    public static void trackOrderCreatFail(String orderId, String url, String errorMsg, int code) {
        Map<String, String> header = new HashMap<>();
        header.put("订单ID", orderId);
        header.put("异常类型", code + "");
        header.put("异常消息", errorMsg);
        header.put("异常url", url);
        if (code > -9000) {
            ErrorMonitor.report("支付异常", "下单", code > 0 ? "http异常" : "服务端异常返回", header);
        }
        // A fresh PayDotHelper is built for each call, so payFailDot's synchronization only guards
        // this one instance.
        PayDotHelper payDotHelper = new PayDotHelper();
        payDotHelper.attributeMap.put("ID", "下单");
        // This is the same test as in the report above, written as code <= 0, so the report and
        // the dot agree on the label.
        payDotHelper.attributeMap.put("status", code <= 0 ? "服务端异常返回" : "http异常");
        payDotHelper.attributeMap.put("nextUrl", orderId);
        payDotHelper.attributeMap.put("nextType", url);
        payDotHelper.attributeMap.put("nextId", errorMsg);
        payDotHelper.attributeMap.put("actionType", "出现");
        payDotHelper.payFailDot("");
    }

    /**
     * Sent as a property dot. The order id goes as origin and the error URL as ID.
     */
    public static void trackPayFailView(final String orderId, BaseDotBuilder builder, final String errorMsg, String dotType, final String errorUrl, final List<PayWayMapEntity> errorModels) {
        builder.propertyDot(dotType, new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("status", errorMsg);
                map.put("ID", errorUrl);
                map.put("origin", orderId);
                map.put("actionType", "layer");
                // Only the name, activityLabel and available properties of each PayWayMapEntity
                // are serialized. The content value is a compact JSON array of those fields alone.
                SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
                filter.getIncludes().add("name");
                filter.getIncludes().add("activityLabel");
                filter.getIncludes().add("available");
                // No extra serializer features are applied.
                map.put("content", JSON.toJSONString(errorModels, filter, new SerializerFeature[0]));
            }
        });
    }

    public static void trackSubmitOrderErro(BaseDotBuilder builder, final String errorReason, String dotType, final Order order) {
        builder.responseDot(dotType, new DotParamsCallback() {
            @Override
            public void fillParams(Map map) {
                super.fillParams(map);
                map.putAll(addQuanotoBeanInfo(order));
                map.put("zone", errorReason);
                map.put("actionType", "出现");
            }
        });
    }

    /**
     * The caller chooses both key names and their values, so the two pairs are written into
     * attributeMap exactly as given.
     */
    public static void trackZeroPayErro(BaseDotBuilder builder, String orderId, String orderIdValue, String payTime, String payTimeValue, String dotType, final Order order) {
        builder.attributeMap.putAll(addQuanotoBeanInfo(order));
        builder.attributeMap.put(orderId, orderIdValue);
        builder.attributeMap.put(payTime, payTimeValue);
        builder.attributeMap.put("actionType", "出现");
        builder.responseDot(dotType);
    }

    /**
     * Sends a "fail" response dot from this instance's own attributeMap, marking the event as an
     * appearance.
     */
    public synchronized void payFailDot(String str) {
        attributeMap.put("actionType", "出现");
        responseDot("fail");
    }

    /**
     * This overload reuses the caller's builder and marks status "before". Its layer choice and
     * dotType branches match the static overload above. Any exception or error inside is caught
     * and printed, so a null dotType or a non-String error type never reaches the caller.
     */
    public static void trackAuthErro(BaseDotBuilder builder, Map params, int authType, String dotType) {
        try {
            String layer;
            if (authType == 4) {
                layer = "receiverIdentifyNEWLayer";
            } else if (authType == 1) {
                layer = "accountIdentifyLayer";
            } else {
                layer = "receiverIdentifyLayer";
            }
            builder.attributeMap.put("status", "before");
            // The error reason is read before the branch but written only for the pass and error
            // outcomes.
            String errorReason = ObjectUtils.isNotEmpty(params) ? (String) params.get("错误类型") : null;
            if (dotType.equals("出现")) {
                builder.flowDotByLayer(layer, true);
            } else if (dotType.equals("认证通过") || dotType.equals("错误")) {
                builder.attributeMap.put("zone", dotType);
                builder.attributeMap.put("actionType", "出现");
                if (ObjectUtils.isNotEmpty(params)) {
                    builder.attributeMap.put("nextType", errorReason);
                }
                builder.responseDot(layer);
            } else if (dotType.equals("提交认证") || dotType.equals("先去付款")) {
                builder.attributeMap.put("zone", dotType);
                builder.attributeMap.put("actionType", "点击");
                builder.clickDot(layer);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The pay sheet shows the "some pay ways unavailable" tip (shown on paywayLayer).
     */
    public static void respPayModedisable(BaseDotBuilder builder) {
        builder.responseDot("paywayLayer", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                // An empty position is still sent, so the key is present with no value.
                map.put("position", "");
                map.put("actionType", "出现");
            }
        });
    }

    /**
     * A tap on the "some pay ways unavailable" tip of the pay sheet.
     */
    public static void clickPayModeDisable(BaseDotBuilder builder) {
        builder.clickDot("paywayLayer", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                // Like respPayModedisable, this sends an empty position but records a click
                // instead of an appearance.
                map.put("position", "");
                map.put("actionType", "点击");
            }
        });
    }

    /**
     * The pay sheet has no usable pay way: the server's message goes as the content.
     */
    public static void respNoPayMode(final String errorMsg, BaseDotBuilder builder) {
        builder.responseDot("paywayLayer", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                // The status is a fixed no-usable-pay-way label. The message that varies goes in
                // content.
                map.put("status", "暂无可用支付方式");
                map.put("content", errorMsg);
                map.put("actionType", "出现");
            }
        });
    }
}
