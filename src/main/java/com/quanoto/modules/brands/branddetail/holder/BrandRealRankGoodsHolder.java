/*
 * Shows one row of up to three ranked goods, each slot drawn with its own rank drawable. As in the
 * other goods rows, the constructor tags the widgets 0 to 2 for one shared onClick, and bindVM
 * stores row, adapter and position before filling each slot. A click sends the slot number plus
 * one, which gives 1 to 3 with no row offset, along with the goods id as a string.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandRealRankRowModel;
import com.quanoto.modules.brands.branddetail.ui.BrandRealRankGoodsWidget;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util.DensityUtils;
import app.util2.ListUtils;
import app.goods.title.GoodsTitleView;

import java.util.List;

@ItemBinding(model = BrandRealRankRowModel.class)
public class BrandRealRankGoodsHolder extends CommViewHolder<BrandRealRankRowModel> implements View.OnClickListener, GoodsTitleView {

    /**
     * Slot widgets in rank order; their tags 0 to 2 are the indices into the goods list.
     */
    private BrandRealRankGoodsWidget mFirstGoods;
    private BrandRealRankGoodsWidget mSecondGoods;
    private BrandRealRankGoodsWidget mThirdGoods;
    private BrandRealRankRowModel mRealRankModel;
    private int mPosition;
    private CommAdapterHost mAdapter;

    private int mItemWidth;
    private int mItemHeight;

    public BrandRealRankGoodsHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mFirstGoods = itemView.findViewById(R.id.first_goods_2);
        mSecondGoods = itemView.findViewById(R.id.second_goods_2);
        mThirdGoods = itemView.findViewById(R.id.third_goods_2);
        mFirstGoods.setTag(0);
        mSecondGoods.setTag(1);
        mThirdGoods.setTag(2);
        mFirstGoods.setOnClickListener(this);
        mSecondGoods.setOnClickListener(this);
        mThirdGoods.setOnClickListener(this);
        // Screen width minus four 8-unit gaps, split in three and made square. For example, on a
        // 1080 px screen where scaleInt(8) is 24, this gives (1080 - 96) / 3 = 328.
        mItemWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.scaleInt(8) * 4) / 3F);
        mItemHeight = mItemWidth;
    }

    private void startGoodsDetail(int index) {
        // Ignores taps before binding, with an empty list, or on a slot past the list's end.
        if (mRealRankModel == null || ListUtils.isEmptyCollection(mRealRankModel.getGoodsList()) || index < 0 || index >= mRealRankModel.getGoodsList().size()) {
            return;
        }
        ListSingleGoods wrapper = mRealRankModel.getGoodsList().get(index);
        if (wrapper == null) {
            return;
        }
        // Only slot + 1 is sent, so the first, second and third goods report 1, 2 and 3 whatever
        // the row position.
        sendAction(mAdapter, mPosition, index + 1, String.valueOf(wrapper.getGoodsId()));
    }

    /**
     * defaultResource is the per-rank drawable chosen in bindVM and passed on to the widget
     * together with the goods data.
     */
    private void updateGoods(BrandRealRankGoodsWidget view, List<ListSingleGoods> goods, int index, final int defaultResource) {
        // An empty list, an index past the end, or a null entry makes the slot INVISIBLE but keeps
        // its space.
        if (ListUtils.isEmptyCollection(goods) || index >= goods.size()) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        ListSingleGoods wrapper = goods.get(index);
        if (wrapper == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setData(wrapper, defaultResource, mItemWidth, mItemHeight);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        // Only views tagged with an Integer in the constructor reach startGoodsDetail.
        if (!(tag instanceof Integer)) {
            return;
        }
        startGoodsDetail((Integer) tag);
    }

    @Override
    public void showGoodsTitle(boolean showGoodsTitle) {
        mFirstGoods.showTitle(showGoodsTitle);
        mSecondGoods.showTitle(showGoodsTitle);
        mThirdGoods.showTitle(showGoodsTitle);
    }

    @Override
    public void bindVM(BrandRealRankRowModel data, int position, CommAdapterHost adapter) {
        this.mRealRankModel = data;
        this.mAdapter = adapter;
        this.mPosition = position;
        List<ListSingleGoods> goods = data.getGoodsList();
        // Each slot gets its own drawable, img_1 to img_3, matching its place in the ranking.
        updateGoods(mFirstGoods, goods, 0, R.drawable.brand_real_rank_goods_holder_img_1);
        updateGoods(mSecondGoods, goods, 1, R.drawable.brand_real_rank_goods_holder_img_2);
        updateGoods(mThirdGoods, goods, 2, R.drawable.brand_real_rank_goods_holder_img_3);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_real_rank_goods_holder;
        }
    }
}
