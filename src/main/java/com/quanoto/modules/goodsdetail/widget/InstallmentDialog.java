/*
 * Builds the sheet's whole view in code as one vertical white column with 15dp padding. The column
 * holds the promotion title, an optional detail link and a close button. Both buttons dismiss the
 * window, and the link then routes to the promotion's url. The window is as wide as its parent and
 * only as tall as its content. It takes focus and closes on a tap outside.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.util.DensityUtils;

/**
 * The installment sheet of the goods page, shown from the bottom: the installment text of the
 * goods, a link to the installment page when the goods has one, and a close button.
 */
public class InstallmentDialog extends PopupWindow {

    public InstallmentDialog(final Context context, final GoodsDetail goodsDetail, SkuDataModel skuDataModel,
                             GoodsDetailFragment.GoodsDetailListener detailListener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dpToPx(15);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        // goodsDetail must not be null, because it is read here without a check. With no promotion
        // or a blank title the title view stays empty but is still added. Otherwise the title is
        // parsed as HTML, so markup in it is rendered.
        if (goodsDetail.baitiaoPromotion != null && StringUtils.isNotBlank(goodsDetail.baitiaoPromotion.title)) {
            title.setText(Html.fromHtml(goodsDetail.baitiaoPromotion.title));
        }
        content.addView(title);

        // The link row appears only when the promotion has a non-blank url, so the click handler
        // never routes to a blank url.
        if (goodsDetail.baitiaoPromotion != null && StringUtils.isNotBlank(goodsDetail.baitiaoPromotion.linkUrl)) {
            TextView link = new TextView(context);
            link.setText("查看详情");
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before routing, so the sheet is already closed when the next page
                    // opens.
                    dismiss();
                    Router.with(context).url(goodsDetail.baitiaoPromotion.linkUrl).start();
                }
            });
            content.addView(link);
        }

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(close);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the window take touches and the back key. Outside touches close it because a
        // background drawable is set. The drawable is transparent, so the white column stays the
        // only visible part.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
