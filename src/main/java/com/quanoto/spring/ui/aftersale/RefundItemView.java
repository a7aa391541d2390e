package com.quanoto.spring.ui.aftersale;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.refund.RefundOrderInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One order item of the after-sale lists and pages: picture, name, specification, and either the
 * refund (count applied for and amount, with the apply state) or the bought count and paid amount.
 * Its bottom line is {@code refund_state_item_line}.
 */
public class RefundItemView extends LinearLayout {

    private final QuanotoImageView imageView;
    private final TextView nameView;
    private final TextView skuView;
    private final TextView countView;
    private final TextView amountView;
    private final TextView stateView;

    /** The row's apply button; hidden until a list shows it and gives it its click. */
    public final TextView actionView;

    public RefundItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        imageView = new QuanotoImageView(context);
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        row.addView(imageView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        skuView = new TextView(context);
        countView = new TextView(context);
        amountView = new TextView(context);
        stateView = new TextView(context);
        texts.addView(nameView);
        texts.addView(skuView);
        texts.addView(countView);
        texts.addView(amountView);
        texts.addView(stateView);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = new TextView(context);
        actionView.setText(R.string.after_sale_apply);
        actionView.setVisibility(GONE);
        row.addView(actionView);
        addView(row);
        View line = new View(context);
        line.setId(R.id.refund_state_item_line);
        line.setBackgroundColor(0xffe5e5e5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** Shows the item; refund: the refund's count, amount and state, else the bought count and paid amount. */
    public void bind(RefundOrderInfo info, boolean refund) {
        if (info == null) {
            return;
        }
        DecimalFormat money = new DecimalFormat("#0.00");
        String unit = getResources().getString(R.string.unit_of_monkey);
        nameView.setText(info.getProductName());
        List<String> sku = info.getSkuPropertyValue();
        skuView.setText(sku == null ? "" : android.text.TextUtils.join(" ", sku));
        if (refund) {
            countView.setText("x" + info.getApplyCount());
            amountView.setText(unit + money.format(info.getRefundAmount()));
        } else {
            countView.setText("x" + info.getBuyCount());
            amountView.setText(unit + money.format(info.getItemPayAmount()));
        }
        stateView.setText(info.getApplyStatusDesc());
        stateView.setVisibility(!refund || info.getApplyStatusDesc() == null ? GONE : VISIBLE);
        if (info.getImageUrl() != null) {
            QuanotoImageLoader.displayThumbnail(info.getImageUrl(), 80, 80, false, imageView);
        }
    }
}
