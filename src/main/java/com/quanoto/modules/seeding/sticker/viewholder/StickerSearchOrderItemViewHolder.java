/*
 * Binds one past-order row, showing the goods image, name, price and an order date formatted from
 * a timestamp, and on tap looks up a sticker label by the order's goods id alone. Unlike the goods
 * row, the brand in the result comes from the label reply, so a reply without a brand name yields
 * a result with goods fields only. Each tap also calls clickDotForOrderItem on the activity right
 * after the lookup is sent, without waiting for its reply.
 */
package com.quanoto.modules.seeding.sticker.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.sticker.SearchStickerInfoActivity;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchOrderItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchOrderViewHolderItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import app.label.LabelSearchApi;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StickerSearchOrderItemViewHolder extends BaseViewHolder {
    public TextView dateView;
    public TextView goodsNameView;
    public QuanotoImageView imageView;
    public TextView priceView;

    static {
        // A constant goes to ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(1709106244);
    }

    public StickerSearchOrderItemViewHolder(View view) {
        super(view);
        this.imageView = (QuanotoImageView) view.findViewById(R.id.sticker_order_image);
        this.priceView = (TextView) view.findViewById(R.id.sticker_order_price);
        this.dateView = (TextView) view.findViewById(R.id.sticker_order_date);
        this.goodsNameView = (TextView) view.findViewById(R.id.sticker_order_goods_name);
        view.findViewById(R.id.sticker_item_divider);
    }

    // Formats a millisecond timestamp string as a date; other text is returned unchanged
    public final String formatDate(String text) {
        // Blank or null input gives an empty string instead of a parse attempt.
        if (StringUtils.isBlank(text)) {
            return "";
        }
        try {
            // The text must be whole milliseconds since the epoch; the pattern gives a four-digit
            // year and two-digit month and day, in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(text)));
        } catch (Throwable unused) {
            return text;
        }
    }

    @Override
    public void bindItem(int position) {
        BaseItem baseItem = this.item;
        if (baseItem != null && (baseItem instanceof StickerSearchOrderViewHolderItem)) {
            // Captured as final for the click handler; a null order item returns before any view
            // or listener is set.
            final StickerSearchOrderItem stickerSearchOrderItem = ((StickerSearchOrderViewHolderItem) baseItem).stickerSearchOrderItem;
            if (stickerSearchOrderItem == null) {
                return;
            }
            this.goodsNameView.setText(stickerSearchOrderItem.getGoodsName());
            // The image is requested at 100 dp square, matching the brand rows.
            ImageLoader.load(new ImageLoadRequest(this.imageView, stickerSearchOrderItem.getImgUrl()), DensityUtils.dpToPx(100), DensityUtils.dpToPx(100));
            this.priceView.setText(stickerSearchOrderItem.getPrice());
            // The raw order date goes through formatDate, so a timestamp string becomes yyyy-MM-dd
            // text.
            this.dateView.setText(formatDate(stickerSearchOrderItem.getOrderDate()));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Brand id and name are null, so the lookup relies on the goods id only.
                    LabelSearchApi.queryStickerLabel(null, null, stickerSearchOrderItem.getGoodsId(), new QuanotoRequestEngine.NetCallback<PictureStickerItem>() {
                        @Override
                        public void onFail(int code, String msg, Object data) {
                            if (StringUtils.isNotBlank(msg)) {
                                ToastUtils.show(msg);
                            }
                        }

                        @Override
                        public void onSuccess(PictureStickerItem pictureStickerItem) {
                            Context context = StickerSearchOrderItemViewHolder.this.context;
                            if (context != null && (context instanceof SearchStickerInfoActivity)) {
                                SearchStickerInfoActivity searchStickerInfoActivity = (SearchStickerInfoActivity) context;
                                // With a branded reply, the label id and brand come from the
                                // reply; otherwise label and brand are empty strings, while goods
                                // id and name stay from the order.
                                if (pictureStickerItem != null && StringUtils.isNotBlank(pictureStickerItem.getBrandName())) {
                                    searchStickerInfoActivity.setResult(pictureStickerItem.getLabelId(), stickerSearchOrderItem.getGoodsId(), stickerSearchOrderItem.getGoodsName(), pictureStickerItem.getBrandId(), pictureStickerItem.getBrandName());
                                } else {
                                    searchStickerInfoActivity.setResult("", stickerSearchOrderItem.getGoodsId(), stickerSearchOrderItem.getGoodsName(), "", "");
                                }
                            }
                        }
                    });
                    // This runs synchronously once the request is started, whatever the lookup
                    // later returns.
                    Context context = StickerSearchOrderItemViewHolder.this.context;
                    if (context != null && (context instanceof SearchStickerInfoActivity)) {
                        ((SearchStickerInfoActivity) context).clickDotForOrderItem();
                    }
                }
            });
        }
    }
}
