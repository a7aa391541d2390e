package com.quanoto.modules.goodsdetail.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import java.util.List;

import app.util.DensityUtils;

/**
 * The price tags under the goods page's price: one bordered label per tag, in the group given,
 * the first 10dp from the start. Factory goods' labels are dark on white instead of white.
 */
public class PriceTagHelper {

    public static void bindPriceTags(Context context, boolean isFactoryGoods, List<String> priceTags, LinearLayout group) {
        group.removeAllViews();
        if (priceTags == null) {
            return;
        }
        for (int i = 0; i < priceTags.size(); i++) {
            TextView labelView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dpToPx(i == 0 ? 10 : 2), 2, DensityUtils.dpToPx(7), 0);
            labelView.setBackgroundResource(R.drawable.round_corner_pink_border);
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(2), DensityUtils.dpToPx(5), DensityUtils.dpToPx(2));
            labelView.setTextColor(isFactoryGoods ? Color.parseColor("#333333") : Color.WHITE);
            labelView.setTextSize(12);
            labelView.setLayoutParams(layoutParams);
            labelView.setText(priceTags.get(i));
            group.addView(labelView);
        }
    }
}
