/*
 * Builds a horizontal row in code, an 80 dp square thumbnail beside a column of name,
 * specification and price lines, and fills it from a RefundOrderItem in setData. The views are
 * created once in the constructor, and later calls change only what they show.
 */
package com.quanoto.spring.ui.aftersale;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.aftersale.model.RefundOrderItem;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

import java.text.DecimalFormat;

/**
 * The order item an after-sale application is for: picture, name, specification, unit price and
 * bought count.
 */
public class RefundOrderItemView extends LinearLayout {

    private final QuanotoImageView imageView;
    private final TextView nameView;
    private final TextView skuView;
    private final TextView priceView;

    public RefundOrderItemView(Context context) {
        super(context);
        imageView = new QuanotoImageView(context);
        // 80 is in dp; multiplying by the display density gives pixels, so on a density-2 screen
        // the picture is 160 px square.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        skuView = new TextView(context);
        priceView = new TextView(context);
        texts.addView(nameView);
        texts.addView(skuView);
        texts.addView(priceView);
        // Width 0 with weight 1 lets the text column take all the width left after the picture.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setData(RefundOrderItem item) {
        // A null item leaves whatever the views showed before.
        if (item == null) {
            return;
        }
        nameView.setText(item.getProductName());
        // Property values are joined with single spaces, so ["Red", "XL"] shows "Red XL"; a null
        // list gives an empty line.
        skuView.setText(item.getSkuPropertyValue() == null ? "" : TextUtils.join(" ", item.getSkuPropertyValue()));
        // Price and count share one line: the currency unit, the price with exactly two decimals,
        // two spaces, then x and the count; 12.5 bought twice gives the unit followed by "12.50
        // x2".
        priceView.setText(getResources().getString(R.string.unit_of_monkey) + new DecimalFormat("#0.00").format(item.getUnitPrice())
                + "  x" + item.getBuyCount());
        // Without an image URL the picture keeps what it showed before.
        if (item.getImageUrl() != null) {
            QuanotoImageLoader.displayThumbnail(item.getImageUrl(), 80, 80, false, imageView);
        }
    }
}
