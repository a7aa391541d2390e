/*
 * Shows a row offering to create a new brand from the activity's current search key, and on tap
 * resolves that key to a sticker label. bindItem registers the holder with the activity as a
 * search-key listener, so onSearchKeyChanged rewrites the title and stores the key in the title's
 * tag; the click handler prefers that tag over the key captured at bind time. The label reply
 * becomes a result on the activity, falling back to the typed name alone when the lookup fails or
 * returns nothing.
 */
package com.quanoto.modules.seeding.sticker.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.sticker.SearchStickerInfoActivity;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchCreateBrandViewHolderItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import app.label.LabelSearchApi;
import com.quanoto.modules.net.QuanotoRequestEngine;

public class StickerSearchCreateBrandItemViewHolder extends BaseViewHolder implements SearchStickerInfoActivity.SearchKeyListener {
    public TextView titleView;

    static {
        // Two constants go to ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(-1596763999);
        ReportUtil.addClassCallTime(-1305323576);
    }

    public StickerSearchCreateBrandItemViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.sticker_create_title);
    }

    @Override
    public void onSearchKeyChanged(String searchKey) {
        TextView textView = this.titleView;
        if (textView != null) {
            // Storing the key here lets a click made after further typing use the newest key
            // rather than the one seen at bind.
            textView.setTag(searchKey);
            this.titleView.setText("添加一个新品牌“" + searchKey);
        }
    }

    @Override
    public void bindItem(int position) {
        BaseItem baseItem;
        Context context;
        // Everything below needs the holder's context to be the search activity, since the key,
        // the listener registration and setResult all come from it.
        if (this.item != null && (baseItem = this.item) != null && (baseItem instanceof StickerSearchCreateBrandViewHolderItem) && (context = this.context) != null && (context instanceof SearchStickerInfoActivity)) {
            final SearchStickerInfoActivity searchStickerInfoActivity = (SearchStickerInfoActivity) context;
            final String searchKey = searchStickerInfoActivity.getSearchKey();
            this.titleView.setText("添加一个新品牌“" + searchKey);
            // Called on every bind, after the title is set, so later key changes reach
            // onSearchKeyChanged.
            searchStickerInfoActivity.addTextWatchListener(this);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The latest search key is kept in the title's tag
                    String brandName = searchKey;
                    if (StickerSearchCreateBrandItemViewHolder.this.titleView.getTag() instanceof String) {
                        brandName = (String) StickerSearchCreateBrandItemViewHolder.this.titleView.getTag();
                    }
                    // A blank name, whether from the tag or the captured key, makes the tap do
                    // nothing.
                    if (StringUtils.isNotBlank(brandName)) {
                        final String finalBrandName = brandName;
                        // Brand id and goods are empty strings, so the lookup is by brand name
                        // only.
                        LabelSearchApi.queryStickerLabel("", brandName, "", new QuanotoRequestEngine.NetCallback<PictureStickerItem>() {
                            @Override
                            public void onFail(int code, String message, Object extra) {
                                // On failure the typed name is still returned as a new brand with
                                // no ids.
                                searchStickerInfoActivity.setResult("", "", "", "", finalBrandName);
                            }

                            @Override
                            public void onSuccess(PictureStickerItem pictureStickerItem) {
                                Context context2;
                                if (pictureStickerItem != null) {
                                    if (StringUtils.isNotBlank(pictureStickerItem.getBrandName()) && (context2 = StickerSearchCreateBrandItemViewHolder.this.context) != null && (context2 instanceof SearchStickerInfoActivity)) {
                                        ((SearchStickerInfoActivity) context2).setResult(pictureStickerItem.getLabelId(), "", "", pictureStickerItem.getBrandId(), pictureStickerItem.getBrandName());
                                        return;
                                    }
                                    return;
                                }
                                // A null reply falls back the same way as a failure; a non-null
                                // reply with a blank brand name sets no result.
                                Context context3 = StickerSearchCreateBrandItemViewHolder.this.context;
                                if (context3 != null && (context3 instanceof SearchStickerInfoActivity)) {
                                    ((SearchStickerInfoActivity) context3).setResult("", "", "", "", finalBrandName);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
