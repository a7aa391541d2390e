/*
 * Lists refund order items as rows, each with a select toggle, for batch after-sale requests.
 * There is no constructor, so the caller must fill the public fields mContext, mDatas and listener
 * directly, and mContext must be set before the first row is created. Each bind draws the item's
 * picture, name, SKU properties, refundable amount and buy count. The toggle flips the item's own
 * selected flag, so the selection lives in the RefundOrderItem objects and survives rebinding; the
 * listener is told after each flip.
 */
package com.quanoto.aftersale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.order.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class AfterSaleBatchGoodsSelectAdpter extends RecyclerView.Adapter {
    /**
     * Optional; when null, toggles still change the item but are not reported.
     */
    public ItemSelectListener listener;
    public Context mContext;
    public List<RefundOrderItem> mDatas;

    static {
        ReportUtil.addClassCallTime(-1345660716);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AfterSaleBatchGoodsSelectHolder(LayoutInflater.from(mContext).inflate(R.layout.after_sale_batch_goods_select_dialog_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AfterSaleBatchGoodsSelectHolder vhp = (AfterSaleBatchGoodsSelectHolder) holder;
        if (vhp != null && position >= 0 && position < mDatas.size()) {
            final RefundOrderItem item = mDatas.get(position);
            // Copied at bind time, so a row's click handler keeps the listener that was set when
            // the row was bound, even if the field changes later.
            final ItemSelectListener listener = this.listener;
            if (item != null) {
                // Restores the toggle from the model, since the holder may have shown a different
                // item before.
                vhp.selectButton.setSelected(item.selected);
                vhp.descText.setText("" + item.getProductName());
                ImageRequestBuilder builder = new ImageRequestBuilder();
                builder.setImageView(vhp.image).setImageUrl(item.getImageUrl());
                // The image is requested at a fixed 65dp square, whatever size the view is
                // measured at.
                ImageLoader.bindImage(builder, DensityUtils.dpToPx(65.0f), DensityUtils.dpToPx(65.0f));
                StringBuilder builder2 = new StringBuilder();
                List<String> props = item.getSkuPropertyValue();
                if (props != null && props.size() > 0) {
                    for (String p : props) {
                        builder2.append(p + "");
                    }
                    String result = builder2.toString();
                    if (!TextUtils.isEmpty(result) && result.lastIndexOf("") == result.length() - 1) {
                        vhp.subDescText.setText(result.substring(0, result.length() - 1));
                    }
                } else {
                    // With no properties the sub text is cleared, so a recycled row does not keep
                    // another item's properties.
                    vhp.subDescText.setText("");
                }

                vhp.priceText.setText("" + StringUtils.formatAmount(item.maxRefundAmount));
                vhp.numText.setText("" + item.getBuyCount());
                vhp.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public final void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // The view is set to the inverse of the old flag before the flag itself
                        // flips, so both end with the same value; e.g. an unselected item becomes
                        // selected in the view and in the model.
                        vhp.selectButton.setSelected(!item.selected);
                        item.selected = !item.selected;
                        if (listener != null) {
                            listener.onClick(v, item);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bind is never called while mDatas is null.
        return this.mDatas == null ? 0 : this.mDatas.size();
    }

    public interface ItemSelectListener {
        void onClick(View view, RefundOrderItem refundOrderItem);
    }

    public static class AfterSaleBatchGoodsSelectHolder extends RecyclerView.ViewHolder {
        TextView descText;
        QuanotoImageView image;
        TextView numText;
        TextView priceText;
        TextView selectButton;
        TextView subDescText;

        static {
            ReportUtil.addClassCallTime(1204785239);
        }

        public AfterSaleBatchGoodsSelectHolder(View itemView) {
            super(itemView);
            this.selectButton = (TextView) getView(R.id.after_sale_batch_goods_select_item_btn);
            this.descText = (TextView) getView(R.id.after_sale_batch_goods_item_desc);
            this.image = (QuanotoImageView) getView(R.id.after_sale_batch_goods_item_img);
            this.subDescText = (TextView) getView(R.id.after_sale_batch_goods_item_sub_desc);
            this.priceText = (TextView) getView(R.id.after_sale_batch_goods_item_price);
            this.numText = (TextView) getView(R.id.after_sale_batch_goods_item_num);
        }

        /**
         * The generic return type lets each caller receive the view as its own type without a
         * separate cast.
         */
        private <T extends View> T getView(int viewId) {
            return this.itemView.findViewById(viewId);
        }
    }
}
