/*
 * Holds one goods-detail row. It sets the product image, the title and a formatted price on its
 * views.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.drabelor.util.NumberUtil;

public class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

    static {
        ReportUtil.addClassCallTime(1504110060);
    }

    public GoodsDetailViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The options are set on the same image view that onBind later loads the picture into.
     */
    public void setImageOptions(ImageOptions imageOptions) {
        ImageView iv_filter_img = (ImageView) itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageOptions(iv_filter_img, imageOptions);
    }

    public void onBind(GoodsDetail goodsDetail) {
        View itemView = this.itemView;
        Resources resources = itemView.getResources();
        ImageView iv_goods_img = (ImageView) itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageUrl(iv_goods_img, goodsDetail.picUrl);
        ((TextView) itemView.findViewById(R.id.tp_goods_des)).setText(goodsDetail.title);
        TextView tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
        String price = goodsDetail.price;
        // NaN is the fallback value when the price text cannot be parsed.
        float value = NumberUtil.parseFloat(price, Float.NaN);
        // When the parsed value passes isIntegerValue, it is shown truncated to an int, so 12.0
        // appears as "12". Otherwise the raw price text is shown unchanged.
        String amount = NumberUtil.isIntegerValue(value) ? Integer.toString((int) value) : price;
        // The amount is inserted into the drabelor_price_pattern string resource.
        tv_goods_price.setText(resources.getString(R.string.drabelor_price_pattern, amount));
    }
}
