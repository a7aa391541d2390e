/*
 * Binds a list row that shows two goods side by side. Each click is turned into a Message that
 * carries the goods object and its flat index, and the Message is sent through the adapter host
 * stored at bind time. The message's what is the row view's id, so the receiver can tell these
 * clicks apart.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.os.Message;
import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandAllGoodsEntity;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.reconstruction.brand.SearchInnerBrandGoodsViewTowEachLine;

/**
 * 全部商品列表
 */
@ItemBinding(model = BrandAllGoodsEntity.class)
public class BrandAllGoodsItemHolder extends CommViewHolder<BrandAllGoodsEntity> {

    private CommAdapterHost mAdapter;

    @Override
    public void bindVM(final BrandAllGoodsEntity entity, final int position, CommAdapterHost adapterHost) {
        // Kept so the private sendMessage reaches the host of the latest bind.
        mAdapter = adapterHost;
        // The row view is looked up again on each bind instead of being cached.
        SearchInnerBrandGoodsViewTowEachLine goodsLineView = ((SearchInnerBrandGoodsViewTowEachLine)
                itemView.findViewById(R.id.view_search_inner_brand));
        goodsLineView.setVisibility(View.VISIBLE);
        goodsLineView.setGoodsType(1);
        goodsLineView.setData(entity.getFirstGoods(), entity.getSecondGoods(), new SearchInnerBrandGoodsViewTowEachLine.GoodsClickListener() {
            @Override
            public void onRightGoodsClick(long goodsId) {
                // Rows hold two goods each, so row 3 maps to goods 6 on the left and 7 on the
                // right.
                sendMessage(entity.getSecondGoods(), position * 2 + 1);
            }

            @Override
            public void onLeftGoodsClick(long goodsId) {
                sendMessage(entity.getFirstGoods(), position * 2);
            }
        });
    }

    public BrandAllGoodsItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Packs the click as what = row view id, obj = the goods, arg1 = flat index.
     */
    private void sendMessage(ListSingleGoods listSingleGoods, int index) {
        Message message = Message.obtain();
        message.what = R.id.view_search_inner_brand;
        message.obj = listSingleGoods;
        message.arg1 = index;
        sendMessage(mAdapter, message);
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter{
        @Override
        public int get() {
            return R.layout.brand_all_goods_item_holder;
        }
    }
}
