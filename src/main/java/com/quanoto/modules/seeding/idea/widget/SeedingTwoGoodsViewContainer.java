/*
 * Lays out two SeedingTwoGoodsView cards side by side and passes each call on to both. initState
 * sizes both cards from the available width and forwards to their initState. setData and setupView
 * need two ArticleDetailGoodsVo items and bind the first to the left card and the second to the
 * right; any other input is ignored.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import app.util.DensityUtils;

import app.callbacks.StateListener;

import java.io.Serializable;

public class SeedingTwoGoodsViewContainer extends FrameLayout implements StateListener {
    private SeedingTwoGoodsView mLeftSeedingTwoGoodsView;
    private SeedingTwoGoodsView mRightSeedingTwoGoodsView;

    public SeedingTwoGoodsViewContainer(Context context) {
        super(context);
        init();
    }

    public SeedingTwoGoodsViewContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SeedingTwoGoodsViewContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.a4m, this);
        this.mLeftSeedingTwoGoodsView = (SeedingTwoGoodsView) findViewById(R.id.ay3);
        this.mRightSeedingTwoGoodsView = (SeedingTwoGoodsView) findViewById(R.id.dlb);
    }

    @Override
    public void initState(int i) {
        // Takes the width minus a 15 dp gap and splits it into two cards with a 160:300
        // width-to-height ratio; e.g. 1080 px at 3x density gives (1080 - 45) / 2 = 517 px wide
        // and 517 * 300 / 160 = 969 px tall, and each card's image is then 517 px high.
        int itemWidth = (i - DensityUtils.dpToPx(15.0f)) / 2;
        this.mLeftSeedingTwoGoodsView.getLayoutParams().width = itemWidth;
        int itemHeight = (itemWidth * 300) / 160;
        this.mLeftSeedingTwoGoodsView.getLayoutParams().height = itemHeight;
        this.mLeftSeedingTwoGoodsView.setLayoutParams(this.mLeftSeedingTwoGoodsView.getLayoutParams());
        this.mLeftSeedingTwoGoodsView.initState(itemWidth);
        this.mRightSeedingTwoGoodsView.getLayoutParams().width = itemWidth;
        this.mRightSeedingTwoGoodsView.getLayoutParams().height = itemHeight;
        this.mRightSeedingTwoGoodsView.setLayoutParams(this.mRightSeedingTwoGoodsView.getLayoutParams());
        this.mRightSeedingTwoGoodsView.initState(itemWidth);
    }

    /**
     * A null array, fewer than two items or items of the wrong type leave both cards unchanged,
     * and items past the second are ignored. The image size is half of i after subtracting
     * scaleInt(10).
     */
    public void setData(int i, Serializable... serializableArr) {
        if (serializableArr == null || serializableArr.length < 2 || !(serializableArr[0] instanceof ArticleDetailGoodsVo) || !(serializableArr[1] instanceof ArticleDetailGoodsVo)) {
            return;
        }
        this.mLeftSeedingTwoGoodsView.setData((i - DensityUtils.scaleInt(10)) / 2, serializableArr[0]);
        this.mRightSeedingTwoGoodsView.setData((i - DensityUtils.scaleInt(10)) / 2, serializableArr[1]);
    }

    public void setupView(int i, Serializable... serializableArr) {
        if (serializableArr == null || serializableArr.length < 2 || !(serializableArr[0] instanceof ArticleDetailGoodsVo) || !(serializableArr[1] instanceof ArticleDetailGoodsVo)) {
            return;
        }
        this.mLeftSeedingTwoGoodsView.setupView((i - DensityUtils.scaleInt(10)) / 2, serializableArr[0]);
        this.mRightSeedingTwoGoodsView.setupView((i - DensityUtils.scaleInt(10)) / 2, serializableArr[1]);
    }
}
