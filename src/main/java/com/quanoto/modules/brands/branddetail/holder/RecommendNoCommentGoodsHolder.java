/*
 * Shows two goods side by side in one row from a RecommendNoCommentGoodsModel. Taps on either
 * goods become sendAction calls that carry an index derived from the model, and each bind then
 * reports an exposure for the row.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.branddetail.model.RecommendNoCommentGoodsModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.search.reconstruction.brand.SearchInnerBrandGoodsViewTowEachLine;
import com.quanoto.modules.track.UTTrackHelper;

@ItemBinding(model = RecommendNoCommentGoodsModel.class)
public class RecommendNoCommentGoodsHolder extends CommViewHolder<RecommendNoCommentGoodsModel> {
    private SearchInnerBrandGoodsViewTowEachLine mGoodsNewView;

    public RecommendNoCommentGoodsHolder(View itemView) {
        super(itemView);
        // The goods view is made visible once here, and bindVM never hides it.
        this.mGoodsNewView = (SearchInnerBrandGoodsViewTowEachLine) itemView.findViewById(R.id.recommend_goods_view);
        this.mGoodsNewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindVM(RecommendNoCommentGoodsModel data, int position, CommAdapterHost host) {
        if (data == null) {
            return;
        }
        // The model's index gives the left goods index+1 and the right goods index+2. With index
        // 4, left and right taps send 5 and 6 along with the adapter position.
        final int index = data.getIndex();
        this.mGoodsNewView.setGoodsType(1);
        this.mGoodsNewView.setData(data.getFirstGoods(), data.getSecondGoods(), new SearchInnerBrandGoodsViewTowEachLine.GoodsClickListener() {
            @Override
            public void onRightGoodsClick(long itemIndex) {
                sendAction(host, position, index + 2);
            }

            @Override
            public void onLeftGoodsClick(long itemIndex) {
                sendAction(host, position, index + 1);
            }
        });
        // Exposure reports the one-based row number as a string, so adapter position 0 is sent as
        // "1".
        UTTrackHelper.exposeSimple(itemView, "featured_products", "" + (position + 1), null);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_recommend_new_goods_item;
        }
    }
}
