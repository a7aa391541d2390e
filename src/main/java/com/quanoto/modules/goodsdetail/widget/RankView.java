/*
 * Ranking variant of the goods flow layout. It keeps at most five goods, clears the rank image
 * from all but the first three, and always uses type 1, so it gets the spacer rows, the see-more
 * tile and the ranking click attributes. It also sends one exposure report per list position and
 * remembers which positions were already sent.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.model.RankGoodsListItem;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.ArrayList;
import java.util.List;

public class RankView extends GoodsDetailFlowLayout {
    /**
     * Holds the 1-based positions already reported by exposureStatistics; it is never cleared, so
     * each position is reported at most once for the life of this view.
     */
    private List<Integer> mIsStatistics = new ArrayList<>();

    public RankView(Context context) {
        this(context, null);
    }

    public RankView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RankView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    private void initView() {
    }

    /**
     * Indices 0 to 2 are left as they are; every item from index 3 on has its rank image URL set
     * to null, so in a five-item list two items lose it.
     */
    private void setTransform(List<RankGoodsListItem> goods) {
        for (int i = 0; i < goods.size(); i++) {
            if (i < 3) {
                // the first three keep their rank image
            } else {
                goods.get(i).setRankImageUrl(null);
            }
        }
    }

    /**
     * Walks the current goods and, for each position not yet in mIsStatistics, fills the builder's
     * shared attribute map and sends a productPage exposure, with goodId sent as the ID attribute.
     * Once every position is recorded, another call sends nothing.
     */
    public void exposureStatistics(long goodId) {
        if (!CollectionUtils.isEmpty(mGoods)) {
            for (int i = 0; i < mGoods.size(); i++) {
                int position = i + 1;
                if (!mIsStatistics.contains(position)) {
                    mIsStatistics.add(position);

                    mGoodsDetailDotBuilder.attributeMap.put("nextId", "" + mGoods.get(i).getGoodsId());
                    mGoodsDetailDotBuilder.attributeMap.put("trackid", mGoods.get(i).getRecReason());
                    mGoodsDetailDotBuilder.attributeMap.put("nextType", "product");

                    mGoodsDetailDotBuilder.attributeMap.put("actionType", "exposure");
                    mGoodsDetailDotBuilder.attributeMap.put("ID", String.valueOf(goodId));
                    mGoodsDetailDotBuilder.attributeMap.put("zone", "推荐组合");
                    mGoodsDetailDotBuilder.attributeMap.put("Structure", "热销");
                    mGoodsDetailDotBuilder.attributeMap.put("position", Integer.toString(position));
                    mGoodsDetailDotBuilder.attributeMap.put("exNum", "1");
                    // Only the first position adds exTag.
                    if (position == 1) {
                        mGoodsDetailDotBuilder.attributeMap.put("exTag", "1");
                    }
                    mGoodsDetailDotBuilder.exposureDot("productPage");
                }
            }
        }
    }

    /**
     * Ignores a null or empty list. A null dot builder is replaced with a new one, so reports
     * still have a target.
     */
    public void setData(long goodId, List<? extends ListSingleGoods> goods, String url, GoodsDetailDotBuilder mGoodsDetailDotBuilder) {
        if (!CollectionUtils.isEmpty(goods)) {
            this.mGoodsDetailDotBuilder = mGoodsDetailDotBuilder;
            if (this.mGoodsDetailDotBuilder == null) {
                this.mGoodsDetailDotBuilder = new GoodsDetailDotBuilder();
            }
            this.mUrl = url;
            // subList returns a view backed by the caller's list, so setTransform changes the
            // caller's items too; for example, eight goods are cut to the first five.
            mGoods = goods.size() > 5 ? goods.subList(0, 5) : goods;
            setTransform((List<RankGoodsListItem>) mGoods);
            // Stores the list with type 1; notifyData must still be called to build the views.
            setData(mGoods, 1, mUrl);
            setPadding(DensityUtils.dpToPx(17), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(5));
        }
    }
}
