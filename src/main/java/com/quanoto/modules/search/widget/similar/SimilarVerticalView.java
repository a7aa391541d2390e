/*
 * Shows a panel of up to four or six similar-goods tiles for one goods entry, built from its
 * SimilarData. setData clears the flow layout, creates one SimilarHorizontalItemView per listed
 * goods sized to a mItemWidth square, and wires the label to jumpToSimilarPage through
 * JumpToSimilarClickListener. The close icon hides the panel and nulls the goods' similarData, so
 * later setData calls with that same goods return early and the panel stays hidden.
 */
package com.quanoto.modules.search.widget.similar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

public final class SimilarVerticalView extends LinearLayout {
    /**
     * Square tile edge in pixels, fixed at construction from the screen width.
     */
    private final int mItemWidth;

    static {
        ReportUtil.addClassCallTime(-1978253017);
    }

    public SimilarVerticalView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SimilarVerticalView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SimilarVerticalView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Example at density 3 on a 1080 px screen: (1080 - 45) / 2 = 517, 517 - 63 = 454, 454 / 2
        // = 227, minus 1 gives 226 px. Integer division drops the remainder at each step.
        this.mItemWidth = ((((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / 2) - DensityUtils.dpToPx(21)) / 2) - 1;
        View.inflate(context, 2131494721, this);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        setBackgroundResource(2131231368);
    }

    public final int getMItemWidth() {
        return this.mItemWidth;
    }

    public final void jumpToSimilarPage(ListSingleGoods.SimilarData similarData) {
        RouterBuilder builder = Router.from(getContext()).buildPage("similarGoodsPage");
        builder.putExtra("goods_id", similarData != null ? String.valueOf(similarData.goodsId) : null);
        builder.putExtra("similar_data", similarData);
        // Unlike a tile click, the position here is taken from SimilarData as given, not from a
        // counter; each value derived from similarData is null when the data is null.
        builder.putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild().buildID(similarData != null ? String.valueOf(similarData.goodsId) : null)
                .buildZone("更多相似商品").buildPosition(similarData != null ? similarData.position : null)
                .buildScm(similarData != null ? similarData.scmInfo : null).commit());
        builder.start();
    }

    public final void setData(ListSingleGoods listSingleGoods) {
        setData(listSingleGoods, false);
    }

    public final void setData(final ListSingleGoods listSingleGoods, boolean isLarge) {
        int maxCount = 4;
        List<ListSingleGoods> similarGoodsList = null;
        ListSingleGoods.SimilarData similarData = listSingleGoods != null ? listSingleGoods.similarData : null;
        // When the goods, its similar data or the list is null, nothing is changed: the panel
        // keeps its previous visibility and children.
        if (listSingleGoods != null && similarData != null) {
            similarGoodsList = similarData.similarGoodsList;
            if (similarGoodsList != null) {
                setVisibility(0);
                ((FlowHorizontalLayout) findViewById(2131298365)).removeAllViews();
                ((FlowHorizontalLayout) findViewById(2131298365)).setLineNums(isLarge ? 3 : 2);
                if (isLarge) {
                    maxCount = 6;
                }
                // Example: a list of 5 shows 4 tiles at 2 per line, or 5 tiles at 3 per line when
                // isLarge.
                int length = similarGoodsList.size() > maxCount ? maxCount : similarGoodsList.size();
                for (int i = 0; i < length; i++) {
                    Context context = getContext();
                    // Mask 6 defaults both the attribute set and the style.
                    SimilarHorizontalItemView similarHorizontalItemView = new SimilarHorizontalItemView(context, null, 0, 6, null);
                    similarHorizontalItemView.setData(similarGoodsList.get(i), this.mItemWidth, this.mItemWidth);
                    similarHorizontalItemView.setPosition(i);
                    ((FlowHorizontalLayout) findViewById(2131298365)).addView(similarHorizontalItemView);
                }
                // Giving the panel itself a listener makes it clickable, so taps between tiles are
                // consumed here instead of reaching the parent.
                setOnClickListener(NoOpClickListener.instance);
                ((ShapeTextView) findViewById(2131302440)).setOnClickListener(new JumpToSimilarClickListener(similarData, this, listSingleGoods, isLarge));
                ((ImageView) findViewById(2131299108)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // 8 is View.GONE.
                        SimilarVerticalView.this.setVisibility(8);
                        if (listSingleGoods != null) {
                            listSingleGoods.similarData = null;
                        }
                    }
                });
            }
        }
    }

    // Default-arguments constructor: bit 2 of mask defaults the attribute set, bit 4 the style attribute.
    public SimilarVerticalView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
