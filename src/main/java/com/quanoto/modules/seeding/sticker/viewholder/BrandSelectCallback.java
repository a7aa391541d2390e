/*
 * Receives the label lookup for a clicked brand row and reports the chosen brand to the search
 * activity, reading the row's context and brand item through the listener it was built with.
 */
package com.quanoto.modules.seeding.sticker.viewholder;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.modules.seeding.sticker.SearchStickerInfoActivity;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;

public class BrandSelectCallback implements QuanotoRequestEngine.NetCallback<PictureStickerItem> {
    public final BrandItemClickListener listener;

    public BrandSelectCallback(BrandItemClickListener brandItemClickListener) {
        this.listener = brandItemClickListener;
    }

    @Override
    public void onFail(int code, String msg, Object data) {
        // A failure only shows a toast; nothing is passed back to the activity.
        ToastUtils.show(this.listener.holder.context.getString(R.string.sticker_label_query_failed));
    }

    @Override
    public void onSuccess(PictureStickerItem pictureStickerItem) {
        Context context;
        if (pictureStickerItem != null) {
            // A returned item is used only when its brand name is not blank and the row's context
            // is the search activity; the result carries the label id and the returned brand, with
            // the goods fields left empty.
            if (StringUtils.isNotBlank(pictureStickerItem.getBrandName()) && (context = this.listener.holder.context) != null && (context instanceof SearchStickerInfoActivity)) {
                ((SearchStickerInfoActivity) context).setResult(pictureStickerItem.getLabelId(), "", "", pictureStickerItem.getBrandId(), pictureStickerItem.getBrandName());
                return;
            }
            // A non-null item with a blank brand name ends here without setting any result.
            return;
        }
        // No label found: fall back to the clicked brand itself
        Context context2 = this.listener.holder.context;
        if (context2 != null && (context2 instanceof SearchStickerInfoActivity)) {
            ((SearchStickerInfoActivity) context2).setResult("", "", "", this.listener.item.getId(), this.listener.item.getName());
        }
    }
}
