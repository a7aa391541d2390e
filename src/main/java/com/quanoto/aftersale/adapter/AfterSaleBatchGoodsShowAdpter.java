/*
 * Shows refund items as square image tiles, each with its refundable amount. Each holder computes
 * its tile size once from the screen width, and binding loads the item's image at that size. The
 * caller sets the public mContext and mDatas fields. mContext must be set before rows are created,
 * while a null list simply shows nothing.
 */
package com.quanoto.aftersale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.aftersale.model.RefundOrderItem;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.order.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class AfterSaleBatchGoodsShowAdpter extends RecyclerView.Adapter {
    public Context mContext;
    public List<RefundOrderItem> mDatas;

    static {
        ReportUtil.addClassCallTime(241042197);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AfterSaleBatchGoodsShowHolder(LayoutInflater.from(mContext).inflate(R.layout.after_sale_batch_itle_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AfterSaleBatchGoodsShowHolder vhp = (AfterSaleBatchGoodsShowHolder) holder;
        // A null holder, a null list or an out-of-range position leaves the row as it was.
        if (vhp != null && this.mDatas != null && position >= 0 && position < this.mDatas.size()) {
            RefundOrderItem itme = this.mDatas.get(position);
            if (itme != null) {
                ImageRequestBuilder builder = new ImageRequestBuilder();
                builder.setImageView(vhp.image).setImageUrl(itme.getImageUrl());
                ImageLoader.bindImage(builder, vhp.width, vhp.width);
                vhp.priceText.setText("" + StringUtils.formatAmount(itme.maxRefundAmount));
            }
        }
    }

    /**
     * Returns the adapter's own list object, so changes made through it show only after a notify
     * call.
     */
    public final List<RefundOrderItem> getItems() {
        return this.mDatas;
    }

    @Override
    public int getItemCount() {
        return this.mDatas == null ? 0 : this.mDatas.size();
    }

    public static class AfterSaleBatchGoodsShowHolder extends RecyclerView.ViewHolder {
        QuanotoImageView image;
        TextView priceText;
        /**
         * Side length in pixels of the square image, fixed when the holder is created.
         */
        int width = 0;

        static {
            ReportUtil.addClassCallTime(1945160665);
        }

        public AfterSaleBatchGoodsShowHolder(View itemView) {
            super(itemView);
            this.image = (QuanotoImageView) itemView.findViewById(R.id.after_sale_batch_goods_title_item_img);
            this.priceText = (TextView) itemView.findViewById(R.id.after_sale_batch_goods_title_item_price);
            // Splits the screen width less 50dp into 4.5 parts, so four and a half tiles fit. E.g.
            // a 1080 px screen where 50dp is 150 px gives (1080 - 150) / 4.5 = 206.67, cast down
            // to 206.
            this.width = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(50.0f)) / 4.5f);
            // Changes the existing layout params in place so the image is square from its first
            // layout.
            this.image.getLayoutParams().width = this.width;
            this.image.getLayoutParams().height = this.width;
        }
    }
}
