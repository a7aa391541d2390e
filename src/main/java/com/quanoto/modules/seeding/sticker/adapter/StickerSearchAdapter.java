/*
 * Creates the view holders for a sticker search result list, choosing the holder and layout from a
 * fixed view type code. Brand, create-brand, goods, create-goods and order rows each have their
 * own holder, and the two create rows share one layout. Any other view type is passed to
 * BaseRvAdapter's own onCreateViewHolder.
 */
package com.quanoto.modules.seeding.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.sticker.viewholder.StickerSearchBrandItemViewHolder;
import com.quanoto.modules.seeding.sticker.viewholder.StickerSearchCreateBrandItemViewHolder;
import com.quanoto.modules.seeding.sticker.viewholder.StickerSearchCreateGoodsItemViewHolder;
import com.quanoto.modules.seeding.sticker.viewholder.StickerSearchGoodsItemViewHolder;
import com.quanoto.modules.seeding.sticker.viewholder.StickerSearchOrderItemViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class StickerSearchAdapter extends BaseRvAdapter {
    static {
        // Runs once, when the class is initialised.
        ReportUtil.addClassCallTime(-9778831);
    }

    public StickerSearchAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type the switch does not list, which sends the call to the base
        // adapter below.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case 4100:
                baseViewHolder = new StickerSearchBrandItemViewHolder(LayoutInflater.from(context).inflate(R.layout.a1x, parent, false));
                break;
            case 4101:
                // The create-brand (4101) and create-goods (4099) rows inflate the same layout but
                // bind it with different holders.
                baseViewHolder = new StickerSearchCreateBrandItemViewHolder(LayoutInflater.from(context).inflate(R.layout.a1y, parent, false));
                break;
            case 4098:
                baseViewHolder = new StickerSearchGoodsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.a1z, parent, false));
                break;
            case 4099:
                baseViewHolder = new StickerSearchCreateGoodsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.a1y, parent, false));
                break;
            case 4097:
                baseViewHolder = new StickerSearchOrderItemViewHolder(LayoutInflater.from(context).inflate(R.layout.a20, parent, false));
                break;
        }
        if (baseViewHolder != null) {
            return baseViewHolder;
        } else {
            // For example, view type 4096 matches no case and is handled here by BaseRvAdapter.
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
