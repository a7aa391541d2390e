/*
 * A clickable span for refund text links that either opens the customer-service card or routes the
 * link, depending on its URL. RefundLinkHelper creates it with the refund detail, detail source
 * and report page, and sets mOnSpClickListener after construction.
 */
package app.aftersale2;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import account.ServiceRegistry;

import app.customer.CustomerServiceEntrance;
import app.util.StringHelper;

import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundOrderItem;

import router.RouterInitializer;

public class RefundLinkSpan extends ClickableSpan {
    public View.OnClickListener mOnSpClickListener;
    public Context mContext;
    public String mUrl;
    public RefundDetail mApply;
    public String mShopId;
    public int mDetailFrom;
    public int mDxReportPage;

    /**
     * apply must be non-null at construction, because its shop id is read here.
     */
    public RefundLinkSpan(Context context, String url, RefundDetail apply, int detailFrom, int dxReportPage) {
        super();
        mContext = context;
        mUrl = url;
        mApply = apply;
        mShopId = mApply.getShopId();
        mDetailFrom = detailFrom;
        mDxReportPage = dxReportPage;
    }

    @Override
    public void onClick(View widget) {
        if (StringHelper.isNotEmpty(mUrl) && mApply != null) {
            // "pop" and "self" open the customer service card; any other value is routed as a link.
            if ("pop".equals(mUrl) || "self".equals(mUrl)) {
                String shopId = mShopId;
                int merchantId = mDetailFrom;
                // A self link contacts without a shop: the shop id is cleared and the merchant id
                // is 0. A pop link keeps the apply's shop id and mDetailFrom.
                if ("self".equals(mUrl)) {
                    shopId = null;
                    merchantId = 0;
                }
                // The caller's listener is notified before the card is launched.
                if (mOnSpClickListener != null) {
                    mOnSpClickListener.onClick(widget);
                }
                // The card is tied to the first refund order item's id, so the refund info must
                // hold at least one item.
                ServiceRegistry.getService(CustomerServiceEntrance.class)
                        .createCardBuilder(mContext)
                        .setFrom(mDxReportPage)
                        .sendCard(true)
                        .setShopId(shopId)
                        .setMerchantId(merchantId)
                        .setOrderItemId(mApply.getRefundInfo().getRefundOrderItems().get(0).getOrderItemId())
                        .launch();
            } else {
                RouterInitializer.createRouter(mContext).url(mUrl).start();
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the default link drawing but removes the underline, whereas phone spans turn the
        // underline on.
        ds.setUnderlineText(false);
    }
}
