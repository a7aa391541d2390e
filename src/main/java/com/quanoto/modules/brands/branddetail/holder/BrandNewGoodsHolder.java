/*
 * Shows one row of up to three new-arrival goods, where the row model carries its own row index.
 * The constructor tags each widget with its slot (0 to 2) so that one onClick can serve all three.
 * bindVM stores the row, adapter and position and then fills each slot through updateGoods. A
 * click becomes a sendAction whose code numbers the goods across all rows.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandNewGoodsRowModel;
import com.quanoto.modules.brands.branddetail.model.BrandNewGoodsWrapper;
import com.quanoto.modules.brands.branddetail.ui.BrandNewGoodsWidget;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;
import app.util2.ListUtils;
import app.goods.title.GoodsTitleView;

import java.util.List;

@ItemBinding(model = BrandNewGoodsRowModel.class)
public class BrandNewGoodsHolder extends CommViewHolder<BrandNewGoodsRowModel> implements View.OnClickListener, GoodsTitleView {

    /**
     * Column widgets, in slot order 0, 1 and 2; the tags set in the constructor match these
     * positions.
     */
    private BrandNewGoodsWidget mFirstGoods;
    private BrandNewGoodsWidget mSecondGoods;
    private BrandNewGoodsWidget mThirdGoods;
    private BrandNewGoodsRowModel mRowGoods;
    private CommAdapterHost mAdapter;
    private int mPosition;

    private int mImageWidth;
    private int mImageHeight;

    public BrandNewGoodsHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mFirstGoods = itemView.findViewById(R.id.first_goods);
        mSecondGoods = itemView.findViewById(R.id.second_goods);
        mThirdGoods = itemView.findViewById(R.id.third_goods);
        mFirstGoods.setTag(0);
        mSecondGoods.setTag(1);
        mThirdGoods.setTag(2);
        mFirstGoods.setOnClickListener(this);
        mSecondGoods.setOnClickListener(this);
        mThirdGoods.setOnClickListener(this);
        // Screen width minus four 5-unit gaps, split over three columns, with square images. For
        // example, on a 1080 px screen where scaleInt(5) is 15, this gives (1080 - 60) / 3 = 340.
        mImageWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.scaleInt(5) * 4) / 3F);
        mImageHeight = mImageWidth;
    }

    private void startGoodsDetail(int index) {
        // Taps before binding, with an empty list, or on a slot past the end of the list send
        // nothing.
        if (mRowGoods == null || ListUtils.isEmptyCollection(mRowGoods.getGoodsList()) || index < 0 || index >= mRowGoods.getGoodsList().size()) {
            return;
        }
        BrandNewGoodsWrapper wrapper = mRowGoods.getGoodsList().get(index);
        if (wrapper == null || wrapper.getGoods() == null) {
            return;
        }
        // The code numbers goods from 1 across rows: row index 2, slot 1 gives 2 * 3 + 1 + 1 = 8.
        // The goods id goes along as a string.
        sendAction(mAdapter, mPosition, mRowGoods.getIndex() * 3 + index + 1, String.valueOf(wrapper.getGoods().getGoodsId()));
    }

    /**
     * A missing list, a slot past the list's end, or a null entry makes the slot INVISIBLE, which
     * keeps its column space.
     */
    private void updateGoods(BrandNewGoodsWidget view, List<BrandNewGoodsWrapper> goods, int index) {
        if (ListUtils.isEmptyCollection(goods) || index >= goods.size()) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        BrandNewGoodsWrapper wrapper = goods.get(index);
        if (wrapper == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setData(wrapper, mImageWidth, mImageHeight);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        // Views without an Integer tag are ignored, so only the three tagged widgets lead to
        // startGoodsDetail.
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
    public void bindVM(BrandNewGoodsRowModel data, int position, CommAdapterHost adapter) {
        this.mRowGoods = data;
        this.mAdapter = adapter;
        this.mPosition = position;
        List<BrandNewGoodsWrapper> goods = data.getGoodsList();
        updateGoods(mFirstGoods, goods, 0);
        updateGoods(mSecondGoods, goods, 1);
        updateGoods(mThirdGoods, goods, 2);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_new_goods_holder;
        }
    }
}
