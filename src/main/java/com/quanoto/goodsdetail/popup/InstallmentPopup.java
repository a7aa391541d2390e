/*
 * Builds a bottom popup in code whose only content is a vertical stack of text lines. setData
 * clears the lines, then adds lines from the detail's Huabei promotion through addLine: the title,
 * the HTML-formatted description and one line per installment count.
 */
package com.quanoto.goodsdetail.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.HuabeiPromotion;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.goods.track.GoodsTrackListener;
import app.util.DensityUtils;

/**
 * The installment (Huabei) layer of the goods page, shown from the bottom: the promotion's title
 * and text and one line per installment count it offers. A tap anywhere closes it.
 */
public class InstallmentPopup extends PopupWindow {
    private final Context mContext;
    private final LinearLayout mContent;

    public InstallmentPopup(Context context) {
        super(context);
        mContext = context;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dpToPx(15);
        mContent.setPadding(padding, padding, padding, padding);
        mContent.setOnClickListener(v -> dismiss());
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches close the popup through this background drawable together with
        // setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setData(GoodsDetail goodsDetail, SkuDataModel skuDataModel, GoodsTrackListener refreshListener) {
        // Old lines are removed first, so a missing detail or promotion leaves an empty panel
        // rather than the previous goods' lines.
        mContent.removeAllViews();
        HuabeiPromotion promotion = goodsDetail == null ? null : goodsDetail.huabeiPromotion;
        if (promotion == null) {
            return;
        }
        // A null title still adds a line, shown empty but with its padding.
        addLine(promotion.title, 16, 0xff333333);
        if (promotion.desc != null) {
            // The description is parsed as HTML, so its markup styles the text.
            addLine(Html.fromHtml(promotion.desc), 13, 0xff666666);
        }
        if (promotion.promotionPeriods != null) {
            for (int period : promotion.promotionPeriods) {
                // Each count gets the 期 suffix: counts 3 and 6 give the lines "3期" and "6期".
                addLine(period + "期", 14, 0xff333333);
            }
        }
    }

    private void addLine(CharSequence text, int sizeDp, int color) {
        TextView line = new TextView(mContext);
        line.setText(text);
        line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        line.setTextColor(color);
        // 5 dp above and 5 dp below each line put 10 dp between neighbouring texts.
        line.setPadding(0, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5));
        mContent.addView(line);
    }
}
