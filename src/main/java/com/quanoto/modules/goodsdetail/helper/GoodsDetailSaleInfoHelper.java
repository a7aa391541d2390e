/*
 * Rebuilds the sale information rows in a container from a GoodsDetail. It clears the container,
 * then adds one 30dp horizontal row for each non-null item. A row may hold a tag picture filled in
 * later by SaleTagImageCallback, a single-line title that takes the remaining width, and a suffix
 * text. Only rows with both suffix text and url get a SaleInfoClickListener, which opens that url.
 */
package com.quanoto.modules.goodsdetail.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SaleInformation.SaleInformationItemNew;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

import app.util.DensityUtils;

/**
 * The older look of the sale information rows under the goods picture: per item its tag picture,
 * the two title parts (or the title), and the suffix link when it has text and url. Factory
 * goods' text is dark grey instead of black.
 */
public class GoodsDetailSaleInfoHelper {

    public static void bindSaleInformation(LinearLayout container, Context context, boolean isFactoryGoods, GoodsDetail goodsDetail) {
        // Clearing comes first so that binding again replaces the rows instead of adding to them.
        // With no detail, sale information or item list, the container stays empty.
        container.removeAllViews();
        if (goodsDetail == null || goodsDetail.getSaleInformation() == null) {
            return;
        }
        List<SaleInformationItemNew> items = goodsDetail.getSaleInformation().getInformationItemNewList();
        if (items == null) {
            return;
        }
        for (SaleInformationItemNew item : items) {
            // A null item adds no row, so the rows can be fewer than the list's entries.
            if (item == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(30)));
            row.setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
            // The tag view is added at once with a 15dp height. Its picture arrives later through
            // the callback, which hides the view if the load fails.
            if (StringUtils.isNotBlank(item.getTagImageUrl())) {
                ImageView tag = new ImageView(context);
                row.addView(tag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15)));
                ImageLoader.loadBitmap(item.getTagImageUrl(), new SaleTagImageCallback(tag));
            }
            TextView title = new TextView(context);
            // Either title part wins over getTitle, and a null part counts as "". For example,
            // parts "A" and null give "A", while two empty parts fall back to getTitle().
            String text = TextUtils.isEmpty(item.titleFirstPart) && TextUtils.isEmpty(item.titleSecondPart)
                    ? item.getTitle()
                    : (item.titleFirstPart == null ? "" : item.titleFirstPart) + (item.titleSecondPart == null ? "" : item.titleSecondPart);
            title.setText(text);
            title.setTextColor(isFactoryGoods ? Color.parseColor("#666666") : Color.parseColor("#333333"));
            title.setSingleLine(true);
            // Width 0 with weight 1 makes the title fill the space between the tag and the suffix.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // A suffix with text but no url is not shown at all, and such a row gets no click
            // listener.
            if (StringUtils.isNotBlank(item.getTitleSuffix()) && StringUtils.isNotBlank(item.getTitleSuffixUrl())) {
                TextView suffix = new TextView(context);
                suffix.setText(item.getTitleSuffix());
                row.addView(suffix);
                row.setOnClickListener(new SaleInfoClickListener(item, context));
            }
            container.addView(row);
        }
    }
}
