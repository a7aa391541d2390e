/*
 * Binds one existing goods row from the search results, showing its image, brand name and goods
 * name, and on tap asks the label API for a sticker label for that goods. The reply decides only
 * whether a label id is attached; the goods and brand fields of the result always come from the
 * clicked item itself. Failures show the server message as a toast and set no result.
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
import com.quanoto.modules.seeding.sticker.model.StickerSearchGoodsItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchGoodsViewHolderItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import app.label.LabelSearchApi;
import com.quanoto.modules.net.QuanotoRequestEngine;

public class StickerSearchGoodsItemViewHolder extends BaseViewHolder {
    public TextView brandView;
    public TextView goodsNameView;
    public QuanotoImageView imageView;

    static {
        // A constant goes to ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(-1704180148);
    }

    public StickerSearchGoodsItemViewHolder(View view) {
        super(view);
        this.imageView = (QuanotoImageView) view.findViewById(R.id.sticker_goods_image);
        this.brandView = (TextView) view.findViewById(R.id.sticker_goods_brand);
        this.goodsNameView = (TextView) view.findViewById(R.id.sticker_goods_name);
        view.findViewById(R.id.sticker_item_divider);
    }

    @Override
    public void bindItem(int position) {
        BaseItem baseItem = this.item;
        if (baseItem != null && (baseItem instanceof StickerSearchGoodsViewHolderItem)) {
            // Captured as final so the click handler and the callback can read it later; a null
            // goods item returns before any view or click listener is touched.
            final StickerSearchGoodsItem stickerSearchGoodsItem = ((StickerSearchGoodsViewHolderItem) baseItem).stickerSearchGoodsItem;
            if (stickerSearchGoodsItem == null) {
                return;
            }
            // The thumbnail is requested at 40 dp square in pixels, smaller than the 100 dp used
            // by the brand and order rows.
            ImageLoader.load(new ImageLoadRequest(this.imageView, stickerSearchGoodsItem.getImgUrl()), DensityUtils.dpToPx(40), DensityUtils.dpToPx(40));
            this.brandView.setText(stickerSearchGoodsItem.getBrandName());
            this.goodsNameView.setText(stickerSearchGoodsItem.getGoodsName());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lookup sends the brand id, brand name and goods id, unlike the
                    // create-goods row, which sends a typed name.
                    LabelSearchApi.queryStickerLabel(stickerSearchGoodsItem.getBrandId(), stickerSearchGoodsItem.getBrandName(), stickerSearchGoodsItem.getGoodsId(), new QuanotoRequestEngine.NetCallback<PictureStickerItem>() {
                        @Override
                        public void onFail(int code, String msg, Object data) {
                            // A blank message shows nothing, so such failures pass without
                            // feedback.
                            if (StringUtils.isNotBlank(msg)) {
                                ToastUtils.show(msg);
                            }
                        }

                        @Override
                        public void onSuccess(PictureStickerItem pictureStickerItem) {
                            Context context = StickerSearchGoodsItemViewHolder.this.context;
                            // Unless the context is the search activity, the reply is dropped.
                            if (context != null && (context instanceof SearchStickerInfoActivity)) {
                                SearchStickerInfoActivity searchStickerInfoActivity = (SearchStickerInfoActivity) context;
                                // Example: a reply with brand name "X" attaches its label id; a
                                // null reply, or one with a blank brand name, gives an empty label
                                // id, and both keep the item's goods and brand values.
                                if (pictureStickerItem != null && StringUtils.isNotBlank(pictureStickerItem.getBrandName())) {
                                    searchStickerInfoActivity.setResult(pictureStickerItem.getLabelId(), stickerSearchGoodsItem.getGoodsId(), stickerSearchGoodsItem.getGoodsName(), stickerSearchGoodsItem.getBrandId(), stickerSearchGoodsItem.getBrandName());
                                } else {
                                    searchStickerInfoActivity.setResult("", stickerSearchGoodsItem.getGoodsId(), stickerSearchGoodsItem.getGoodsName(), stickerSearchGoodsItem.getBrandId(), stickerSearchGoodsItem.getBrandName());
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
