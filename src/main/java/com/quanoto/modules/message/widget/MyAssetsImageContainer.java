/*
 * A RelativeLayout that shows an asset icon for a message, chosen by the message's desType.
 * setData stores the message and rebuilds the children: each generator clears the container and
 * inflates its own layout. The asset and red-packet variants also call parseData, which parses the
 * message's extra info as JSON in a task and later fills in the amount text and styling through a
 * callback. Those views therefore first appear with their inflated defaults and are updated when
 * parsing completes. The gift-card and wallet variants show their layouts without any parsing.
 */
package com.quanoto.modules.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.modules.message.model.extra.CouponMessageExtraData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.json.JsonUtils;
import lifecycle.LifecycleTask;
import task.AsyncCallback;
import task.TaskExecutor;
import com.quanoto.R;

public class MyAssetsImageContainer extends RelativeLayout {
    /**
     * Public, and read by parseData at the moment it is called. Set it through setData so that the
     * children get rebuilt to match.
     */
    public MessageViewV300 messageViewV300;

    public interface CouponDataCallback {
        void onDataParsed(CouponMessageExtraData couponMessageExtraData);
    }

    static {
        ReportUtil.addClassCallTime(907351681);
    }

    public MyAssetsImageContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private void generateAssetsView() {
        removeAllViews();
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.content_recycler_widget, null);
        // A fixed 62dp square with a 7dp top margin, applied when the inflated view is added at
        // the end of this method.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(DensityUtils.dpToPx(62.0f), DensityUtils.dpToPx(62.0f));
        marginLayoutParams.topMargin = DensityUtils.dpToPx(7.0f);
        final TextView textView = (TextView) inflate.findViewById(R.id.message_coupon_amount);
        final View typeLabelView = inflate.findViewById(R.id.message_coupon_type_label);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.message_coupon_image);
        final View contentView = inflate.findViewById(R.id.message_coupon_content);
        // The callback fires after parsing finishes, by which time the view has already been
        // added. It updates the captured final views.
        parseData(new CouponDataCallback() {
            @Override
            public void onDataParsed(CouponMessageExtraData couponMessageExtraData) {
                TextView textView2 = textView;
                textView2.setText(String.valueOf(couponMessageExtraData.getCouponAmountTotal()));
                boolean z = true;
                // Only a couponMsgType of 1 is the "on" case: it shows the type label and the on
                // image. Any other value, such as 0 or 2, hides the label and uses the off image.
                if (couponMessageExtraData.getCouponMsgType() != 1) {
                    z = false;
                }
                typeLabelView.setVisibility(z ? View.VISIBLE : View.GONE);
                imageView.setImageResource(z ? R.drawable.message_coupon_type_on : R.drawable.message_coupon_type_off);
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                // The 3dp margin moves between top and bottom. For type 1 the top is 0 and the
                // bottom 3dp; otherwise the top is 3dp and the bottom 0.
                int margin = DensityUtils.dpToPxInt(3);
                int i2 = 0;
                marginLayoutParams2.topMargin = z ? 0 : margin;
                if (z) {
                    i2 = margin;
                }
                marginLayoutParams2.bottomMargin = i2;
            }
        });
        addView(inflate, marginLayoutParams);
    }

    private void generateGiftCardView() {
        removeAllViews();
        // Added without layout params, so the container's default params apply, and no parsing is
        // started for this variant.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.nested_content_recycler_widget, null));
    }

    private void generateRedPacketView() {
        removeAllViews();
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.message_assets_red_packet, null);
        final AutoSizeTextView autoSizeTextView = (AutoSizeTextView) inflate.findViewById(R.id.message_red_packet_amount);
        parseData(new CouponDataCallback() {
            @Override
            public void onDataParsed(CouponMessageExtraData couponMessageExtraData) {
                // The red-packet amount goes to the auto-size text as returned, with no formatting
                // here. The coupon total, by contrast, is turned into a string with
                // String.valueOf.
                autoSizeTextView.setAutoSizeText(couponMessageExtraData.getRedPacketAmount());
            }
        });
        // The same 62dp square as the assets view, but without the top margin.
        addView(inflate, new ViewGroup.LayoutParams(DensityUtils.dpToPx(62.0f), DensityUtils.dpToPx(62.0f)));
    }

    /**
     * The desType mapping is 5 assets, 18 red packet, 19 gift card and 41 wallet. Any other value,
     * or no message, clears the container and adds nothing.
     */
    private void generateView() {
        removeAllViews();
        if (this.messageViewV300 == null) {
            return;
        }
        int desType = this.messageViewV300.getDesType();
        if (desType != 5) {
            if (desType != 18) {
                if (desType != 19) {
                    if (desType == 41) {
                        generateWalletView();
                        return;
                    }
                    return;
                }
                generateGiftCardView();
                return;
            }
            generateRedPacketView();
            return;
        }
        generateAssetsView();
    }

    private void generateWalletView() {
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.message_assets_wallet, null));
    }

    // Parses the extra info off the main thread and hands the result to the callback.
    private void parseData(final CouponDataCallback couponDataCallback) {
        // With no message the callback is never invoked, and the inflated views keep their
        // defaults.
        final MessageViewV300 messageViewV300 = this.messageViewV300;
        if (messageViewV300 == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new LifecycleTask<>(new AsyncCallback<CouponMessageExtraData>() {
            @Override
            public CouponMessageExtraData load() {
                // This reads the local captured when the task was queued, so a later setData does
                // not change which message's extra info is parsed.
                return JsonUtils.parseObject(messageViewV300.getExtraInfo(), CouponMessageExtraData.class);
            }

            @Override
            public void onComplete(CouponMessageExtraData couponMessageExtraData) {
                // A null parse result stops here, so the views are left as they are rather than
                // receiving empty data.
                if (couponMessageExtraData == null || couponDataCallback == null) {
                    return;
                }
                couponDataCallback.onDataParsed(couponMessageExtraData);
            }
        }, null));
    }

    /**
     * Each call replaces the message and throws away the previous children. Calling it twice
     * inflates the layout again and starts a new parse.
     */
    public void setData(MessageViewV300 messageViewV300) {
        this.messageViewV300 = messageViewV300;
        generateView();
    }

    public MyAssetsImageContainer(Context context) {
        super(context);
    }

    public MyAssetsImageContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
