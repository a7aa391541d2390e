/*
 * A two-goods card view that, after every layout pass, nudges itself right: by 10 dp when placed
 * near its parent's left edge, otherwise by 3 dp.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BottomReTwoGoodsView extends TwoGoodsView {
    static {
        ReportUtil.addClassCallTime(-146915551);
    }

    /**
     * Converted from dp to pixels once, when the class is initialized.
     */
    private static final int LEFT_TRANS = DensityUtils.dp2px(10);
    private static final int RIGHT_TRANS = DensityUtils.dp2px(3);

    public BottomReTwoGoodsView(Context context) {
        super(context);
    }

    public BottomReTwoGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomReTwoGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Left is in parent coordinates and translation does not change it, so the branch is
        // stable across passes; left 0 takes the 10 dp shift, left 540 takes 3 dp.
        if (left < LEFT_TRANS) {
            setTranslationX(LEFT_TRANS);
        } else {
            setTranslationX(RIGHT_TRANS);
        }
    }
}
