/*
 * Binds one goods row: TAG is both the view type and the layout id. bindItem casts the root view
 * to SimpleLiveGoodsView and the item to SimpleLiveGoodsModel, then passes the model in.
 */
package com.quanoto.modules.seeding.live.channel.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveGoodsModel;
import com.quanoto.modules.seeding.live.channel.widget.SimpleLiveGoodsView;
import com.quanoto.seeding.SeedingResources;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 小直播 - 商品位
 */
public class SimpleLiveGoodsViewHolder extends BaseViewHolder {
    public static final int TAG;

    static {
        ReportUtil.addClassCallTime(1996244096);
        // Matching this value in the adapter is what routes a row to this holder.
        TAG = SeedingResources.layout.simple_live_goods_view_holder;
    }

    public SimpleLiveGoodsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindItem(int position) {
        ((SimpleLiveGoodsView) itemView).setData((SimpleLiveGoodsModel) item);
    }
}
