/*
 * Shows a row offering to create new goods from the activity's current search key, labelled with
 * the brand already chosen on the activity, and hidden while the key is blank. Like the brand
 * variant, it registers with the activity as a search-key listener, keeps the newest key in the
 * title's tag, and on tap reads the key from there. A tap first reports the goods name as a
 * result, then asks the label API using the activity's brand id and name plus the goods name, and
 * may report another result when the reply arrives.
 */
package com.quanoto.modules.seeding.sticker.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.sticker.SearchStickerInfoActivity;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchCreateGoodsViewHolderItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import app.label.LabelSearchApi;
import com.quanoto.modules.net.QuanotoRequestEngine;

public class StickerSearchCreateGoodsItemViewHolder extends BaseViewHolder implements SearchStickerInfoActivity.SearchKeyListener {
    public TextView brandView;
    public TextView titleView;

    static {
        ReportUtil.addClassCallTime(887375408);
        // Two constants go to ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(-1305323576);
    }

    public StickerSearchCreateGoodsItemViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.sticker_create_title);
        this.brandView = (TextView) view.findViewById(R.id.sticker_goods_brand);
    }

    @Override
    public void onSearchKeyChanged(String searchKey) {
        TextView textView = this.titleView;
        if (textView != null) {
            // The tag holds the newest key for the click handler to read.
            textView.setTag(searchKey);
            this.titleView.setText("添加一个新商品“" + searchKey);
        }
        // Typing only ever reveals the row here; it is hidden again only when bindItem runs with a
        // blank key.
        if (this.itemView != null && StringUtils.isNotBlank(searchKey)) {
            this.itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(int position) {
        BaseItem baseItem;
        Context context;
        if (this.item != null && (baseItem = this.item) != null && (baseItem instanceof StickerSearchCreateGoodsViewHolderItem) && (context = this.context) != null && (context instanceof SearchStickerInfoActivity)) {
            final SearchStickerInfoActivity searchStickerInfoActivity = (SearchStickerInfoActivity) context;
            final String searchKey = searchStickerInfoActivity.getSearchKey();
            this.titleView.setText("添加一个新商品“" + searchKey);
            // Example: a blank key at bind hides the whole row, while a non-blank one shows it.
            if (StringUtils.isBlank(searchKey)) {
                View view = this.itemView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else if (this.itemView != null) {
                this.itemView.setVisibility(View.VISIBLE);
            }
            // The brand label appears only when the activity has a non-blank brand name; otherwise
            // the view is removed from the layout.
            if (StringUtils.isNotBlank(searchStickerInfoActivity.getBrandName())) {
                this.brandView.setVisibility(View.VISIBLE);
                this.brandView.setText(searchStickerInfoActivity.getBrandName());
            } else {
                this.brandView.setVisibility(View.GONE);
            }
            searchStickerInfoActivity.addTextWatchListener(this);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The latest search key is kept in the title's tag
                    String goodsName = searchKey;
                    if (StickerSearchCreateGoodsItemViewHolder.this.titleView.getTag() instanceof String) {
                        goodsName = (String) StickerSearchCreateGoodsItemViewHolder.this.titleView.getTag();
                    }
                    // The immediate result carries only the goods name; with a blank name no
                    // immediate result is set, yet the lookup below still runs.
                    if (StringUtils.isNotBlank(goodsName)) {
                        searchStickerInfoActivity.setResult("", "", goodsName, "", "");
                    }
                    final String finalGoodsName = goodsName;
                    // The goods argument is the typed name rather than an id, paired with the
                    // brand held on the activity.
                    LabelSearchApi.queryStickerLabel(searchStickerInfoActivity.getBrandId(), searchStickerInfoActivity.getBrandName(), goodsName, new QuanotoRequestEngine.NetCallback<PictureStickerItem>() {
                        // A failed lookup is ignored, leaving whatever result the tap already set.
                        @Override
                        public void onFail(int code, String message, Object extra) {
                        }

                        @Override
                        public void onSuccess(PictureStickerItem pictureStickerItem) {
                            Context context2;
                            if (pictureStickerItem != null) {
                                // A reply with a non-blank brand name sets a result of its label
                                // id and brand, with the goods fields empty.
                                if (StringUtils.isNotBlank(pictureStickerItem.getBrandName()) && (context2 = StickerSearchCreateGoodsItemViewHolder.this.context) != null && (context2 instanceof SearchStickerInfoActivity)) {
                                    ((SearchStickerInfoActivity) context2).setResult(pictureStickerItem.getLabelId(), "", "", pictureStickerItem.getBrandId(), pictureStickerItem.getBrandName());
                                    return;
                                }
                                return;
                            }
                            // A null reply sends the goods name again, together with the
                            // activity's current brand id and name.
                            Context context3 = StickerSearchCreateGoodsItemViewHolder.this.context;
                            if (context3 != null && (context3 instanceof SearchStickerInfoActivity)) {
                                SearchStickerInfoActivity searchStickerInfoActivity2 = (SearchStickerInfoActivity) context3;
                                searchStickerInfoActivity2.setResult("", "", finalGoodsName, searchStickerInfoActivity2.getBrandId(), searchStickerInfoActivity2.getBrandName());
                            }
                        }
                    });
                }
            });
        }
    }
}
