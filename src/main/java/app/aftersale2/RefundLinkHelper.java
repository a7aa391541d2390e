/*
 * Turns HTML refund text into clickable links and opens the customer-service contact for a refund.
 * linkifyRefundText renders the HTML into the TextView, then copies the text into a builder and
 * replaces each URLSpan with a span over the same range: a PhoneClickSpan for tel: links, or a
 * RefundLinkSpan for anything else. Taps then go to app code instead of default URL handling.
 * openRefundContact handles a contact request directly: the values "pop" and "self" launch the
 * customer-service card builder, and any other string is opened through the router.
 */
package app.aftersale2;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import account.ServiceRegistry;

import app.customer.CustomerServiceEntrance;
import app.order.OrderViewHelper;
import app.util.StringHelper;

import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.order.widget.PhoneClickSpan;

import router.RouterInitializer;

import java.util.HashMap;
import java.util.Map;

public class RefundLinkHelper {

    /**
     * Delegates with dxReportPage 3 and no click listener; the 3 becomes the card's from value
     * when a pop or self link is tapped.
     */
    public static void linkifyRefundText(Context context, TextView refundTextView, String htmlStr,
                                         RefundDetail apply, int detailFrom) {
        linkifyRefundText(context, refundTextView, htmlStr, apply, detailFrom, 3, null);
    }

    public static void linkifyRefundText(Context context,
                                         TextView refundTextView,
                                         String htmlStr,
                                         RefundDetail apply,
                                         int detailFrom,
                                         int dxReportPage,
                                         View.OnClickListener onSpClickListener) {
        OrderViewHelper.setHtmlText(refundTextView, htmlStr);
        // Without LinkMovementMethod, the ClickableSpans set below would not receive taps.
        refundTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = refundTextView.getText();
        // If the rendered text is null or not Spannable, no spans are replaced and the text set by
        // setHtmlText is left as is.
        if (null == text || !(text instanceof Spannable)) {
            return;
        }
        int end = text.length();
        // Spans and their ranges are read from the original text while changes go to a copy, so
        // removing a span from the builder does not disturb the start and end lookups inside the
        // loop.
        Spanned spannableStr = (Spannable) refundTextView.getText();
        URLSpan[] urlSpans = spannableStr.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableStr);
        if (null != urlSpans && urlSpans.length > 0) {
            for (URLSpan urlSpan : urlSpans) {
                builder.removeSpan(urlSpan);
                Uri data = Uri.parse(urlSpan.getURL());
                if (TextUtils.equals(data.getScheme(), "tel")) {
                    PhoneClickSpan phoneClickableSpan = new PhoneClickSpan(context, data.isOpaque() ? data.getSchemeSpecificPart() : data.getHost());
                    phoneClickableSpan.setUnderline(true);
                    builder.setSpan(phoneClickableSpan, spannableStr.getSpanStart(urlSpan),
                            spannableStr.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    RefundLinkSpan refundLinkSpan = new RefundLinkSpan(context,
                            urlSpan.getURL(), apply, detailFrom, dxReportPage);
                    // The listener only fires for pop and self links, just before the card opens;
                    // other URLs ignore it.
                    refundLinkSpan.mOnSpClickListener = onSpClickListener;
                    builder.setSpan(refundLinkSpan, spannableStr.getSpanStart(urlSpan),
                            spannableStr.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Setting the builder makes the swapped spans take effect; with no URLSpans it sets an
        // unchanged copy of the text.
        refundTextView.setText(builder);
    }

    /**
     * Returns silently when activity, url or refundInfo is missing. Both card branches take the
     * order and gorder ids from the normal refund order item and pass detailFrom as the merchant
     * id.
     */
    public static void openRefundContact(BaseActivity activity, String url, int from, RefundInfo refundInfo, String shopId, int detailFrom, String applyId) {
        if (activity == null || !StringHelper.isNotEmpty(url) || refundInfo == null) {
            return;
        }
        RefundOrderItem normalRefundOrderItem = refundInfo.getNormalRefundOrderItem();
        String orderId = normalRefundOrderItem.getOrderId();
        // Card parameters; collected here but not passed to the card builder.
        Map<String, Object> customCardParams = new HashMap<>();
        // The unit price is prefixed with the yuan sign, so a price of 12.5 gives "¥12.5".
        customCardParams.put("price", "¥" + normalRefundOrderItem.getUnitPrice());
        customCardParams.put("goodsCount", normalRefundOrderItem.getBuyCount());
        customCardParams.put("goodsId", normalRefundOrderItem.getGoodsId());
        customCardParams.put("orderItemId", normalRefundOrderItem.getOrderItemId());
        customCardParams.put("applyId", applyId);
        if ("pop".equals(url) || "self".equals(url)) {
            // A pop contact needs a shop id and opens nothing when it is blank, while self
            // proceeds without one.
            if ("pop".equals(url) && StringHelper.isBlank(shopId)) {
                return;
            }
            // With from 13 the card is built without an apply id; any other from value also sets
            // refundInfo's apply id.
            if (from == 13) {
                ServiceRegistry.getService(CustomerServiceEntrance.class)
                        .createCardBuilder(activity)
                        .sendCard(true)
                        .setFrom(from)
                        .setMerchantId(detailFrom)
                        .setOrderId(orderId)
                        .setGorderId(normalRefundOrderItem.getGorderId())
                        .setShopId(shopId)
                        .launch();
            } else {
                ServiceRegistry.getService(CustomerServiceEntrance.class)
                        .createCardBuilder(activity)
                        .setFrom(from)
                        .setMerchantId(detailFrom)
                        .setOrderId(orderId)
                        .setGorderId(normalRefundOrderItem.getGorderId())
                        .setApplyId(refundInfo.getApplyId())
                        .setShopId(shopId)
                        .sendCard(true)
                        .launch();
            }
        } else {
            // Any other non-empty url is treated as a router link.
            RouterInitializer.createRouter(activity).url(url).start();
        }
    }
}
